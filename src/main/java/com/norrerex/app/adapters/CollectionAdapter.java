/*
 * Binds a mixed list of CollectInfo items, in which BaseMultiItemQuickAdapter picks the layout
 * registered in the constructor from each item's type. bindCollect then branches on the holder's
 * view type to fill either a header or a brand row. Both kinds show a check control only while the
 * item's isDelete flag is on, copying isSelected into it. Each kind registers its own child views
 * for the adapter's item-child click callback.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.CollectInfo;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.PriceFormatter;

import java.util.List;

public class CollectionAdapter extends BaseMultiItemQuickAdapter<CollectInfo, BaseViewHolder> {
    /**
     * Activity used as the image-loading context and to convert the 7 dp logo radius to pixels.
     */
    private final Activity activity;

    public CollectionAdapter(Activity activity, List<CollectInfo> collectInfos) {
        super(collectInfos);
        this.activity = activity;
        // 0: group header, 1: collected brand
        addItemType(0, R.layout.item_collect_group);
        addItemType(1, R.layout.item_collect_brand_layout);
    }

    protected void bindCollect(BaseViewHolder helper, CollectInfo bean) {
        // There is no default branch, so a view type other than 0 or 1 binds nothing here.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.name, bean.getName());
                ImageView group_check_iv = helper.getView(R.id.group_check_iv);
                LinearLayout group_check_layout = helper.getView(R.id.group_check_layout);
                // When isDelete is true the check layout shows and isSelected sets the icon's
                // selected state; otherwise the layout hides and the icon's state is left
                // untouched.
                if (bean.isDelete()) {
                    group_check_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(group_check_layout, View.VISIBLE);
                    group_check_iv.setSelected(bean.isSelected());
                } else {
                    group_check_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(group_check_layout, View.GONE);
                }
                // Header rows register only group_check_iv, while brand rows register the whole
                // row, the delete and call views and check_iv.
                helper.addOnClickListener(R.id.group_check_iv);
                break;
            case 1:
                ImageView logoView = helper.getView(R.id.logo_path);
                ImageLoaderHolder.getInstance().displayRoundedImage(activity, bean.getImage(), R.drawable.img_default_trademark, logoView, AppUtils.dpToPx(7, activity));
                helper.setText(R.id.name, bean.getName());
                // The category id is zero-padded to two digits before the name, so id 7 with name
                // X gives "07-X", while id 12 stays "12-X".
                helper.setText(R.id.category_name, String.format("%02d",Integer.valueOf(bean.getCategoryId()))+"-"+bean.getCategoryName());
                helper.setText(R.id.price_xx, PriceFormatter.formatPrice(bean.getPrice(), ""));
                ImageView check_iv = helper.getView(R.id.check_iv);
                LinearLayout check_layout = helper.getView(R.id.check_layout);
                if (bean.isDelete()) {
                    check_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(check_layout, View.VISIBLE);
                    check_iv.setSelected(bean.isSelected());
                } else {
                    check_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(check_layout, View.GONE);
                }
                helper.addOnClickListener(R.id.re_main);
                helper.addOnClickListener(R.id.tv_delete);
                helper.addOnClickListener(R.id.call);
                helper.addOnClickListener(R.id.check_iv);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectInfo data) {
        bindCollect(helper, data);
    }

}
