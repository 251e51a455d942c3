/*
 * Lists the user's monitored trademarks in pages of 20 with pull-to-refresh and load-more. Refresh
 * and load-more both go through loadBrands, which builds the request for MonitorBrandPresenter;
 * results return through showBrands, failures through showLoadError, and a confirmed cancel
 * through removeBrandItem. pageNum and hasMore are shared across these callbacks and decide which
 * page is requested next. Login, logout and RegistrationInfo events from EventBus all trigger a
 * reset reload, and the fragment stays registered until onDestroy.
 */
package com.norrerex.app.monitor.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.BrandMonitorAdapter;
import com.norrerex.app.bean.MonitorBrand;
import com.norrerex.app.bean.MonitorBrandResult;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.RecyclerScroller;
import com.raldevan.base.app.view.CustomLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norrerex.app.view.BottomSheetDialogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonitorBrandAllFragment extends MvpFragment implements MonitorBrandView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private BrandMonitorAdapter adapter;

    /**
     * Next page to request, 1-based; advanced only after a non-empty page arrives.
     */
    private int pageNum = 1;
    /**
     * True only when the last page was full; load-more clears it before requesting, so a second
     * trigger during the request ends load-more instead of sending a duplicate.
     */
    private boolean hasMore;


    public static MonitorBrandAllFragment newInstance() {
        return new MonitorBrandAllFragment();
    }

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here and is undone in onDestroy; the subscriber methods at the end
        // need it to receive events.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setFragmentPageName(this, "监测商标");
        return R.layout.fragment_monitor_layout;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.brand_list);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        MaterialHeader refresh_head = rootView.findViewById(R.id.refresh_head);
        refresh_head.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh_head.setColorSchemeResources(R.color.app_color_44D484);

        //列表监听
        initAdapter();
    }

    private void initAdapter() {
        // Pulling to refresh always reloads from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBrands(true);
            }
        });
        adapter = new BrandMonitorAdapter(getActivity());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with 45 brands: pages of 20, 20 and 5 arrive; after the third, hasMore
                // is false and the next trigger only shows the end footer.
                if (hasMore) {
                    hasMore = false;
                    loadBrands(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // Load-more fires once the list is scrolled to within 5 items of its end.
        adapter.setPreLoadNumber(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // If the first page does not fill the screen, the load-more footer is not shown.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Both branches index the adapter data by position, so position must refer to the
                // current data list.
                if (view.getId() == R.id.delete_tv) {
                    List data = MonitorBrandAllFragment.this.adapter.getData();
                    MonitorBrand registrationInfo = (MonitorBrand) data.get(position);
                    confirmCancelMonitor(registrationInfo.getTid(), position);
                } else if (view.getId() == R.id.content_layout) {
                    List data = MonitorBrandAllFragment.this.adapter.getData();
                    Bundle bundle = new Bundle();
                    // The MonitorBrand is passed as a Serializable under "data_key", the key
                    // BrandRiskDetailActivity reads.
                    bundle.putSerializable("data_key", (Serializable) data.get(position));
                    ActivityNavigator.startActivity(getActivity(), BrandRiskDetailActivity.class, bundle);

                }
            }
        });
    }

    public MonitorBrandPresenter newPresenter() {
        return new MonitorBrandPresenter();
    }

    @Override
    public void getNetData() {
        refreshData();
    }

    public void refreshData() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // autoRefresh shows the header after a 200 ms delay and fires onRefresh, which starts a
        // reset load.
        refreshLayout.autoRefresh(200);
    }

    public void loadBrands(boolean isReset) {
        boolean logined = UserSession.getInstance().isLogin();
        // Logged out: the list is cleared, the empty view shown and the spinner stopped, with no
        // request sent.
        if (!logined) {
            adapter.setNewData(new ArrayList<>());
            setEmptyView();
            refreshLayout.finishRefresh();
            return;
        }
        if (isReset) {
            pageNum = 1;
            // Load-more stays off during a reset so the footer cannot request page 2 before page 1
            // returns; showBrands turns it back on.
            adapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> apiParams = new HashMap<>();
        apiParams.put("pageSize", "20");
        apiParams.put("pageNum", "" + pageNum);
        apiParams.put("userId", UserSession.getInstance().getMemberId());
        apiParams.put("orderByTop", "1");
        ((MonitorBrandPresenter) getPresent()).loadBrands(getActivity(), apiParams, isReset);
    }

    @Override
    public void showBrands(MonitorBrandResult list, boolean isReset) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result ends paging without touching the existing rows.
        if (list == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            return;
        }
        List<MonitorBrand> data = list.getList();
        if (data == null || data.isEmpty()) {
            adapter.loadMoreEnd();
            hasMore = false;
            // An empty reset result clears old rows; an empty later page keeps what is already
            // shown.
            if (isReset) {
                adapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
        } else {
            if (isReset) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            // A page shorter than the requested 20 is taken as the last one.
            if (data.size() < 20) {
                hasMore = false;
                adapter.loadMoreEnd();
            } else {
                hasMore = true;
                adapter.loadMoreComplete();
            }
            if (isReset) {
                RecyclerScroller.scrollToTop(mRecyclerView);
            }
            // Incremented for reset and appended pages alike, so after a reset to page 1 the next
            // request is page 2.
            pageNum++;
            setEmptyView();
        }
    }

    @Override
    public void showLoadError(String desc, String isTokenError) {
        refreshLayout.finishRefresh();
        // The failed page was not counted, so a retry from the footer requests it again.
        hasMore = true;
        adapter.loadMoreFail();
        setEmptyView();
    }

    private void setEmptyView() {
        refreshLayout.finishRefresh();
        // The empty view is rebuilt only when no rows remain; its tip opens login for logged-out
        // users or AddMonitorActivity on the first tab.
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyExceptionLayout = LayoutInflater.from(getActivity()).inflate(R.layout.empty_monitor_brand_layout, null);
            TextView tips1Tv = (TextView) emptyExceptionLayout.findViewById(R.id.tips1_tv);
            adapter.setEmptyView(emptyExceptionLayout);
            tips1Tv.setOnClickListener(new MultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    boolean isLogin = UserSession.getInstance().isLogin();
                    if (!isLogin) {
                        LoginManager.getInstance().login(getActivity(), "2.00");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 0);
                        ActivityNavigator.startActivity(getActivity(), AddMonitorActivity.class, bundle);
                    }
                }
            });

        }
    }

    /**
     * 确认删除，取消关注
     */
    private void confirmCancelMonitor(String id, int position) {
        // Cancel runs only after the user confirms in the bottom sheet; the position captured now
        // is used again when the server answers.
        new BottomSheetDialogFactory().showCancelDialog(getActivity(), "确定取消该商标监测服务？", () -> cancelMonitor(id, position));
    }

    private void cancelMonitor(String id, int position) {
        requestCancel(id, position);
    }

    private void requestCancel(String id, int position) {
        HashMap<String, Object> apiParams = new HashMap<>();
        apiParams.put("id", id);
        String memberId = UserSession.getInstance().getMemberId();
        apiParams.put("userId", memberId);
        // The member id is sent twice, under both userId and memberId.
        apiParams.put("memberId", memberId);
        apiParams.put("monitorType", "trademark");
        ((MonitorBrandPresenter) getPresent()).cancelBrandMonitor(getActivity(), apiParams, position);
    }

    /**
     * Posts a RegistrationInfo with the brand's registration number and 0 before removing the row;
     * because this fragment also subscribes to RegistrationInfo, the post reaches monitorChange
     * here too and starts a reset reload.
     */
    @Override
    public void removeBrandItem(int position) {
        // 发送取消监测
        EventBus.getDefault().post(new RegistrationInfo(adapter.getData().get(position).getRegNum(), 0));
        //处理本地ui
        adapter.getData().remove(position);
        // notifyDataSetChanged redraws the whole list after the row is removed directly from the
        // backing list.
        adapter.notifyDataSetChanged();

    }

    /**
     * Each of these three subscribers reloads from page 1, so logging in, logging out or a monitor
     * change replaces the whole list.
     */
    @Subscribe
    public void loginLoginSuccess(LoginSuccessEvent model) {
        loadBrands(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent model) {
        loadBrands(true);
    }

    @Subscribe
    public void monitorChange(RegistrationInfo change) {
        loadBrands(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
