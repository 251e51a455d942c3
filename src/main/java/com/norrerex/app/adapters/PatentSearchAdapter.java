/*
 * Binds each PatentItemBean into one row of item_patent_search_layout. convert passes every row to
 * bindSearchPatent, which sets the texts and lets TagStyler style the type and status tags from
 * their raw values. It then shows either the monitoring label or the add-monitor link, loads a
 * rounded logo, and shows a phone icon on every tenth row. Taps on the phone icon and the add link
 * reach the list's child-click listener by view id.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.PatentItemBean;
import com.norrerex.app.servicelinks.TagStyler;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentSearchAdapter extends BaseQuickAdapter<PatentItemBean, BaseViewHolder> {

    /**
     * Set only by the constructor; it is the context for image loading and for converting the 3 dp
     * corner radius.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, PatentItemBean item) {
        bindSearchPatent(helper, item);
    }

    //专利
    protected void bindSearchPatent(BaseViewHolder helper, PatentItemBean item) {
        // Sets a global flag on the AutoSizeConfig singleton, repeated on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView type = helper.getView(R.id.type);
        type.setText(CommonUtils.trimOrDefault(item.getTypeName()));
        // The style is picked from the raw type name; the text above shows the trimmed form of the
        // same value.
        TagStyler.setPatentTypeStyle(type, item.getTypeName());
        TextView patent_status = helper.getView(R.id.patent_status);
        patent_status.setText(item.getAnjianzhuangtai());
        TagStyler.setValidityStyle(patent_status,item.getAnjianzhuangtai());
        helper.setText(R.id.mingcheng, CommonUtils.trimOrDefault(item.getMingcheng()));
        helper.setText(R.id.shenqinghao,"申请号："+ CommonUtils.trimOrDefault(item.getShenqinghao()));
        helper.setText(R.id.sqr_name,"申请人："+ CommonUtils.trimOrDefault(item.getSqrName()));
        helper.setText(R.id.shenqingri,"申请日："+ CommonUtils.trimOrDefault(item.getShenqingri()));
        int monitorStatus = item.getMonitorStatus();
        TextView monitor_tv = helper.getView(R.id.monitoring_tv);
        TextView add_monitor_tv = helper.getView(R.id.add_monitor_tv);
        // A value of 0 shows the add link and hides the label; any other value does the reverse.
        // Both views are set each time because holders are recycled.
        if (monitorStatus == 0) {
            monitor_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(monitor_tv, View.GONE);
            add_monitor_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.VISIBLE);
        } else {
            monitor_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(monitor_tv, View.VISIBLE);
            add_monitor_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(add_monitor_tv, View.GONE);
        }
        ImageView logoImg = helper.getView(R.id.patent_logo);
        ImageLoaderHolder.getInstance().displayRoundedImage(
                activity,
                item.getImgUrl(),
                R.drawable.img_default_patent,
                logoImg,
                AppUtils.dpToPx(3,activity));
        ImageView tel_iv = helper.getView(R.id.tel_iv);
        // Position 9 gives (9+1) % 10 == 0 and shows the icon, while position 10 gives 1 and hides
        // it, so one row in ten shows it.
        if ((helper.getAdapterPosition()+1) % 10 == 0) {
            tel_iv.setVisibility(View.VISIBLE);
        } else {
            tel_iv.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tel_iv);
        //给监控状态添加下划线
        add_monitor_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //关闭锯齿
        add_monitor_tv.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is set again after it. The link id
        // is then registered for child clicks.
        helper.addOnClickListener(R.id.add_monitor_tv);
    }

    /**
     * Every row inflates item_patent_search_layout.
     */
    public PatentSearchAdapter(Activity activity) {
        super(R.layout.item_patent_search_layout);
        this.activity = activity;
    }

}
