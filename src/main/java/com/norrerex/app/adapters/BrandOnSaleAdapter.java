/*
 * Binds each BrandItemBean row of a trademark list into item_brand_onsale_layout: label-prefixed
 * text fields, a rounded logo, and the choice of which badge, phone icon, monitor views and
 * service buttons are visible. The library calls convert for each bound row, and convert hands the
 * holder and bean to bindBrandItem. Every toggled view is set in both branches because
 * RecyclerView reuses holders, so a value left unset would keep the previous row's state. Most
 * visibility changes are also passed to VdsAgent.onSetViewVisibility, and the tappable child views
 * are registered for the adapter's child-click callback.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.BrandItemBean;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandOnSaleAdapter extends BaseQuickAdapter<BrandItemBean, BaseViewHolder> {
    /**
     * Activity used as the image-loading context and to convert the 3 dp logo radius to pixels.
     */
    private final Activity activity;

    public BrandOnSaleAdapter(Activity activity){
        super(R.layout.item_brand_onsale_layout);
        this.activity = activity;
    }

    protected void bindBrandItem(BaseViewHolder helper, BrandItemBean bean) {
        // AutoSizeConfig is a process-wide singleton, so this makes AndroidAutoSize ignore the
        // system font scale globally, not just for this row; the setting is repeated on every
        // bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.trademarkName, CommonUtils.trimOrDefault(bean.getTrademarkName()));
        helper.setText(R.id.trademarkStatus, "法律状态："+CommonUtils.trimOrDefault(bean.getLawStatus()));
        helper.setText(R.id.intClass, "商标类别："+CommonUtils.trimOrDefault(bean.getIntClass()));
        helper.setText(R.id.registrationNum, "注册号："+CommonUtils.trimOrDefault(bean.getRegistrationNum()));
        helper.setText(R.id.applyDate, "申请日："+CommonUtils.trimOrDefault(bean.getApplyDate()));
        helper.setText(R.id.applyName, "申请人："+CommonUtils.trimOrDefault(bean.getApplyName()));
        ImageView logoView = helper.getView(R.id.brand_logo);
        // Passes img_samll_trademark as the drawable argument and a 3 dp radius converted to
        // pixels for this Activity's screen density.
        ImageLoaderHolder.getInstance().displayRoundedImage(activity, bean.getImgUrl(), R.drawable.img_samll_trademark, logoView, AppUtils.dpToPx(3, activity));
        TextView belongTo_tv = helper.getView(R.id.belongTo_tv);
        ImageView tel_iv = helper.getView(R.id.tel_iv);
        // phone icon on every tenth item
        if((helper.getAdapterPosition()+1)%10==0){
            // Adapter positions are zero-based, so (position+1)%10==0 matches positions 9, 19 and
            // 29, i.e. the tenth, twentieth and thirtieth rows; any header rows the adapter holds
            // count toward the position too.
            tel_iv.setVisibility(View.VISIBLE);
        }else{
            tel_iv.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the badge; TextUtils.equals treats null as unequal, so
        // null or any other value hides it.
        if(TextUtils.equals("1",bean.getBelongTo())){
            belongTo_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(belongTo_tv, View.VISIBLE);
        }else{
            belongTo_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(belongTo_tv, View.GONE);
        }
        TextView monitoring_tv = helper.getView(R.id.monitoring_tv);
        TextView add_monitor_tv = helper.getView(R.id.add_monitor_tv);
        TextView report_tv = helper.getView(R.id.report_tv);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing has to be switched back on in the next line.
        report_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_tv.getPaint().setAntiAlias(true);//抗锯齿
        // A status of 0 shows the add-monitor button, and every other value shows the monitoring
        // label instead, so exactly one of the two is visible.
        if(bean.getMonitorStatus() == 0){//没监控
            monitoring_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(monitoring_tv, View.GONE);
            add_monitor_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.VISIBLE);
        }else{
            monitoring_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(monitoring_tv, View.VISIBLE);
            add_monitor_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.GONE);
        }
        TextView service_tv_1 = helper.getView(R.id.service_tv_1);
        TextView service_tv_2 = helper.getView(R.id.service_tv_2);
        List<BrandService> serviceList = bean.getServiceList();
        // There are four cases. With no rename service, button 2 hides, and button 1 shows the
        // first listed service or hides if the list is null or empty. With a rename service and a
        // non-empty list, button 2 shows the rename service. Button 1 then shows a fixed "more
        // services" label for two or more entries, or the single entry's title for one. With a
        // rename service and an empty list, button 1 shows the rename service and button 2 hides.
        if(bean.getReNameService() == null){
            service_tv_2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(service_tv_2, View.GONE);
            if(serviceList!=null&&!serviceList.isEmpty()) {
                service_tv_1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                service_tv_1.setText(serviceList.get(0).getTitle());
                // The displayed BrandService is stored as the view's tag next to its title.
                service_tv_1.setTag(serviceList.get(0));
            }else{
                service_tv_1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.GONE);
            }
        }else{
            if(serviceList!=null&&!serviceList.isEmpty()){
                service_tv_2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.VISIBLE);
                service_tv_2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.VISIBLE);
                service_tv_2.setText(bean.getReNameService().getTitle());
                service_tv_2.setTag(bean.getReNameService());
                if(serviceList.size()>=2){
                    service_tv_1.setText("更多服务");
                    service_tv_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                }else{
                    service_tv_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                    service_tv_1.setText(serviceList.get(0).getTitle());
                    service_tv_1.setTag(serviceList.get(0));
                }
            }else{
                service_tv_2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.GONE);
                service_tv_1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                service_tv_1.setText(bean.getReNameService().getTitle());
                service_tv_1.setTag(bean.getReNameService());
            }
        }

        // Registers these child ids with the holder so that taps on them reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.brand_item_layout);
        helper.addOnClickListener(R.id.bottom_layout);
        helper.addOnClickListener(R.id.add_monitor_tv);
        helper.addOnClickListener(R.id.tel_iv);
        helper.addOnClickListener(R.id.report_tv);
        helper.addOnClickListener(R.id.service_tv_1);
        helper.addOnClickListener(R.id.service_tv_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandItemBean data) {
        bindBrandItem(helper,data);
    }

}
