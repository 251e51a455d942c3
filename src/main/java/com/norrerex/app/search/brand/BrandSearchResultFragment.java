/*
 * Shows one tab of trademark search results in a paged pull-to-refresh list, and turns taps on
 * rows into detail pages, monitoring requests, risk reports and phone or consultation leads. A
 * pull, autoRefresh or scroll to the end calls loadData. For tab 0 it builds the similar-name
 * request; for the other tabs it builds a request whose codes depend on the tab index, and either
 * way it hands the request to the presenter. showSimilarBrands, showBrandSearch and
 * showEmptyBrands take the outcome and fill the adapter, while showRiskAnalysis and
 * showMonitorAdded update the header and single rows. Paging state lives in pageNum and hasMore,
 * which each result handler rewrites, and the filter lists come from setters that only take effect
 * on the next load. The fragment stays registered on EventBus from onCreate to onDestroy, so
 * monitor changes and logins made elsewhere update or reload this list.
 */
package com.norrerex.app.search.brand;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.BrandListSaleActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.adapters.BrandSearchAdapter;
import com.norrerex.app.bean.AggregationsBean;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.bean.BundleData;
import com.norrerex.app.bean.RegisterRiskAnalysis;
import com.norrerex.app.component.RegistrationRiskLayout;
import com.norrerex.app.presenter.BrandSearchPresenter;
import com.norrerex.app.view2.BrandSearchView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.bean.CaptchaRsp;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.captha.CaptchaDialog;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.MzwLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandSearchResultFragment extends MvpFragment<BrandSearchPresenter> implements BrandSearchView {
    private int searchField;
    /**
     * Tab index. 0 is the similar-name search and 1 to 4 choose the request codes in loadData; it
     * also picks the analytics page name, the risk header and the "more" link payload.
     */
    private int searchType;
    private RecyclerView mRecyclerView;
    private BrandSearchAdapter adapter;
    private String searchText;
    private SmartRefreshLayout refreshLayout;
    private boolean isSelected;
    /**
     * Next page to request, starting at 1. A refresh puts it back to 1, and each page a result
     * handler accepts adds one, so after a refresh that returns rows the next load-more sends "2".
     */
    private int pageNum = 1;

    /**
     * Filter lists set by the host through the setters; the request builders send them as-is or as
     * an empty list when unset.
     */
    private List<String> applyYear;
    private List<String> lawStatus;
    private List<Integer> intClass;
    /**
     * Cleared on every refresh and overwritten from each showBrandSearch result.
     */
    private String scrollId;
    private SearchConditions conditions;
    /**
     * Last request map built for tabs 1 to 4, kept so the "more" link can pass the same query on
     * to BrandListSaleActivity.
     */
    private HashMap<String, Object> map;
    /**
     * Gate for load-more. It is cleared as soon as a load-more starts and set again by the result
     * handlers, true only when a full page of 20 came back or a retry should stay possible.
     */
    private boolean hasMore = true;
    private boolean viewCreated;
    /**
     * Last value given to setUserVisibleHint. It decides whether captcha and login sheets may
     * appear, whether aggregations are pushed to the activity and whether a login reloads this
     * tab.
     */
    private boolean userVisible;
    private BottomSheetDialog captchaDialog;
    /**
     * Last similar-name request map, used for the risk-analysis request and the "more" link on tab
     * 0.
     */
    private HashMap<String, Object> searchParams;
    /**
     * When false, addMonitorByApplicant returns without sending anything.
     */
    private boolean addMonitorByApplicant;
    /**
     * Login prompt sheet, kept so an older one is dismissed before a new one is shown and closed
     * once login succeeds.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Created only in initAdapter when searchType is 0; on other tabs it stays null.
     */
    private RegistrationRiskLayout regRiskLayout;

    @Override
    public BrandSearchPresenter createPresent() {
        return newPresenter();
    }

    public static BrandSearchResultFragment newInstance() {
        return new BrandSearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister in onDestroy; brandChange and
        // loginSuccess are the subscribers.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // The activity passes the tab index as "searchField": it is this tab's kind of
            // search. Its own query type comes as "searchType".
            searchType = getArguments().getInt("searchField");
            searchField = getArguments().getInt("searchType");
            searchText = getArguments().getString("searchText");
            isSelected = getArguments().getBoolean("isSelected");
            addMonitorByApplicant = getArguments().getBoolean("isAddMonitorByApplicant");
            // Supplies the search-type code, the circa conditions and the similar groups for the
            // similar-name request.
            conditions = (SearchConditions) getArguments().getSerializable("conditions_key");
        }
        // Each tab index from 0 to 4 gets its own analytics page name; any other value leaves the
        // page unnamed.
        if (searchType == 0) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "商标近似查询结果列表");
        } else if (searchType == 1) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "商标精准查询结果列表");
        } else if (searchType == 2) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "商标申请人查询结果列表");
        } else if (searchType == 3) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "商标申请号查询结果列表");
        } else if (searchType == 4) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "商标代理机构查询结果列表");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_search_result_layout;
    }


    @Override
    protected void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.brand_list);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        MaterialHeader header = (MaterialHeader) root.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        // initAdapter attaches listeners to refreshLayout and mRecyclerView, so both must be found
        // before it runs.
        initAdapter();
    }

    @Override
    public void getNetData() {

    }

    private void initAdapter() {
        // Every pull-down and every autoRefresh reaches loadData(true) through this listener.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadData(true);
            }
        });
        adapter = new BrandSearchAdapter(getActivity());
        adapter.setLoadMoreView(new MzwLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Cleared before the request starts, so further load-more callbacks that
                    // arrive while it is in flight end the footer instead of sending a second
                    // request for the same page.
                    hasMore = false;
                    // Guest limit: once a guest has 20 rows, the first page, a scroll to the end
                    // in the visible tab shows the login sheet and ends paging instead of loading
                    // page 2. A tab that is not visible skips the sheet and loads.
                    if (adapter.getData().size() >= 20 && !UserSession.getInstance().isLogin() && userVisible) {
                        showNeedLoginSheet();
                        adapter.loadMoreEnd();
                        return;
                    }
                    loadData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // A preload number of 1 asks for the next page when the last row comes into view rather
        // than after the user reaches the footer.
        adapter.setPreLoadNumber(1);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Keeps the footer from requesting a page while the list is still empty or shorter than
        // the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Only the similar-name tab gets the risk header, and regRiskLayout is set only here.
        if (searchType == 0) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_brand_search_layout, null);
            regRiskLayout = headView.findViewById(R.id.regRiskLayout);
            adapter.setHeaderView(headView);
            adapter.setShowTopLayout(true);
            regRiskLayout.setOnSureCallBack(new RegistrationRiskLayout.RiskCallback() {
                @Override
                public void onReport() {
                    // Without a search term there is no report to open and no event is sent.
                    if (TextUtils.isEmpty(searchText)) {
                        return;
                    }
                    if (UserSession.getInstance().isLogin()) {
                        openRiskReport(searchText, intClass);
                    } else {
                        login();
                    }
                    setGrowingIOEvent(searchText, "", "查看报告", "mpapp_sbcxjglb_djldan");
                }

                @Override
                public void onConsult() {
                    showConsultDialog(3, searchText, null);
                    setGrowingIOEvent(searchText, "", "咨询注册", "mpapp_sbcxjglb_djldan");
                }
            });
        }
        // Row taps are dispatched by the id of the child view; the position indexes the adapter's
        // data list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.brand_item_layout) {
                    if (UserSession.getInstance().isLogin()) {
                        // The lambda parameter named adapter hides the field, so the fragment's
                        // adapter is reached through the outer instance.
                        List<BrandItemBean> list = BrandSearchResultFragment.this.adapter.getData();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_id", list.get(position).getTid());
                        ActivityNavigator.startActivity(getActivity(), BrandDetailActivity.class, bundle);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.add_monitor_tv) {//添加监控
                    boolean isLogin = UserSession.getInstance().isLogin();
                    BrandItemBean item = BrandSearchResultFragment.this.adapter.getData().get(position);
                    if (isLogin) {
                        // The position goes to the presenter so that showMonitorAdded can flag
                        // this same row afterwards.
                        monitorTrademark(item.getTid(), position);
                        addMonitorByApplicant(item.getApplyName(), item.getAddress());
                        GrowingAnalytics.getInstance().track2("mpapp_sbcxjglb_djtcdlzc");
                    } else {
                        login();
                    }
                    // The click is tracked whether or not the user is logged in.
                    trackItemClick("添加监测", item);
                } else if (view.getId() == R.id.more_tv_1 || view.getId() == R.id.more_tv_2) {
                    Bundle bundle = new Bundle();
                    BundleData data = new BundleData();
                    // The for-sale list gets the same query that produced this list: searchParams
                    // on tab 0, map on the other tabs. Either one is null until a load has built
                    // it.
                    if (searchType == 0) {
                        data.setMap(searchParams);
                    } else {
                        data.setMap(map);
                    }
                    bundle.putInt("index", searchType);
                    bundle.putSerializable("data_key", data);
                    ActivityNavigator.startActivity(getActivity(), BrandListSaleActivity.class, bundle);
                } else if (view.getId() == R.id.tel_iv) {// 打电话
                    if (UserSession.getInstance().isLogin()) {
                        // The lead uses the logged-in user's stored phone and a fixed need text
                        // and info type.
                        leavePhone(UserSession.getInstance().getPhone(), "优选APP客户，用户咨商标注册业务！", "2.00");
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.report_tv) { // 查看分析报告
                    boolean isLogin = UserSession.getInstance().isLogin();
                    BrandItemBean item = BrandSearchResultFragment.this.adapter.getData().get(position);
                    if (isLogin) {
                        openRiskReport(item.getTrademarkName(), intClass);
                    } else {
                        login();
                    }
                    trackItemClick("分析报告", item);
                } else if (view.getId() == R.id.service_tv_1) {
                    // The button's label text and the BrandService stored in its tag decide which
                    // action handleServiceClick takes.
                    String content = ((TextView) view).getText().toString();
                    BrandService service = (BrandService) view.getTag();
                    Logger.d("=========>:" + content);
                    BrandItemBean item = BrandSearchResultFragment.this.adapter.getData().get(position);
                    // For example, name "Abc", class 25 and registration number "123" give
                    // "Abc-第25-123".
                    String trademarkInfo = item.getTrademarkName() + "-第" + item.getIntClass() + "-" + item.getRegistrationNum();
                    handleServiceClick(content, trademarkInfo, item.getServiceList(), item, service);
                } else if (view.getId() == R.id.service_tv_2) {
                    String content = ((TextView) view).getText().toString();
                    BrandService service = (BrandService) view.getTag();
                    Logger.d("=========>:" + content);
                    BrandItemBean item = BrandSearchResultFragment.this.adapter.getData().get(position);
                    String trademarkInfo = item.getTrademarkName() + "-第" + item.getIntClass() + "-" + item.getRegistrationNum();
                    handleServiceClick(content, trademarkInfo, item.getServiceList(), item, service);
                }
            }
        });
    }

    public BrandSearchPresenter newPresenter() {
        return new BrandSearchPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("=====onViewCreated======searchType=====>:" + searchType);
        viewCreated = true;
        // Only the selected tab loads as soon as its view exists; the other tabs wait for
        // autoRefresh.
        if (isSelected) {
            autoRefresh();
        }
    }

    public void autoRefresh() {
        // Scrolls to the top first so the refresh header is visible, then starts the refresh after
        // a 200 ms delay, which runs onRefresh and so loadData(true).
        RecyclerScroller.scrollToTop(mRecyclerView);
        refreshLayout.autoRefresh(200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d("====setUserVisibleHint====" + isVisibleToUser + "==searchType=====>:" + searchType + "=====isViewCreated====>:" + viewCreated);
        // Only records the flag; it does not load anything by itself.
        userVisible = isVisibleToUser;
    }


    public void loadData(boolean isRefresh) {
        // The similar-name tab has its own parameter set and presenter call.
        if (searchType == 0) {
            loadNameSearch(isRefresh);
            return;
        }
        // A refresh restarts paging, and load-more stays off until a result handler turns it back
        // on, so a scroll can't start a load-more while the refresh is running.
        if (isRefresh) {
            scrollId = "";
            pageNum = 1;
            adapter.setEnableLoadMore(false);
        }
        // A new map for each request; the field keeps it for the "more" link.
        map = new HashMap<>();
        map.put("pageSize", 20);
        // Each tab index from 1 to 4 maps to a fixed pair of searchField and searchType codes; any
        // other index sends neither key.
        if (searchType == 1) {
            map.put("searchField", 1);
            map.put("searchType", 1);
        } else if (searchType == 2) {
            map.put("searchField", 4);
            map.put("searchType", 2);
        } else if (searchType == 3) {
            map.put("searchField", 2);
            map.put("searchType", 2);
        } else if (searchType == 4) {
            map.put("searchField", 5);
            map.put("searchType", 2);
        }
        map.put("searchText", searchText);
        map.put("intClsList", getIntClsList());
        map.put("lawStatusList", getLawStatusList());
        map.put("applyYearList", getApplyYearList());
        map.put("source", "app");
        // The page number is sent as a string, and pageSize as the integer 20, the same size the
        // handlers use to detect the last page.
        map.put("pageNum", pageNum + "");
        String memberId = UserSession.getInstance().getMemberId();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("appFrom", "1");
        getPresent().searchBrand(getActivity(), map, isRefresh, false);
    }

    /**
     * Stores the term and the conditions only; the list changes on the next loadData.
     */
    public void setSearchParams(String name, SearchConditions conditions){
        this.searchText = name;
        this.conditions = conditions;
    }

    public void loadNameSearch(boolean isRefresh) {
        // Same paging reset as in loadData.
        if (isRefresh) {
            scrollId = "";
            pageNum = 1;
            adapter.setEnableLoadMore(false);
        }
        searchParams = new HashMap<>();
        searchParams.put("tmName", searchText);
        // Circa conditions and similar groups are sent as lists of codes taken from conditions,
        // each empty when conditions gives none.
        searchParams.put("circaConditionList", getCircaCondition());
        searchParams.put("goodsCnNameList", getSimilarGroupCodes());
        searchParams.put("intClsList", getIntClsList());
        searchParams.put("lawStatusList", getLawStatusList());
        searchParams.put("applyYearList", getApplyYearList());
        searchParams.put("searchType", getSearchTypeCode());
        searchParams.put("pageSize", 20);
        searchParams.put("pageNum", pageNum + "");
        searchParams.put("source", "app");
        String memberId = UserSession.getInstance().getMemberId();
        searchParams.put("userId", memberId);
        searchParams.put("memberId", memberId);
        searchParams.put("appFrom", "1");
        getPresent().searchSimilarBrand(getActivity(), searchParams, isRefresh);
    }

    // 刷新时请求注册风险分析
    private void addMonitor(boolean isRefresh, HashMap<String, Object> map1) {
        if (isRefresh) {
            getPresent().loadRegisterRiskAnalysis(map1);
        }
    }

    /**
     * Returns the same list instance given to setIntClass, or a new empty list when that is null
     * or empty, so the request never carries null.
     */
    private List<Integer> getIntClsList() {
        List<Integer> data = new ArrayList<>();
        if (intClass == null || intClass.isEmpty()) {
            return data;
        }
        data = intClass;
        return data;
    }

    /**
     * Codes are collected in the order conditions returns the groups.
     */
    private List<String> getSimilarGroupCodes() {
        List<String> codes = new ArrayList<>();
        if (conditions != null && conditions.getSimilarGroups() != null) {
            for (ChildBean bean : conditions.getSimilarGroups()) {
                codes.add(bean.getCode());
            }
        }
        return codes;
    }

    private List<String> getCircaCondition() {
        List<String> codes = new ArrayList<>();
        if (conditions != null && conditions.getCircaCondition() != null) {
            for (ConfigBean bean : conditions.getCircaCondition()) {
                codes.add(bean.getCode());
            }
        }
        return codes;
    }

    private List<String> getLawStatusList() {
        List<String> data = new ArrayList<>();
        if (lawStatus == null || lawStatus.isEmpty()) {
            return data;
        }
        data = lawStatus;
        return data;
    }

    private List<String> getApplyYearList() {
        List<String> data = new ArrayList<>();
        if (applyYear == null || applyYear.isEmpty()) {
            return data;
        }
        data = applyYear;
        return data;
    }

    /**
     * Falls back to "1" when conditions or its search type is absent.
     */
    private String getSearchTypeCode() {
        String code = "1";
        if (conditions != null && conditions.getSearchType() != null) {
            code = conditions.getSearchType().getCode();
        }
        return code;
    }

    /**
     * Like the other setters below, this takes effect on the next loadData.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setApplyYear(List<String> applyYear) {
        this.applyYear = applyYear;
    }

    public void setLawStatus(List<String> lawStatus) {
        this.lawStatus = lawStatus;
    }

    public void setIntClass(List<Integer> intClass) {
        this.intClass = intClass;
    }

    @Override
    public void showBrandSearch(BrandSearchResult brandSearchResult, boolean isRefresh, boolean isAggRequest) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        if (brandSearchResult == null) {
            adapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        // A captcha answer counts as unfinished rather than the end: hasMore stays true, and
        // confirming the dialog repeats the same kind of load.
        if (brandSearchResult.getCaptcha() != null) {
            hasMore = true;
            showCaptchaDialog(brandSearchResult.getCaptcha(), brandSearchResult.getPath(), isRefresh);
            return;
        }
        List<BrandItemBean> brandItemBeans = brandSearchResult.getList();
        // A missing list ends paging, and on a refresh it also clears rows left from an earlier
        // query before the empty view is set.
        if (brandItemBeans == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            if (isRefresh) {
                adapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
            return;
        }
        // Service lists are split before the rows reach the adapter, so each row's service buttons
        // leave out the rename service.
        for (BrandItemBean bean : brandItemBeans) {
            bean.setServiceList(splitReNameService(bean, bean.getOtherServices()));
        }
        if (!TextUtils.isEmpty(brandSearchResult.getWarningMsg())) {
            ToastUtil.showToast(brandSearchResult.getWarningMsg());
        }
        adapter.setName(searchText);
        adapter.setForSaleNum(brandSearchResult.getForSaleNum());
        int size = brandItemBeans.size();
        if (isRefresh) {
            adapter.setNewData(brandItemBeans);
        } else {
            adapter.addData(brandItemBeans);
        }
        Logger.d("=====xxxx=======" + size);
        // A short page is the last one. With pageSize 20, 20 rows keep paging open, while 13 rows
        // set hasMore to false and end the footer.
        if (size < 20) {
            hasMore = false;
            adapter.loadMoreEnd();
        } else {
            hasMore = true;
            adapter.loadMoreComplete();
        }
        scrollId = brandSearchResult.getScrollId();
        // Here pageNum advances even when the list is empty but not null.
        pageNum++;
        if (isRefresh && mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        setEmptyView();
        // Aggregations go to the host only after a refresh that is not an aggregation request, and
        // only from the visible tab; the cast needs the host to be BrandSearchResultActivity.
        if (isRefresh && userVisible && (getActivity() != null) && !isAggRequest) {
            ((BrandSearchResultActivity) getActivity()).setAggregations(brandSearchResult.getAggregations());
        }
    }

    /**
     * Moves the service whose title is "取名注册" onto the row and returns the rest. For example [A,
     * rename, B] sets the rename service on the row and returns [A, B]. A null or empty input
     * gives an empty list.
     */
    private List<BrandService> splitReNameService(BrandItemBean itemBean, List<BrandService> services) {
        List<BrandService> data = new ArrayList<>();
        if (services == null || services.isEmpty()) {
            return data;
        }
        for (BrandService brandService : services) {
            if (TextUtils.equals("取名注册", brandService.getTitle())) {
                itemBean.setReNameService(brandService);
            } else {
                data.add(brandService);
            }
        }
        return data;
    }

    @Override
    public void showSimilarBrands(BrandSimilarSearchResult brandSearchResult, boolean isRefresh) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        if (brandSearchResult == null) {
            adapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        if (brandSearchResult.getCaptcha() != null) {
            hasMore = true;
            showCaptchaDialog(brandSearchResult.getCaptcha(), brandSearchResult.getPath(), isRefresh);
            return;
        }
        if (brandSearchResult.getSimilarResp() == null) {
            adapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        List<BrandItemBean> brandItemBeans = brandSearchResult.getSimilarResp().getTrademarkList();
        // Only a refresh from the visible tab updates the host's filters, toggles the risk header
        // and requests the risk analysis.
        if (isRefresh && userVisible && (getActivity() != null)) {
            AggregationsBean aggregations = brandSearchResult.getSimilarResp().getAggs();
            if (aggregations != null) {
                // The category and apply-year aggregations are copied into the fields the activity
                // also gets from the other tabs' aggregations.
                aggregations.setIntClass(aggregations.getCategory());
                aggregations.setApplyYear(aggregations.getApplyYears());
                ((BrandSearchResultActivity) getActivity()).setAggregations(aggregations);
            }
            if (brandItemBeans != null && !brandItemBeans.isEmpty()) {
                // The risk header shows only when the refresh returned rows, and each change is
                // also reported to the GrowingIO SDK through VdsAgent.
                regRiskLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) regRiskLayout, View.VISIBLE);
            } else {
                regRiskLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) regRiskLayout, View.GONE);
            }
            addMonitor(isRefresh, searchParams);
        }
        if (brandItemBeans != null && !brandItemBeans.isEmpty()) {
            int size = brandItemBeans.size();
            for (BrandItemBean bean : brandItemBeans) {
                // Copies the similar-search fields into the fields the adapter, the click handlers
                // and brandChange read, such as trademark name and registration number.
                bean.setTrademarkName(bean.getTmName());
                bean.setIntClass(bean.getIntClsName());
                bean.setRegistrationNum(bean.getRegNum());
                bean.setApplyDate(bean.getAppDate());
                bean.setApplyName(bean.getAppNameCn());
                // The monitored flag is turned into status 1 or 0, the same values
                // showMonitorAdded and brandChange write.
                if (bean.isMonitored()) {
                    bean.setMonitorStatus(1);
                } else {
                    bean.setMonitorStatus(0);
                }
                bean.setServiceList(splitReNameService(bean, bean.getOtherServices()));
            }
            adapter.setName(searchText);
            adapter.setForSaleNum(brandSearchResult.getSimilarResp().getForSaleNum());
            if (isRefresh) {
                adapter.setNewData(brandItemBeans);
            } else {
                adapter.addData(brandItemBeans);
            }
            Logger.d("=====xxxx=======" + size);
            if (size < 20) {
                hasMore = false;
                adapter.loadMoreEnd();
            } else {
                hasMore = true;
                adapter.loadMoreComplete();
            }
            // Unlike showBrandSearch, pageNum advances here only on a non-empty page.
            pageNum++;
            if (isRefresh && mRecyclerView != null) {
                RecyclerScroller.scrollToTop(mRecyclerView);
            }
            setEmptyView();
        } else {
            // An empty page clears the list on a refresh; on a load-more it keeps the rows and
            // just ends the footer.
            hasMore = false;
            adapter.loadMoreEnd();
            if (isRefresh) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.addData(new ArrayList<>());
                adapter.loadMoreEnd();
            }
            setEmptyView();
        }
    }

    @Override
    public void showRiskAnalysis(RegisterRiskAnalysis analysis) {
        regRiskLayout.setData(searchText, analysis);
    }

    /**
     * Sends a phone lead through the presenter and then sets the analytics user id to that phone
     * number.
     */
    private void leavePhone(String phone, String need, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", code);
        map.put("need", need);
        getPresent().leavePhone(getActivity(), map);
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("商标查询结果页");
    }

    private void monitorTrademark(String tid, int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "trademark");
        map.put("ptOrTkId", tid);
        String memberId = UserSession.getInstance().getMemberId();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        String phone = UserSession.getInstance().getPhone();
        // The receiving mobile is left out when the session has no phone.
        if (!TextUtils.isEmpty(phone)) {
            map.put("receiveMobile", phone);
        }
        map.put("appFrom", 1);
        getPresent().addItem(getActivity(), map, position);
    }

    @Override
    public void showMonitorAdded(int position) {
        adapter.getData().get(position).setMonitorStatus(1);
        EventBus.getDefault().post(new RegistrationInfo(adapter.getData().get(position).getRegistrationNum(), 1));
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs only when the argument flag was set, and sends the applicant's name and address with
     * the member id.
     */
    private void addMonitorByApplicant(String applyName, String address) {
        Logger.d("==========" + addMonitorByApplicant);
        if (!addMonitorByApplicant) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "trademark");
        String memberId = UserSession.getInstance().getMemberId();
        map.put("userId", memberId);
        map.put("applyName", applyName);
        map.put("address", address);
        map.put("appFrom", 1);
        getPresent().deleteItem(getActivity(), map);
    }

    private void login() {
        LoginManager.getInstance().login(getActivity(), "2.00");
    }

    @Override
    public void showEmptyBrands() {
        refreshLayout.finishRefresh();
        hasMore = true;
        adapter.loadMoreFail();
        setEmptyView();
    }

    /**
     * The info type comes from the chosen service, or "2.00" when there is none; the type picks
     * the dialog variant.
     */
    private void showConsultDialog(int type, String trademarkInfo, BrandService service) {
        new BottomSheetDialogFactory().showConsultingDialog(getActivity(), type, trademarkInfo, new BottomSheetDialogFactory.OnNeedSubmitListener() {
            @Override
            public void onSubmit(String phone, String quoteInfo) {
                if (service != null) {
                    leavePhone(phone, quoteInfo, service.getInfoType());
                } else {
                    leavePhone(phone, quoteInfo, "2.00");
                }
            }
        });
    }

    /**
     * Dismisses any earlier sheet first so at most one login sheet is open; loginSuccess dismisses
     * it after a login.
     */
    private void showNeedLoginSheet() {
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
        bottomSheetDialog = new BottomSheetDialogFactory().showNeedLoginDialog(getActivity(), new BottomSheetDialogFactory.OnSureListener() {
            @Override
            public void onSure() {
                login();
                GrowingAnalytics.getInstance().track2("mpapp_sbcxjglb_djtcdlzc");
            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
    }

    /**
     * Inflates a new empty view only while the adapter has no rows.
     */
    private void setEmptyView() {
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_brand_layout, null);
            adapter.setEmptyView(emptyView);
        }
    }

    @Subscribe
    public void brandChange(RegistrationInfo registrationInfo) {
        Logger.d("===brandChange====" + registrationInfo.toString());
        for (BrandItemBean brandItemBean : adapter.getData()) {
            if (TextUtils.equals(brandItemBean.getRegistrationNum(), registrationInfo.getRegNum())) {
                brandItemBean.setMonitorStatus(registrationInfo.getMonitorStatus());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        if (userVisible) {
            autoRefresh();
        }
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
    }

    /**
     * The "更多服务" button opens the full service list. For any other button a logged-in user leaves
     * a phone lead at once, with the service's info type or "1.00". A guest gets a consultation
     * dialog whose type, 1, 3 or 2, depends on the label.
     */
    private void handleServiceClick(String content, String trademarkInfo, List<BrandService> serviceList, BrandItemBean itemBean, BrandService service) {
        if (TextUtils.equals(content, "更多服务")) {
            showServiceDialog(trademarkInfo, serviceList, itemBean);
        } else {
            if (UserSession.getInstance().isLogin()) {
                leavePhone(UserSession.getInstance().getPhone(), trademarkInfo, service != null ? service.getInfoType() : "1.00");
            } else {
                if (TextUtils.equals(content, "帮我购买") || TextUtils.equals(content, "咨询报价")) {
                    showConsultDialog(1, trademarkInfo, service);
                } else if (TextUtils.equals(content, "咨询注册") || TextUtils.equals(content, "取名注册") || TextUtils.equals(content, "申请该商标")) {
                    showConsultDialog(3, trademarkInfo, service);
                } else {
                    showConsultDialog(2, trademarkInfo, service);
                }
            }
        }
    }

    /**
     * Sends the trademark name, the class name and the button label as one event.
     */
    private void trackItemClick(String value, BrandItemBean itemBean) {
        if (itemBean != null && !TextUtils.isEmpty("mpapp_sbcxjglb_djldan")) {
            setGrowingIOEvent(itemBean.getTrademarkName(), itemBean.getIntClsName(), value, "mpapp_sbcxjglb_djldan");
        }
    }

    /**
     * Empty type or button values are left out of the properties; a JSONException is only printed,
     * so tracking never interrupts a click.
     */
    public void setGrowingIOEvent(String parameterValue, String type, String button, String event) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", parameterValue);
            if (!TextUtils.isEmpty(type)) {
                obj.put("type", type);
            }
            if (!TextUtils.isEmpty(button)) {
                obj.put("button", button);
            }
            GrowingAnalytics.getInstance().trackWithProps(event, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A service picked from the sheet is handled like a single service button, without the rename
     * label, and the pick is tracked when a row is given.
     */
    private void showServiceDialog(String text, List<BrandService> serviceList, BrandItemBean itemBean) {
        new BottomSheetDialogFactory().showOtherBrandServiceDialog(getActivity(), serviceList, new BottomSheetDialogFactory.OnBrandServiceSelectListener() {
            @Override
            public void onBrandServiceSelected(BrandService service, String content) {
                boolean isLogin = UserSession.getInstance().isLogin();
                String phone = UserSession.getInstance().getPhone();
                if (isLogin) {
                    leavePhone(phone, text, service.getInfoType());
                } else {
                    if (TextUtils.equals(content, "帮我购买")) {
                        showConsultDialog(1, text, service);
                    } else if (TextUtils.equals(content, "咨询注册") || TextUtils.equals(content, "申请该商标")) {
                        showConsultDialog(3, text, service);
                    } else {
                        showConsultDialog(2, text, service);
                    }
                }
                if (itemBean != null) {
                    trackItemClick(content, itemBean);
                }
            }
        });
    }

    /**
     * Builds the report URL from the encoded name plus one intClsList parameter per class. Classes
     * [9, 35] add "&intClsList=9&intClsList=35"; a null or empty list adds none.
     */
    private void openRiskReport(String name, List<Integer> intCls) {
        Bundle bundle = new Bundle();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://reports.example/index.html#/view/").append("riskReport?name=").append(Uri.encode(name));
        if (intCls != null && !intCls.isEmpty()) {
            for (Integer item : intCls) {
                urlBuilder.append("&intClsList=").append(item);
            }
        }
        bundle.putString("url_key", urlBuilder.toString());
        ActivityNavigator.startActivity(getActivity(), MzwWebViewActivity.class, bundle);
    }

    /**
     * A hidden tab shows no captcha. An open captcha dialog is replaced by the new one, and
     * confirming reloads with the same isRefresh value that failed.
     */
    private void showCaptchaDialog(CaptchaRsp captchaRsp, String captchaUrl, boolean isRefresh) {
        if (!userVisible) {
            return;
        }
        if (captchaRsp == null) return;
        if (captchaDialog != null) captchaDialog.dismiss();
        captchaDialog = new CaptchaDialog().show(getActivity(), captchaRsp.getCaptcha(), captchaRsp.getId(), captchaUrl, new CaptchaDialog.OnSureListener() {
            @Override
            public void onSure() {
                loadData(isRefresh);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (captchaDialog != null) captchaDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
