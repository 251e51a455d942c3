/*
 * Shows paged brand search results and lets the user add a brand to monitoring or leave a phone
 * number. Filters come from the fragment arguments, from updateConditions and from the setters.
 * requestBrands turns them into a parameter map for BrandSearchPresenter. The presenter reports
 * back through showResult, onLoadError and onMonitorAdded. pageNum and hasMore are shared between
 * the request and callback sides and drive pull-to-refresh and load-more. The fragment is
 * registered on the EventBus from onCreate until onDestroy, so it stays in step when monitor
 * status, login or logout changes elsewhere.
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
import com.norrerex.app.activities.ApproximateRetrievalResultActivity;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.adapters.BrandSearchAdapter;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.mvp.presenter.BrandSearchPresenter;
import com.norrerex.app.mvp.view.ApproximateSearchView;
import com.raldevan.base.app.manager.UserManager;
import com.raldevan.base.app.login.LoginManager;
import com.norrerex.app.view.LoadMoreView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.bean.ApplyInfo;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.event.BrandChangeEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.PreferenceUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.LogUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApproximateSearchResultFragment extends MvpFragment implements ApproximateSearchView {

    private RecyclerView mRecyclerView;
    private BrandSearchAdapter brandAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView resultCountView;
    private int searchField;
    /**
     * pageNum starts at 1, is reset to 1 on refresh and goes up by one after each page that loads.
     */
    private int searchType, seniorType = 0, pageNum = 1;
    private String applyYear, intClass, regAnncYear, lawStatus;
    private String scrollId, searchText;
    private boolean isSelected;
    /**
     * hasMore gates load-more. It is cleared before a page request and set again by showResult or
     * onLoadError. viewCreated only records that onViewCreated has run.
     */
    private boolean viewCreated, hasMore = true;
    /**
     * May stay null when no conditions were passed; every get* helper below then returns an empty
     * list or empty string instead of failing.
     */
    private SearchConditions searchConditions;

    private ImageView backTopView;

    @Override
    public BrandSearchPresenter createPresent() {
        // Delegates to createPresenter, which builds a new BrandSearchPresenter on each call.
        return createPresenter();
    }

    public static ApproximateSearchResultFragment newInstance() {

        return new ApproximateSearchResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any event can arrive, and it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            searchField = getArguments().getInt("searchField");
            searchType = getArguments().getInt("searchType");
            searchText = getArguments().getString("searchText");
            isSelected = getArguments().getBoolean("isSelected");
            seniorType = getArguments().getInt("seniorType");
            // Arguments are read once here. Missing int keys give 0 and a missing boolean gives
            // false, so without "isSelected" no automatic first load happens.
            searchConditions = (SearchConditions) getArguments().getSerializable("conditions_key");
        }

    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.brand_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        resultCountView = view.findViewById(R.id.num_tv);
        MaterialHeader materialHeader = view.findViewById(R.id.refresh_head);
        materialHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        materialHeader.setColorSchemeResources(R.color.app_color_44D484);
        // setupList uses refreshLayout and mRecyclerView, so it must run after both have been
        // looked up above.
        setupList();

        backTopView = view.findViewById(R.id.back_top_iv);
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
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                LogUtil.d("======onRefresh======");
                // A pull always loads the first page again.
                loadData(true);
            }
        });

        brandAdapter = new BrandSearchAdapter(getActivity());
        brandAdapter.setLoadMoreView(new LoadMoreView());
        brandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 请求返回前不再重复触发加载
                if (hasMore) {
                    // Clearing the flag here means a second scroll callback before the response
                    // lands in the else branch and just ends loading.
                    hasMore = false;
                    loadData(false);
                } else {
                    brandAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        // Load-more fires once the list is within 5 items of its end.
        brandAdapter.setPreLoadNumber(5);
        // Adds the end-of-list footer hidden. showResult shows it once the last page is reached.
        updateFooter(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(brandAdapter);
        // If the first screen is not full, load-more is switched off so it does not fire at once.
        brandAdapter.disableLoadMoreIfNotFullPage();

        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BrandItemBean> list = brandAdapter.getData();
                Bundle bundle = new Bundle();
                // position indexes the adapter data directly, so the clicked row's tid is passed
                // on to BrandDetailActivity.
                bundle.putString("key_id", list.get(position).getTid());
                ActivityNavigator.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });

        brandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                BrandItemBean bean = brandAdapter.getData().get(position);
                if (bean == null) {
                    return;
                }
                if (view.getId() == R.id.add_monitor_tv) {
                    // Both child actions need a logged-in user; otherwise the login flow starts.
                    // When login succeeds, loginSuccess below reloads the list.
                    if (UserManager.getInstance().isLogin()) {
                        addMonitor(bean.getTid(), position);
                    } else {
                        navigateToLogin();
                    }
                } else if (view.getId() == R.id.tel_iv) {
                    if (UserManager.getInstance().isLogin()) {
                        submitPhoneRequest(UserManager.getInstance().getPhone());
                    } else {
                        navigateToLogin();
                    }
                }


            }
        });

    }


    public BrandSearchPresenter createPresenter() {

        return new BrandSearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("=====onViewCreated======searchType=====>:" + searchField);
        // Only a fragment created with isSelected true loads by itself; other fragments wait for
        // getNetData or autoRefresh.
        viewCreated = true;

        if (isSelected) {
            autoRefresh();
        }
    }


    public void autoRefresh() {
        RecyclerScroller.scrollToTop(mRecyclerView);
        // Starts the refresh animation after a 200 ms delay, which fires the listener from
        // setupList and so loadData(true).
        refreshLayout.autoRefresh(200);
    }

    /**
     * 加载数据
     */
    public void loadData(boolean isRefresh) {
        requestBrands(isRefresh);
    }

    /**
     * Only stores the new filters. Nothing is loaded until loadData or autoRefresh is called.
     */
    public void updateConditions(int seniorType, String searchText, SearchConditions conditions) {
        this.seniorType = seniorType;
        this.searchText = searchText;
        this.searchConditions = conditions;
    }

    /**
     * 模糊检索
     */
    public void requestBrands(boolean isRefresh) {

        if (isRefresh) {
            scrollId = "";
            pageNum = 1;
            // Load-more stays off until showResult turns it back on, so no next-page request
            // starts while the first page is still pending.
            brandAdapter.setEnableLoadMore(false);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("tmName", searchText);
        params.put("circaConditionList", getCircaCondition());
        params.put("goodsCnNameList", getSimilarGroupCodes());
        //尼斯分类
        params.put("intClsList", getIntClsList());
        //申请人信息
        params.put("tidList", getApplicantInfos());
        //商标状态
        params.put("trademarkStatus", getStatus());
        params.put("searchType", getSearchTypeCode());

        // Must match the 20 that showResult uses to decide whether more pages exist.
        params.put("pageSize", 20);
        params.put("pageNum", "" + pageNum);
        // These three filters are added only when their setters were given a non-empty value;
        // otherwise the keys are left out entirely.
        if (!TextUtils.isEmpty(applyYear)) {
            params.put("applyYear", "" + applyYear);
        }
        if (!TextUtils.isEmpty(intClass)) {
            params.put("intClass", "" + intClass);
        }
        if (!TextUtils.isEmpty(regAnncYear)) {
            params.put("regAnncYear", regAnncYear);
        }

        String memberId = UserManager.getInstance().getUserInfo().getMember_id();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((BrandSearchPresenter) getPresent()).searchBrands(getActivity(), params, isRefresh, true);
    }

    private List<Integer> getIntClsList() {
        List<Integer> list = new ArrayList<>();
        if (searchConditions == null || searchConditions.getIntClsList() == null) {
            return list;
        }
        List<IntClassBean> codes = searchConditions.getIntClsList();
        for (IntClassBean bean : codes) {
            // Each class code must be numeric text. A value such as "abc" makes Integer.valueOf
            // throw NumberFormatException, and the request is never sent.
            list.add(Integer.valueOf(bean.getIntClass()));
        }
        return list;
    }

    private List<String> getSimilarGroupCodes() {
        List<String> list = new ArrayList<>();
        if (searchConditions == null || searchConditions.getSimilarGroups() == null) {
            return list;
        }
        List<ChildBean> codes = searchConditions.getSimilarGroups();
        for (ChildBean bean : codes) {
            list.add(bean.getCode());
        }
        return list;
    }

    private List<String> getCircaCondition() {
        List<String> list = new ArrayList<>();
        if (searchConditions == null || searchConditions.getCircaCondition() == null) {
            return list;
        }
        List<ConfigBean> codes = searchConditions.getCircaCondition();
        for (ConfigBean bean : codes) {
            list.add(bean.getCode());
        }
        return list;
    }


    /**
     * Only the first status in the list is used. An absent or empty list, or a first code equal to
     * the "all" marker, gives an empty string.
     */
    private String getStatus() {
        if (searchConditions == null || searchConditions.getTmStatus() == null) {
            return "";
        }
        List<ConfigBean> statusList = searchConditions.getTmStatus();
        if (statusList.isEmpty()) {
            return "";
        }
        if (TextUtils.equals("全部", statusList.get(0).getCode())) {//全部
            return "";
        }
        return statusList.get(0).getCode();
    }

    private List<ApplyInfo> getApplicantInfos() {
        List<ApplyInfo> list = new ArrayList<>();
        if (searchConditions == null || searchConditions.getApplicantInfos() == null) {
            return list;
        }
        List<ApplicantInfo> applicantInfos = searchConditions.getApplicantInfos();
        // Copies just the Chinese name and address of each applicant into the request type.
        for (ApplicantInfo info : applicantInfos) {
            ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.setApplyName(info.getAppNameCn());
            applyInfo.setAppAddr(info.getAppAddrCn());
            list.add(applyInfo);
        }
        return list;
    }

    private String getSearchTypeCode() {
        if (searchConditions == null || searchConditions.getSearchType() == null) {
            return "";
        }
        return searchConditions.getSearchType().getCode();
    }

    @Override
    public void getNetData() {
        autoRefresh();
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

    /**
     * Takes effect on the conditions only in senior mode 1 with conditions present. It replaces
     * the status list with one entry whose code and label are both lawStatus. For example, "X"
     * leaves [X], so getStatus returns "X", while an empty value leaves [], so getStatus returns
     * "".
     */
    public void setTrademarkStatus(String lawStatus) {
        this.lawStatus = lawStatus;
        if (seniorType == 1) {
            if (searchConditions != null) {
                if (searchConditions.getTmStatus() == null) {
                    ArrayList<ConfigBean> list = new ArrayList<>();
                    searchConditions.setTmStatus(list);
                }
                searchConditions.getTmStatus().clear();
                if (!TextUtils.isEmpty(lawStatus)) {
                    ConfigBean configBean = new ConfigBean(lawStatus, lawStatus);
                    searchConditions.getTmStatus().add(configBean);
                }
            }
        }
    }


    @Override
    public void showResult(BrandSearchResult result, boolean isFirstPage, boolean isLoadMore) {
        // Runs for every response, whether refresh or load-more, and undoes the load-more disable
        // set by requestBrands.
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        // A null result is treated as the end of the data: no more pages, footer shown, and the
        // empty view applied if the list is empty.
        if (result == null) {
            brandAdapter.loadMoreEnd();
            hasMore = false;
            updateFooter(true);
            updateEmptyView();
            return;
        }

        // The total is written even when it is 0, but the view is hidden in that case.
        if (getActivity() != null) {
            if (result.getTotal() > 0) {
                resultCountView.setVisibility(View.VISIBLE);
            } else {
                resultCountView.setVisibility(View.GONE);
            }
            resultCountView.setText("为您查询到" + result.getTotal() + "条数据");
        }

        List<BrandItemBean> list = result.getList();
        if (list == null) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
            // On the first page a null list clears the old rows. For a later page the loaded rows
            // are kept.
            if (isFirstPage) {
                brandAdapter.setNewData(new ArrayList<>());
            }
            updateFooter(true);
            updateEmptyView();
            return;
        }

        if (!TextUtils.isEmpty(result.getWarningMsg())) {
            ToastUtil.show(result.getWarningMsg());
        }
        int pageSize = list.size();
        if (isFirstPage) {
            brandAdapter.setNewData(list);
        } else {
            brandAdapter.addData(list);
        }

        LogUtil.d("=====xxxx=======" + pageSize);

        // A short page ends paging. For example, 20 rows keep hasMore true and allow another
        // request, while 7 rows set it false and show the footer.
        if (pageSize < 20) {
            hasMore = false;
            updateFooter(true);
            brandAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            updateFooter(false);
            brandAdapter.loadMoreComplete();
        }

        scrollId = result.getScrollId();
        // The next loadData(false) then asks for the following page; after the first page pageNum
        // goes from 1 to 2.
        pageNum++;
        if (isFirstPage) {
            if (mRecyclerView != null) {
                RecyclerScroller.scrollToTop(mRecyclerView);
            }
        }

        updateEmptyView();
        if (isFirstPage) {
            // The host activity must be an ApproximateRetrievalResultActivity, or this cast throws
            // ClassCastException. It receives only first-page results.
            if (getActivity() != null) {
                ((ApproximateRetrievalResultActivity) getActivity()).onSearchResult(result);
            }
        }
    }


    private void addMonitor(String tid, int pos) {
        List<String> tids = new ArrayList<>();
        tids.add(tid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        params.put("ptOrTkIds", tids);
        // The member id is read here from preferences, with an empty string if none is stored.
        String memberId = PreferenceUtil.getInstance().getString("member_id", "");
        params.put("userId", memberId);
        params.put("memberId", memberId);
        ((BrandSearchPresenter) getPresent()).addMonitor(getActivity(), params, pos);
    }


    @Override
    public void onMonitorAdded(int position) {
        // Marks the row as monitored (1) at once. The posted event also reaches this fragment's
        // own brandChange, which sets the same value again.
        brandAdapter.getData().get(position).setMonitorStatus(1);
        EventBus.getDefault().post(new BrandChangeEvent(brandAdapter.getData().get(position).getRegistrationNum(), 1));
        brandAdapter.notifyItemChanged(position);
    }

    /**
     * Starts the login flow through LoginManager.
     */
    private void navigateToLogin() {
        Bundle bundle = new Bundle();
        LoginManager.getInstance().login(getActivity(), "2.00");
    }

    private void submitPhoneRequest(String telOrPhone) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Action", "leavePhone");
        data.put("visit_type", "7");
        data.put("mobile", telOrPhone);
        data.put("info_type", "1.00");
        data.put("need", "");
        ((BrandSearchPresenter) getPresent()).leavePhone(getActivity(), data);
    }

    @Override
    public void onLoadError() {
        refreshLayout.finishRefresh();
        // Setting hasMore back to true lets the next scroll retry the same pageNum, since pageNum
        // only goes up on success.
        hasMore = true;
        brandAdapter.loadMoreFail();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Sets the empty layout only when the adapter holds no rows. An empty view that was set
        // earlier is kept when rows arrive.
        if (brandAdapter == null || brandAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_brand_layout, null);
            brandAdapter.setEmptyView(view);
        }
    }

    private void updateFooter(boolean show) {
        // Each call inflates a new footer and replaces all existing footers, so at most one
        // end-of-list footer is attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_load_more_end_layout, null);
        if (brandAdapter != null) {
            brandAdapter.removeAllFooterView();
            brandAdapter.addFooterView(view);
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void brandChange(BrandChangeEvent brandChangeEvent) {
        LogUtil.d("===brandChange====" + brandChangeEvent.toString());
        // Only the first row with a matching registration number is updated; any later rows with
        // the same number keep their old status.
        for (BrandItemBean bean : brandAdapter.getData()) {
            if (TextUtils.equals(bean.getRegistrationNum(), brandChangeEvent.getRegistrationNum())) {
                bean.setMonitorStatus(brandChangeEvent.getMonitorStatus());
                break;
            }
        }
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * A login or logout reloads from the first page, since the request sends the current user's
     * member id.
     */
    @Subscribe
    public void loginSuccess(LoginSuccessEvent loginSuccessEvent) {
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LogoutEvent loginOutEvent) {
        loadData(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; after this, events no longer reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
