/*
 * Shows the signed-in user's monitored patents as a pull-to-refresh list that loads more pages on
 * scroll, and lets the user cancel monitoring of an entry. Every full reload calls
 * loadPatents(true), which resets the scrollId cursor and asks MonitorPresenter2 for 20 rows. A
 * pull, an autoRefresh, or a login, logout or MonitorInfo event each trigger such a reload, while
 * a load-more calls loadPatents(false) and keeps the cursor. The presenter answers through the
 * MonitorPatentView callbacks, which replace or append rows, record the next cursor and hasMore,
 * mark a failed load, or remove a cancelled row. Each callback ends with setEmptyView, so an empty
 * list shows an add-monitor placeholder.
 */
package com.norrerex.app.monitor.patent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.adapters.PatentMonitorAdapter;
import com.norrerex.app.bean.MonitorPatent;
import com.norrerex.app.bean.MonitorPatentResult;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.presenter.MonitorPresenter2;
import com.norrerex.app.view2.MonitorPatentView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.RecyclerScroller;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.MonitorInfo;
import com.raldevan.base.app.view.CustomLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatentMonitorFragment extends MvpFragment implements MonitorPatentView {

    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView mRecyclerView;
    private PatentMonitorAdapter patentAdapter;
    /**
     * Paging cursor taken from the last successful reply; empty means the first page, and it is
     * only sent to the server when non-empty.
     */
    private String scrollId = "";
    /**
     * Set true only after a full page of 20 rows or after an error; the load-more listener clears
     * it before requesting, so a repeated trigger before the reply ends load-more instead of
     * sending a second request.
     */
    private boolean hasMore;

    @Override
    public MvpPresenter createPresent() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        // EventBus registration happens when the layout id is requested and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setFragmentPageName(this, "监测专利");
        return R.layout.fragment_patent_monitor_layout;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.brand_list);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);

        MaterialHeader header = view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        initAdapter();
    }

    private void initAdapter() {
        // Both a user pull and scrollToTopAndFinish's autoRefresh arrive here and always reload
        // from the first page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.d("======onRefresh======");
                loadPatents(true);
            }
        });

        patentAdapter = new PatentMonitorAdapter(getActivity());
        patentAdapter.setLoadMoreView(new CustomLoadMoreView());
        patentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                    loadPatents(false);
                } else {
                    patentAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(patentAdapter);
        // The adapter only offers load-more once the rows fill the screen, and asks for the next
        // page when 5 rows remain unseen.
        patentAdapter.disableLoadMoreIfNotFullPage();
        patentAdapter.setPreLoadNumber(5);

        patentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MonitorPatent> list = patentAdapter.getData();
                Bundle bundle = new Bundle();
                // The detail screen is keyed by the registration number, not by the row id that
                // deletePatent sends.
                bundle.putString("key_id", list.get(position).getRegNum());
                ActivityNavigator.open(getActivity(), PatentDetailActivity.class, bundle);
            }
        });
        patentAdapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        List<MonitorPatent> list = patentAdapter.getData();
        MonitorPatent brand = list.get(i);
        // Only the delete area reacts, and it asks for confirmation before anything is sent.
        if (view.getId() == R.id.delete_layout) {
            confirmDelete(brand, i);
        }
    }

    public MonitorPresenter2 createPresenter() {
        return new MonitorPresenter2();
    }

    @Override
    public void getNetData() {
        // Logged out users get the placeholder without any request; logged in users get a
        // scrolled-to-top list and an animated refresh.
        if (UserSession.getInstance().isLogin()) {
            scrollToTopAndFinish();
        } else {
            setEmptyView();
        }
    }

    public void scrollToTopAndFinish() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // The refresh starts after 200 ms and fires onRefresh, which calls loadPatents(true).
        smartRefreshLayout.autoRefresh(200);
    }

    public void loadPatents(boolean show) {
        // Without a login the list is cleared and the spinner stopped locally, and no request is
        // made.
        if (!UserSession.getInstance().isLogin()) {
            patentAdapter.setNewData(new ArrayList<MonitorPatent>());
            setEmptyView();
            smartRefreshLayout.finishRefresh();
            return;
        }
        // A fresh load drops the cursor and turns load-more off so no page request can run
        // alongside it; showMonitorPatents turns it back on.
        if (show) {
            scrollId = "";
            patentAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The page size of 20 must match the threshold in showMonitorPatents that decides whether
        // more pages exist.
        hashMap.put("pageSize", "20");
        if (!TextUtils.isEmpty(scrollId)) {
            hashMap.put("scrollId", scrollId);
        }
        String userId = UserSession.getInstance().getMemberId();
        hashMap.put("userId", userId);
        // The same member id is sent under both keys.
        hashMap.put("memberId", userId);
        ((MonitorPresenter2) getPresent()).loadMonitorResult(getActivity(), hashMap, show);
    }

    @Override
    public void showMonitorPatents(MonitorPatentResult monitorBrandResult, boolean show) {
        // Whichever branch follows, the spinner stops and load-more is re-enabled.
        smartRefreshLayout.finishRefresh();
        patentAdapter.setEnableLoadMore(true);
        // A null result ends paging and keeps whatever rows are already shown.
        if (monitorBrandResult == null) {
            hasMore = false;
            patentAdapter.loadMoreEnd();
            setEmptyView();
            return;
        }
        List<MonitorPatent> list = monitorBrandResult.getMzkMonitorManageDetailRespList();
        // A null list on a fresh load clears the old rows; on a load-more it leaves the appended
        // pages in place.
        if (list == null) {
            hasMore = false;
            patentAdapter.loadMoreEnd();
            if (show) patentAdapter.setNewData(new ArrayList<MonitorPatent>());
            setEmptyView();
            return;
        }
        if (show) {
            patentAdapter.setNewData(list);
        } else {
            patentAdapter.addData(list);
        }
        // A short page, e.g. 13 rows, ends paging; exactly 20 rows assumes more, so a last page of
        // exactly 20 leads to one further request.
        if (list.size() < 20) {
            hasMore = false;
            patentAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            patentAdapter.loadMoreComplete();
        }
        // The cursor only advances on a reply with a list, so a null reply or an error keeps the
        // previous cursor.
        scrollId = monitorBrandResult.getScrollId();
        if (show) RecyclerScroller.scrollToTop(mRecyclerView);
        setEmptyView();
    }

    private void confirmDelete(MonitorPatent patent, int i) {
        new BottomSheetDialogFactory().showCancelDialog(getActivity(), "确定取消该专利监测服务？", () -> onDeleteConfirmed(patent, i));
    }

    private void onDeleteConfirmed(MonitorPatent patent, int i) {
        deletePatent(patent, i);
    }

    private void deletePatent(MonitorPatent patent, int i) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", patent.getId());
        String userId = UserSession.getInstance().getMemberId();
        params.put("userId", userId);
        params.put("memberId", userId);
        params.put("monitorType", "patent");
        ((MonitorPresenter2) getPresent()).cancelMonitor(getActivity(), params, i);
    }

    @Override
    public void showMonitorPatentCount(int i) {
        // i is the adapter position captured when delete was tapped and handed back by the
        // presenter after the cancel succeeds.
        patentAdapter.remove(i);
        setEmptyView();
    }

    @Override
    public void showMonitorPatentError(String code, String message) {
        smartRefreshLayout.finishRefresh();
        // After an error hasMore is true again, so the user's retry re-sends the same cursor and
        // asks for the same page.
        hasMore = true;
        patentAdapter.loadMoreFail();
        setEmptyView();
    }

    @Subscribe
    public void loginSuccess(LoginSuccessEvent bean) {
        // Logging in reloads from the first page so the new account's list replaces the old one.
        loadPatents(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent bean) {
        // After logout loadPatents finds no login and just clears the list.
        loadPatents(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void addMonitor(MonitorInfo monitorInfo) {
        // A newly added monitor is shown by reloading from the first page.
        loadPatents(true);
    }

    private void setEmptyView() {
        // The placeholder is rebuilt on every call while the list is empty and left alone once
        // rows exist.
        if (patentAdapter == null || patentAdapter.getData().isEmpty()) {
            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_monitor_layout, null);
            TextView tipsView = empty.findViewById(R.id.tips_tv);
            TextView addView = empty.findViewById(R.id.add_tv);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Login state is read from KvStore here, not from UserSession as loadPatents
                    // does; logged in users open AddMonitorActivity with selectIndex 1, others are
                    // sent to login.
                    boolean b = KvStore.getInstance().getBoolean("is_login", false);
                    Bundle bundle = new Bundle();
                    if (b) {
                        bundle.putInt("selectIndex", 1);
                        ActivityNavigator.open(getActivity(), AddMonitorActivity.class, bundle);
                    } else {
                        LoginManager.getInstance().login(getActivity(), "4.00");
                    }
                }
            });
            patentAdapter.setEmptyView(empty);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
