/*
 * Binds MonitorBrand items to monitored-trademark cards showing the name, law-status tag, class,
 * registration number, application date, applicant and a rounded logo. It also shows an extra risk
 * tag when the brand's risk status is "1". A summary line changes with the risk-dynamics count,
 * and content_layout and delete_tv report taps to the host through child-click listeners.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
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

public class BrandMonitorAdapter extends BaseQuickAdapter<MonitorBrand, BaseViewHolder> {

    private Activity activity;

    public BrandMonitorAdapter(Activity activity) {
        super(R.layout.item_brand_monitor_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBrand data) {
        showMonitorBrand(helper, data);
    }

    protected void showMonitorBrand(BaseViewHolder helper, MonitorBrand monitorBrand) {
        // Font scaling is turned off in the shared AutoSize settings each time a card binds.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // 商标名称
        helper.setText(R.id.trademarkName, CommonUtils.trimOrDefault(monitorBrand.getTmName()));
        //法律状态
        TextView statusTv = helper.getView(R.id.trademarkStatus);
        String status = monitorBrand.getLawStatus();
        // TextUtils.equals handles null, so a missing risk status compares unequal to "1" and
        // hides the risk tag.
        boolean isImitate = TextUtils.equals("1", monitorBrand.getRiskStatus());
        TagStyler.setLawStatusStyle(statusTv, status);
        //是否为风险品牌
        TextView riskStatus = helper.getView(R.id.riskStatus);
        // Both branches set visibility, so a recycled card never keeps a risk tag from a brand
        // bound to it earlier.
        if(isImitate){
            riskStatus.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(riskStatus, View.VISIBLE);
        } else {
            riskStatus.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(riskStatus, View.GONE);
        }

        // 类别
        helper.setText(R.id.intClass, CommonUtils.trimOrDefault(monitorBrand.getIntClass()));
        // 注册号
        helper.setText(R.id.registrationNum, "注册号：" + CommonUtils.trimOrDefault(monitorBrand.getRegNum()));
        // 申请日
        helper.setText(R.id.applyDate, "申请日：" + CommonUtils.trimOrDefault(monitorBrand.getAppDate()));
        // 申请人
        helper.setText(R.id.applyName, "申请人：" + CommonUtils.trimOrDefault(monitorBrand.getAppNameCn()));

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
        // A count of 0 hides the count and trailing texts. Otherwise the total is shown with 条
        // appended, e.g. total 5 gives 5条; the total comes from getTotal, not from the
        // risk-dynamics count tested here.
        if(monitorBrand.getRiskDynamics() == 0){
            tips1Tv.setText("暂未监测到商标状态发生变更");
            tips2Tv.setVisibility(View.GONE);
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
        // Only content_layout and delete_tv are registered for child clicks on this card.
        helper.addOnClickListener(R.id.content_layout);
        helper.addOnClickListener(R.id.delete_tv);
    }
}
