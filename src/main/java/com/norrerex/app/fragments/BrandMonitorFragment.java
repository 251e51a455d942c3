/*
 * Shows the signed-in user's monitored brands as a pull-to-refresh list that loads more pages as
 * it scrolls. Each request asks the presenter for 20 items, and the answer comes back through
 * onBrandListLoaded or onLoadError. The fields page and hasMore are shared by requestData, the
 * load-more listener and both callbacks, and together they decide which page is fetched next and
 * whether another fetch may start. The fragment registers with EventBus in getLayoutId and
 * unregisters in onDestroy. Login, logout and added-monitor events each reload from the first
 * page. An empty view with an add button appears whenever the adapter holds no rows.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.LookOverAllBrandActivity;
import com.norrerex.app.adapters.BrandMonitorAdapter;
import com.norrerex.app.bean.MonitorBrand;
import com.norrerex.app.bean.MonitorBrandResult;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.mvp.presenter.BrandMonitorPresenter;
import com.norrerex.app.mvp.view.BrandMonitorView;
import com.norrerex.app.view.ConfirmDialog;
import com.norrerex.app.view.LoadMoreFooterView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.event.AddMonitorEvent;
import com.raldevan.base.app.event.CollectEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.mvp.BasePresenter;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.util.ActivityUtils;
import com.raldevan.base.app.util.SpUtils;
import com.raldevan.base.app.util.ToastUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrandMonitorFragment extends MvpFragment implements BrandMonitorView {
    private RecyclerView mRecyclerView;
    private ImageView backTopView;
    private BrandMonitorAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * True only after a page came back with a full 20 items. The load-more listener clears it
     * before it requests, so a second trigger while that request is in flight ends the list
     * instead of fetching the same page twice.
     */
    private boolean hasMore;
    /**
     * Next page to request, counted from 1. It is reset to 1 on a refresh and advanced only after
     * a successful load, so a failed load leaves it pointing at the page to retry.
     */
    private int page = 1;

    @Override
    public BrandMonitorPresenter createPresent() {
        return newPresenter();
    }

    public static BrandMonitorFragment newInstance() {
        return new BrandMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registration sits here because the base class calls getLayoutId while it builds the
        // view. The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_brand_monitor_layout;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.brand_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        MaterialHeader header = view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);

        initRecyclerView();
        backTopView = view.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down always reloads from page 1 and replaces the list.
                requestData(true);
            }
        });

        adapter = new BrandMonitorAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                    requestData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // The following calls keep the footer from firing on a list shorter than the screen, start
        // loading five rows before the end, and begin with the end-of-list footer hidden.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(5);
        setLoadMoreEndVisible(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the fragment's adapter data, which is the same list the
                // rows were bound from.
                List<MonitorBrand> dataList = BrandMonitorFragment.this.adapter.getData();
                Bundle bundle = new Bundle();
                bundle.putString("key_id", dataList.get(position).getTid());
                ActivityUtils.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MonitorBrand brand = BrandMonitorFragment.this.adapter.getData().get(position);
                // The child view that was clicked picks the action. Delete asks for confirmation
                // first. The applicant name or class opens all brands for that applicant. The
                // phone icon sends the user's stored phone number.
                if (view.getId() == R.id.delete_tv) {
                    confirmCancelMonitor(brand, position);
                } else if (view.getId() == R.id.applyName || view.getId() == R.id.intClass) {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", brand.getApplicant());
                    bundle.putString("key_id", brand.getTid());
                    ActivityUtils.startActivity(getActivity(), LookOverAllBrandActivity.class, bundle);
                } else if (view.getId() == R.id.tel_iv) {
                    requestLeavePhone(UserManager.getInstance().getPhone());
                }
            }
        });
    }

    public BrandMonitorPresenter newPresenter() {
        return new BrandMonitorPresenter();
    }

    @Override
    public void getNetData() {
        if (UserManager.getInstance().isLogin()) {
            // A signed-in user gets the first page after a 1000 ms delay. Otherwise the empty view
            // is shown at once and nothing is requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestData(true);
                }
            }, 1000);
        } else {
            showEmptyView();
        }
    }

    public void requestData(boolean refreshData) {
        if (refreshData) {
            page = 1;
            // Load-more is switched off during a refresh so reaching the bottom cannot request an
            // old page while page 1 reloads. Both callbacks switch it back on.
            adapter.setEnableLoadMore(false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("size", "20");
        params.put("current", "" + page);
        // The member id comes from shared preferences and defaults to an empty string. It is sent
        // under both userId and memberId.
        String memberId = SpUtils.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((BrandMonitorPresenter) getPresent()).loadBrandList(getActivity(), params, refreshData);
    }

    @Override
    public void onBrandListLoaded(MonitorBrandResult result, boolean isRefresh) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result is treated as an end with nothing to show. The rows already shown are
        // kept, load-more ends, and the end footer becomes visible.
        if (result == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            setLoadMoreEndVisible(true);
            showEmptyView();
            return;
        }
        List<MonitorBrand> brandList = result.getList();
        // A missing list also ends paging. On a refresh the adapter is cleared so that old rows do
        // not survive a reload.
        if (brandList == null) {
            adapter.loadMoreEnd();
            hasMore = false;
            if (isRefresh) {
                adapter.setNewData(new ArrayList<MonitorBrand>());
            }
            setLoadMoreEndVisible(true);
            showEmptyView();
            return;
        }
        if (isRefresh) {
            adapter.setNewData(brandList);
        } else {
            adapter.addData(brandList);
        }
        // A short page marks the end. For example, 20 rows on page 1 keep hasMore true and move
        // page to 2, while 7 rows end the list and show the end footer.
        if (brandList.size() < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
            setLoadMoreEndVisible(true);
        } else {
            hasMore = true;
            setLoadMoreEndVisible(false);
            adapter.loadMoreComplete();
        }
        // The page also advances after a short last page, but that value goes unused because
        // hasMore is false.
        page = page + 1;
        if (isRefresh) {
            // Only a refresh jumps back to the top. Appended pages keep the current scroll
            // position.
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        showEmptyView();
    }

    private void confirmCancelMonitor(MonitorBrand brand, int position) {
        // The deletion request is sent only after the user confirms in the dialog.
        new ConfirmDialog().show(getActivity(), "确定取消该商标监测服务？", () -> {
            cancelMonitor(brand, position);
        });
    }

    private void cancelMonitor(MonitorBrand brand, int position) {
        requestCancelMonitor(brand, position);
    }

    private void requestCancelMonitor(MonitorBrand brand, int position) {
        HashMap<String, Object> params = new HashMap<>();
        // The server id of the brand identifies the monitor. The row position travels with the
        // request so onMonitorDeleted can remove that row.
        params.put("id", brand.getId());
        String memberId = SpUtils.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((BrandMonitorPresenter) getPresent()).deleteMonitor(getActivity(), params, position);
    }

    @Override
    public void onMonitorDeleted(int position) {
        // Removing the row may empty the list, so the empty-view check runs again.
        adapter.remove(position);
        showEmptyView();
    }

    /**
     * Every field except the mobile number is fixed, and the presenter sends the request.
     */
    private void requestLeavePhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "1.00");
        params.put("need", "商标注册");
        ((BrandMonitorPresenter) getPresent()).leavePhone(getActivity(), params);
    }

    @Override
    public void onLoadError(String code, String message) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // page is only above 1 when the list already holds loaded pages, so the same page is
        // retried.
        hasMore = page > 1;
        // The footer shows its failure state only when earlier pages are loaded. On a first-page
        // failure the empty view handles the display.
        if (hasMore) {
            adapter.loadMoreFail();
        }
        ToastUtils.show("网络开小差了，请稍后再试");
        showEmptyView();
    }

    private void showEmptyView() {
        // The empty view is rebuilt and reattached on every call, but only when the list is empty.
        // Its add button checks the login state at the moment it is tapped.
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_monitor_layout, null);
            TextView tipsTv = emptyView.findViewById(R.id.tips_tv);
            TextView addTv = emptyView.findViewById(R.id.add_tv);
            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isLogin = UserManager.getInstance().isLogin();
                    Bundle bundle = new Bundle();
                    if (isLogin) {
                        // A signed-in user opens the add-monitor screen on its first tab. Any
                        // other user is sent to login.
                        bundle.putInt("selectIndex", 0);
                        ActivityUtils.startActivity(getActivity(), AddMonitorActivity.class, bundle);
                    } else {
                        LoginManager.getInstance().login(getActivity(), "2.00");
                    }
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * 设置没有更多的时候是否显示尾部视图
     *
     * @param visible
     */
    private void setLoadMoreEndVisible(boolean visible) {
        // A fresh footer is inflated on each call, and all existing footers are removed first, so
        // the adapter holds at most one end footer. Its visibility then follows the flag.
        View loadMoreEndView = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_end_layout, null);
        if (adapter != null) {
            adapter.removeAllFooterView();
            adapter.addFooterView(loadMoreEndView);
        }
        if (visible) {
            loadMoreEndView.setVisibility(View.VISIBLE);
        } else {
            loadMoreEndView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        // A change of account invalidates the list, so it reloads from page 1.
        requestData(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent event) {
        requestData(true);
    }

    /**
     * This event is received but causes no action here.
     */
    @Subscribe
    public void getCollect(CollectEvent event) {
    }

    @Subscribe
    public void addMonitor(AddMonitorEvent event) {
        // A newly added monitor is fetched by reloading from page 1.
        requestData(true);
    }

    public void scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0);
        // autoRefresh starts the refresh animation after 200 ms, which then calls the refresh
        // listener and so requestData(true).
        refreshLayout.autoRefresh(200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration made in getLayoutId, so the destroyed fragment receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }
}
