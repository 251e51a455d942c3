/*
 * Binds PatentSearchData records to patent list rows. Each row shows title, legal status and type,
 * plus a labelled application number, application date, main class and applicant, each passed
 * through CommonUtils.trimOrDefault. convert also shows an on-sale badge and hides the divider on
 * the last row. PatentSimilarFragment and PatentSourceItemFragment both use this adapter.
 */
package com.nortara.patent.query.ui.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentSearchData;

public class PatentSimilarAdapter extends BaseQuickAdapter<PatentSearchData, BaseViewHolder> {
    private final Activity activity;

    public PatentSimilarAdapter(Activity activity) {
        super(R.layout.p_item_similar_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatentSearchData item) {

        helper.setText(R.id.title, CommonUtils.trimOrDefault(item.getTitle()));
        helper.setText(R.id.legalStatus, CommonUtils.trimOrDefault(item.getLegalStatus()));
        helper.setText(R.id.type, CommonUtils.trimOrDefault(item.getType()));
        helper.setText(R.id.applicationNumber, "申请号：" + CommonUtils.trimOrDefault(item.getApplicationNumber()));
        // 申请日
        helper.setText(R.id.applicationDate, "申请日：" + CommonUtils.trimOrDefault(item.getApplicationDate()));
        // 主分类号
        helper.setText(R.id.mainIpc, "主分类号：" + CommonUtils.trimOrDefault(item.getMainIpc()));
        // 申请人
        helper.setText(R.id.applicant, "申请人：" + CommonUtils.trimOrDefault(item.getApplicant()));

        ImageView onSale_iv = helper.getView(R.id.onSale_iv);
        if (item.isOnSale()) {
            onSale_iv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so rows that are not on sale leave no gap where the
            // badge would be.
            onSale_iv.setVisibility(View.GONE);
        }

        View line = helper.getView(R.id.line);
        // With no data the divider is hidden. Otherwise it is hidden only at the last position:
        // with 4 items, position 3 hides it and positions 0 to 2 show it.
        if (getData().size() < 1) {
            line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(line, View.GONE);
        } else {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                line.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(line, View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(line, View.VISIBLE);
            }
        }
    }
}
