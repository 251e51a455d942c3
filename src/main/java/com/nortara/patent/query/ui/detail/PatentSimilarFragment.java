/*
 * Lists similar patents in a vertical RecyclerView using PatentSimilarAdapter. Tapping a row opens
 * PatentDetailActivity for that patent, passing its id and the whole record in a Bundle. setData
 * replaces the adapter's list and then installs a "no data" placeholder if the new list is empty.
 */
package com.nortara.patent.query.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ActivityNavigator;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentSearchData;

import java.util.List;

/**
 * 相似专利
 */

public class PatentSimilarFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Created in initView, so setData and setEmptyView work only after initView has run.
     */
    private PatentSimilarAdapter similarAdapter;

    public static PatentSimilarFragment newInstance() {
        return new PatentSimilarFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_similar_layout;
    }

    @Override
    protected void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        initAdapter();
    }

    private void initAdapter() {
        similarAdapter = new PatentSimilarAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(similarAdapter);
        similarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked record is read from the adapter's current list at the clicked
                // position, so it always matches the row that was shown.
                PatentSearchData data = similarAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("patentId", data.getId());
                // putSerializable accepts only Serializable values, so PatentSearchData has to
                // stay Serializable for this to compile.
                bundle.putSerializable("data", data);
                ActivityNavigator.open(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
    }

    public void setData(List<PatentSearchData> data) {
        similarAdapter.setNewData(data);
        // Called after setNewData so the emptiness check sees the new list rather than the old
        // one.
        setEmptyView();
    }

    public void setEmptyView() {
        // A fresh placeholder view is inflated on each call that finds the list empty. A non-empty
        // list installs nothing.
        if (similarAdapter == null || similarAdapter.getData().isEmpty()) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.empty_datas_layout, null);
            TextView tips1 = inflate.findViewById(R.id.tips1_tv);
            tips1.setText("暂无数据");
            similarAdapter.setEmptyView(inflate);
        }
    }
}
