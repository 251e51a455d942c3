/*
 * Fills each row of a BaseQuickAdapter list from an ApplicantInfo: name, address, trademark count
 * and a selected state, plus a firstPace view shown only on the first row.
 */
package com.cyvarix.similarquery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvarix.similarquery.R;
import com.raldevan.base.app.bean.ApplicantInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class ApplicantAdapter extends BaseQuickAdapter {

    private final Context context;

    public ApplicantAdapter(Context context) {
        super(R.layout.item_applicant_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an ApplicantInfo; any other type fails this cast.
        ApplicantInfo applicantInfo = (ApplicantInfo) item;
        bindItem(helper,applicantInfo);
    }

    /**
     * 绑定ui
     */
    protected void bindItem(BaseViewHolder helper, ApplicantInfo item) {
        // Sets font-scale exclusion on the shared AutoSizeConfig instance on each bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView firstPaceTv = helper.getView(R.id.firstPace);
        // Both branches are set so that a recycled row view does not keep firstPace visible.
        if (helper.getAdapterPosition() == 0) {
            firstPaceTv.setVisibility(View.VISIBLE);
        } else {
            firstPaceTv.setVisibility(View.GONE);
        }
        helper.setText(R.id.appNameCn, item.getAppNameCn());
        helper.setText(R.id.appAddrCn, item.getAppAddrCn());
        // Appending "" passes text, so the count is shown rather than being read as a string
        // resource id.
        helper.setText(R.id.tradeMarkCount, item.getTradeMarkCount() + "");
        //设置图标
        TextView selectImage = helper.getView(R.id.select_image);
        selectImage.setSelected(item.isSelect());
    }

}
