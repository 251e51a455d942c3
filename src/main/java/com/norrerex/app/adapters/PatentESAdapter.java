/*
 * Binds each ESPatentBean into one row of item_patent_es_layout. convert hands every row to
 * bindEsPatent, which loads a rounded logo and fills the trimmed name, type, status, application
 * number, date and applicant texts. It then shows either the monitoring label or the add-monitor
 * link, and shows a phone icon on every tenth row. Taps on the add-monitor link and the phone icon
 * reach the list's child-click listener through their registered view ids.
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
import com.norrerex.app.bean.ESPatentBean;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentESAdapter extends BaseQuickAdapter<ESPatentBean, BaseViewHolder> {

    /**
     * Set once by the constructor and used as the context for image loading and for converting the
     * 5 dp corner radius.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, ESPatentBean item) {
        bindEsPatent(helper, item);
    }

    public PatentESAdapter(Activity activity) {
        super(R.layout.item_patent_es_layout);
        this.activity = activity;
    }

    //专利
    protected void bindEsPatent(BaseViewHolder helper, ESPatentBean item) {
        // Sets a flag on the shared AutoSizeConfig singleton, so it applies app-wide and not only
        // to this row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ImageView imgUrl = helper.getView(R.id.patent_logo);
        ImageLoaderHolder.getInstance().displayRoundedImage(
                activity,
                item.getImgUrl(),
                R.drawable.img_default_patent,
                imgUrl, AppUtils.dpToPx(5,activity));
        helper.setText(R.id.mingcheng, CommonUtils.trimOrDefault(item.getMingcheng()));
        helper.setText(R.id.type, CommonUtils.trimOrDefault(item.getType()));
        helper.setText(R.id.mainStaus, CommonUtils.trimOrDefault(item.getAnjianzhuangtai()));
        helper.setText(R.id.regNum,"申请号："+ CommonUtils.trimOrDefault(item.getShenqinghao()));
        helper.setText(R.id.regDate,"申请日："+ CommonUtils.trimOrDefault(item.getShenqingri()));
        helper.setText(R.id.applyName,"申请人："+ CommonUtils.trimOrDefault(item.getSqr_name()));
        int monitorStatus = item.getMonitorStatus();
        TextView monitor_tv = helper.getView(R.id.monitoring_tv);
        TextView add_monitor_tv = helper.getView(R.id.add_monitor_tv);
        // Both views are set on every bind because holders are recycled. A value of 0 shows the
        // add link and hides the label; any other value does the reverse.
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
        //给监控状态添加下划线
        add_monitor_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //关闭锯齿
        add_monitor_tv.getPaint().setAntiAlias(true);
        // setFlags replaces the whole paint flag set and so clears anti-aliasing, which is why
        // setAntiAlias(true) must follow it. Registering the id sends taps on the link to the
        // child-click listener.
        helper.addOnClickListener(R.id.add_monitor_tv);
        ImageView tel_iv = helper.getView(R.id.tel_iv);
        // Adapter positions start at 0, so position 9 gives 10 % 10 == 0 and shows the icon, while
        // position 10 gives 11 and hides it.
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
        helper.addOnClickListener(R.id.add_monitor_tv);
    }

}
