/*
 * Shows a patent's annual-fee entries as rows inflated from item_annual_fee into a container, with
 * alternating row backgrounds. When there are no entries, the whole section found as root_view is
 * hidden. setData relies on views that are looked up in onFinishInflate, so it must be called
 * after inflation.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.PatentDetail;
import com.raldevan.base.app.util.CommonUtils;

import java.util.List;

/**
 * 年费视图
 */
public class AnnualFeeLayout extends LinearLayout {

    private LinearLayout annualFeeContainer;
    private LinearLayout rootView;

    public AnnualFeeLayout(Context context) {
        super(context);
    }

    public AnnualFeeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnualFeeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        annualFeeContainer = findViewById(R.id.annual_fee_layout);
        rootView = findViewById(R.id.root_view);
    }

    /**
     * patentDetail must be non-null; only its annual-fee list is used.
     */
    public void setData(PatentDetail patentDetail) {
        // 年费信息
        setAnnualFeeList(patentDetail.getAnnualFeeList());
    }


    /**
     * 设置年费信息列表
     */
    private void setAnnualFeeList(List<PatentDetail.AnnualFee> annualFeeList) {
        // Old rows are removed first, so repeated setData calls replace the rows rather than
        // adding to them.
        annualFeeContainer.removeAllViews();
        if (annualFeeList != null && !annualFeeList.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rootView, View.VISIBLE);
            int size = annualFeeList.size();
            for (int i = 0; i < size; i++) {
                // The row is inflated with the container as parent but not attached, so its layout
                // params fit the container; addView attaches it at the end of the loop.
                View feeView = LayoutInflater.from(getContext()).inflate(R.layout.item_annual_fee, annualFeeContainer, false);

                TextView yearTextView = feeView.findViewById(R.id.year);
                TextView amountTextView = feeView.findViewById(R.id.amount);
                TextView deadlineTextView = feeView.findViewById(R.id.deadline);
                TextView statusTextView = feeView.findViewById(R.id.status);

                // Each field goes through CommonUtils.trimOrDefault before it is displayed.
                yearTextView.setText(CommonUtils.trimOrDefault(annualFeeList.get(i).getYear()));
                amountTextView.setText(CommonUtils.trimOrDefault(annualFeeList.get(i).getAmount()));
                deadlineTextView.setText(CommonUtils.trimOrDefault(annualFeeList.get(i).getDeadline()));
                statusTextView.setText(CommonUtils.trimOrDefault(annualFeeList.get(i).getStatus()));

                // Rows at even indexes get F3FDFB and rows at odd indexes get F0FCF9; for three
                // entries, the colors are F3FDFB, F0FCF9, F3FDFB.
                if (i % 2 == 0) {
                    feeView.setBackgroundColor(getResources().getColor(R.color.app_color_F3FDFB));
                } else {
                    feeView.setBackgroundColor(getResources().getColor(R.color.app_color_F0FCF9));
                }

                annualFeeContainer.addView(feeView);
            }
        } else {
            // With a null or empty list, one blank row is still added, but root_view is hidden, so
            // it is not visible.
            View feeView = LayoutInflater.from(getContext()).inflate(R.layout.item_annual_fee, annualFeeContainer, false);
            feeView.setBackgroundColor(getResources().getColor(R.color.app_color_F3FDFB));
            annualFeeContainer.addView(feeView);
            rootView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rootView, View.GONE);
        }
    }
}
