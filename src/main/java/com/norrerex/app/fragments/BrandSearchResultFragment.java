/*
 * Shows a trademark search result list one page at a time, using search options from the arguments
 * and filters from the setters, and fetches pages through BrandSearchPresenter2. A
 * pull-to-refresh, or the page becoming visible, calls loadData(true), which clears the scrollId
 * cursor; the adapter's load-more calls loadData(false), which sends the cursor back.
 * onResultLoaded replaces or appends rows, stores the next cursor, and uses hasMore and a single
 * footer view to mark the end of the list. Row buttons add a monitor or leave a phone number when
 * the user is logged in, and open login otherwise. EventBus events keep monitor status and the
 * list in step with the login state.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.BrandSearchResultActivity;
import com.norrerex.app.adapters.BrandSearchAdapter;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.BrandSearchResult;
import com.raldevan.base.app.manager.UserManager;
import com.norrerex.app.mvp.presenter.BrandSearchPresenter2;
import com.norrerex.app.mvp.view.BrandSearchContract;
import com.raldevan.base.app.login.LoginManager;
import com.norrerex.app.view.RecyclerScroller;
import com.norrerex.app.view.LoadMoreView;
import com.raldevan.base.app.event.BrandChangeEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.PreferenceUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商标搜索结果
 */
public class BrandSearchResultFragment extends MvpFragment implements BrandSearchContract {

    /**
     * Search options read from the arguments in onCreate and sent as strings in every request.
     */
    private int searchField;
    private int searchType;
    private String searchText;
    /**
     * Optional filter set from outside, as are the three below; each goes into the request only
     * when non-empty, and a change takes effect only on the next loadData call.
     */
    private String applyYear;
    private String regAnncYear;
    private String intClass;
    private RecyclerView mRecyclerView;
    private BrandSearchAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    public TextView numText;
    //分页游标
    private String scrollId;
    private ImageView backTopView;
    private String lawStatus;
    /**
     * Set from the arguments; when true the list refreshes as soon as the view is created.
     */
    private boolean isSelected;
    /**
     * viewCreated and visible together gate the refresh in setUserVisibleHint, because a
     * visibility hint can arrive before initView has bound the views.
     */
    private boolean viewCreated;
    private boolean visible;
    /**
     * Starts true so the first load-more request goes through; it is cleared before each load-more
     * call and set again by a full page or an error, so scrolling cannot start a second page
     * request while one is pending.
     */
    private boolean hasMore=true;

    @Override
    public BrandSearchPresenter2 createPresent() {
        return newPresenter();
    }


    public static BrandSearchResultFragment newInstance() {
       return new BrandSearchResultFragment();
    }

    public BrandSearchPresenter2 newPresenter(){
        return new BrandSearchPresenter2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            searchField = getArguments().getInt("searchField");
            searchType=getArguments().getInt("searchType");
            searchText= getArguments().getString("searchText");
            isSelected= getArguments().getBoolean("isSelected");
        }

    }

    @Override
    protected int getLayoutId() {
        // Registering when the layout is requested lets the Subscribe methods below receive events
        // until onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fragment_search_result_layout;
    }

    @Override
    protected void initView(View view) {
        numText=view.findViewById(R.id.num_tv);
        mRecyclerView=view.findViewById(R.id.brand_list);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        MaterialHeader materialHeader=view.findViewById(R.id.refresh_head);
        materialHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        materialHeader.setColorSchemeResources(R.color.app_color_44D484);
        // initList must run after refreshLayout and mRecyclerView are found, since it attaches the
        // listeners and the adapter to them.
        initList();
        backTopView=view.findViewById(R.id.back_top_iv);
        backTopView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

    }


    private void initList(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d("======onRefresh======");
                // A pull-down restarts from the first page.
                loadData(true);
            }


        });

        adapter=new BrandSearchAdapter(getActivity());
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With hasMore true the flag drops to false before loading, so further triggers
                // while that page loads only end the load-more state.
                if (hasMore){
                    hasMore=false;
                    loadData(false);
                }else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);//设置到指定的RecyclerView


        //设置LinearLayoutManager为线性布局
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        //设置RecyclerView滚动方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //Item变化不影响RecyclerView尺寸
        mRecyclerView.setHasFixedSize(true);
        //关闭Item动画
        mRecyclerView.setItemAnimator(null);
        //设置适配器
        mRecyclerView.setAdapter(adapter);
        // The load-more footer stays off while the rows do not fill the screen, and a new page is
        // requested once the user is within 5 rows of the end.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setPreLoadNumber(5);
        // The list starts with the end-of-list footer hidden.
        updateFooterView(false);



        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BrandItemBean> list=BrandSearchResultFragment.this.adapter.getData();
                Bundle bundle=new Bundle();
                // The detail screen receives the row's tid under key_id.
                bundle.putString("key_id",list.get(position).getTid());
                ActivityNavigator.navigate(getActivity(), BrandDetailActivity.class, bundle);

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BrandItemBean item= BrandSearchResultFragment.this.adapter.getData().get(position);
                if (item==null){
                    return;
                }
                // Both buttons need a logged-in user; otherwise the login screen opens instead.
                if (view.getId()==R.id.add_monitor_tv){
                    if (UserManager.getInstance().isLogin()){
                        addMonitor(item.getTid(),position);
                    }else {
                        goLogin();
                    }


                }else if(view.getId()==R.id.tel_iv){
                    if (UserManager.getInstance().isLogin()){
                        // The stored phone of the logged-in user is sent as the contact number.
                        submitPhoneLeave(UserManager.getInstance().getPhone());
                    }else {
                        goLogin();
                    }

                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("=====onViewCreated======searchType=====>:"+searchField);
        viewCreated=true;
        // A preselected page refreshes right away instead of waiting for a visibility hint.
        if (isSelected){
            scrollToTop();

        }
    }

    public void scrollToTop(){
        if (mRecyclerView!=null){
            mRecyclerView.scrollToPosition(0);
        }
        // autoRefresh shows the header and fires the OnRefreshListener after 200 ms, which calls
        // loadData(true); refreshLayout must already be bound by initView.
        refreshLayout.autoRefresh(200);

    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("====setUserVisibleHint====" +isVisibleToUser+"==searchType=====>:"+searchField+"=====isViewCreated====>:"+viewCreated);
        visible=isVisibleToUser;
        // Each time the page becomes visible with its view in place, it jumps to the top and
        // reloads.
        if (visible&&viewCreated){
           scrollToTop();

        }

    }

    public void loadData(boolean refresh){
        if (refresh){
            // With the cursor empty, scrollId is left out of the request below.
            scrollId="";
            // Load-more stays off during a refresh and is turned back on in onResultLoaded.
            adapter.setEnableLoadMore(false);


        }

        Map<String,String> params=new ArrayMap<>();
        // A pageSize of 20 matches the size check in onResultLoaded, where fewer than 20 rows
        // marks the last page.
        params.put("pageSize","20");
        params.put("searchField",searchField+"");
        params.put("searchType",searchType+"");
        params.put("searchText",searchText);
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        // Both user keys are sent only when a member id is stored, so a search without one carries
        // neither.
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId",memberId);

        }
        if (!TextUtils.isEmpty(applyYear)){
            params.put("applyYear",applyYear);
        }
        if (!TextUtils.isEmpty(intClass)){
            params.put("intClass",intClass);
        }
        if (!TextUtils.isEmpty(lawStatus)){
            params.put("lawStatus",lawStatus);
        }
        if (!TextUtils.isEmpty(regAnncYear)){
            params.put("regAnncYear",regAnncYear);
        }
        if (!TextUtils.isEmpty(scrollId)){
            params.put("scrollId",scrollId);
        }


        ((BrandSearchPresenter2) getPresent()).loadBrandList(getActivity(),params,refresh);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setApplyYear(String applyYear) {
        this.applyYear = applyYear;
    }

    public void setRegAnncYear(String regAnncYear) {
        this.regAnncYear = regAnncYear;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    @Override
    public void onResultLoaded(BrandSearchResult brandResult,boolean refresh) {
        // Every result, even null, ends the refresh spinner and turns back on the load-more that a
        // refresh turned off.
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result is treated as the end of the list: no more pages, the footer is shown, and
        // the empty view appears if there are no rows.
        if (brandResult==null){
            adapter.loadMoreEnd();
            hasMore=false;
            updateFooterView(true);
            updateEmptyView();
            return;
        }
        // The total count line is updated only on a refresh, and it is hidden when the total is 0
        // or less.
        if (getActivity()!=null&&refresh){
            if (brandResult.getTotal()>0){
                numText.setVisibility(View.VISIBLE);
            }else {
                numText.setVisibility(View.GONE);
            }

              numText.setText("为您查询到"+brandResult.getTotal()+"条数据");
        }

        List<BrandItemBean> brandItemBeans=brandResult.getList();
        // A missing list also ends paging; on a refresh the old rows are cleared so an earlier
        // search does not stay on screen.
        if (brandItemBeans==null){
            hasMore=false;
            adapter.loadMoreEnd();
            if (refresh){
                adapter.setNewData(new ArrayList<>());
            }

            updateFooterView(true);
            updateEmptyView();
            return;
        }
        int size=brandItemBeans.size();
        if (refresh){
            adapter.setNewData(brandItemBeans);
        }else {
            adapter.addData(brandItemBeans);
        }
        // Example: a page of 13 rows sets hasMore to false and shows the footer; a page of 20
        // keeps hasMore true and lets the next scroll request another page.
        if (size<20){
            hasMore=false;
            updateFooterView(true);
            adapter.loadMoreEnd();
        }else {
            hasMore=true;
            updateFooterView(false);
            adapter.loadMoreComplete();
        }

        // The cursor from this result is what the next loadData(false) sends.
        scrollId=brandResult.getScrollId();
        if (refresh&&mRecyclerView!=null){
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        updateEmptyView();
        // Aggregations reach the host only for a refresh of the visible page; the host must be a
        // BrandSearchResultActivity or the cast fails.
        if (refresh&&visible){
            ((BrandSearchResultActivity) getActivity()).showAggregations(brandResult);

        }


    }

    @Override
    public void onError() {
        refreshLayout.finishRefresh();
        // hasMore goes back to true so a later load-more can request the same page again with the
        // unchanged cursor.
        hasMore=true;
        adapter.loadMoreFail();
        updateEmptyView();
    }

    private void addMonitor(String pid,int position){
        List<String> applications=new ArrayList<>();
        // The single id is wrapped in a list under ptOrTkIds; position goes to the presenter so
        // onMonitorAdded can update that row.
        applications.add(pid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        params.put("ptOrTkIds",applications);
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((BrandSearchPresenter2) getPresent()).submitMonitor(getActivity(),params, position);




    }

    @Override
    public void onMonitorAdded(int position) {
        // Marks the row as monitored with status 1, then posts the change by registration number
        // so other subscribers holding the same trademark, including brandChange here, can update
        // too.
        adapter.getData().get(position).setMonitorStatus(1);
        EventBus.getDefault().post(new BrandChangeEvent(adapter.getData().get(position).getRegistrationNum(),1));
        adapter.notifyItemChanged(position);

    }

    private void submitPhoneLeave(String phone){
        HashMap<String,String> params=new HashMap<>();
        // Every field except the phone number is a fixed value.
        params.put("Action","leavePhone");
        params.put("visit_type","7");
        params.put("mobile",phone);
        params.put("info_type","1.00");
        params.put("need","商标注册");
        ((BrandSearchPresenter2) getPresent()).submitLeavePhone(getActivity(),params);

    }

    private void goLogin(){
        Bundle bundle=new Bundle();
        LoginManager.getInstance().login(getActivity(), "2.00");


    }

    private void updateEmptyView(){
        // Only an empty list gets a newly inflated empty view.
        if (adapter==null||adapter.getData().isEmpty()){
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_brand_layout, null);
           adapter.setEmptyView(emptyView);

        }

    }

    private void updateFooterView(boolean show){
        // A new footer is inflated on each call and all old footers are removed first, so the list
        // never holds more than one; it is visible only at the end of the results.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_end_layout, null);
        if (adapter!=null){
            adapter.removeAllFooterView();
            adapter.addFooterView(footerView);
        }

        if (show){
            footerView.setVisibility(View.VISIBLE);
        }else {
            footerView.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void loginSuccess(LoginSuccessEvent event){
        // Login and logout both reload from the first page, because the user keys that loadData
        // sends change.
        loadData(true);

    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent event){
        loadData(true);
    }

    @Subscribe
    public void brandChange(BrandChangeEvent event) {
        LogUtil.d("===brandChange===="+event.toString());

        List<BrandItemBean>brandItemBeans= adapter.getData();
        for (BrandItemBean brandItemBean:brandItemBeans){
            // Only the first row with the same registration number is updated, and the whole list
            // is redrawn even when no row matches.
            if (TextUtils.equals(brandItemBean.getRegistrationNum() , event.getRegistrationNum()) ) {
                brandItemBean.setMonitorStatus(event.getMonitorStatus());
                break;
            }
        }
        adapter.notifyDataSetChanged();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
