/*
 * Binds ESBrandBean rows into item_es_brand_layout. Text fields pass through
 * CommonUtils.trimOrDefault, the status tag is styled by TagStyler, the logo loads with rounded
 * corners, and the monitor and phone views are toggled per row. The held activity serves only the
 * image loading and the dp conversion.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.ESBrandBean;
import com.norrerex.app.servicelinks.TagStyler;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

/**
 * One trademark row of the search that adds monitors (fragments/AddBrandSearchFragment): the
 * add-monitor link while the mark is not monitored, the phone icon on every tenth row, as
 * PatentESAdapter does for patents.
 */
public class ESBrandAdapter extends BaseQuickAdapter<ESBrandBean, BaseViewHolder> {

    private final Activity activity;

    public ESBrandAdapter(Activity activity) {
        super(R.layout.item_es_brand_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ESBrandBean item) {
        helper.setText(R.id.trademarkName, CommonUtils.trimOrDefault(item.getTm_name()));
        TagStyler.setLawStatusStyle(helper.getView(R.id.trademarkStatus), item.getTrademark_status());
        helper.setText(R.id.intClass, CommonUtils.trimOrDefault(item.getInt_cls()));
        helper.setText(R.id.registrationNum, "注册号：" + CommonUtils.trimOrDefault(item.getReg_num()));
        helper.setText(R.id.applyName, "申请人：" + CommonUtils.trimOrDefault(item.getApp_name_cn()));
        // The corner radius is 3dp converted to pixels for this activity's density;
        // img_default_trademark is passed as the default picture.
        ImageLoaderHolder.getInstance().displayRoundedImage(activity, item.getImg_url(), R.drawable.img_default_trademark,
                helper.getView(R.id.brand_logo), AppUtils.dpToPx(3, activity));
        // Any nonzero monitorStatus counts as monitored. Both views are set on every bind because
        // recycled rows would otherwise keep a stale state.
        boolean monitored = item.getMonitorStatus() != 0;
        helper.getView(R.id.monitoring_tv).setVisibility(monitored ? View.VISIBLE : View.GONE);
        helper.getView(R.id.add_monitor_tv).setVisibility(monitored ? View.GONE : View.VISIBLE);
        // Adapter position 9 gives (9+1)%10 = 0, so the icon shows; position 10 gives 1, so it is
        // hidden.
        helper.getView(R.id.tel_iv).setVisibility((helper.getAdapterPosition() + 1) % 10 == 0 ? View.VISIBLE : View.GONE);
        // Clicks on these two child views go to the adapter's item-child click listener, not to
        // the row click.
        helper.addOnClickListener(R.id.add_monitor_tv);
        helper.addOnClickListener(R.id.tel_iv);
    }
}
