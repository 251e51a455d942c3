/*
 * Drives a RecyclerView that shows one trademark's details as a stack of sections, one per
 * BrandDetail in the list passed to setBrandDetails. Each BrandDetail's getViewType chooses both
 * the layout built in onCreateViewHolder and the branch in onBindViewHolder that fills it. Types 0
 * to 7 cover the name and image header, basic info, applicant and agency, goods and services, flow
 * path, notices, legal dates and other attributes. The goods-and-services and notice sections
 * rebuild their inner rows on every bind, and a notice row can open a picture preview of its
 * image. Most text passes through CommonUtils.trimOrDefault before it is shown.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.PicturePreviewActivityActivity;
import com.norrerex.app.bean.BrandDetail;
import com.norrerex.app.bean.GoodsServiceBean;
import com.norrerex.app.bean.TrademarkDetailNoticeBean;
import com.norrerex.app.component.ApplyProgressLayout;
import com.norrerex.app.component.FlowPathLayout;
import com.norrerex.app.servicelinks.TagStyler;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrademarkItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Stays null until setBrandDetails is called. getItemCount then reports 0, so getItemViewType
     * and onBindViewHolder are not reached with a null list.
     */
    private List<BrandDetail> brandDetails;

    /**
     * Holder for view type 0: trademark name, image, status tag, monitoring label, apply progress
     * and on-sale badge.
     */
    public static class ItemAdapterViewHolder0 extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView nameText;
        public ImageView brandImage;
        public ImageView onSale_iv;
        public ApplyProgressLayout applyProgress;
        TextView monitorText;

        public ItemAdapterViewHolder0(View itemView) {
            super(itemView);
            brandImage = itemView.findViewById(R.id.brand_image);
            onSale_iv = itemView.findViewById(R.id.onSale_iv);
            statusText = itemView.findViewById(R.id.trademarkStatus);
            monitorText = itemView.findViewById(R.id.monitoring_tv);
            nameText = itemView.findViewById(R.id.trademarkName);
            applyProgress = itemView.findViewById(R.id.applyProgress);
        }
    }

    /**
     * Holder for view type 1: name plus labelled class, registration number and status lines.
     */
    public static class ItemAdapterViewHolder1 extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView intClassText;
        TextView registrationText;
        TextView statusText;

        public ItemAdapterViewHolder1(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.trademarkName);
            statusText = itemView.findViewById(R.id.trademarkStatus);
            intClassText = itemView.findViewById(R.id.intClass);
            registrationText = itemView.findViewById(R.id.registrationNum);
        }
    }

    /**
     * Holder for view type 3. The holder number differs from its view type here and in
     * ItemAdapterViewHolder3.
     */
    public static class ItemAdapterViewHolder2 extends RecyclerView.ViewHolder {

        LinearLayout serviceLayout;


        public ItemAdapterViewHolder2(View itemView) {
            super(itemView);
            serviceLayout = itemView.findViewById(R.id.service_layout);
        }
    }

    /**
     * Holder for view type 2: applicant names, address and agency.
     */
    public static class ItemAdapterViewHolder3 extends RecyclerView.ViewHolder {

        TextView applyChineseNameText;
        TextView applyChineseAddressText;
        TextView applyForeignNameText;
        TextView agencyNameText;

        public ItemAdapterViewHolder3(View itemView) {
            super(itemView);
            applyChineseNameText = itemView.findViewById(R.id.applyChineseName);
            applyChineseAddressText = itemView.findViewById(R.id.applyChineseAddress);
            applyForeignNameText = itemView.findViewById(R.id.applyForeignName);
            agencyNameText = itemView.findViewById(R.id.agencyName);
        }
    }

    /**
     * Holder for view type 4, wrapping the flow-path component.
     */
    public static class ItemAdapterViewHolder4 extends RecyclerView.ViewHolder {
        FlowPathLayout flowPathLayout;

        public ItemAdapterViewHolder4(View itemView) {
            super(itemView);
            flowPathLayout = itemView.findViewById(R.id.FlowPathLayout);
        }
    }

    /**
     * Holder for view type 5. Its container receives one inflated row per notice.
     */
    public static class ItemAdapterViewHolder5 extends RecyclerView.ViewHolder {

        LinearLayout noticeLayout;

        public ItemAdapterViewHolder5(View itemView) {
            super(itemView);
            noticeLayout = itemView.findViewById(R.id.notice_content_layout);
        }
    }

    /**
     * Holder for view type 6: application, special-period and notice dates and numbers.
     */
    public static class ItemAdapterViewHolder6 extends RecyclerView.ViewHolder {

        TextView applyDateText;
        TextView specialPeriodStartText;
        TextView firstNoticeDateText;
        TextView firstNoticeNumberText;
        TextView registerNoticeDateText;
        TextView registerNoticeNumberText;

        public ItemAdapterViewHolder6(View itemView) {
            super(itemView);
            applyDateText = itemView.findViewById(R.id.applyDate);
            specialPeriodStartText = itemView.findViewById(R.id.specialPeriodStartDate);
            firstNoticeDateText = itemView.findViewById(R.id.firstInstanceNoticeDate);
            firstNoticeNumberText = itemView.findViewById(R.id.firstInstanceNoticeNumber);
            registerNoticeDateText = itemView.findViewById(R.id.registerNoticeDate);
            registerNoticeNumberText = itemView.findViewById(R.id.registerNoticeNumber);
        }
    }

    /**
     * Holder for view type 7. Its fields are assigned in the constructor above their declarations.
     */
    public static class ItemAdapterViewHolder7 extends RecyclerView.ViewHolder {

        public ItemAdapterViewHolder7(View itemView) {
            super(itemView);
            trademarkCategoryText = itemView.findViewById(R.id.trademarkCategory);
            tmFormTypeText = itemView.findViewById(R.id.tmFormType);
            commonApplyText = itemView.findViewById(R.id.commonApply);
            laterAssignDateText = itemView.findViewById(R.id.laterDate);
            intRegDateText = itemView.findViewById(R.id.internationalDate);
            priorityDateText = itemView.findViewById(R.id.specialPeriodStartDate);
        }

        public TextView trademarkCategoryText;
        public TextView tmFormTypeText;
        public TextView commonApplyText;
        public TextView laterAssignDateText;
        public TextView intRegDateText;
        public TextView priorityDateText;
    }

    /**
     * The context is later cast to Activity for image loading and navigation, so it must be an
     * Activity.
     */
    public TrademarkItemAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 inflates the law-info layout into ItemAdapterViewHolder3, and type 3 inflates the
        // category layout into ItemAdapterViewHolder2. The casts in onBindViewHolder rely on this
        // same pairing.
        switch (viewType) {
            case 0:
                View brandInfo = mLayoutInflater.inflate(R.layout.item_contain_introduction, parent, false);
                return new ItemAdapterViewHolder0(brandInfo);
            case 1:
                View baseInfo = mLayoutInflater.inflate(R.layout.item_contain_base, parent, false);
                return new ItemAdapterViewHolder1(baseInfo);
            case 2:
                View lawInfo = mLayoutInflater.inflate(R.layout.item_contain_law_info, parent, false);
                return new ItemAdapterViewHolder3(lawInfo);
            case 3:
                View category = mLayoutInflater.inflate(R.layout.item_contain_category, parent, false);
                return new ItemAdapterViewHolder2(category);
            case 4:
                View brandFlowPath = mLayoutInflater.inflate(R.layout.item_brand_flow_path_layout, parent, false);
                return new ItemAdapterViewHolder4(brandFlowPath);
            case 5:
                View notice = mLayoutInflater.inflate(R.layout.item_contain_notice, parent, false);
                return new ItemAdapterViewHolder5(notice);
            case 6:
                View lawNode = mLayoutInflater.inflate(R.layout.item_contain_law_node, parent, false);
                return new ItemAdapterViewHolder6(lawNode);
            case 7:
                View other = mLayoutInflater.inflate(R.layout.item_contain_other, parent, false);
                return new ItemAdapterViewHolder7(other);
        }
        // A view type outside 0 to 7 gets no holder here.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the bean at this position, so each cast below matches the
        // holder that onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        BrandDetail detail = brandDetails.get(position);
        switch (viewType) {
            case 0:
                ItemAdapterViewHolder0 adapterViewHolder0 = (ItemAdapterViewHolder0) holder;
                adapterViewHolder0.nameText.setText(CommonUtils.trimOrDefault(detail.getTrademarkName()));
                // Loads the image with rounded corners of 6dp converted to pixels, and shows the
                // default trademark drawable as the placeholder.
                ImageLoaderHolder.getInstance().displayRoundedImage((Activity) mContext, detail.getImgUrl(), R.drawable.img_default_trademark_b, adapterViewHolder0.brandImage, AppUtils.dpToPx(6, mContext));
                // Only a monitor status of 1 shows the monitoring label; any other value hides it.
                if (detail.getMonitorStatus() == 1) {
                    adapterViewHolder0.monitorText.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(adapterViewHolder0.monitorText, View.VISIBLE);
                } else {
                    adapterViewHolder0.monitorText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(adapterViewHolder0.monitorText, View.GONE);
                }
                String lawStatus = detail.getLawStatus();
                // The status text and its style are set from the raw law status by TagStyler.
                TagStyler.setLawStatusStyle(adapterViewHolder0.statusText, lawStatus);
                adapterViewHolder0.applyProgress.setData(detail.getApplyProgress());
                // Show the on-sale badge when belongTo is "1"
                if (TextUtils.equals("1", detail.getBelongTo())) {
                    adapterViewHolder0.onSale_iv.setVisibility(View.VISIBLE);
                } else {
                    adapterViewHolder0.onSale_iv.setVisibility(View.GONE);
                }
                break;
            case 1:
                ItemAdapterViewHolder1 adapterViewHolder1 = (ItemAdapterViewHolder1) holder;
                adapterViewHolder1.nameText.setText(CommonUtils.trimOrDefault(detail.getTrademarkName()));
                // Each value is prefixed with a Chinese label meaning international class,
                // registration number and trademark status, respectively.
                adapterViewHolder1.intClassText.setText("国际分类：" + CommonUtils.trimOrDefault(detail.getIntClass()));
                adapterViewHolder1.registrationText.setText("注册号：" + CommonUtils.trimOrDefault(detail.getRegistrationNum()));
                adapterViewHolder1.statusText.setText("商标状态：" + CommonUtils.trimOrDefault(detail.getLawStatus()));
                break;
            case 2:
                ItemAdapterViewHolder3 adapterViewHolder3 = (ItemAdapterViewHolder3) holder;
                adapterViewHolder3.applyChineseNameText.setText(CommonUtils.trimOrDefault(detail.getApplyChineseName()));
                adapterViewHolder3.applyChineseAddressText.setText(CommonUtils.trimOrDefault(detail.getApplyChineseAddress()));
                adapterViewHolder3.applyForeignNameText.setText(CommonUtils.trimOrDefault(detail.getApplyForeignName()));
                adapterViewHolder3.agencyNameText.setText(CommonUtils.trimOrDefault(detail.getAgencyName()));
                break;
            case 3:
                ItemAdapterViewHolder2 adapterViewHolder2 = (ItemAdapterViewHolder2) holder;
                // Clears rows left from an earlier bind of this recycled holder; without this,
                // rows would pile up on each scroll.
                adapterViewHolder2.serviceLayout.removeAllViews();
                List<GoodsServiceBean> goodsServiceBeans = detail.getGoodsService();
                if (goodsServiceBeans != null && !goodsServiceBeans.isEmpty()) {
                    for (GoodsServiceBean bean : goodsServiceBeans) {
                        // Inflates one row per goods-and-services entry with no parent. The row is
                        // attached only by the addView below.
                        View inflate = mLayoutInflater.inflate(R.layout.item_service_layout, null, false);
                        ((TextView) inflate.findViewById(R.id.similarGroup)).setText(CommonUtils.trimOrDefault(bean.getSimilarGroup()));
                        ((TextView) inflate.findViewById(R.id.goodsChineseName)).setText(CommonUtils.trimOrDefault(bean.getGoodsChineseName()));
                        adapterViewHolder2.serviceLayout.addView(inflate);
                    }
                } else {
                    // A null or empty list shows a single placeholder row instead.
                    View emptyServiceLayout = mLayoutInflater.inflate(R.layout.item_notice_empty_layout, null);
                    adapterViewHolder2.serviceLayout.addView(emptyServiceLayout);
                }
                break;
            case 4:
                ItemAdapterViewHolder4 adapterViewHolder4 = (ItemAdapterViewHolder4) holder;
                // Passes the flow list unchanged; FlowPathLayout handles its contents.
                adapterViewHolder4.flowPathLayout.setData(detail.getTrademarkDetailFlow());
                break;
            case 5:
                List<TrademarkDetailNoticeBean> noticeBeans = detail.getTrademarkDetailNotice();
                if (noticeBeans != null && !noticeBeans.isEmpty()) {
                    ItemAdapterViewHolder5 adapterViewHolder5 = (ItemAdapterViewHolder5) holder;
                    // Cleared before adding rows, for the same recycling reason as the services
                    // section.
                    adapterViewHolder5.noticeLayout.removeAllViews();
                    for (final TrademarkDetailNoticeBean bean : noticeBeans) {
                        View inflate = mLayoutInflater.inflate(R.layout.item_notice_layout, null);

                        ((TextView) inflate.findViewById(R.id.noticeNumber)).setText("第" + bean.getNoticeNumber() + "期");
                        ((TextView) inflate.findViewById(R.id.noticeData)).setText(bean.getNoticeData() + " " + bean.getNoticeName());
                        // A tap with no image URL shows a toast and stops. Otherwise the single
                        // URL is wrapped in a list under "url_list" and
                        // PicturePreviewActivityActivity is started from the hosting Activity.
                        inflate.findViewById(R.id.lookover).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (TextUtils.isEmpty(bean.getImgUrl())) {
                                    ToastUtil.showToast("暂无公告图片");
                                    return;
                                }
                                List<String> list = new ArrayList<>();
                                list.add(bean.getImgUrl());
                                Bundle bundle = new Bundle();
                                // ArrayList implements Serializable; the cast lets the list be
                                // passed to putSerializable.
                                bundle.putSerializable("url_list", (Serializable) list);
                                ActivityNavigator.startActivity((Activity) mContext, PicturePreviewActivityActivity.class, bundle);
                            }
                        });
                        adapterViewHolder5.noticeLayout.addView(inflate);
                    }
                } else {
                    // The empty branch also clears first, so a holder that once showed notices
                    // ends up with only the placeholder.
                    ItemAdapterViewHolder5 adapterViewHolder5 = (ItemAdapterViewHolder5) holder;
                    adapterViewHolder5.noticeLayout.removeAllViews();
                    View emptyLayout = mLayoutInflater.inflate(R.layout.item_notice_empty_layout, null);
                    adapterViewHolder5.noticeLayout.addView(emptyLayout);
                }
                break;
            case 6:
                ItemAdapterViewHolder6 adapterViewHolder6 = (ItemAdapterViewHolder6) holder;
                adapterViewHolder6.applyDateText.setText(CommonUtils.trimOrDefault(detail.getApplyDate()));
                // Joins the start and end of the special period with a slash, so start "S" and end
                // "E" display as "S/E".
                adapterViewHolder6.specialPeriodStartText.setText(CommonUtils.trimOrDefault(detail.getSpecialPeriodStartDate()) + "/" + CommonUtils.trimOrDefault(detail.getSpecialPeriodEndDate()));
                adapterViewHolder6.firstNoticeDateText.setText(CommonUtils.trimOrDefault(detail.getFirstInstanceNoticeDate()));
                adapterViewHolder6.firstNoticeNumberText.setText(CommonUtils.trimOrDefault(detail.getFirstInstanceNoticeNumber()));
                adapterViewHolder6.registerNoticeDateText.setText(CommonUtils.trimOrDefault(detail.getRegisterNoticeDate()));
                adapterViewHolder6.registerNoticeNumberText.setText(CommonUtils.trimOrDefault(detail.getRegisterNoticeNumber()));
                break;
            case 7:
                ItemAdapterViewHolder7 adapterViewHolder7 = (ItemAdapterViewHolder7) holder;
                adapterViewHolder7.trademarkCategoryText.setText(CommonUtils.trimOrDefault(detail.getTrademarkCategory()));
                // The boolean is shown as the Chinese words for yes and no.
                if (detail.isCommonApply()) {
                    adapterViewHolder7.commonApplyText.setText("是");
                } else {
                    adapterViewHolder7.commonApplyText.setText("否");
                }
                adapterViewHolder7.tmFormTypeText.setText(CommonUtils.trimOrDefault(detail.getTmFormType()));
                adapterViewHolder7.laterAssignDateText.setText(CommonUtils.trimOrDefault(detail.getLaterAssignDate()));
                adapterViewHolder7.intRegDateText.setText(CommonUtils.trimOrDefault(detail.getIntRegDate()));
                adapterViewHolder7.priorityDateText.setText(CommonUtils.trimOrDefault(detail.getPriorityDate()));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return brandDetails == null ? 0 : brandDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean sets its own view type, so the order of sections follows the list order.
        return brandDetails.get(position).getViewType();
    }

    /**
     * Keeps the caller's list by reference and rebinds every row. Later edits to that list need
     * another call or a notify call before they appear.
     */
    public void setBrandDetails(List<BrandDetail> brandDetails) {
        this.brandDetails = brandDetails;
        notifyDataSetChanged();
    }
}
