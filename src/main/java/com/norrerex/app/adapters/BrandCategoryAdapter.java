/*
 * Binds IntClassBean items to category cards showing a zero-padded class number, the class name,
 * notes and an icon, and exposes a "more" button as a child click.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandCategoryAdapter extends BaseQuickAdapter<IntClassBean, BaseViewHolder> {

    private final Activity activity;

    public BrandCategoryAdapter(Activity activity) {
        super(R.layout.item_brand_category_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntClassBean data) {
        showBrandCategory(helper, data);
    }

    protected void showBrandCategory(BaseViewHolder helper, IntClassBean intClassBean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // Classes below 10 get a leading zero, e.g. class 5 shows 第05类 while class 25 shows 第25类.
        if(intClassBean.getIntClass() < 10){
            helper.setText(R.id.intClass, "第0" + (CommonUtils.trimOrDefault(intClassBean.getIntClass() + "")) + "类");
        } else {
            helper.setText(R.id.intClass, "第" + (CommonUtils.trimOrDefault(intClassBean.getIntClass() + "")) + "类");
        }
        helper.setText(R.id.intClassName, CommonUtils.trimOrDefault(intClassBean.getIntClassName()));
        helper.setText(R.id.notes, CommonUtils.trimOrDefault(intClassBean.getNotes() + ""));

        //商标图片
        ImageView trademarkLogo = helper.getView(R.id.brand_logo);
        // img_default_trademark is the image passed to the loader for this icon.
        ImageLoaderHolder.getInstance().displayImage(activity, intClassBean.getIcon(), R.drawable.img_default_trademark, trademarkLogo);

        // The "more" view reports taps through the adapter's child-click listener, separately from
        // the row click, so the host screen handles it.
        helper.addOnClickListener(R.id.more_brand_cate_tv);
    }
}
