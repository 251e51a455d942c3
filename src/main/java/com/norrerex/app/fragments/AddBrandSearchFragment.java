/*
 * Shows a paged list of trademark search results and lets the user add a result to monitoring or
 * leave a phone number. onCreate reads searchText and searchType from the arguments, initView
 * wires pull-to-refresh, load-more and item clicks, and onViewCreated starts the first load.
 * loadData builds the request map and hands it to BrandSearchPresenter according to searchType.
 * The presenter answers through showSearchResult, showError and markMonitored. Pages are chained
 * by the scrollId that each result returns, and BrandChangeEvent on EventBus keeps monitor status
 * in step across screens.
 */
package com.norrerex.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.adapters.ESBrandAdapter;
import com.norrerex.app.bean.ESBrandBean;
import com.norrerex.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.login.LoginManager;
import com.norrerex.app.mvp.presenter.BrandSearchPresenter;
import com.norrerex.app.mvp.view.BrandSearchView;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.view.RecyclerScroller;
import com.norrerex.app.view.LoadMoreView;
import com.raldevan.base.app.event.BrandChangeEvent;
import com.raldevan.base.app.event.SearchTypeEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.PreferenceUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddBrandSearchFragment extends MvpFragment implements BrandSearchView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView backTopImage;
    private ESBrandAdapter adapter;
    private String searchText;
    private int searchType = 0;
    /**
     * Guards load-more: it is cleared before a next-page request and set again only when a full
     * page arrives.
     */
    private boolean hasMore = true;
    /**
     * Cursor from the last result; an empty value means the first page is requested.
     */
    private String scrollId;
    public TextView resultCountView;

    @Override
    public BrandSearchPresenter createPresent() {
        return newPresenter();
    }

    public static AddBrandSearchFragment newInstance() {
        return new AddBrandSearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchText = getArguments().getString("searchText");
            // A missing key leaves searchType at 0, the name search.
            searchType = getArguments().getInt("searchType", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        // The fragment registers on the default bus here and unregisters in onDestroy, so
        // brandChange receives events between the two calls.
        EventBus.getDefault().register(this);
        return R.layout.fragment_search_result_layout;
    }

    @Override
    protected void initView(View parentView) {
        resultCountView = parentView.findViewById(R.id.num_tv);
        mRecyclerView = parentView.findViewById(R.id.brand_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        MaterialHeader refreshHeader = parentView.findViewById(R.id.refresh_head);
        refreshHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshHeader.setColorSchemeResources(R.color.app_color_44D484);
        // initAdapter needs mRecyclerView and refreshLayout to be found first, because it attaches
        // listeners to both.
        initAdapter();
        backTopImage = parentView.findViewById(R.id.back_top_iv);
        backTopImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        adapter = new ESBrandAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Because the flag is cleared before the request, a repeated trigger while the
                // request runs calls loadMoreEnd instead of sending a duplicate.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        // Load-more fires once the user is within five items of the end.
        adapter.setPreLoadNumber(5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ESBrandBean> datas = AddBrandSearchFragment.this.adapter.getData();
                Bundle bundle = new Bundle();
                // The position indexes the adapter's data list, and that row's tid becomes key_id
                // for the detail screen.
                String brandId = datas.get(position).getTid();
                bundle.putString("key_id", brandId);
                ActivityNavigator.start(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ESBrandBean bean = AddBrandSearchFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.add_monitor_tv) {
                    // The row position is passed to the presenter so that markMonitored can update
                    // the same row.
                    addMonitor(bean.getTid(), position);
                } else if (view.getId() == R.id.tel_iv) {
                    // The phone icon sends the logged-in user's stored phone number; without a
                    // login it opens the login flow and sends nothing.
                    if (UserManager.getInstance().isLogin()) {
                        submitPhone(UserManager.getInstance().getPhone());
                    } else {
                        openLoginPage();
                    }
                }
            }
        });
    }

    public BrandSearchPresenter newPresenter() {
        return new BrandSearchPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load goes through the refresh path so the count text is set; scrollId is cleared,
        // so no cursor is sent.
        loadData(true);
    }


    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void loadData(boolean isRefresh) {
        // A refresh clears the cursor and turns load-more off until the response turns it back on,
        // so a page request cannot overlap the reload.
        if (isRefresh) {
            scrollId = "";
            adapter.setEnableLoadMore(false);
        }
        HashMap map = new HashMap<>();
        map.put("queryParam", searchText);
        // The cursor is sent only when present, so a first-page request carries just the query and
        // the user ids.
        if (!TextUtils.isEmpty(scrollId)) {
            map.put("scrollId", scrollId + "");
        }
        // The stored member id, or an empty string if there is none, is sent under both userId and
        // memberId.
        String userId = PreferenceUtil.getInstance().getString("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        // searchType 0, 1 and 2 choose the name, registration-number and applicant searches; any
        // other value sends no request.
        if (searchType == 0) {
            ((BrandSearchPresenter) getPresent()).searchByName(getActivity(), map, isRefresh);
        } else if (searchType == 1) {
            ((BrandSearchPresenter) getPresent()).searchByRegNum(getActivity(), map, isRefresh);
        } else if (searchType == 2) {
            ((BrandSearchPresenter) getPresent()).searchByApplicant(getActivity(), map, isRefresh);
        }
    }

    @Override
    public void showSearchResult(ESBrandSearchResult result, boolean isRefresh) {
        refreshLayout.finishRefresh();
        // Load-more is turned back on for every response, undoing the switch-off made by a
        // refresh.
        adapter.setEnableLoadMore(true);
        // A null result is treated as the end of the list.
        if (result == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            updateFooter(true);
            updateEmptyView();
            return;
        }
        // The count view is changed only while the fragment has an activity, and its text only on
        // a refresh: a total of 135 shows 135, and later pages keep that text.
        if (getActivity() != null) {
            if (result.getTotal() > 0) {
                resultCountView.setVisibility(View.VISIBLE);
            } else {
                resultCountView.setVisibility(View.GONE);
            }
            if (isRefresh) {
                resultCountView.setText("为您查询到" + result.getTotal() + "条数据");
            }
        }
        List<ESBrandBean> data = result.getList();
        // A null list also ends paging; on a refresh the old rows are replaced by an empty list so
        // the empty view can show.
        if (data == null) {
            adapter.loadMoreEnd();
            hasMore = false;
            updateFooter(true);
            if (isRefresh) {
                adapter.setNewData(new ArrayList<>());
            }
            updateEmptyView();
            return;
        }
        LogUtil.d("========data=====>:" + data.size());
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        // The code treats 20 as the page size: a page of 20 rows keeps paging open, while a page
        // of 7 marks the end and shows the end footer.
        if (data.size() < 20) {
            hasMore = false;
            updateFooter(true);
            adapter.loadMoreEnd();
        } else {
            hasMore = true;
            updateFooter(false);
            adapter.loadMoreComplete();
        }
        // Saving the cursor after the rows are added makes the next loadData(false) request the
        // following page.
        scrollId = result.getScrollId();
        // Tells other subscribers which search type produced these results.
        EventBus.getDefault().post(new SearchTypeEvent(searchType));
        if (isRefresh) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        updateEmptyView();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showError(String url, String msg) {
        // Stops both the refresh spinner and load-more, and shows the empty view if no rows are
        // loaded.
        refreshLayout.finishRefresh();
        adapter.loadMoreEnd();
        ToastUtil.show("网络开小差了，请稍后再试");
        updateEmptyView();
    }

    @Override
    public void markMonitored(int pos) {
        // Status 1 is the value this code sets for a monitored trademark; the posted event carries
        // the registration number so other screens can match the row.
        adapter.getData().get(pos).setMonitorStatus(1);
        adapter.notifyItemChanged(pos);
        // This fragment is subscribed too, so brandChange receives this event and sets the same
        // status again before redrawing.
        EventBus.getDefault().post(new BrandChangeEvent(adapter.getData().get(pos).getReg_num(), 1));
    }

    private void addMonitor(String trademarkId, int pos) {
        List<String> ids = new ArrayList<>();
        ids.add(trademarkId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "trademark");
        // The single id is sent as a one-element list under ptOrTkIds.
        map.put("ptOrTkIds", ids);
        String userId = PreferenceUtil.getInstance().getString("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        ((BrandSearchPresenter) getPresent()).addMonitor(getActivity(), map, pos);
    }

    private void submitPhone(String phone) {
        HashMap<String, String> map = new HashMap<>();
        // Every field except the phone number is a fixed value.
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", "2.00");
        map.put("need", "商标注册");
        ((BrandSearchPresenter) getPresent()).leavePhone(getActivity(), map);
    }

    private void openLoginPage() {
        Bundle bundle = new Bundle();
        LoginManager.getInstance().login(getActivity(), "2.00");
    }

    private void updateFooter(boolean isEnd) {
        // A new footer is inflated on each call and earlier footers are removed, so the list keeps
        // one footer, visible only at the end of the results.
        @SuppressLint("InflateParams") View footView = LayoutInflater.from(getActivity())
                .inflate(R.layout.list_load_more_end_layout, null);
        if (adapter != null) {
            adapter.removeAllFooterView();
            adapter.addFooterView(footView);
        }
        if (isEnd) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    private void updateEmptyView() {
        // The empty view is set only when no rows are loaded; the adapter then shows it in place
        // of the list.
        if (adapter == null || adapter.getData().isEmpty()) {
            @SuppressLint("InflateParams") View emptyView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.empty_search_brand_layout, null);
            adapter.setEmptyView(emptyView);
        }
    }

    @Subscribe
    public void brandChange(BrandChangeEvent brandChangeEvent) {
        // Rows are matched by registration number and only the first match is updated; the whole
        // list is redrawn even when nothing matched.
        for (ESBrandBean bean : adapter.getData()) {
            if (TextUtils.equals(bean.getReg_num(), brandChangeEvent.getRegNum())) {
                bean.setMonitorStatus(brandChangeEvent.getMonitorStatus());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
