/*
 * Displays each PicInfo as a rounded image: bindImage loads the picture URL into the brand_logo
 * view through the shared image loader. It uses a default trademark drawable and the activity kept
 * from the constructor as the loading context.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.PicInfo;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class ImageAdapter extends BaseQuickAdapter<PicInfo, BaseViewHolder> {
    private final Activity activity;

    public ImageAdapter(Activity activity) {
        super(R.layout.item_image_layout);
        this.activity=activity;
    }


    @Override protected void convert(BaseViewHolder baseViewHolder, PicInfo picInfo) {
        bindImage(baseViewHolder,picInfo);
    }

    protected void bindImage(BaseViewHolder holder, PicInfo picInfo){
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ImageView logo = (ImageView)holder.getView(R.id.brand_logo);
        // The corner radius is 3dp converted to pixels for the current screen, for example 9px at
        // density 3.0.
        ImageLoaderHolder.getInstance().displayRoundedImage(activity,picInfo.getUrl(),R.drawable.img_default_trademark12,logo, AppUtils.dpToPx(3,activity));
    }
}
