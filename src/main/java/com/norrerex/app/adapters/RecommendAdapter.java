/*
 * Shows a recycler list whose rows each pair up to two HotBrandAndPatent entries, left and right,
 * with a category line, formatted price, rounded logo and name for each cell. convert passes each
 * row to bindItem. bindItem fills both cells and attaches click handlers that send the tapped bean
 * to the RecommendClickListener stored by setListener. A cell tap reports onItemClick, and the
 * cell's call view reports onCallClick.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.HotBrandAndPatent;
import com.raldevan.base.app.image.ImageLoader;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.PriceFormatter;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class RecommendAdapter extends BaseQuickAdapter<List<HotBrandAndPatent>, BaseViewHolder> {

    /**
     * Must be an Activity, because bindItem casts it for the image loader; it also turns the 3 dp
     * corner radius into pixels.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, List<HotBrandAndPatent> item) {
        bindItem(helper, item);
    }

    public RecommendAdapter(Context context) {
        super(R.layout.item_recommend_brand_layout);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, List<HotBrandAndPatent> item) {
        // Applied again on every bind, so AutoSize ignores the system font scale for this row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout l = helper.getView(R.id.left_item);
        LinearLayout r = helper.getView(R.id.right_item);
        ImageView img = helper.getView(R.id.logo_path);
        // The category id is zero-padded to two digits before the name, so id 7 with name X gives
        // 07-X.
        helper.setText(R.id.category_name, String.format("%02d", Integer.valueOf(item.get(0).getCategory_id())) + "-" + item.get(0).getCategory_name());
        helper.setText(R.id.price, PriceFormatter.formatPrice(item.get(0).getPrice(), "万"));
        ImageLoader.getInstance().displayRoundedImage((Activity) context, item.get(0).getLogo_path(), R.drawable.img_default_trademark, img, AppUtils.dpToPx(3, context));
        helper.setText(R.id.name, item.get(0).getName());
        // The right cell is only filled when the row holds a complete pair
        if (item.size() % 2 == 0) {
            r.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(r, View.VISIBLE);
            ImageView right_img = helper.getView(R.id.logo_path_2);
            helper.setText(R.id.category_name_2, String.format("%02d", Integer.valueOf(item.get(1).getCategory_id())) + "-" + item.get(1).getCategory_name());

            helper.setText(R.id.price_2, PriceFormatter.formatPrice(item.get(1).getPrice(), "万"));
            ImageLoader.getInstance().displayRoundedImage((Activity) context, item.get(1).getLogo_path(), R.drawable.img_default_trademark, right_img, AppUtils.dpToPx(3, context));
            helper.setText(R.id.name2, item.get(1).getName());

        } else {

            // INVISIBLE keeps the right cell's layout space, so a single entry keeps its half
            // width rather than stretching across the row.
            r.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(r, View.INVISIBLE);

        }

        // Handlers are set again on each bind and capture this row's list, so a recycled view
        // reports the beans it now shows. Each handler checks the listener at tap time, and a null
        // listener makes the tap do nothing.
        helper.getView(R.id.call).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(0));
                }
            }
        });

        l.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.get(0));
                }
            }
        });

        // Uses the second bean, and is reached only while the right cell is visible, since
        // invisible views get no taps.
        helper.getView(R.id.call_2).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(1));
                }
            }
        });

        r.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.get(1));
                }
            }
        });
    }

    /**
     * A listener set after rows are bound still gets events, because the handlers read this field
     * when tapped.
     */
    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    private RecommendClickListener listener;

    public interface RecommendClickListener {
        void onItemClick(HotBrandAndPatent bean);

        void onCallClick(HotBrandAndPatent bean);
    }

}
