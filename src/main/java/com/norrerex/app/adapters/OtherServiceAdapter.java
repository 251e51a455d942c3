/*
 * Shows each service name string as one row: convert passes it to bindService, which turns off
 * AndroidAutoSize font scaling globally and puts the string into the row's industry_tv text view.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;

import me.jessyan.autosize.AutoSizeConfig;

public class OtherServiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OtherServiceAdapter() {
        super(R.layout.item_other_serivce_layout);
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, String s) {
        bindService(baseViewHolder,s);
    }

    protected void bindService(BaseViewHolder holder, String s) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView name = (TextView)holder.getView(R.id.industry_tv);
        name.setText(s);
    }
}
