/*
 * Shows citation information for a patent in three sections: patents from the cited list, patents
 * from the patentXref list, and non-patent references. Each patent section has its own
 * PatentSimilarAdapter in a vertical RecyclerView, and its rows open PatentDetailActivity with the
 * tapped record. A hint TextView appears when a list is null or empty. The non-patent references
 * are joined into one block of text. initView creates the adapters and finds every view, so it
 * must run before setData.
 */
package com.nortara.patent.query.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentCitingResp;
import com.nortara.patent.query.data.PatentSearchData;

import java.util.List;

/**
 * 引证及被引证信息
 */
public class PatentSourceItemFragment extends BaseFragment {

    /**
     * byyRv is filled from getCitedList and yyRv from getPatentXref.
     */
    private RecyclerView byyRv, yyRv;
    private PatentSimilarAdapter byyAdapter, yyAdapter;
    /**
     * byyTv and yyTv are the hints for empty lists. noPatentXref shows either the joined
     * non-patent references or a grey fallback message.
     */
    private TextView byyTv, yyTv, noPatentXref;

    public static PatentSourceItemFragment newInstance() {
        return new PatentSourceItemFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_source_layout;
    }

    @Override
    protected void initView(View root) {
        byyRv = (RecyclerView) root.findViewById(R.id.byy_rv);
        byyTv = (TextView) root.findViewById(R.id.byyTv);

        yyRv = (RecyclerView) root.findViewById(R.id.yy_rv);
        yyTv = (TextView) root.findViewById(R.id.yyTv);

        initAdapter();
        // Looked up after initAdapter; this order is harmless because initAdapter does not touch
        // this view.
        noPatentXref = (TextView) root.findViewById(R.id.noPatentXref);
    }

    private void initAdapter() {
        byyAdapter = new PatentSimilarAdapter(getActivity());
        byyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        byyRv.setAdapter(byyAdapter);
        byyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both click handlers read from their own adapter, so a tap in one list never
                // indexes into the other.
                PatentSearchData data = byyAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("patentId", data.getId());
                bundle.putSerializable("data", data);
                ActivityNavigator.open(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        yyAdapter = new PatentSimilarAdapter(getActivity());
        yyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        yyRv.setAdapter(yyAdapter);
        yyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PatentSearchData data = yyAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("patentId", data.getId());
                bundle.putSerializable("data", data);
                ActivityNavigator.open(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
    }

    public void setData(PatentCitingResp data) {
        // 被引证专利
        if (data.getCitedList() == null || data.getCitedList().isEmpty()) {
            // An empty or null list only shows the hint. The adapter keeps any rows from an
            // earlier setData call.
            byyTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(byyTv, View.VISIBLE);
        } else {
            byyTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(byyTv, View.GONE);
            byyAdapter.setNewData(data.getCitedList());
        }
        // 引用专利
        if (data.getPatentXref() == null || data.getPatentXref().isEmpty()) {
            yyTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(yyTv, View.VISIBLE);
        } else {
            yyTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(yyTv, View.GONE);
            yyAdapter.setNewData(data.getPatentXref());
        }

        // 专利非引证
        if (data.getNoPatentXref() == null || data.getNoPatentXref().isEmpty()) {
            // Fallback text in grey, set when the list is null or empty.
            noPatentXref.setText("该专利没有引用非专利文献！");
            noPatentXref.setTextColor(getResources().getColor(R.color.app_color_999999));
        } else {
            // This local variable hides the field of the same name, which is why the field is
            // reached as this.noPatentXref below.
            List<String> noPatentXref = data.getNoPatentXref();
            StringBuilder builder = new StringBuilder();
            // Each reference is followed by a newline, so ["A","B"] becomes "A\nB\n": one
            // reference per line, with a trailing newline before trimOrDefault.
            for (String s : noPatentXref) {
                builder.append(s);
                builder.append("\n");
            }
            this.noPatentXref.setText(CommonUtils.trimOrDefault(builder.toString()));
        }
    }
}
