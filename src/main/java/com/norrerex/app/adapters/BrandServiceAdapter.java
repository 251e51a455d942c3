/*
 * Binds BrandService entries into item_brand_serivce_layout, showing each title and description
 * and loading its icon with white_bg passed as the drawable argument.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.image.ImageLoaderHolder;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandServiceAdapter extends BaseQuickAdapter<BrandService, BaseViewHolder> {
    public BrandServiceAdapter() {
        super(R.layout.item_brand_serivce_layout);
    }

    protected void bindService(BaseViewHolder helper, BrandService bean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.title_tv, bean.getTitle());
        helper.setText(R.id.sub_title_tv, bean.getDesc());
        ImageView image = helper.getView(R.id.image);
        // mContext is cast to Activity, so the adapter must be attached to a RecyclerView whose
        // context is an Activity; otherwise this cast throws ClassCastException.
        ImageLoaderHolder.getInstance().displayImageWithPlaceholder((Activity)mContext, bean.getIcon(), R.drawable.white_bg, image);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandService data) {
        bindService(helper,data);
    }

}
