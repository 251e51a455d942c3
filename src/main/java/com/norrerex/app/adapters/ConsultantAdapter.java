/*
 * Binds each ConsultantInfo to a list row: convert hands the holder and item to bindConsultant,
 * which sets the logo image from a resource id and fills two text views with the name and the
 * tips.
 */
package com.norrerex.app.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.ConsultantInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class ConsultantAdapter extends BaseQuickAdapter<ConsultantInfo, BaseViewHolder> {
    protected ConsultantAdapter() {
        super(0);
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, ConsultantInfo consultantInfo) {
        bindConsultant(baseViewHolder,consultantInfo);
    }

    protected void bindConsultant(BaseViewHolder holder,ConsultantInfo consultantInfo){
        // Turns on AndroidAutoSize's process-wide option to ignore the system font scale; it runs
        // on every bind and repeats the same global setting each time.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ImageView logo = ((ImageView)(holder.getView(R.id.logo)));
        holder.setText(R.id.title_tv,consultantInfo.getName());
        holder.setText(R.id.time_tv,consultantInfo.getTips());
        logo.setImageResource(consultantInfo.getRes()
        );

    }
}
