/*
 * Shows the signed-in member's monitored patents in a paged list with pull-to-refresh and
 * load-more, sending every request through PatentMonitorPresenter and receiving results through
 * the PatentMonitorView callbacks. loadData builds the query from pageNo and the stored member id.
 * onMonitorResult replaces or appends the page, advances pageNo and sets hasMore, which the
 * load-more listener reads before it asks for the next page. Login, logout and monitor-added
 * events arrive over EventBus and each reloads from page 1, while an empty list shows a prompt to
 * add a monitor or to log in.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.activities.LookOverAllPatentActivity;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.adapters.PatentMonitorAdapter;
import com.norrerex.app.bean.MonitorPatent;
import com.norrerex.app.bean.MonitorPatentResult;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.mvp.presenter.PatentMonitorPresenter;
import com.norrerex.app.mvp.view.PatentMonitorView;
import com.norrerex.app.view.ConfirmDialog;
import com.norrerex.app.view.RecyclerScroller;
import com.norrerex.app.view.LoadMoreView;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.event.MonitorAddedEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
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

public class PatentMonitorFragment extends MvpFragment implements PatentMonitorView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private PatentMonitorAdapter adapter;
    /**
     * Set true only when the last page came back full. It is cleared just before a load-more
     * request starts, so a second trigger that fires before the result arrives ends loading
     * instead of sending a duplicate request.
     */
    private boolean hasMore;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-null page,
     * so after a refresh that returns 20 items it holds 2.
     */
    private int pageNo = 1;
    private ImageView backTopView;

    @Override
    public PatentMonitorPresenter createPresent() {
        // Delegates to createPresenter, so each call builds a new PatentMonitorPresenter.
        return createPresenter();
    }

    public static PatentMonitorFragment newInstance() {
        return new PatentMonitorFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    protected int getLayoutId() {
        // EventBus registration happens here, when the layout id is requested, and is undone in
        // onDestroy; the @Subscribe handlers below only receive events while registered.
        EventBus.getDefault().register(this);
        return R.layout.fragment_patent_monitor_layout;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.brand_list);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        MaterialHeader header = rootView.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        setupList();
        backTopView = rootView.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Jumps straight to row 0 without smooth scrolling.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void setupList() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d("======onRefresh======");
                // Pull-to-refresh reloads from page 1; the spinner is stopped in onMonitorResult
                // or onError.
                loadData(true);
            }
        });
        adapter = new PatentMonitorAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request so that repeated triggers while the page
                // loads fall into the else branch.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext());
        horizontalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Called after the adapter is attached to the RecyclerView, so load-more stays off while
        // the items do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data list, and the patent id is passed on to
                // the detail screen under "key_id".
                List<MonitorPatent> listDatas = PatentMonitorFragment.this.adapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", listDatas.get(position).getPatentId());
                ActivityNavigator.open(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
    }

    /**
     * Dispatches on the clicked child view id. Delete asks for confirmation, the applicant name
     * searches by applicant (searchType 0), and the inventor or application-number views search by
     * inventor (searchType 1). The phone icon submits the logged-in user's phone, and any other
     * child id does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MonitorPatent listItem = PatentMonitorFragment.this.adapter.getData().get(position);
        if (view.getId() == R.id.delete_layout) {
            confirmCancel(listItem, position);

        } else if (view.getId() == R.id.sqr_name) {
            // With no applicant there is nothing to search, so a toast is shown and no screen
            // opens.
            if (TextUtils.isEmpty(listItem.getApplicant())) {
                ToastUtil.show("申请人不能为空");
                return;
            }
            Bundle bundle6 = new Bundle();
            bundle6.putString("searchText", listItem.getApplicant());
            bundle6.putInt("searchType", 0);
            bundle6.putString("key_id", listItem.getPatentId());
            ActivityNavigator.open(getActivity(), LookOverAllPatentActivity.class, bundle6);

        } else if (view.getId() == R.id.famingren || view.getId() == R.id.shenqinghao) {
            // Same guard for the inventor search; the application-number view also searches by
            // inventor.
            if (TextUtils.isEmpty(listItem.getInventor())) {
                ToastUtil.show("发明人不能为空");
                return;
            }
            Bundle bundle6 = new Bundle();
            bundle6.putString("searchText", listItem.getInventor());
            bundle6.putInt("searchType", 1);
            bundle6.putString("key_id", listItem.getPatentId());
            ActivityNavigator.open(getActivity(), LookOverAllPatentActivity.class, bundle6);

        } else if (view.getId() == R.id.tel_iv) {
            String phone = UserManager.getInstance().getPhone();
            submitPhoneLeave(phone);
        }
    }


    public PatentMonitorPresenter createPresenter() {
        return new PatentMonitorPresenter();
    }

    @Override
    public void getNetData() {
        if (UserManager.getInstance().isLogin()) {
            // When logged in, the page-1 load is posted to run 3000 ms later; when logged out, no
            // request is made and only the empty view is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            }, 3000);
        } else {
            showEmptyView();
        }

    }


    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            // Load-more is turned off while a refresh is in flight so a page request cannot
            // overlap it; onMonitorResult turns it back on.
            adapter.setEnableLoadMore(false);
        }
        HashMap map = new HashMap<>();
        // The page size of 20 must match the size check in onMonitorResult that decides whether
        // more pages exist.
        map.put("size", "20");
        map.put("current", "" + pageNo);
        // The member id comes from preferences, with an empty string if it is absent, and is sent
        // as both userId and memberId.
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        map.put("userId",memberId);
        map.put("memberId",memberId);
        ((PatentMonitorPresenter) getPresent()).loadList(getActivity(), map, isRefresh);
    }


    @Override
    public void onMonitorResult(MonitorPatentResult result, boolean isRefresh) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result counts as the end of the list; existing rows are kept and pageNo is not
        // advanced.
        if (result == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            showLoadMoreEnd(true);
            showEmptyView();
            return;
        }
        List<MonitorPatent> listData = result.getList();
        // A null list also ends paging, and on a refresh it clears the rows so stale data is not
        // shown.
        if (listData == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            if (isRefresh) {
                adapter.setNewData(new ArrayList<>());
            }
            showLoadMoreEnd(true);
            showEmptyView();
            return;
        }

        if (isRefresh) {
            adapter.setNewData(listData);
        } else {
            adapter.addData(listData);
        }
        // A short page marks the end, so 20 items sets hasMore and shows no footer, while 7 items
        // ends loading and shows the end footer.
        if (listData.size() < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
            showLoadMoreEnd(true);
        } else {
            hasMore = true;
            adapter.loadMoreComplete();
            showLoadMoreEnd(false);
        }
        // pageNo advances after every non-null list, including a short final page.
        pageNo++;
        if (isRefresh) {
            // After a refresh the new first page is shown from the top.
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        showEmptyView();
    }


    /**
     * The clicked position is carried through the dialog and the presenter back to
     * onDeleteSuccess, which removes that row.
     */
    private void confirmCancel(MonitorPatent listItem, int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getActivity(), "确定取消该专利监测服务？", () -> {
            onCancelConfirmed(listItem, position);
        });
    }

    private void onCancelConfirmed(MonitorPatent listItem, int position) {
        cancelMonitor(listItem, position);
    }

    /**
     * Sends the monitor record id (getId, not getPatentId) with the member ids; the row stays in
     * place until the presenter calls onDeleteSuccess.
     */
    private void cancelMonitor(MonitorPatent item, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);

        ((PatentMonitorPresenter) getPresent()).cancelMonitor(getActivity(), params, position);
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Removes the row at the position captured when delete was tapped, then shows the empty
        // prompt if that was the last row.
        adapter.remove(position);
        showEmptyView();
    }

    @Override
    public void onError(String errorMsg, String actionType) {
        // Any failed action ends the refresh spinner. A failed load-more is marked failed and
        // hasMore is restored, so the same page can be requested again.
        refreshLayout.finishRefresh();
        if (adapter != null && adapter.isLoading()) {
            hasMore = true;
            adapter.loadMoreFail();
        }
        ToastUtil.show("网络开小差了，请稍后再试");
        showEmptyView();
    }


    /**
     * Builds a leave-phone request with fixed field values plus the user's phone taken from
     * UserManager.
     */
    private void submitPhoneLeave(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", mobile);
        map.put("info_type", "5.00");
        map.put("need", "专利申请");
        ((PatentMonitorPresenter) getPresent()).submitLeavePhone(getActivity(), map);
    }

    /**
     * Login, logout and monitor-added events each reload the list from page 1.
     */
    @Subscribe
    public void loginSuccess(LoginSuccessEvent messageEvent) {
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent messageEvent) {
        loadData(true);
    }

    @Subscribe
    public void addMonitor(MonitorAddedEvent messageEvent) {
        loadData(true);
    }

    private void showEmptyView() {
        // The empty view is only set when the list has no data; a new one is inflated on each such
        // call.
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_monitor_layout, null);
            TextView mTips = (TextView) emptyView.findViewById(R.id.tips_tv);
            TextView mAddTV = (TextView) emptyView.findViewById(R.id.add_tv);
            UserManager.getInstance().isLogin();
            mAddTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read at click time, not when the view was built. A logged-in
                    // user opens AddMonitorActivity with selectIndex 1; otherwise the login flow
                    // starts.
                    boolean isLogin = UserManager.getInstance().isLogin();
                    Bundle bundle = new Bundle();
                    if (isLogin){
                        bundle.putInt("selectIndex", 1);
                        ActivityNavigator.open(getActivity(), AddMonitorActivity.class, bundle);
                    }else{
                        LoginManager.getInstance().login(getActivity(), "4.00");
                    }

                }
            });
            adapter.setEmptyView(emptyView);
        }
    }


    private void showLoadMoreEnd(boolean isVisiable) {
        // All footers are removed before this one is added, so at most one end footer is attached,
        // and passing false keeps it attached but hidden.
        View loadComplete = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_end_layout, null);
        if (adapter != null) {
            adapter.removeAllFooterView();
            adapter.addFooterView(loadComplete);
        }
        if (isVisiable) {
            loadComplete.setVisibility(View.VISIBLE);
        } else {
            loadComplete.setVisibility(View.GONE);
        }
    }


    /**
     * Public entry point that jumps to the top and then starts the refresh animation after 200 ms,
     * which fires the refresh listener and reloads page 1.
     */
    public void scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(200);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
