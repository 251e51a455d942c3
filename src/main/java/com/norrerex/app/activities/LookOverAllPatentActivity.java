/*
 * Shows every patent tied to one applicant, inventor, agent or agency, chosen by the searchType
 * extra, as a paged pull-to-refresh list where the user can also monitor a patent or leave a phone
 * number. A refresh calls loadData(true), which clears the scrollId cursor and asks the presenter
 * for the first page. Scrolling near the end calls loadData(false), which sends the cursor
 * returned with the previous page. The presenter answers through onSearchResult or onNetworkError,
 * which update the adapter, hasMore, the cursor and the end footer. Login, logout and
 * monitor-change events from EventBus refresh or patch the list.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.PatentESAdapter;
import com.norrerex.app.bean.ESPatentBean;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.mvp.presenter.LookOverAllPatentPresenter;
import com.norrerex.app.mvp.view.LookOverAllPatentView;
import com.raldevan.base.app.login.LoginManager;
import com.norrerex.app.view.ConfirmDialog;
import com.norrerex.app.view.CustomLoadMoreView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.event.MonitorChangeEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.PhoneUtil;
import com.raldevan.base.app.util.PreferenceUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.MyToolbar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LookOverAllPatentActivity extends MvpActivity implements View.OnClickListener, LookOverAllPatentView {

    /**
     * Paging cursor saved from the last successful response; when it is empty or null the request
     * leaves out the scrollId parameter, so the server starts from the first page.
     */
    private String scrollId;
    private String searchText;
    private int searchType = 0;//0=按专利申请人，1=按发明人，2=按专利代理人，3=按专利代理机构
    private MyToolbar toolbar;
    private TextView queryNumView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private PatentESAdapter adapter;
    private TextView buyTextView;
    private ImageView backTopView;
    /**
     * Read from the key_id extra and sent as the tid parameter with every search request.
     */
    private String tid;
    private boolean hasMore = true;

    @Override
    public LookOverAllPatentPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Paired with the unregister in onDestroy; the subscriber methods use adapter and
        // refreshLayout, so events must not arrive before initView has set them.
        EventBus.getDefault().register(this);
        return R.layout.activity_look_over_all_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.top_bar_layout);
        queryNumView = findViewById(R.id.query_num);
        mRecyclerView = findViewById(R.id.brand_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        MaterialHeader refreshHead = findViewById(R.id.refresh_head);
        refreshHead.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshHead.setColorSchemeResources(R.color.app_color_44D484);
        buyTextView = findViewById(R.id.buy);
        buyTextView.setText("\u514d\u8d39\u67e5\u8be2\u80fd\u5426\u7533\u8bf7\u4e13\u5229");
        buyTextView.setOnClickListener(this);
        setupRecyclerView();

        backTopView = findViewById(R.id.back_top_iv);
        // Jumps straight to the first row, while a refresh uses RecyclerScroller to scroll.
        backTopView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras, searchText and tid stay null and searchType stays 0, so the list is
        // searched by applicant with null parameters.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType", 0);
            tid = bundle.getString("key_id");
        }
        // A searchType outside 0 to 3 keeps the toolbar's default title, and loadData then sends
        // no request at all.
        switch (searchType) {
            case 0:
                toolbar.setTitle("\u8be5\u7533\u8bf7\u4eba\u7684\u5168\u90e8\u4e13\u5229");
                break;
            case 1:
                toolbar.setTitle("\u8be5\u53d1\u660e\u4eba\u7684\u5168\u90e8\u4e13\u5229");
                break;
            case 2:
                toolbar.setTitle("\u8be5\u4ee3\u7406\u4eba\u7684\u5168\u90e8\u4e13\u5229");
                break;
            case 3:
                toolbar.setTitle("\u8be5\u4ee3\u7406\u673a\u6784\u7684\u5168\u90e8\u4e13\u5229");
                break;
        }
    }

    private void setupRecyclerView() {
        // Pulling down, or calling autoRefresh in stopRefreshing, always reloads from the first
        // page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        adapter = new PatentESAdapter(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request goes out, so further load-more callbacks
                // that fire while this page is still loading end the list instead of sending the
                // same request again. It is set back to true when a full page arrives or when the
                // request fails with a network error.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // The adapter asks for the next page when the user is within five rows of the end, not
        // only when the last row appears.
        adapter.setPreLoadNumber(5);
        // Adds the end footer at once but keeps it hidden until a short or empty page shows the
        // list is complete.
        setLoadMoreEndVisible(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ESPatentBean> items = LookOverAllPatentActivity.this.adapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", "" + items.get(position).getId());
                ActivityNavigator.navigate(LookOverAllPatentActivity.this, PatentDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child buttons need a logged-in user; otherwise the login flow opens and
                // nothing is sent.
                ESPatentBean item = LookOverAllPatentActivity.this.adapter.getData().get(position);
                if (view.getId() == R.id.add_monitor_tv) {
                    if (UserManager.getInstance().isLogin()) {
                        addMonitor(item.getId(), position);
                    } else {
                        goToLogin();
                    }
                } else if (view.getId() == R.id.tel_iv) {
                    if (UserManager.getInstance().isLogin()) {
                        // Uses the phone number stored for the account, not one typed by the user,
                        // so it still goes through the format check in submitPhone.
                        submitPhone(UserManager.getInstance().getPhone());
                    } else {
                        goToLogin();
                    }
                }
            }
        });
    }

    @Override
    public void getNetData() {
        // Starts loading by scrolling to the top and triggering the refresh header, whose listener
        // calls loadData(true).
        stopRefreshing();
    }

    // 回到顶部并自动刷新
    public void stopRefreshing() {
        if (this.mRecyclerView != null) {
            RecyclerScroller.scrollToTop(this.mRecyclerView);
        }
        this.refreshLayout.autoRefresh();
    }

    public LookOverAllPatentPresenter newPresenter() {
        return new LookOverAllPatentPresenter();
    }

    // 加载专利列表，isRefresh 为 true 时从头加载
    public void loadData(boolean isRefresh) {
        // Load more is turned off while the first page loads, so the footer cannot request a next
        // page with the cleared cursor; onSearchResult turns it back on.
        if (isRefresh) {
            this.scrollId = "";
            adapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("queryParam", searchText);
        param.put("tid", tid);
        if (!TextUtils.isEmpty(this.scrollId)) {
            param.put("scrollId", "" + this.scrollId);
        }
        // With no stored member id, both userId and memberId are sent as empty strings.
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        param.put("userId", memberId);
        param.put("memberId", memberId);
        // Each type calls its own presenter method with the same parameter map, and isRefresh is
        // passed through so the reply can tell a reload from an appended page.
        if (this.searchType == 0) {
            ((LookOverAllPatentPresenter) this.getPresent()).searchByApplicant(this, param, isRefresh);
        } else if (this.searchType == 1) {
            ((LookOverAllPatentPresenter) this.getPresent()).searchByInventor(this, param, isRefresh);
        } else if (this.searchType == 2) {
            ((LookOverAllPatentPresenter) this.getPresent()).searchByAgent(this, param, isRefresh);
        } else if (this.searchType == 3) {
            ((LookOverAllPatentPresenter) this.getPresent()).searchByAgency(this, param, isRefresh);
        }
    }

    @Override
    public void onSearchResult(ESPatentSearchResult result, boolean isRefresh) {
        refreshLayout.finishRefresh();
        // Re-enabled for every reply, undoing the disable done by loadData(true).
        adapter.setEnableLoadMore(true);
        // A missing result ends paging but keeps the rows already shown and does not change the
        // cursor.
        if (result == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            setLoadMoreEndVisible(true);
            return;
        }
        if (isRefresh) {
            // The total count is only updated on a reload, so appended pages leave the first
            // page's number in place.
            queryNumView.setText("" + result.getTotal());
        }
        List<ESPatentBean> resultList = result.getList();
        // A result with no list ends paging, and on a reload it also clears the old rows so stale
        // patents are not shown under the new count.
        if (resultList == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            if (isRefresh) {
                adapter.setNewData(new ArrayList<ESPatentBean>());
            }
            setLoadMoreEndVisible(true);
            return;
        }
        if (isRefresh) {
            adapter.setNewData(resultList);
        } else {
            adapter.addData(resultList);
        }
        // Twenty is taken as the full page size: a page of 20 keeps paging open, while a page of
        // 13 ends it. A last page of exactly 20 costs one more request, whose short, empty or null
        // reply then ends the list.
        if (resultList.size() < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
            setLoadMoreEndVisible(true);
        } else {
            hasMore = true;
            setLoadMoreEndVisible(false);
            adapter.loadMoreComplete();
        }
        // Saved only after the rows are applied; the early returns above leave the previous cursor
        // in place.
        this.scrollId = result.getScrollId();
        if (isRefresh) {
            RecyclerScroller.smoothScrollTo(mRecyclerView, 0);
        }
        updateEmptyView();
    }

    @Override
    public void onNetworkError() {
        refreshLayout.finishRefresh();
        // Set back to true so that, when the adapter's load-more retry is tapped,
        // onLoadMoreRequested sends the request again instead of ending the list.
        hasMore = true;
        adapter.loadMoreFail();
        ToastUtil.show("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
    }

    @Override
    public void onClick(View v) {
        if (v == buyTextView) {
            showPhoneDialog(1);
        }
    }

    private void addMonitor(String patentId, int position) {
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(patentId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "patent");
        map.put("ptOrTkIds", ptOrTkIds);
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        ((LookOverAllPatentPresenter) this.getPresent()).addMonitor(this, map, position);
    }

    @Override
    public void onAddMonitorSuccess(int position) {
        ToastUtil.show("\u6dfb\u52a0\u76d1\u6d4b\u6210\u529f");
        // Relies on position still pointing at the same row as when addMonitor was sent; a reload
        // in between would change which row gets marked.
        adapter.getData().get(position).setMonitorStatus(1);
        adapter.notifyItemChanged(position);
        // Because this activity is itself registered, the post also reaches patentChange here,
        // which sets the same status again and redraws the whole list.
        EventBus.getDefault().post(new MonitorChangeEvent(adapter.getData().get(position).getShenqinghao(), 1));
    }

    private void updateEmptyView() {
        if (this.adapter == null || this.adapter.getData().isEmpty()) {
            // Shown only when the list has no rows; a non-empty list leaves any earlier empty view
            // on the adapter.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_search_patent_layout, null);
            adapter.setEmptyView(emptyView);
        }
    }

    private void setLoadMoreEndVisible(boolean isVisible) {
        // A new footer is inflated for every call and any earlier footers are removed first, so at
        // most one end footer is attached; if adapter is null the view is built but never added.
        View view = LayoutInflater.from(this).inflate(R.layout.list_load_more_end_layout, null);
        if (adapter != null) {
            adapter.removeAllFooterView();
            adapter.addFooterView(view);
        }
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void submitPhone(String phone) {
        // Both the dialog input and the stored account phone are checked here, and an invalid
        // number stops with a toast before anything is sent.
        if (!PhoneUtil.isPhone(phone)) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", "4.00");
        map.put("need", "\u4e13\u5229\u7533\u8bf7");
        ((LookOverAllPatentPresenter) this.getPresent()).leavePhone(this, map);
    }

    private void goToLogin() {
        Bundle bundle = new Bundle();
        LoginManager.getInstance().login(this, "4.00");
    }


    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        stopRefreshing();
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent event) {
        stopRefreshing();
    }

    @Subscribe
    public void patentChange(MonitorChangeEvent event) {
        // Only the first row with a matching application number is changed, even if more rows
        // share it.
        for (ESPatentBean bean : adapter.getData()) {
            if (TextUtils.equals(bean.getShenqinghao(), event.getApplicationNo())) {
                bean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        // Redraws every row even when no row matched the event.
        adapter.notifyDataSetChanged();
    }

    private void showPhoneDialog(final int type) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, type, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String phone) {
                submitPhone(phone);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
