/*
 * Binds MonitorApplicant rows into item_brand_monitor_person_layout: the applicant name, monitored
 * trademark count, a high-risk badge and a risk-change summary. convert casts each untyped item
 * and hands it to bindApplicant, so the list must hold only MonitorApplicant objects. Taps on the
 * row content and the all_tv view are reported through the adapter's item-child click listener set
 * by its owner.
 */
package com.norrerex.app.monitor.brand;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.MonitorApplicant;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandMonitorPersonAdapter extends BaseQuickAdapter {
    private final Activity activity;

    public BrandMonitorPersonAdapter(Activity context) {
        super(R.layout.item_brand_monitor_person_layout);
        activity = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MonitorApplicant data = (MonitorApplicant) item;
        bindApplicant(helper, data);
    }

    protected void bindApplicant(BaseViewHolder helper, MonitorApplicant data) {
        // This is a global AutoSize setting applied again on every bind, not one scoped to this
        // row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);//防止受到系统字体大小修改影响
        helper.setText(R.id.applicant, CommonUtils.trimOrDefault(data.getApplicant()));//置text值
        helper.setText(R.id.count_tv, "监测商标数量：" + CommonUtils.trimOrDefault(data.getMonitorTmTotal() + ""));//置text值
        TextView riskStatus = helper.getView(R.id.riskStatus);
        // The badge shows whenever highRiskTip holds any text; null or empty hides it with GONE so
        // it takes no space.
        if (!TextUtils.isEmpty(data.getHighRiskTip())) {
            riskStatus.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(riskStatus, View.VISIBLE);
        } else {
            riskStatus.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(riskStatus, View.GONE);
        }
        TextView infoTv1 = helper.getView(R.id.tips1_tv);
        TextView infoTv2 = helper.getView(R.id.tips2_tv);
        TextView infoTv3 = helper.getView(R.id.tips3_tv);
        // riskDynamics counts changes: 0 shows only the no-change message, while any other value,
        // e.g. 3, shows the change sentence with tips2 reading "3条" and tips3 visible.
        if (data.getRiskDynamics() == 0) {
            infoTv1.setText("暂未监测到该申请人名下商标状态发生变更");
            infoTv2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(infoTv2, View.GONE);
            infoTv3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(infoTv3, View.GONE);
        } else {
            infoTv1.setText("系统监测到该申请人名下商标状态发生变更，有");
            infoTv2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(infoTv2, View.VISIBLE);
            infoTv3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(infoTv3, View.VISIBLE);
            infoTv2.setText(CommonUtils.trimOrDefault(data.getRiskDynamics() + "") + "条");//置text值
        }
        // Child views must be registered here for the owner's OnItemChildClickListener to receive
        // their clicks.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.all_tv);


    }


}
