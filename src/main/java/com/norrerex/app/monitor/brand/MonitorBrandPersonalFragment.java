/*
 * Shows the signed-in user's monitored applicants as a paged list with pull-to-refresh and
 * load-more. Both paths call loadData, which builds the page request for
 * MonitorApplicantPresenter. The presenter answers through showApplicants or showLoadError, which
 * update the adapter, the hasMore and pageNum paging state, and the empty view. Login, logout and
 * RegistrationInfo events from EventBus each trigger a reload from page 1. When no user is signed
 * in, the list is cleared and no request is sent.
 */
package com.norrerex.app.monitor.brand;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.activities.LookOverAllBrandActivity;
import com.norrerex.app.bean.MonitorApplicant;
import com.norrerex.app.bean.MonitorApplicantResult;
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
import com.raldevan.base.app.view.LoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 监测申请人
 */

public class MonitorBrandPersonalFragment extends MvpFragment implements MonitorApplicantView {

    private RecyclerView mRecyclerView;
    private BrandMonitorPersonAdapter personAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Gate for load-more: cleared while a page request is in flight and after the last page, and
     * set again when a full page or an error arrives.
     */
    private boolean hasMore = true;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty page.
     */
    private int pageNum = 1;
    private ImageView backTopView;


    @Override
    public MvpPresenter createPresent() {
        return createMonitorApplicantPresenter();
    }

    public static MonitorBrandPersonalFragment newInstance(){
        return new MonitorBrandPersonalFragment();
    }


    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setFragmentPageName(this, "监测申请人");
        return R.layout.fragment_monitor_category_layout;
    }

    @Override
    protected void initView(View v) {
        mRecyclerView = v.findViewById(R.id.brand_list);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        MaterialHeader header = v.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        initAdapter();
        backTopView = v.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new MultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initAdapter(){
        // Pull-to-refresh and the autoRefresh in refreshData both land here, reloading from page
        // 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        personAdapter = new BrandMonitorPersonAdapter(getActivity());
        personAdapter.setLoadMoreView(new LoadMoreView());
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Clearing hasMore before the request keeps a second scroll past the threshold
                // from sending the same page again; showApplicants or showLoadError sets it back.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    personAdapter.loadMoreEnd();
                }
            }
        };
        personAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);

        // Load-more fires when the list comes within three items of its end.
        personAdapter.setPreLoadNumber(3);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(personAdapter);

        // Turns load-more off while the items do not fill the RecyclerView, so an empty or short
        // list does not request a next page straight away.
        personAdapter.disableLoadMoreIfNotFullPage();

        personAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the all-brands link and the row body open LookOverAllBrandActivity with the
                // tapped applicant under data_key.
                if(view.getId() == R.id.all_tv || view.getId() == R.id.content){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data_key", (MonitorApplicant) personAdapter.getData().get(position));
                    ActivityNavigator.navigate((Activity) getContext(), LookOverAllBrandActivity.class, bundle);
                }
            }
        });
    }

    public MonitorApplicantPresenter createMonitorApplicantPresenter(){
        return new MonitorApplicantPresenter();
    }

    @Override
    public void getNetData() {
        refreshData();
    }

    /**
     * Scrolls back to the top, then asks the layout to start refreshing after 200 ms; that reaches
     * onRefresh and so loadData(true).
     */
    public void refreshData() {
        if(mRecyclerView != null){
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        refreshLayout.autoRefresh(200);
    }

    public void loadData(boolean refresh){
        // Signed-out users get an empty list and the empty view. The spinner is stopped here
        // because no response will arrive to stop it.
        if(!UserSession.getInstance().isLogin()){
            personAdapter.setNewData(new ArrayList<>());
            setEmptyView();
            refreshLayout.finishRefresh();
            return;
        }
        // A refresh restarts at page 1 and switches load-more off, so the footer cannot request a
        // later page while the first page loads; showApplicants switches it on again.
        if(refresh){
            pageNum = 1;
            personAdapter.setEnableLoadMore(false);
        }

        HashMap<String, Object> params = new HashMap<>();
        // The page size of 20 must match the list.size() < 20 check in showApplicants, which
        // decides whether another page exists.
        params.put("pageSize", "20");
        params.put("pageNum", "" + pageNum);
        params.put("userId", UserSession.getInstance().getMemberId());
        ((MonitorApplicantPresenter)getPresent()).loadApplicants(getActivity(),params, refresh);
    }

    @Override
    public void showApplicants(MonitorApplicantResult result, boolean refresh) {
        refreshLayout.finishRefresh();
        personAdapter.setEnableLoadMore(true);
        // A missing page or list counts as the end of the data and leaves the rows already shown
        // untouched.
        if(result == null || result.getPage() == null || result.getPage().getList() == null){
            hasMore = false;
            personAdapter.loadMoreEnd();
            setEmptyView();
            return;
        }
        List<MonitorApplicant> list = result.getPage().getList();
        if(list == null || list.isEmpty()){
            hasMore = false;
            personAdapter.loadMoreEnd();
            // An empty first page clears old rows; an empty later page leaves the loaded rows in
            // place.
            if(refresh){
                personAdapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
            return;
        }

        if(refresh){
            personAdapter.setNewData(list);
        } else {
            personAdapter.addData(list);
        }

        // A short page marks the end. Example: page 1 returns 20 rows, so hasMore becomes true and
        // pageNum becomes 2. Page 2 returns 7 rows, so they are appended, the footer shows the
        // end, and pageNum becomes 3.
        if (list.size() < 20) {
            hasMore = false;
            personAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            personAdapter.loadMoreComplete();
        }

        pageNum++;

        if (refresh) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }

        setEmptyView();
    }

    @Override
    public void showLoadError(String code, String msg) {
        // On failure pageNum and the loaded items are left as they were, so a retry from the
        // footer requests the failed page again.
        refreshLayout.finishRefresh();
        // hasMore must be true here; otherwise onLoadMoreRequested would end the list instead of
        // requesting the page again.
        hasMore = true;
        personAdapter.loadMoreFail();
        setEmptyView();
    }


    @Subscribe
    public void loginLoginSuccess(LoginSuccessEvent event) {
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent event) {
        loadData(true);
    }

    /**
     * Installs the empty placeholder only when the adapter has no rows, inflating a fresh view
     * each time. Stopping the refresh here lets every result path end the spinner.
     */
    private void setEmptyView() {
        refreshLayout.finishRefresh();
        if (personAdapter == null || (personAdapter.getData().isEmpty())) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_monitor_brand_layout, null);
            TextView tips1 = emptyView.findViewById(R.id.tips1_tv);
            personAdapter.setEmptyView(emptyView);

            tips1.setOnClickListener(new MultiClickListener(){
                @Override
                public void onMultiClick(View v) {
                    // The placeholder's tip opens the login flow for signed-out users, and
                    // otherwise opens AddMonitorActivity with selectIndex 0.
                    if(!UserSession.getInstance().isLogin()) {
                        LoginManager.getInstance().login(getActivity(),"2.00");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 0);
                        ActivityNavigator.navigate((Activity) getContext(), AddMonitorActivity.class, bundle);
                    }
                }
            });
        }
    }

    @Subscribe
    public void brandChange(RegistrationInfo registrationInfo){
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId; after this point the fragment receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }
}
