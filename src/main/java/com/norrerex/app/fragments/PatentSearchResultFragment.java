/*
 * Shows patent search results as a paged, pull-to-refresh list and lets a logged-in user add a
 * patent to monitoring or leave their phone number. Search criteria come from the fragment
 * arguments and the public setters. loadData turns them into a request map for PatentSearchModel,
 * which answers through onSearchResult or onSearchError. Those callbacks fill the adapter and
 * drive paging through hasMore and scrollId. EventBus is registered in getLayoutId and
 * unregistered in onDestroy, so that login, logout and monitor-status events reach every open
 * result list.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.activities.PatentSearchResultActivity;
import com.norrerex.app.adapters.PatentSearchAdapter;
import com.norrerex.app.bean.PatentItemBean;
import com.norrerex.app.bean.PatentSearchResult;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.mvp.presenter.PatentSearchModel;
import com.norrerex.app.mvp.view.PatentSearchView;
import com.norrerex.app.view.LoadMoreView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.event.PatentChangeEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.util.PreferenceUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.LogUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatentSearchResultFragment extends MvpFragment implements PatentSearchView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    public TextView numText;
    private ImageView backTopView;
    /**
     * Sent as the queryType parameter; values 8, 7, 1 and 2 also force searchType to 1 in
     * loadData.
     */
    private int queryType;
    private int searchType;
    private String searchText;
    private PatentSearchAdapter adapter;
    /**
     * Paging cursor returned by the previous response; it is empty for a first-page request and is
     * then left out of the parameters.
     */
    private String scrollId;
    private String applyYear;
    /**
     * Gates load-more requests: it is cleared when a request starts and set again from the
     * response size or after a failure.
     */
    private boolean hasMore = true;
    private String authYear;
    private String patentClass;
    private String lawStatus;
    /**
     * Lets setUserVisibleHint refresh only once the views exist, since scrollToTop touches
     * refreshLayout without a null check.
     */
    private boolean viewCreated;
    private boolean userVisible;
    /**
     * When true, the fragment refreshes as soon as its view is created rather than waiting for a
     * visibility hint.
     */
    private boolean isSelected;

    @Override
    public PatentSearchModel createPresent() {
        // Delegates to createModel, so a subclass that overrides createModel changes which
        // presenter is used.
        return createModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance attaches no arguments, so a fragment made that way keeps queryType and
        // searchType at 0 and searchText null until setSearchText is called.
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");
            searchType = getArguments().getInt("searchType");
            searchText = getArguments().getString("searchText");
            isSelected = getArguments().getBoolean("isSelected");
        }
    }

    public static PatentSearchResultFragment newInstance() {
        PatentSearchResultFragment fragment = new PatentSearchResultFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        // EventBus rejects registering the same subscriber twice, so the isRegistered check keeps
        // a repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_search_result_layout;
    }


    @Override
    protected void initView(final View view) {
        mRecyclerView = view.findViewById(R.id.brand_list);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        numText = (TextView) view.findViewById(R.id.num_tv);
        MaterialHeader header = (MaterialHeader) view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        // Must run after refreshLayout is found and before the list is used, because it attaches
        // the refresh listener and the adapter.
        setupList();

        backTopView = (ImageView) view.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void setupList() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from the first page.
                loadData(true);
            }
        });

        adapter = new PatentSearchAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Cleared before the request so that further load-more callbacks while it is
                    // in flight end loading instead of sending duplicate requests.
                    hasMore = false;
                    loadData(false);

                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Load-more stays off while the first page does not fill the screen, and preloading starts
        // 5 items before the end.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's adapter field rather than the callback parameter, and
                // opens the detail screen with that item's id.
                List<PatentItemBean> data = PatentSearchResultFragment.this.adapter.getData();

                Bundle bundle = new Bundle();
                bundle.putString("key_id", data.get(position).getId());
                ActivityNavigator.navigate(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PatentItemBean patentItemBean = PatentSearchResultFragment.this.adapter.getData().get(position);
                if (patentItemBean == null) {
                    return;
                }
                // Both child buttons require login; without it the user is sent to the login flow
                // instead.
                if (view.getId() == R.id.add_monitor_tv) {
                    if (UserManager.getInstance().isLogin()) {
                        addMonitor(patentItemBean.getId(), position);
                    } else {
                        gotoLogin();
                    }
                } else if (view.getId() == R.id.tel_iv) {
                    if (UserManager.getInstance().isLogin()) {
                        // Submits the logged-in user's own stored phone number, not a number taken
                        // from the patent item.
                        callPhone(UserManager.getInstance().getPhone());

                    } else {
                        gotoLogin();
                    }
                }
            }
        });
    }

    public PatentSearchModel createModel() {
        return new PatentSearchModel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (isSelected) {
            scrollToTop();
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }

        // autoRefresh runs the refresh listener after a 200 ms delay, which calls loadData(true).
        refreshLayout.autoRefresh(200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("====setUserVisibleHint====" + isVisibleToUser + "==queryType=====>:" + queryType);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (viewCreated) {
                scrollToTop();
            }
        }
    }

    /**
     * Each filter setter takes effect on the next loadData; a null or empty value leaves that
     * parameter out.
     */
    public void setApplyYear(String applyYear) {
        this.applyYear = applyYear;
    }

    public void setAuthYear(String authYear) {
        this.authYear = authYear;
    }

    public void setPatentClass(String patentClass) {
        this.patentClass = patentClass;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }


    @Override
    public void initData() {

    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * With isReset, scrollId is cleared and load-more is disabled so that a refresh and a page
     * request do not overlap; onSearchResult enables it again.
     */
    public void loadData(boolean isReset) {
        if (isReset) {
            scrollId = "";
            adapter.setEnableLoadMore(false);
        }
        HashMap<String, String> params = new HashMap<>();
        // Page size 20 matches the list.size() < 20 end-of-data check in onSearchResult.
        params.put("pageSize", "20");
        params.put("queryType", queryType + "");
        if (queryType == 8 || queryType == 7 || queryType == 1 || queryType == 2) {
            // The forced value is stored in the field, so it also applies to every later request
            // from this fragment.
            searchType = 1;
        }
        params.put("mathType", searchType + "");
        params.put("queryParam", searchText);
        // The same member id is sent as both userId and memberId, and both are omitted when it is
        // empty.
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        if (!TextUtils.isEmpty(applyYear)) {
            params.put("applyYear", applyYear + "");
        }

        if (!TextUtils.isEmpty(authYear)) {
            params.put("shouquanyear", authYear + "");
        }

        if (!TextUtils.isEmpty(lawStatus)) {
            params.put("lawStatus", lawStatus + "");
        }
        if (!TextUtils.isEmpty(patentClass)) {
            params.put("patentClass", patentClass + "");
        }
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", scrollId + "");
        }
        ((PatentSearchModel) getPresent()).search(getActivity(), params, isReset);
    }

    @Override
    public void onSearchResult(PatentSearchResult patentSearchResult, boolean isReset) {
        // Finishing the refresh and re-enabling load-more come first, so every branch below leaves
        // the list usable.
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        if (patentSearchResult == null) {
            // A null result ends paging and keeps the rows already shown; the empty view appears
            // only if there are none.
            hasMore = false;
            adapter.loadMoreEnd();
            showLoadMoreEnd(true);
            showEmptyView();
            return;
        }
        // The count label is updated only while the fragment is attached to an activity; it is
        // hidden when the total is 0.
        if (getActivity() != null) {
            if (patentSearchResult.getTotal() > 0) {
                numText.setVisibility(View.VISIBLE);
            } else {
                numText.setVisibility(View.GONE);
            }
            numText.setText("为您查询到" + patentSearchResult.getTotal() + "条数据");

        }
        List<PatentItemBean> list = patentSearchResult.getList();
        if (list == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            // A missing list on a refresh clears the old rows; on a load-more the existing rows
            // stay.
            if (isReset) {
                adapter.setNewData(new ArrayList<>());
            }
            showLoadMoreEnd(true);
            showEmptyView();
            return;
        }
        if (isReset) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }

        // For example, a page of 20 items sets hasMore to true and keeps paging, while 13 items
        // ends it; a full final page costs one extra request that then returns fewer items or
        // none.
        if (list.size() < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
            showLoadMoreEnd(true);
        } else {
            hasMore = true;
            adapter.loadMoreComplete();
            showLoadMoreEnd(false);
        }


        // Stored after the rows are added, so the next load-more continues from this response's
        // cursor.
        scrollId = patentSearchResult.getScrollId();
        if (isReset && mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // Aggregations are pushed to the host only for a fresh search on the visible tab; the host
        // must be a PatentSearchResultActivity for this cast.
        if (isReset && userVisible) {
            ((PatentSearchResultActivity) (getActivity())).showAggregations(patentSearchResult);
        }
        showEmptyView();
    }

    @Override
    public void onSearchError(String code, String msg) {
        refreshLayout.finishRefresh();
        // For this code the server's message is shown and the search restarts from the first page.
        if (TextUtils.equals("10017", code)) {
            ToastUtil.showToast(msg);
            loadData(true);
        } else {
            ToastUtil.showToast("网络开小差了，请稍后再试");
            // Other failures put the adapter in its failed load-more state with hasMore true, so
            // the user can retry paging.
            hasMore = true;
            adapter.loadMoreFail();
            showEmptyView();
        }
    }


    @Subscribe
    public void loginSuccess(LoginSuccessEvent loginSuccessEvent) {
        // Results depend on the stored member id, so login and logout both reload from the first
        // page.
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent loginOutEvent) {
        loadData(true);
    }

    @Override
    public void onMonitorAdded(int position) {
        // Marks the row as monitored, then broadcasts the change by application number; this
        // fragment also receives that event in patentChange.
        adapter.getData().get(position).setMonitorStatus(1);
        adapter.notifyItemChanged(position);
        EventBus.getDefault().post(new PatentChangeEvent(adapter.getData().get(position).getShenqinghao(), 1));
    }

    /**
     * Sends a one-element id list; the position travels through the presenter so that
     * onMonitorAdded updates the right row.
     */
    private void addMonitor(String id, int position) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "patent");
        params.put("ptOrTkIds", ids);
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((PatentSearchModel) getPresent()).addMonitor(getActivity(), params, position);
    }

    /**
     * Every field except mobile is a fixed literal; the number comes from the caller.
     */
    private void callPhone(String phone) {

        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "5.00");
        params.put("need", "专利申请");
        ((PatentSearchModel) getPresent()).submitPhone(getActivity(), params);
    }

    private void gotoLogin() {
        Bundle bundle = new Bundle();
        LoginManager.getInstance().login(getActivity(), "4.00");
    }

    private void showLoadMoreEnd(boolean show) {
        // Existing footers are removed before the new one is added, so the list keeps only a
        // single footer; it is hidden while more pages remain.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_end_layout, null);
        if (adapter != null) {
            adapter.removeAllFooterView();
            adapter.addFooterView(view);
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        // The empty-state view is attached only when the adapter holds no items.
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_patent_layout, null);
            adapter.setEmptyView(emptyView);
        }
    }

    @Subscribe
    public void patentChange(PatentChangeEvent event) {
        // Only the first item with a matching application number is updated, yet the whole list is
        // redrawn even when nothing matched.
        for (PatentItemBean patentItemBean : adapter.getData()) {
            if (TextUtils.equals(patentItemBean.getShenqinghao(), event.getApplicationNo())) {
                patentItemBean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getLayoutId, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
