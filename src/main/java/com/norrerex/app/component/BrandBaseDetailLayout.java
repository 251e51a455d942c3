/*
 * Renders a trademark's detail fields as rows inside brand_info_ll, in the order and with the
 * labels that ConfigIndex.getBrandDetail returns. setData rebuilds the rows from a BrandDetail.
 * The applicant and agency codes get a row with a tappable link that opens
 * LookOverAllBrandActivity to search trademarks under that name. Every other code gets a plain row
 * whose value fillDetailValue picks by code. The container is found in onFinishInflate, so setData
 * only works after inflation has finished.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerex.app.R;
import com.norrerex.app.activities.LookOverAllBrandActivity;
import com.norrerex.app.bean.BrandDetail;
import com.norrerex.app.bean.GoodsServiceBean;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.StringUtil;
import com.raldevan.base.app.util.ToastUtil;

import java.util.List;

public class BrandBaseDetailLayout extends LinearLayout {
    private LinearLayout brandInfoLayout;

    public BrandBaseDetailLayout(Context context) {
        super(context);
    }

    public BrandBaseDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandBaseDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view must be in this layout's XML; setData uses it without a null check.
        brandInfoLayout = findViewById(R.id.brand_info_ll);
    }

    public void setData(BrandDetail data) {
        // Null data returns early and leaves the existing rows as they are.
        if (data == null) {
            return;
        }
        // Clearing first means a second setData call replaces the rows instead of appending
        // another set.
        brandInfoLayout.removeAllViews();
        List<ConfigBean> configBeans = ConfigIndex.getBrandDetail();
        for (int i = 0, size = configBeans.size(); i < size; i++) {
            View v;
            // Only these two codes get the linked row layout; each code's position in the config
            // list decides where its row appears.
            if (TextUtils.equals("applyChineseName", configBeans.get(i).getCode()) || TextUtils.equals
                    ("agencyName", configBeans.get(i).getCode())) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_detail_1, brandInfoLayout, false);
                TextView lookOver = v.findViewById(R.id.lookOver_1);
                // The code is stored as the link's tag so the click handler below can tell which
                // of the two rows was tapped.
                lookOver.setTag(configBeans.get(i).getCode());
                TextView tvName = v.findViewById(R.id.tv_name);
                tvName.setText(configBeans.get(i).getName());
                TextView tvValue = v.findViewById(R.id.tv_value);
                // Both links get the same text; only the value differs, taken from the agency or
                // the applicant name.
                if (TextUtils.equals("agencyName", configBeans.get(i).getCode())) {
                    tvValue.setText(StringUtil.safeText(data.getAgencyName()));
                    lookOver.setText("查看他的商标");
                } else if (TextUtils.equals("applyChineseName", configBeans.get(i).getCode())) {
                    tvValue.setText(StringUtil.safeText(data.getApplyChineseName()));
                    lookOver.setText("查看他的商标");
                }
                // The listener captures this call's data, so a tap searches with the detail that
                // was passed in when the row was built.
                lookOver.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag stands in for the loop's code, because the listener cannot read
                        // i, which changes on each pass.
                        if (TextUtils.equals((CharSequence) v.getTag(), "applyChineseName")) {
                            String applyChineseName = data.getApplyChineseName();
                            // An empty applicant name shows a toast and opens nothing; the agency
                            // branch below does the same.
                            if (TextUtils.isEmpty(applyChineseName)) {
                                ToastUtil.show("申请人名称为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("searchText", data.getApplyChineseName());
                            bundle.putString("key_id", data.getTrademarkId());
                            // searchType 0 marks an applicant search and the agency branch sends
                            // 1, both with the same searchText and key_id keys.
                            bundle.putInt("searchType", 0);
                            // The cast assumes this view is hosted directly by an Activity.
                            ActivityNavigator.start((Activity) getContext(), LookOverAllBrandActivity
                                    .class, bundle);
                        } else if (TextUtils.equals((CharSequence) v.getTag(), "agencyName")) {
                            String agencyName = data.getAgencyName();
                            if (TextUtils.isEmpty(agencyName)) {
                                ToastUtil.show("代理机构名称为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("searchText", data.getAgencyName());
                            bundle.putString("key_id", data.getTrademarkId());
                            bundle.putInt("searchType", 1);
                            ActivityNavigator.start((Activity) getContext(), LookOverAllBrandActivity
                                    .class, bundle);
                        }
                    }
                });
            } else {
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_detail, brandInfoLayout, false);
                TextView tvName = v.findViewById(R.id.tv_name);
                tvName.setText(configBeans.get(i).getName());
                TextView tvValue = v.findViewById(R.id.tv_value);
                // The plain row is tagged with its config code, and fillDetailValue receives the
                // same code to choose its value.
                tvValue.setTag(configBeans.get(i).getCode());
                fillDetailValue(data, configBeans.get(i).getCode(), tvValue);
            }
            brandInfoLayout.addView(v);
        }
    }

    /**
     * Chooses the getter by config code and writes its value through StringUtil.safeText; a code
     * with no case leaves the value view as it was inflated.
     */
    private void fillDetailValue(BrandDetail data, String tag, TextView tvValue) {
        switch (tag) {
            case "goodservice":
                List<GoodsServiceBean> goodsServiceList;
                goodsServiceList = data.getGoodsService();
                // A null list still sets text, passing an empty string through safeText.
                if (goodsServiceList != null) {
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int i = 0; i < goodsServiceList.size(); i++) {
                        // Each entry becomes name(group), with commas between entries and none
                        // after the last: entries A in group 0101 and B in group 0102 give
                        // "A(0101),B(0102)".
                        valueBuilder.append(goodsServiceList.get(i).getGoodsChineseName()).append("(").append
                                (goodsServiceList.get(i).getSimilarGroup()).append(")");
                        if (i != goodsServiceList.size() - 1) {
                            valueBuilder.append(",");
                        }
                    }
                    tvValue.setText(StringUtil.safeText(valueBuilder.toString()));
                } else {
                    tvValue.setText(StringUtil.safeText(""));
                }
                break;
            case "intClass":
                // Appending "" turns a non-string value into text before safeText receives it.
                tvValue.setText(StringUtil.safeText(data.getIntClass() + ""));
                break;
            case "similarGroup":
                tvValue.setText(StringUtil.safeText(data.getSimilarGroup()));
                break;
            case "trademarkCategory":
                tvValue.setText(StringUtil.safeText(data.getTrademarkCategory() + ""));
                break;
            case "tmFormType":
                tvValue.setText(StringUtil.safeText(data.getTmFormType()));
                break;
            case "registrationNum":
                tvValue.setText(StringUtil.safeText(data.getRegistrationNum() + ""));
                break;
            case "trademarkStatus":
                tvValue.setText(StringUtil.safeText(data.getTrademarkStatus()));
                break;
            case "trademarkName":
                tvValue.setText(StringUtil.safeText(data.getTrademarkName()));
                break;
            case "qixian":
                // The start and end dates each go through safeText and are joined with "/", so the
                // slash is always present.
                tvValue.setText(StringUtil.safeText(data.getSpecialPeriodStartDate()) + "/" + StringUtil.safeText(data
                        .getSpecialPeriodEndDate()));
                break;
            case "applyChineseAddress":
                tvValue.setText(StringUtil.safeText(data.getApplyChineseAddress()));
                break;
            case "applyForeignName":
                tvValue.setText(StringUtil.safeText(data.getApplyForeignName()));
                break;
            case "applyForeignAddress":
                tvValue.setText(StringUtil.safeText(data.getApplyForeignAddress()));
                break;
            case "applyDate":
                tvValue.setText(StringUtil.safeText(data.getApplyDate() + ""));
                break;
            case "commonApply":
                // The boolean is shown as the characters for yes or no.
                if (data.isCommonApply()) {
                    tvValue.setText(StringUtil.safeText("是"));
                } else {
                    tvValue.setText(StringUtil.safeText("否"));
                }
                break;
            case "registerNoticeNumber":
                tvValue.setText(StringUtil.safeText(data.getRegisterNoticeNumber() + ""));
                break;
            case "registerNoticeDate":
                tvValue.setText(StringUtil.safeText(data.getRegisterNoticeDate() + ""));
                break;
            case "firstInstanceNoticeNumber":
                tvValue.setText(StringUtil.safeText(data.getFirstInstanceNoticeNumber() + ""));
                break;
            case "firstInstanceNoticeDate":
                tvValue.setText(StringUtil.safeText(data.getFirstInstanceNoticeDate() + ""));
                break;
            case "applyChineseName":
                tvValue.setText(StringUtil.safeText(data.getApplyChineseName()));
                break;
            default:
                break;
        }
    }
}
