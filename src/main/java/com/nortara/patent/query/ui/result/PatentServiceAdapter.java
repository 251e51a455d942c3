/*
 * Renders a list of patent services, one row per PatentService in a single layout, showing its
 * title, description and icon. convert hands each row to renderService, which holds all binding
 * and can be overridden.
 */
package com.nortara.patent.query.ui.result;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentService;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentServiceAdapter extends BaseQuickAdapter<PatentService, BaseViewHolder> {

    public PatentServiceAdapter() {
        super(R.layout.item_patent_serivce_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, PatentService item) {
        renderService(holder, item);
    }

    protected void renderService(BaseViewHolder holder, PatentService item) {
        // Applies the same global AutoSize font-scale exclusion as the search list before setting
        // any text.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        holder.setText(R.id.title_tv, item.getTitle());
        holder.setText(R.id.sub_title_tv, item.getDesc());
        ImageView iv = holder.getView(R.id.image);
        // mContext is cast to Activity, so the adapter must be attached to a RecyclerView in an
        // Activity context or this cast throws ClassCastException. R.drawable.white_round_bg is
        // passed as the placeholder.
        ImageLoaderHolder.getInstance().displayImageWithPlaceholder((Activity) mContext, item.getIcon(), R.drawable.white_round_bg, iv);
    }
}
