/*
 * Binds MonitorBrand items to trademark cards showing the name, a law-status tag styled by
 * TagStyler, class, registration number, application date, applicant and a rounded logo. A risk
 * summary line changes with the risk-dynamics count. Three child views report clicks to the host,
 * which decides what each tap does.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.MonitorBrand;
import com.norrerex.app.servicelinks.TagStyler;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandESAdapter extends BaseQuickAdapter<MonitorBrand, BaseViewHolder> {

    private final Activity activity;

    public BrandESAdapter(Activity activity) {
        super(R.layout.item_brand_es_layout);
        this.activity = activity;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, MonitorBrand data) {
        showBrand(helper, data);
    }

    protected void showBrand(BaseViewHolder helper, MonitorBrand monitorBrand) {
        // Font scaling is turned off in the shared AutoSize settings each time a card binds.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // 商标名称
        helper.setText(R.id.trademarkName, CommonUtils.trimOrDefault(monitorBrand.getTmName()));
        //法律状态
        TextView statusTv = helper.getView(R.id.trademarkStatus);
        String status = monitorBrand.getLawStatus();
        // TagStyler sets both the text and the look of the status tag from the raw law-status
        // value.
        TagStyler.setLawStatusStyle(statusTv, status);

        // 类别
        helper.setText(R.id.intClass, CommonUtils.trimOrDefault(monitorBrand.getIntClass()));
        // 注册号
        helper.setText(R.id.registrationNum, "注册号：" + CommonUtils.trimOrDefault(monitorBrand.getRegNum()));
        // 申请日
        helper.setText(R.id.applyDate, "申请日：" + CommonUtils.trimOrDefault(monitorBrand.getAppDate()));
        // 申请人
        helper.setText(R.id.applyName, "申请人：" +  CommonUtils.trimOrDefault(monitorBrand.getAppNameCn()));

        //商标图片
        ImageView trademarkLogo = helper.getView(R.id.brand_logo);
        // The logo corners use a 3 dp radius converted to pixels; img_default_trademark is the
        // image passed for loading and failure.
        ImageLoaderHolder.getInstance().displayRoundedImage(activity, monitorBrand.getImgUrl(), R.drawable.img_default_trademark,
                trademarkLogo, AppUtils.dpToPx(3, activity));

        //风险动态内容
        TextView tips1Tv = helper.getView(R.id.tips1_tv);
        TextView tips2Tv = helper.getView(R.id.tips2_tv);
        TextView tips3Tv = helper.getView(R.id.tips3_tv);
        // A count of 0 shows only the no-change message and hides the other two texts. Any other
        // value shows the change message followed by the total, e.g. total 3 gives 3条. Both
        // branches set visibility, so recycled cards never keep the other state.
        if(monitorBrand.getRiskDynamics() == 0){
            tips1Tv.setText("暂未监测到商标状态发生变更");
            tips2Tv.setVisibility(View.GONE);
            // Each visibility change is also reported to VdsAgent alongside the normal
            // setVisibility call.
            VdsAgent.onSetViewVisibility(tips2Tv, View.GONE);
            tips3Tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tips3Tv, View.GONE);
        } else {
            tips1Tv.setText("系统监测到商标状态发生变更，有");
            tips2Tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tips2Tv, View.VISIBLE);
            tips3Tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tips3Tv, View.VISIBLE);
            tips2Tv.setText(CommonUtils.trimOrDefault(monitorBrand.getTotal() + "")+"条");
        }

        // content, add_monitor_tv and delete_tv report taps through the adapter's child-click
        // listener, and the host tells them apart by view id.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.add_monitor_tv);
        helper.addOnClickListener(R.id.delete_tv);
    }
}
