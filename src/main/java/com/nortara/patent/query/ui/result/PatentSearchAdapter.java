/*
 * Binds patent search results to list rows in two layouts, chosen by each item's view type, 0 or
 * 1. Type 1 rows show more fields than type 0 rows. Both types fill the same two service buttons
 * from the item's common service and service list, toggle a sale badge, and show a phone icon only
 * at some positions. The service buttons and phone icon are registered as child clicks, and the
 * PatentService a button shows is stored as that view's tag.
 */
package com.nortara.patent.query.ui.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentSearchData;
import com.nortara.patent.query.data.PatentService;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentSearchAdapter extends BaseMultiItemQuickAdapter<PatentSearchData, BaseViewHolder> {
    private final Activity activity;


    /**
     * Registers view type 0 with the s layout and type 1 with the d layout.
     * BaseMultiItemQuickAdapter picks the layout from each item's item type, so only those two
     * values have a layout and a binding branch here.
     */
    public PatentSearchAdapter(Activity activity, List<PatentSearchData> data) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_patent_search_s_layout);
        addItemType(1, R.layout.item_patent_search_d_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, PatentSearchData item) {
        // Sets the global AutoSize flag that excludes the system font scale. It runs on every
        // bind, before any text is set.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        // Type 1 binds the fuller field set, including IPC, LOC, legal status and summary. Type 0
        // binds only identifiers, dates, applicant and inventor. Any other view type falls through
        // the switch and leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 1:
                // Id, legal status, type and title are shown as the bare value from trimOrDefault.
                // The labelled fields below prepend a fixed caption to that value.
                holder.setText(R.id.id, CommonUtils.trimOrDefault(item.getId()));
                holder.setText(R.id.legalStatus, CommonUtils.trimOrDefault(item.getLegalStatus()));
                holder.setText(R.id.type, CommonUtils.trimOrDefault(item.getType()));
                holder.setText(R.id.title, CommonUtils.trimOrDefault(item.getTitle()));
                holder.setText(R.id.applicationDate, "申请日：" + CommonUtils.trimOrDefault(item.getApplicationDate()));
                holder.setText(R.id.documentDate, "公开日：" + CommonUtils.trimOrDefault(item.getDocumentDate()));
                holder.setText(R.id.applicationNumber, "申请号：" + CommonUtils.trimOrDefault(item.getApplicationNumber()));
                holder.setText(R.id.documentNumber, "公开号：" + CommonUtils.trimOrDefault(item.getDocumentNumber()));
                holder.setText(R.id.ipc, "公开号：" + CommonUtils.trimOrDefault(item.getIpc()));
                holder.setText(R.id.mainIpc, "公开号：" + CommonUtils.trimOrDefault(item.getMainIpc()));

                // Legal status appears twice in this layout: bare in legalStatus and captioned in
                // legalStatus_t.
                holder.setText(R.id.legalStatus_t, "法律状态：" + CommonUtils.trimOrDefault(item.getLegalStatus()));
                holder.setText(R.id.loc, "LOC分类号：" + CommonUtils.trimOrDefault(item.getLoc()));

                holder.setText(R.id.applicant, "申请人：" + CommonUtils.trimOrDefault(item.getApplicant()));
                holder.setText(R.id.inventor, "发明人：" + CommonUtils.trimOrDefault(item.getInventor()));
                holder.setText(R.id.summary, "摘要：" + CommonUtils.trimOrDefault(item.getSummary()));
                // Both outcomes set visibility explicitly, so a recycled row never keeps the badge
                // state of the item it showed before.
                ImageView onSale_iv = (ImageView) holder.getView(R.id.onSale_iv);
                if (item.isOnSale()) {
                    onSale_iv.setVisibility(View.VISIBLE);
                } else {
                    onSale_iv.setVisibility(View.GONE);
                }

                // The service slots follow four cases. With no common service, slot 2 is hidden,
                // and slot 1 shows the first listed service, or is hidden if the list is null or
                // empty. With a common service but no list, slot 1 shows the common service. With
                // both, slot 2 shows the common service and slot 1 depends on the list size.
                TextView tv_1 = (TextView) holder.getView(R.id.service_tv_1);
                TextView tv_2 = (TextView) holder.getView(R.id.service_tv_2);
                List<PatentService> serviceList = item.getServiceList();
                if (item.getCommonService() == null) {
                    tv_2.setVisibility(View.GONE);
                    // Each visibility change is also reported to VdsAgent right after it is
                    // applied.
                    VdsAgent.onSetViewVisibility(tv_2, View.GONE);
                    if (serviceList == null || serviceList.isEmpty()) {
                        tv_1.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tv_1, View.GONE);
                    } else {
                        tv_1.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_1, View.VISIBLE);
                        // The tag carries the PatentService whose title is shown, so code handling
                        // the child click can read the object back from the view.
                        tv_1.setText(serviceList.get(0).getTitle());
                        tv_1.setTag(serviceList.get(0));
                    }
                } else {
                    if (serviceList == null || serviceList.isEmpty()) {
                        tv_2.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tv_2, View.GONE);
                        tv_1.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_1, View.VISIBLE);
                        tv_1.setText(item.getCommonService().getTitle());
                        tv_1.setTag(item.getCommonService());
                    } else {
                        tv_2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_2, View.VISIBLE);
                        tv_2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_2, View.VISIBLE);
                        tv_2.setText(item.getCommonService().getTitle());
                        tv_2.setTag(item.getCommonService());

                        // For example, a list of 3 services gives slot 1 a fixed caption and sets
                        // no new tag. A list of 1 gives slot 1 that service's title and tag.
                        if (serviceList.size() >= 2) {
                            tv_1.setText("更多服务");
                            tv_1.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(tv_1, View.VISIBLE);
                        } else {
                            tv_1.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(tv_1, View.VISIBLE);
                            tv_1.setText(serviceList.get(0).getTitle());
                            tv_1.setTag(serviceList.get(0));
                        }
                    }
                }
                // Both slots are registered on every bind, even when hidden, so their clicks reach
                // the adapter's child-click listener.
                holder.addOnClickListener(R.id.service_tv_1);
                holder.addOnClickListener(R.id.service_tv_2);

                // the phone entry is shown on every tenth item, never on the first
                ImageView tel_iv = (ImageView) holder.getView(R.id.tel_iv);
                // getAdapterPosition returns -1 when the holder has no position. -1 % 10 is -1, so
                // the icon stays hidden in that case too.
                if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() % 10 != 0) {
                    tel_iv.setVisibility(View.GONE);
                } else {
                    tel_iv.setVisibility(View.VISIBLE);
                }
                holder.addOnClickListener(R.id.tel_iv);
                break;
            // Applies the same service-slot, sale-badge and phone-icon rules as type 1, using the
            // shorter layout's views.
            case 0:
                holder.setText(R.id.id, CommonUtils.trimOrDefault(item.getId()));
                holder.setText(R.id.legalStatus, CommonUtils.trimOrDefault(item.getLegalStatus()));
                holder.setText(R.id.type, CommonUtils.trimOrDefault(item.getType()));
                holder.setText(R.id.title, CommonUtils.trimOrDefault(item.getTitle()));
                holder.setText(R.id.applicationDate, "申请日：" + CommonUtils.trimOrDefault(item.getApplicationDate()));
                holder.setText(R.id.documentDate, "公开日：" + CommonUtils.trimOrDefault(item.getDocumentDate()));
                holder.setText(R.id.applicationNumber, "申请号：" + CommonUtils.trimOrDefault(item.getApplicationNumber()));
                holder.setText(R.id.documentNumber, "公开号：" + CommonUtils.trimOrDefault(item.getDocumentNumber()));

                holder.setText(R.id.applicant, "申请人：" + CommonUtils.trimOrDefault(item.getApplicant()));
                holder.setText(R.id.inventor, "发明人：" + CommonUtils.trimOrDefault(item.getInventor()));

                ImageView onSale_iv1 = (ImageView) holder.getView(R.id.onSale_iv);
                if (item.isOnSale()) {
                    onSale_iv1.setVisibility(View.VISIBLE);
                } else {
                    onSale_iv1.setVisibility(View.GONE);
                }

                TextView d_tv_1 = (TextView) holder.getView(R.id.service_tv_1);
                TextView d_tv_2 = (TextView) holder.getView(R.id.service_tv_2);
                List<PatentService> d_serviceList = item.getServiceList();
                if (item.getCommonService() == null) {
                    d_tv_2.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(d_tv_2, View.GONE);
                    if (d_serviceList == null || d_serviceList.isEmpty()) {
                        d_tv_1.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(d_tv_1, View.GONE);
                    } else {
                        d_tv_1.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(d_tv_1, View.VISIBLE);
                        d_tv_1.setText(d_serviceList.get(0).getTitle());
                        d_tv_1.setTag(d_serviceList.get(0));
                    }
                } else {
                    if (d_serviceList == null || d_serviceList.isEmpty()) {
                        d_tv_2.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(d_tv_2, View.GONE);
                        d_tv_1.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(d_tv_1, View.VISIBLE);
                        d_tv_1.setText(item.getCommonService().getTitle());
                        d_tv_1.setTag(item.getCommonService());
                    } else {
                        d_tv_2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(d_tv_2, View.VISIBLE);
                        d_tv_2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(d_tv_2, View.VISIBLE);
                        d_tv_2.setText(item.getCommonService().getTitle());
                        d_tv_2.setTag(item.getCommonService());

                        if (d_serviceList.size() >= 2) {
                            d_tv_1.setText("更多服务");
                            d_tv_1.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(d_tv_1, View.VISIBLE);
                        } else {
                            d_tv_1.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(d_tv_1, View.VISIBLE);
                            d_tv_1.setText(d_serviceList.get(0).getTitle());
                            d_tv_1.setTag(d_serviceList.get(0));
                        }
                    }
                }
                holder.addOnClickListener(R.id.service_tv_1);
                holder.addOnClickListener(R.id.service_tv_2);

                ImageView d_tel_iv = (ImageView) holder.getView(R.id.tel_iv);
                // Position 0 is excluded explicitly because 0 % 10 is 0. Positions 10, 20 and 30
                // show the icon; 15 does not.
                if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() % 10 != 0) {
                    d_tel_iv.setVisibility(View.GONE);
                } else {
                    d_tel_iv.setVisibility(View.VISIBLE);
                }
                holder.addOnClickListener(R.id.tel_iv);
                break;
        }
    }

}
