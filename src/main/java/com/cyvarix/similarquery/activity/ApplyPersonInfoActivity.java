/*
 * Lets the user search applicants by keyword, page through the results and pick at most five, then
 * returns the picks inside the SearchConditions extra. initData reads SearchConditions from the
 * "conditions_key" extra and fills the keyword box. loadData then sends the keyword to
 * ApplicantPresenter, which answers through onDataLoaded or onLoadComplete. The shared scrollId
 * and hasMore fields carry the paging state between those calls. The query button saves the
 * selected rows into SearchConditions and finishes with RESULT_OK, while the reset button only
 * clears the on-screen selection.
 */
package com.cyvarix.similarquery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvarix.similarquery.R;
import com.cyvarix.similarquery.adapter.ApplicantAdapter;
import com.cyvarix.similarquery.mvp.presenter.ApplicantPresenter;
import com.cyvarix.similarquery.mvp.view.ApplicantView;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.bean.DataResult;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.JsonUtil;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.RecyclerUtils;
import com.raldevan.base.app.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请人信息
 */
public class ApplyPersonInfoActivity extends MvpActivity implements View.OnClickListener, ApplicantView {
    private EditText keywordEdit;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Gate for load-more. It is cleared just before a next-page request so repeated load-more
     * callbacks send only one request, and onDataLoaded or onLoadComplete sets it again.
     */
    private boolean hasMore = true;
    private ApplicantAdapter applicantAdapter;
    private SearchConditions searchConditions;
    /**
     * Paging cursor from the last response. It is reset to empty on a fresh search so the
     * first-page request omits it.
     */
    private String scrollId;

    @Override
    public ApplicantPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appliction_person_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.query_tv).setOnClickListener(this);
        initList();

        keywordEdit = findViewById(R.id.et_keyword);
        keywordEdit.requestFocus();
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only the search action
                // with a non-blank keyword runs a search; a blank keyword just shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keywordEdit.getText().toString().trim())) {
                        ToastUtil.showToast("请输入");
                        return true;
                    }
                    search();
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
        // Precondition: the launching intent must carry a SearchConditions under "conditions_key";
        // its keyword prefills the box.
        keywordEdit.setText(searchConditions.getKeyword());
    }

    private void search() {
        KeyboardUtil.hideKeyboard(this, keywordEdit);
        loadData(true);
    }

    private void initList() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, which clears the list and the
                // cursor.
                loadData(true);
            }

        });

        applicantAdapter = new ApplicantAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(applicantAdapter);
        // Load-more fires when the list scrolls to within three items of its end.
        applicantAdapter.setPreLoadNumber(3);
        applicantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApplicantInfo itemData = (ApplicantInfo) applicantAdapter.getData().get(position);
                // Cap of five selections. At the cap, tapping a selected row deselects it (5
                // becomes 4), and tapping an unselected row only shows the limit toast.
                if (countSelected(applicantAdapter.getData()) >= 5) {
                    if (itemData.isSelect()) {
                        itemData.setSelect(false);
                        applicantAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("最多选择5个申请人");
                    }
                    return;
                }

                itemData.setSelect(!itemData.isSelect());
                applicantAdapter.notifyDataSetChanged();
            }
        });
        applicantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Cleared before the request so a second callback while this page is in flight
                    // takes the loadMoreEnd branch instead of requesting again.
                    hasMore = false;
                    loadData(false);
                } else {
                    applicantAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        // Stops load-more from triggering when the first page does not fill the screen.
        applicantAdapter.disableLoadMoreIfNotFullPage();

    }

    /**
     * Returns 0 for a null or empty list; otherwise counts rows whose select flag is set.
     */
    private int countSelected(List<ApplicantInfo> arrayList) {
        int count = 0;
        if (arrayList == null || arrayList.isEmpty()) {
            return count;
        }
        for (ApplicantInfo itemData : arrayList) {
            if (itemData.isSelect()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void getNetData() {
        // The keyboard is hidden only when there is a keyword, but loadData itself does nothing
        // for a blank keyword.
        if (!TextUtils.isEmpty(keywordEdit.getText().toString().trim())) {
            KeyboardUtil.hideKeyboard(this, keywordEdit);
        }
        loadData(true);
    }

    public ApplicantPresenter newPresenter() {
        return new ApplicantPresenter();
    }

    /**
     * showLoading true means a fresh search: the list is cleared, scrollId is reset and load-more
     * is disabled until a response arrives. False means the next page, sent with the stored
     * scrollId.
     */
    private void loadData(boolean showLoading) {
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // The trimmed keyword is written back so it returns to the caller with the result.
        searchConditions.setKeyword(keyword);
        if (showLoading) {
            applicantAdapter.getData().clear();
            applicantAdapter.notifyDataSetChanged();
            scrollId = "";
            applicantAdapter.setEnableLoadMore(false);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("appNameCn", keyword);
        // Twenty rows are requested per page, sent as a string value.
        map.put("pageSize", "20");
        if (!TextUtils.isEmpty(scrollId)) {
            map.put("scrollId", scrollId);
        }
        ((ApplicantPresenter) getPresent()).searchApplicants(this, map, showLoading);
    }

    @Override
    public void onDataLoaded(DataResult result, boolean showLoading) {
        refreshLayout.finishRefresh();
        applicantAdapter.setEnableLoadMore(true);
        // The cursor is taken before the empty check, so even an empty response updates it.
        scrollId = result.getScrollId();
        List<ApplicantInfo> responseDataList = result.getMzkSearchAppNameCnDetailRespList();
        // An empty page ends paging; on a fresh search the empty view is also shown.
        if (responseDataList == null || responseDataList.isEmpty()) {
            applicantAdapter.loadMoreEnd();
            hasMore = false;
            if (showLoading) {
                updateEmptyView();
            }
            return;
        }

        // Rows previously chosen are matched by tid and re-marked as selected, so earlier picks
        // show as checked again after a new search or page.
        List<ApplicantInfo> selectedList = searchConditions.getApplicantInfos();
        if (selectedList != null) {
            for (ApplicantInfo bean : selectedList) {
                for (ApplicantInfo datum : responseDataList) {
                    if (TextUtils.equals(datum.getTid(), bean.getTid())) {
                        datum.setSelect(true);
                    }
                }
            }
        }
        int datasSize = responseDataList.size();
        if (showLoading) {
            // A fresh search replaces the adapter data; a next page is appended.
            applicantAdapter.setNewData(responseDataList);
        } else {
            applicantAdapter.addData(responseDataList);
        }
        if (datasSize < 1) {
            hasMore = false;
            applicantAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            applicantAdapter.loadMoreComplete();
        }
        if (showLoading && recyclerView != null) {
            RecyclerUtils.scrollToTop(recyclerView);
        }
        scrollId = result.getScrollId();
        updateEmptyView();
    }

    @Override
    public void onLoadComplete() {
        // Reached without data: stops the refresh spinner, sets hasMore so the next load-more
        // retries, and shows the load-more failure state.
        refreshLayout.finishRefresh();
        hasMore = true;
        applicantAdapter.loadMoreFail();
    }

    @Override
    public void onClick(View v) {
        // Reset only clears flags on the loaded rows; searchConditions is not changed until query
        // is pressed.
        if (v.getId() == R.id.reset_tv) {
            List<ApplicantInfo> allDataList = applicantAdapter.getData();
            if (allDataList.isEmpty()) {
                return;
            }
            for (ApplicantInfo itemData : allDataList) {
                itemData.setSelect(false);
            }
            applicantAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.query_tv) {
            // Only selected rows among the currently loaded results are saved, replacing the
            // previous applicant list entirely.
            searchConditions.setApplicantInfos(getSelectedApplicants(applicantAdapter.getData()));
            LogUtil.d("======>:" + JsonUtil.toJson(searchConditions));
            // The launching intent is reused as the result, and its "conditions_key" extra is
            // overwritten with the updated conditions.
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private List<ApplicantInfo> getSelectedApplicants(List<ApplicantInfo> list) {
        List<ApplicantInfo> arrayList = new ArrayList<>();
        for (ApplicantInfo itemData : list) {
            if (itemData.isSelect()) {
                arrayList.add(itemData);
            }
        }
        return arrayList;
    }

    /**
     * Inflates and sets the empty-search layout only when the adapter holds no rows.
     */
    private void updateEmptyView() {
        if (applicantAdapter == null || applicantAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_search_brand_layout, null);
            applicantAdapter.setEmptyView(view);
        }
    }

}
