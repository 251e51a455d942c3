/*
 * Shows patent search results in a pull-to-refresh list with paged loading, where the kind of
 * query is chosen by the "searchType" argument. A refresh starts the first page and clears the
 * cursor. Each load sends the query, the cursor and the member id to the method of
 * ESPatentSearchPresenter that matches the search type. The presenter reports back through
 * showEsPatents, showEsError or showEsCount. Monitor status changes travel over EventBus as
 * MonitorInfo events, and this fragment both posts and receives them.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.adapters.PatentESAdapter;
import com.norrerex.app.bean.ESPatentBean;
import com.norrerex.app.bean.ESPatentSearchResult;
import com.norrerex.app.presenter.ESPatentSearchPresenter;
import com.norrerex.app.view2.EsPatentView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.MonitorInfo;
import com.raldevan.base.app.model.PageHolder;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;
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
 * 专利查询搜索列表
 */
public class AddPatentSearchFragment extends MvpFragment implements EsPatentView {
    private RecyclerView mRecyclerView;
    private PatentESAdapter adapter;
    public TextView resultCountView;
    private SmartRefreshLayout refreshLayout;
    private ImageView backTopView;
    private String searchText;
    /**
     * Cursor returned by the last successful page; it is sent as "scrollId" with the next load and
     * reset to empty on refresh.
     */
    private String scrollId;
    /**
     * Selects both the analytics page name and which presenter search method is called; values 0
     * to 3 are handled, and any other value sends no request.
     */
    private int searchType = 0;
    /**
     * Guards load-more: it is cleared before each page request so that repeated load-more
     * callbacks cannot start a second request, and it is set again only when a full page arrives.
     */
    private boolean hasMore=true;

    @Override
    public MvpPresenter createPresent() {
        return createPatentPresenter();
    }

    /**
     * Reads the query text and search type from the arguments; without arguments searchText stays
     * null and searchType stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchText = getArguments().getString("searchText");
            searchType = getArguments().getInt("searchType",0);
            Logger.d("======queryParam=======>:" + searchText);
            Logger.d("======searchType=======>:" + searchType);
        }
        if(searchType==0){
            GrowingAnalytics.getInstance().setFragmentPageName(this,"专利名查询结果列表");
        }else if (searchType==1){
            GrowingAnalytics.getInstance().setFragmentPageName(this,"申请号查询结果列表");
        }else if (searchType==2){
            GrowingAnalytics.getInstance().setFragmentPageName(this,"申请人查询结果列表");
        }else if (searchType==3){
            GrowingAnalytics.getInstance().setFragmentPageName(this,"发明人查询结果列表");
        }
    }

    public static AddPatentSearchFragment newInstance() {

        return new AddPatentSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here rather than in onCreate and is skipped when already
        // registered; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_search_result_layout;
    }

    @Override
    public void getNetData() {

    }

    /**
     * Binds the list, the result-count label, the refresh layout and the back-to-top button;
     * initAdapter needs refreshLayout and mRecyclerView to be found first.
     */
    @Override
    protected void initView(View view) {

        mRecyclerView = view.findViewById(R.id.brand_list);
        resultCountView = view.findViewById(R.id.num_tv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        MaterialHeader refreshHead = view.findViewById(R.id.refresh_head);
        refreshHead.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshHead.setColorSchemeResources(R.color.app_color_44D484);
        initAdapter();
        backTopView = view.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Wires the two ways data is loaded: pull-to-refresh asks for a fresh first page and load-more
     * asks for the next page, and both go through loadSearchResults.
     */
    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSearchResults(true);
            }
        });

        adapter = new PatentESAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // If no full page has arrived since the last request, the footer is ended instead
                // of sending another request.
                if(hasMore){
                    hasMore=false;
                    loadSearchResults(false);
                }else {
                    adapter.loadMoreEnd();

                }
            }
        }, mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off, and five remaining rows trigger load-more early;
        // load-more also stays off while the first page does not fill the screen.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(5);

        // Opens the detail screen, passing the item's application number under "key_id".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ESPatentBean> list = AddPatentSearchFragment.this.adapter.getData();
                Bundle args = new Bundle();
                args.putString("key_id", list.get(position).getShenqinghao());
                ActivityNavigator.navigate(getActivity(), PatentDetailActivity.class, args);
            }
        });
        // The add-monitor button sends the item's id with its position, so that showEsCount can
        // update that row later; the phone icon submits the session phone, or starts login when no
        // one is signed in.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ESPatentBean bean = AddPatentSearchFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.add_monitor_tv) {
                    addMonitor(bean.getId(), position);
                } else if (view.getId() == R.id.tel_iv) {
                    if(UserSession.getInstance().isLogin()){
                        submitLeavePhone(UserSession.getInstance().getPhone());
                    }else {
                        login();
                    }

                }
            }
        });
    }

    public ESPatentSearchPresenter createPatentPresenter() {
        return new ESPatentSearchPresenter();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the first load, because the automatic refresh fires the refresh listener, which
        // calls loadSearchResults(true).
        scrollToTopAndFinishRefresh();
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Scrolls the list to the top if it exists and starts an automatic refresh after a 200 ms
     * delay.
     */
    public void scrollToTopAndFinishRefresh() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        refreshLayout.autoRefresh(200);
    }

    /**
     * 查询专利
     */
    public void loadSearchResults(boolean refresh) {
        // A refresh clears the cursor so the request starts from the first page, and it turns
        // load-more off until results arrive.
        if (refresh) {
            scrollId = "";
            adapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("queryParam", searchText);
        // The cursor is sent only when one is stored, so a first-page request has no "scrollId"
        // key.
        if (!TextUtils.isEmpty(scrollId)) {
            map.put("scrollId", "" + scrollId);
        }

        // The same member id is sent under both "userId" and "memberId".
        String userId = UserSession.getInstance().getMemberId();
        map.put("userId", userId);
        map.put("memberId", userId);
        if (searchType == 0) {
            ((ESPatentSearchPresenter) getPresent()).searchEsPatents(getActivity(), map, refresh);
        } else if (searchType == 1) {
            ((ESPatentSearchPresenter) getPresent()).searchEsPatentsPaged(getActivity(), map, refresh);
        } else if (searchType == 2) {
            ((ESPatentSearchPresenter) getPresent()).searchEsPatentsSorted(getActivity(), map, refresh);
        } else if (searchType == 3) {
            ((ESPatentSearchPresenter) getPresent()).searchEsPatentsFiltered(getActivity(), map, refresh);
        }
    }

    /**
     * Handles one page of results: it ends the refresh, shows the total on a first page, replaces
     * or appends rows, decides whether more pages remain and stores the new cursor.
     */
    @Override
    public void showEsPatents(ESPatentSearchResult data, boolean refresh) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result ends paging and shows the empty view if the list has no rows.
        if (data == null) {
            hasMore=false;
            adapter.loadMoreEnd();
            setEmptyView();
            return;
        }

        // The total label is updated only for a first page, and it is hidden when the total is
        // zero.
        if (getActivity() != null && refresh) {
            if (data.getTotal() > 0) {
                resultCountView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(resultCountView, View.VISIBLE);
            } else {
                resultCountView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(resultCountView, View.GONE);
            }
            resultCountView.setText("为您查询到" + data.getTotal() + "条数据");
        }

        List<ESPatentBean> tableList = data.getList();
        // A result with no list ends paging, and on refresh it also clears the rows left from the
        // previous search.
        if (tableList == null) {
            adapter.loadMoreEnd();
            hasMore=false;
            if (refresh) {
                adapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
            return;
        }
        Logger.d("========data=====>:" + tableList.size());
        if (refresh) {
            adapter.setNewData(tableList);
        } else {
            adapter.addData(tableList);
        }


        // A page holds 20 rows, so a shorter page is taken as the last one: 20 rows give hasMore
        // true and a finished footer, then 7 rows give hasMore false and an ended footer.
        if(tableList.size()<20){
            hasMore=false;
            adapter.loadMoreEnd();
        }else {
            hasMore=true;
            adapter.loadMoreComplete();
        }

        if (refresh) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // The cursor is saved only after a page with a list has been handled, so the next
        // load-more continues from this page.
        scrollId = data.getScrollId();
        // Posts the current search type on EventBus after each page with a list.
        PageHolder holder=new PageHolder(searchType);
        EventBus.getDefault().post(holder);
        setEmptyView();
    }

    /**
     * Ends the refresh and the load-more footer, shows a toast and falls back to the empty view
     * when there are no rows.
     */
    @Override
    public void showEsError(String code, String message) {
        refreshLayout.finishRefresh();
        adapter.loadMoreEnd();
        ToastUtil.showToast("网络开小差了，请稍后再试");
        setEmptyView();
    }

    /**
     * Called after a monitor is added at the given position: that row is marked with status 1, and
     * the change is broadcast under its application number so that other subscribers, this
     * fragment included, can update.
     */
    @Override
    public void showEsCount(int position) {
        adapter.getData().get(position).setMonitorStatus(1);
        adapter.notifyItemChanged(position);
        EventBus.getDefault().post(new MonitorInfo(adapter.getData().get(position).getShenqinghao(),1));
    }

    /**
     * 添加监测
     */
    private void addMonitor(String monitorId, int position) {
        // Builds the add-monitor request for a patent; the receiving mobile number is added only
        // when the session has one.
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("monitorType", "patent");
        map.put("ptOrTkId", monitorId);
        String userId=UserSession.getInstance().getMemberId();
        map.put("userId",userId);
        map.put("memberId",userId);
        String phone=UserSession.getInstance().getPhone();
        if(!TextUtils.isEmpty(phone)){
            map.put("receiveMobile",phone);
        }
        ((ESPatentSearchPresenter) getPresent()).addMonitorAt(getActivity(), map,position);
    }
    /**
     * 留电提交
     */
    private void submitLeavePhone(String phone) {
        // Sends a leave-phone request with fixed request fields and the given number, and then
        // records the number as the analytics user id.
        final HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", "4.00");
        map.put("need", "示例应用APP客户，用户咨询专利申请业务！");
        ((ESPatentSearchPresenter) getPresent()).leavePhone(getActivity(), map);
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("添加监测专利列表");
    }

    private void login(){
        Bundle data = new Bundle();
        // Starts the login flow with the fixed code "2.00".
        LoginManager.getInstance().login(getActivity(), "2.00");
    }

    /**
     * An empty-result layout is attached only when the adapter has no rows.
     */
    private void setEmptyView() {
        if (adapter == null || adapter.getData().isEmpty()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_patent_layout, null);
            adapter.setEmptyView(view);
        }
    }

    /**
     * Finds the first row whose application number matches the event, copies its monitor status
     * and then redraws the whole list.
     */
    @Subscribe
    public void patentChange(MonitorInfo monitorInfo){
        for (ESPatentBean bean:adapter.getData()){
            if(TextUtils.equals(bean.getShenqinghao(),monitorInfo.getRegNum())){
                bean.setMonitorStatus(monitorInfo.getMonitorStatus());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
