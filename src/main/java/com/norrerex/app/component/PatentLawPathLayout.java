/*
 * Lists a patent's legal status entries as rows inflated from item_law_path_layout into the
 * container found in onFinishInflate. setData builds the rows from last entry to first, numbers
 * each row by its list position plus one, and hides the line view on the row of the first entry,
 * which ends up at the bottom. For three entries the rows read 3, 2, 1 from top down.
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

import java.util.List;

/**
 * 专利-法律状态 布局
 */
public class PatentLawPathLayout extends LinearLayout {

    private LinearLayout infoLayout;

    public PatentLawPathLayout(Context context) {
        super(context);
    }

    public PatentLawPathLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatentLawPathLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        infoLayout = findViewById(R.id.law_path_layout);
    }

    public void setData(List<PatentDetail.LawStatusBean> lawStatus) {

        // Old rows are cleared only when there is new data; a null or empty list leaves earlier
        // rows unchanged.
        if (lawStatus != null && !lawStatus.isEmpty()) {
            infoLayout.removeAllViews();
            for (int i = lawStatus.size() - 1; i >= 0; i--) {
                // Inflated with no parent, so attributes on the item root that need a parent are
                // not applied, and addView gives it the container's default layout params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_law_path_layout, null);
                ((TextView) view.findViewById(R.id.position)).setText(i + 1 + "");
                ((TextView) view.findViewById(R.id.time)).setText(lawStatus.get(i).getPubDate());
                ((TextView) view.findViewById(R.id.law_statue)).setText("法律状态：" + lawStatus.get(i).getMainStatus());
                ((TextView) view.findViewById(R.id.content)).setText("法律状态信息：" + lawStatus.get(i).getContent());
                TextView lineTv = view.findViewById(R.id.line);

                // Entry 0 is added last and sits at the bottom, so its line is made invisible
                // while the row keeps its space.
                if (i == 0) {
                    lineTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(lineTv, View.INVISIBLE);
                } else {
                    lineTv.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(lineTv, VISIBLE);
                }
                infoLayout.addView(view);
            }
        }
    }
}
