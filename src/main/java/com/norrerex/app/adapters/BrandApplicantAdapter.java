/*
 * Binds ApplicantInfo items to rows showing the applicant's Chinese name, with a green background
 * and selected state when the applicant is marked as selected.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.bean.ApplicantInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandApplicantAdapter extends BaseQuickAdapter<ApplicantInfo, BaseViewHolder> {

    private final Context context;

    public BrandApplicantAdapter(Context context) {
        super(R.layout.item_brand_applicant_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicantInfo data) {
        showApplicant(helper, data);
    }

    protected void showApplicant(BaseViewHolder helper, ApplicantInfo applicant) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        TextView applicantTv = helper.getView(R.id.appNameCn);
        // Both branches set a background, so a recycled row never keeps the highlight from a
        // selected applicant bound to it earlier.
        if(applicant.isSelect()){
            applicantTv.setBackgroundColor(context.getColor(R.color.app_color_44D484));
        }else{
            applicantTv.setBackgroundColor(context.getColor(R.color.white));
        }
        applicantTv.setText(applicant.getAppNameCn());
        // 是否选中状态
        applicantTv.setSelected(applicant.isSelect());
    }
}
