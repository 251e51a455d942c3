/*
 * Renders a patent's legal-status history as inflated rows added straight into a LinearLayout.
 * setData clears the container on each call, so a new list replaces the old rows instead of adding
 * to them. A null or empty list shows a single "no data" placeholder row.
 */
package com.nortara.patent.query.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentLegal;

import java.util.List;

/**
 * 法律信息
 */
public class PatentLegalInfoFragment extends BaseFragment {

    private LinearLayout infoLayout;

    public static PatentLegalInfoFragment newInstance() {
        return new PatentLegalInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_lega_info_layout;
    }

    @Override
    protected void initView(View root) {
        infoLayout = (LinearLayout) root.findViewById(R.id.law_path_layout);
    }

    public void setData(List<PatentLegal> data) {
        infoLayout.removeAllViews();
        if (data == null || data.isEmpty()) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.empty_datas_layout, null);
            TextView tips1 = inflate.findViewById(R.id.tips1_tv);
            tips1.setText("暂无数据");
            infoLayout.addView(inflate);
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.p_item_law_layout, null);
            TextView position = view.findViewById(R.id.position);
            // Numbers count down, so the first list element gets the highest number: with 3 items
            // the rows read 3, 2, 1.
            position.setText("" + (size - i));
            TextView time = view.findViewById(R.id.time);
            time.setText(data.get(i).getDate());

            TextView law = view.findViewById(R.id.law_statue);
            law.setText("法律状态：" + CommonUtils.trimOrDefault(data.get(i).getType()));

            TextView content = view.findViewById(R.id.content);
            content.setText("法律状态信息：" + CommonUtils.trimOrDefault(data.get(i).getContent()));
            TextView line = view.findViewById(R.id.line);
            // Only the last row hides its connector line. INVISIBLE keeps the space the line
            // takes, so row heights stay the same.
            if (i == size - 1) {
                line.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(line, View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(line, View.VISIBLE);
            }
            infoLayout.addView(view);
        }
    }
}
