/*
 * Binds each MonitorPatent into one row of item_patent_monitor_layout. convert passes every row to
 * bindMonitorPatent, which sets the type, law state, name, application number, date and applicant
 * texts and loads a rounded logo. It also underlines a delete link whose taps go to the list's
 * child-click listener.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.MonitorPatent;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentMonitorAdapter extends BaseQuickAdapter<MonitorPatent, BaseViewHolder> {

    /**
     * Set once by the constructor and used as the context for image loading and for converting the
     * 3 dp corner radius.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, MonitorPatent item) {
        bindMonitorPatent(helper, item);
    }


    public PatentMonitorAdapter(Activity activity) {
        super(R.layout.item_patent_monitor_layout);
        this.activity = activity;
    }

    //专利
    protected void bindMonitorPatent(BaseViewHolder helper, MonitorPatent item) {
        // Changes the shared AutoSizeConfig singleton, so the setting is app-wide.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView type = helper.getView(R.id.type);
        type.setText(CommonUtils.trimOrDefault(item.getTypeStr()));
        TextView patent_status = helper.getView(R.id.patent_status);
        patent_status.setText(item.getLawState());
        helper.setText(R.id.mingcheng, CommonUtils.trimOrDefault(item.getPtName()));
        helper.setText(R.id.regNum,"申请号："+ CommonUtils.trimOrDefault(item.getRegNum()));
        helper.setText(R.id.regDate,"申请日："+ CommonUtils.trimOrDefault(item.getRegDate()));
        helper.setText(R.id.applyName,"申请人："+ CommonUtils.trimOrDefault(item.getApplyName()));
        ImageView imgUrl = helper.getView(R.id.patent_logo);
        ImageLoaderHolder.getInstance().displayRoundedImage(
                activity,
                item.getImgUrl(),
                R.drawable.img_default_patent,
                imgUrl, AppUtils.dpToPx(3,activity));
        TextView delete_monitor_tv = helper.getView(R.id.delete_layout);
        //添加下划线
        delete_monitor_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //关闭锯齿
        delete_monitor_tv.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is switched back on after it.
        // Registering this id sends taps on the link to the child-click listener.
        helper.addOnClickListener(R.id.delete_layout);
    }
}
