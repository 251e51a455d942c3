/*
 * Binds BrandItemBean search results into item_brand_search_layout, using the same text, logo,
 * monitor and service-button rules as BrandOnSaleAdapter. It adds a framing block driven by three
 * fields set from outside: showTopLayout, name and forSaleNum. showTopLayout changes which
 * positions get the phone icon, and which rounded background a row with the belongTo badge uses.
 * name and forSaleNum fill the summary texts name_2 and forSaleNum_2 and the more_tv_2 link,
 * identically on every row. The fields are read only while a row binds, so a setter's effect
 * appears only on rows bound or rebound afterwards.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BrandSearchAdapter extends BaseQuickAdapter<BrandItemBean, BaseViewHolder> {
    /**
     * Activity used as the image-loading context and to convert the 3 dp logo radius to pixels.
     */
    private final Activity activity;
    /**
     * Chooses between the two positioning and background modes below; false unless
     * setShowTopLayout is called.
     */
    private boolean showTopLayout;
    /**
     * Search text quoted in name_2; null until setName is called.
     */
    private String name;
    /**
     * Count written to forSaleNum_2 that also decides whether more_tv_2 appears; 0 by default.
     */
    private int forSaleNum;

    public BrandSearchAdapter(Activity activity) {
        super(R.layout.item_brand_search_layout);
        this.activity = activity;
    }

    protected void bindBrandItem(BaseViewHolder helper, BrandItemBean bean) {
        // A process-wide AutoSizeConfig setting, so the system font scale is ignored globally; it
        // is re-applied on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.trademarkName, CommonUtils.trimOrDefault(bean.getTrademarkName()));
        helper.setText(R.id.trademarkStatus, "法律状态：" + CommonUtils.trimOrDefault(bean.getLawStatus()));
        helper.setText(R.id.intClass, "商标类别：" + CommonUtils.trimOrDefault(bean.getIntClass()));
        helper.setText(R.id.registrationNum, "注册号：" + CommonUtils.trimOrDefault(bean.getRegistrationNum()));
        helper.setText(R.id.applyDate, "申请日：" + CommonUtils.trimOrDefault(bean.getApplyDate()));
        helper.setText(R.id.applyName, "申请人：" + CommonUtils.trimOrDefault(bean.getApplyName()));
        ImageView logoView = helper.getView(R.id.brand_logo);
        ImageLoaderHolder.getInstance().displayRoundedImage(activity, bean.getImgUrl(), R.drawable.img_samll_trademark, logoView, AppUtils.dpToPx(3, activity));
        LinearLayout item_top_layout = helper.getView(R.id.item_top_layout);
        View line_top = helper.getView(R.id.line_top);
        LinearLayout brand_item_layout = helper.getView(R.id.brand_item_layout);
        LinearLayout item_bottom_layout = helper.getView(R.id.item_bottom_layout);
        View line_bottom = helper.getView(R.id.line_bottom);
        TextView belongTo_tv = helper.getView(R.id.belongTo_tv);
        ImageView tel_iv = helper.getView(R.id.tel_iv);
        // In both modes item_top_layout and line_top end up hidden. The modes differ only in which
        // positions get the phone icon and in the background of a badged row: white_8_top_bg here,
        // white_8_bottom_bg in the other mode. Rows without the badge hide the bottom block and
        // its line and use white_8_bg in either mode.
        if (showTopLayout) {
            // phone icon on every tenth item
            if (helper.getAdapterPosition() % 10 == 0) {
                // In this mode position%10==0 matches positions 0, 10 and 20, so the very first
                // row gets the icon.
                tel_iv.setVisibility(View.VISIBLE);
            } else {
                tel_iv.setVisibility(View.GONE);
            }
            // A belongTo of exactly "1" shows the badge together with item_bottom_layout and
            // line_bottom.
            if (TextUtils.equals("1", bean.getBelongTo())) {
                belongTo_tv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(belongTo_tv, View.VISIBLE);
                item_top_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_top_layout, View.GONE);
                line_top.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_top, View.GONE);
                item_bottom_layout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(item_bottom_layout, View.VISIBLE);
                line_bottom.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(line_bottom, View.VISIBLE);
                brand_item_layout.setBackgroundResource(R.drawable.white_8_top_bg);
            } else {
                belongTo_tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(belongTo_tv, View.GONE);
                line_top.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_top, View.GONE);
                item_top_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_top_layout, View.GONE);
                item_bottom_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_bottom_layout, View.GONE);
                line_bottom.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_bottom, View.GONE);
                brand_item_layout.setBackgroundResource(R.drawable.white_8_bg);
            }
        } else {
            // phone icon on every tenth item
            if ((helper.getAdapterPosition() + 1) % 10 == 0) {
                // In this mode the rule is (position+1)%10==0, matching positions 9, 19 and 29
                // rather than 0, 10 and 20.
                tel_iv.setVisibility(View.VISIBLE);
            } else {
                tel_iv.setVisibility(View.GONE);
            }
            if (TextUtils.equals("1", bean.getBelongTo())) {
                belongTo_tv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(belongTo_tv, View.VISIBLE);
                line_bottom.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(line_bottom, View.VISIBLE);
                item_bottom_layout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(item_bottom_layout, View.VISIBLE);
                item_top_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_top_layout, View.GONE);
                line_top.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_top, View.GONE);
                brand_item_layout.setBackgroundResource(R.drawable.white_8_bottom_bg);
            } else {
                belongTo_tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(belongTo_tv, View.GONE);
                line_top.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_top, View.GONE);
                item_top_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_top_layout, View.GONE);
                item_bottom_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item_bottom_layout, View.GONE);
                line_bottom.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line_bottom, View.GONE);
                brand_item_layout.setBackgroundResource(R.drawable.white_8_bg);
            }
        }
        TextView monitoring_tv = helper.getView(R.id.monitoring_tv);
        TextView add_monitor_tv = helper.getView(R.id.add_monitor_tv);
        TextView report_tv = helper.getView(R.id.report_tv);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing is
        // switched back on next.
        report_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_tv.getPaint().setAntiAlias(true);//抗锯齿
        // A status of 0 shows the add-monitor button, and any other value shows the monitoring
        // label; exactly one is visible.
        if (bean.getMonitorStatus() == 0) {//没监控
            monitoring_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(monitoring_tv, View.GONE);
            add_monitor_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.VISIBLE);
        } else {
            monitoring_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(monitoring_tv, View.VISIBLE);
            add_monitor_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.GONE);
        }
        TextView service_tv_1 = helper.getView(R.id.service_tv_1);
        TextView service_tv_2 = helper.getView(R.id.service_tv_2);
        List<BrandService> serviceList = bean.getServiceList();
        // Same four cases as in BrandOnSaleAdapter. Without a rename service, button 1 alone shows
        // the first listed service, or hides if the list is null or empty. With one and a
        // non-empty list, button 2 shows it, and button 1 shows "more services" for two or more
        // entries or the single entry otherwise. With one and an empty list, button 1 shows the
        // rename service.
        if (bean.getReNameService() == null) {
            service_tv_2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(service_tv_2, View.GONE);
            if (serviceList != null && !serviceList.isEmpty()) {
                service_tv_1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                service_tv_1.setText(serviceList.get(0).getTitle());
                service_tv_1.setTag(serviceList.get(0));
            } else {
                service_tv_1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.GONE);
            }
        } else {
            if (serviceList != null && !serviceList.isEmpty()) {
                service_tv_2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.VISIBLE);
                service_tv_2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.VISIBLE);
                service_tv_2.setText(bean.getReNameService().getTitle());
                service_tv_2.setTag(bean.getReNameService());
                if (serviceList.size() >= 2) {
                    service_tv_1.setText("更多服务");
                    service_tv_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                } else {
                    service_tv_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                    service_tv_1.setText(serviceList.get(0).getTitle());
                    service_tv_1.setTag(serviceList.get(0));
                }
            } else {
                service_tv_2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(service_tv_2, View.GONE);
                service_tv_1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(service_tv_1, View.VISIBLE);
                service_tv_1.setText(bean.getReNameService().getTitle());
                service_tv_1.setTag(bean.getReNameService());
            }
        }
        TextView name_2 = helper.getView(R.id.name_2);
        // Names longer than two characters are cut to their first two plus "...", so "abcde"
        // appears as "ab...". One- or two-character names appear whole. An empty name gives empty
        // quotes, and a null name also takes the second branch, where concatenation inserts the
        // text "null".
        if (!TextUtils.isEmpty(name) && name.length() > 2) {
            name_2.setText("找到\"" + name.substring(0, 2) + "...\"相关在售商标");
        } else {
            name_2.setText("找到\"" + name + "\"相关在售商标");
        }
        TextView forSaleNum_2 = helper.getView(R.id.forSaleNum_2);
        // Appending "" turns the count into a String; passing the int directly would call
        // setText(int), which treats the number as a string resource id.
        forSaleNum_2.setText(forSaleNum + "");
        TextView more_tv_2 = helper.getView(R.id.more_tv_2);
        // A count of 0 or 1 hides more_tv_2, and 2 or more shows it.
        if (forSaleNum <= 1) {
            more_tv_2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(more_tv_2, View.GONE);
        } else {
            more_tv_2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(more_tv_2, View.VISIBLE);
        }
        // Registers these child ids so that taps on them reach the adapter's item-child click
        // listener, including the top and bottom blocks and both more links.
        helper.addOnClickListener(R.id.brand_item_layout);
        helper.addOnClickListener(R.id.item_bottom_layout);
        helper.addOnClickListener(R.id.item_top_layout);
        helper.addOnClickListener(R.id.bottom_layout);
        helper.addOnClickListener(R.id.add_monitor_tv);
        helper.addOnClickListener(R.id.tel_iv);
        helper.addOnClickListener(R.id.report_tv);
        helper.addOnClickListener(R.id.service_tv_1);
        helper.addOnClickListener(R.id.service_tv_2);
        helper.addOnClickListener(R.id.more_tv_1);
        helper.addOnClickListener(R.id.more_tv_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandItemBean data) {
        bindBrandItem(helper, data);
    }

    /**
     * Read only during binding, so rows already on screen keep the old mode until they are
     * rebound.
     */
    public void setShowTopLayout(boolean showTopLayout) {
        this.showTopLayout = showTopLayout;
    }

    /**
     * Takes effect on rows bound after the call; every row shows the same count.
     */
    public void setForSaleNum(int forSaleNum) {
        this.forSaleNum = forSaleNum;
    }

    /**
     * Takes effect on rows bound after the call; the value is used for the name_2 summary on every
     * row.
     */
    public void setName(String name) {
        this.name = name;
    }
}
