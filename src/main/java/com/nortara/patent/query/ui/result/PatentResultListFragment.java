/*
 * Shows patent search results in a pull-to-refresh list that loads pages of 50 through the
 * presenter, and turns taps on a row's consult or service buttons into phone-lead submissions.
 * onCreate reads the search type and query from the arguments and registers for login events. A
 * pull-to-refresh or a load-more request goes through loadData to one of two request builders. The
 * presenter then calls back showSearchResult or showError. The fields pageNum and hasMore carry
 * paging state between those callbacks, and the EventBus registration made in onCreate is released
 * in onDestroy.
 */
package com.nortara.patent.query.ui.result;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.view.LoadMoreView;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentSearchData;
import com.nortara.patent.query.data.PatentSearchResult;
import com.nortara.patent.query.data.PatentService;
import com.nortara.patent.query.ui.detail.PatentDetailActivity;
import com.nortara.patent.query.view.PatentDialogs;
import com.nortara.patent.query.view.RecyclerScrollHelper;
import com.nortara.patent.query.view.UserTipDialog;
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

/**
 * 专利查询结果列表
 */
public class PatentResultListFragment extends MvpFragment<PatentSearchPresenter> implements PatentSearchView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * One-based number of the next page to request: a fresh load resets it to 1 and each non-null
     * page of results advances it by one.
     */
    private int pageNum = 1;
    /**
     * Guards load-more so only one page request is pending at a time: it is cleared before a
     * request and set true again only when a full page arrives or after an error.
     */
    private boolean hasMore = true;
    private PatentSearchAdapter adapter;
    /**
     * Chooses the request: 1 uses loadByQuery, 3 or 4 use loadByBuilderSql, and any other value
     * makes loadData send nothing.
     */
    private int searchType = 1;
    /**
     * Sent as queryJson for type 1, or as queryBuilderSql for types 3 and 4.
     */
    private String querySql;

    private final List<PatentSearchData> list = new ArrayList<>();
    private String searchKey;

    @Override
    public PatentSearchPresenter createPresent() {
        return createPresenter();
    }

    public static PatentResultListFragment newInstance() {
        return new PatentResultListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // When arguments exist but lack "search_type", Bundle.getInt returns 0, so no request is
        // ever sent for this fragment.
        if (getArguments() != null) {
            searchType = getArguments().getInt("search_type");
            querySql = getArguments().getString("query_sql");
            searchKey = getArguments().getString("search_key");
            Logger.d("=======searchType======>:" + searchType);
            Logger.d("=======queryBuilderSql======>:" + querySql);
        }
        // Type 1 is tagged as the plain result page for analytics, and every other type as the
        // advanced-search result page.
        if (searchType == 1) {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "专利查询结果列表页");
        } else {
            GrowingAnalytics.getInstance().setFragmentPageName(this, "专利高级查询结果列表页");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patent_list_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.brand_list);
        MaterialHeader header = view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // initAdapter uses both refreshLayout and mRecyclerView, so it must run after they are
        // found above.
        initAdapter();
    }

    private void initAdapter() {
        //refresh
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.d("======onRefresh======");
                // A pull always reloads from page 1 and replaces the list.
                loadData(true);
            }
        });

        adapter = new PatentSearchAdapter(getActivity(), list);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before the request so that repeated load-more callbacks while
                // it is pending end the footer instead of sending duplicate requests.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        // Load-more fires once the user scrolls within 5 items of the end.
        adapter.setPreLoadNumber(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows redraw without animation when the expand toggle rebinds every item.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening details requires login; a logged-out tap starts the login flow instead,
                // and a later LoginEvent refreshes the list.
                if (UserSession.getInstance().isLogin()) {
                    PatentSearchData data = PatentResultListFragment.this.adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("patentId", data.getId());
                    bundle.putSerializable("data", data);
                    ActivityNavigator.start(getActivity(), PatentDetailActivity.class, bundle);
                } else {
                    login();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both service buttons are handled the same way: the button text selects the
                // action and the PatentService in the view tag is the chosen service, which may be
                // null.
                if (view.getId() == R.id.service_tv_1) {
                    String status = ((TextView) view).getText().toString();
                    PatentService info = (PatentService) view.getTag();
                    Logger.d("=========>:" + status);
                    PatentSearchData data = PatentResultListFragment.this.adapter.getData().get(position);
                    handleServiceClick(status, info, data.getServiceList(), data);
                } else if (view.getId() == R.id.service_tv_2) {
                    String status = ((TextView) view).getText().toString();
                    PatentService info = (PatentService) view.getTag();
                    Logger.d("=========>:" + status);
                    PatentSearchData data = PatentResultListFragment.this.adapter.getData().get(position);
                    handleServiceClick(status, info, data.getServiceList(), data);
                } else if (view.getId() == R.id.tel_iv) {
                    if (UserSession.getInstance().isLogin()) {
                        // The phone icon submits a lead with fixed text for the logged-in user's
                        // phone.
                        leavePhone(UserSession.getInstance().getPhone(), "示例APP客户，用户咨询专利申请业务！", "4.00");
                    } else {
                        login();
                    }
                }
            }
        });
    }

    public PatentSearchPresenter createPresenter() {
        return new PatentSearchPresenter();
    }

    @Override
    public void getNetData() {
        // Goes through refreshData, so the first load also runs as an auto-refresh that calls
        // loadData(true).
        refreshData();
    }

    //展开列表
    private void setupExpandButton(View header) {
        // The button's label holds the state. If it reads "展开列表", every loaded item gets type 1
        // and the label flips; otherwise every item gets type 0. Pages appended later keep their
        // own type.
        final TextView optionsTv = header.findViewById(R.id.options_tv);
        optionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //1：展开，展开后收起
                if (TextUtils.equals("展开列表", optionsTv.getText().toString())) {
                    Logger.d("======展开列表==>:");
                    for (final PatentSearchData entity : adapter.getData()) {
                        entity.setItemType(1);
                    }
                    optionsTv.setText("收起列表");
                }else {
                    Logger.d("======收起==>:");
                    for (final PatentSearchData entity : adapter.getData()) {
                        entity.setItemType(0);
                    }
                    optionsTv.setText("展开列表");
                }
                // Rebinds every row so the new item types take effect.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按查询类型加载数据
     */
    public void loadData(boolean fresh) {
        // Any searchType other than 1, 3 or 4 falls through and sends no request.
        if (searchType == 1) {
            loadByQuery(fresh);
        } else if (searchType == 3
                || searchType == 4) {
            loadByBuilderSql(fresh);
        }
    }

    private void loadByQuery(boolean fresh) {
        // Load-more is disabled while a refresh is pending so the two cannot overlap;
        // showSearchResult enables it again.
        if (fresh) {
            adapter.setEnableLoadMore(false);
            pageNum = 1;
        }

        HashMap<String, Object> params = new HashMap<>();
        // A page size of 50 matches the full-page test in showSearchResult that decides whether
        // more pages exist.
        params.put("pageSize", 50);
        params.put("pageNum", pageNum);
        params.put("source", "1");
        params.put("behaviour", "1");
        params.put("queryType", searchType);

        String memberId = UserSession.getInstance().getMemberId();
        // userId is sent only when a member id is present, so logged-out searches omit it.
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
        }
        params.put("queryJson", querySql);
        getPresent().searchPatentByNumber(getActivity(), params, fresh);
    }

    private void loadByBuilderSql(boolean fresh) {
        // Same paging and user parameters as loadByQuery, but the query goes under queryBuilderSql
        // and through searchPatent.
        if (fresh) {
            adapter.setEnableLoadMore(false);
            pageNum = 1;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", 50);
        params.put("pageNum", pageNum);
        params.put("source", "1");
        params.put("behaviour", "1");
        params.put("queryType", searchType);

        String memberId = UserSession.getInstance().getMemberId();
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
        }
        params.put("queryBuilderSql", querySql);

        getPresent().searchPatent(getActivity(), params, fresh);
    }

    @Override
    public void showSearchResult(PatentSearchResult result, boolean fresh) {
        refreshLayout.finishRefresh();
        adapter.setEnableLoadMore(true);
        // A null result ends paging and shows the empty view with the default text.
        if (result == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            setEmptyView("");
            return;
        }
        //header
        if (fresh) {
            adapter.removeAllHeaderView();
            View header =LayoutInflater.from(getContext()).inflate(R.layout.patent_search_head_layout, null);
            TextView search_result_tv = header.findViewById(R.id.num_tv);
            adapter.addHeaderView(header);
            setupExpandButton(header);
            String totalString = result.getTotal() + "";
            search_result_tv.setText(totalString);
        }

        List<PatentSearchData> patents = result.getPatents();
        // With no patent list, paging ends; a fresh load also clears old rows so the empty view
        // can show.
        if (patents == null) {
            hasMore = false;
            adapter.loadMoreEnd();
            if (fresh) {
                adapter.setNewData(new ArrayList<>());
            }
            setEmptyView("");
            return;
        }

        // Each item's extra services are split into its common service and the list shown on its
        // buttons before the rows are bound.
        for (PatentSearchData patentSearchData : patents) {
            List<PatentService> extraServeList = patentSearchData.getExtraService();
            List<PatentService> result1 = filterExtraServices(patentSearchData, extraServeList);
            patentSearchData.setServiceList(result1);
        }
        if (fresh) {
            adapter.setNewData(patents);
        } else {
            adapter.addData(patents);
        }
        // A page of exactly 50 means more may follow (hasMore true, footer ready), while 37 items
        // means the last page (footer shows the end).
        if (patents.size() < 50) {
            hasMore = false;
            adapter.loadMoreEnd();
        } else {
            hasMore = true;
            adapter.loadMoreComplete();
        }
        // For example, a fresh load requests page 1, and this step makes the next load-more
        // request page 2.
        pageNum++;
        if (fresh) {
            RecyclerScrollHelper.scrollToTop(mRecyclerView);
        }
        // Only takes effect when the adapter has no rows.
        setEmptyView("");

    }

    @Override
    public void showError(String code, String msg) {
        // pageNum is left unchanged and hasMore is set true, so a retry of load-more requests the
        // same page again.
        refreshLayout.finishRefresh();
        hasMore = true;
        adapter.loadMoreFail();
        // Code 100137 shows the tip dialog (only while attached to an activity) with a login
        // prompt as empty text. Codes 100138 and 100139 both show the server message in a dialog
        // and the same empty text.
        if (TextUtils.equals(code, "100137")) {
            if (getActivity() != null) {
                UserTipDialog userTipDialog = new UserTipDialog(getActivity());
                userTipDialog.show();
                VdsAgent.showDialog((Dialog) userTipDialog);
            }
            setEmptyView("请登录后再查询！");
        } else if (TextUtils.equals(code, "100138")) {
            showPatentDialog(msg);
            setEmptyView("当日免费查询次数已使用完");
        } else if (TextUtils.equals(code, "100139")) {
            showPatentDialog(msg);
            setEmptyView("当日免费查询次数已使用完");
        } else {
            setEmptyView("");
        }
    }

    @Subscribe
    public void loginSuccess(LoginEvent msg) {
        refreshData();
    }

    private void login() {
        LoginManager.getInstance().login(getActivity(), "4.00");
    }

    //提交留电信息并上报埋点
    private void leavePhone(String phone, String content, String infoType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", infoType);
        params.put("need", content);
        getPresent().leavePhone(getActivity(), params);
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("专利查询结果列表页");
    }

    /**
     * Takes effect on the next loadData; call refreshData to reload with the new query.
     */
    public void setQuerySql(String sql) {
        this.querySql = sql;
    }

    public void setSearchKey(String keyword) {
        this.searchKey = keyword;
    }

    public void refreshData() {
        // The view may not exist yet, so each step is skipped until initView has run; autoRefresh
        // fires onRefresh after a 200 ms delay.
        if (mRecyclerView != null) {
            RecyclerScrollHelper.scrollToTop(mRecyclerView);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(200);
        }
    }

    private void setEmptyView(String content) {
        // A new empty view is inflated on each call while the list has no rows; empty content
        // falls back to the default message.
        if (adapter == null || adapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data_layout, null);
            TextView tips1_tv = (TextView) emptyView.findViewById(R.id.tips1_tv);
            if (!TextUtils.isEmpty(content)) {
                tips1_tv.setText(content);
            } else {
                tips1_tv.setText("没有找到您要的内容，请换个词试试～");
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void showPatentDialog(String msg) {
        // Confirming the dialog submits a lead with the logged-in user's phone and tracks the
        // click.
        new PatentDialogs().showUseTipDialog(getActivity(), msg, new PatentDialogs.UseConfirmListener() {
            @Override
            public void onSure() {
                leavePhone(UserSession.getInstance().getPhone(), "示例APP客户，用户需要查询专利。", "4.00");
                GrowingAnalytics.getInstance().track2("mpapp_cxcsywtc_djrgcx");
            }
        });

    }


    /**
     * 处理列表中 立即咨询  更多服务
     * @param action
     * @param info  选中的服务
     * @param otherServices 其他服务
     * @param patentData 专利数据
     */
    private void handleServiceClick(String action, final PatentService info, List<PatentService> otherServices,
                                      PatentSearchData patentData) {
        // "更多服务" opens the service picker. Any other label submits a lead for "type-title", e.g.
        // type "A" and title "B" give "A-B": directly with the session phone when logged in, or
        // through the consult dialog otherwise. When info is null, infoType falls back to "6.01".
        if (TextUtils.equals(action, "更多服务")) {
            showMoreServices(otherServices, patentData);
        } else {
            boolean isLogin = UserSession.getInstance().isLogin();
            final String patent = patentData.getType() + "-" + patentData.getTitle();
            if (isLogin) {
                String infoType = "6.01";
                if (info != null) {
                    infoType = info.getInfoType();
                }
                leavePhone(UserSession.getInstance().getPhone(), patent, infoType);
            } else {
                showServiceDialog(patent, info, patentData);
            }
        }
    }

    private void showServiceDialog(String patent, final PatentService service,
                                   final PatentSearchData patentData) {
        // The phone and text come from the dialog's input, not from the session. The default
        // infoType applies when no service was chosen.
        new PatentDialogs().showConsultDialog(getActivity(), patent, service, new PatentDialogs.ConsultSubmitListener() {
            @Override
            public void onConsult(String phone, String content) {
                String infoType = "6.01";
                if (service != null) {
                    infoType = service.getInfoType();
                }
                leavePhone(phone, content, infoType);
                setGrowingIOEvent(patentData.getTitle(), patentData.getType(),
                        service != null ? service.getTitle() : null, "mpapp_zljdcxlby_djlbldan");
            }
        });
    }

    private void showMoreServices(List<PatentService> services, final PatentSearchData patentData) {
        // Login is checked when the user confirms, not when the dialog opens, so a login done
        // meanwhile skips the consult dialog.
        new PatentDialogs().showOtherServicesDialog(getActivity(), services, new PatentDialogs.ServiceSelectListener() {
            @Override
            public void onSure(PatentService service) {
                //确定
                boolean isLogin = UserSession.getInstance().isLogin();
                final String patent = patentData.getType() + "-" + patentData.getTitle();
                if (isLogin) {
                    String phone = UserSession.getInstance().getPhone();
                    String infoType = service.getInfoType();
                    leavePhone(phone, patent, infoType);
                    setGrowingIOEvent(patentData.getTitle(), patentData.getType(), service.getTitle(), "mpapp_zljdcxlby_djlbldan");
                } else {
                    showServiceDialog(patent, service, patentData);
                }
            }
        });
    }

    public void setGrowingIOEvent(String key1, String key2, String key3, String identifier) {
        // ptName is always set, while ptType and button are added only when non-empty. A
        // JSONException is printed and the event is not sent.
        try {
            JSONObject json = new JSONObject();
            json.put("ptName", key1);
            if (!TextUtils.isEmpty(key2)) {
                json.put("ptType", key2);
            }
            if (!TextUtils.isEmpty(key3)) {
                json.put("button", key3);
            }
            GrowingAnalytics.getInstance().trackWithProps(identifier, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<PatentService> filterExtraServices(PatentSearchData item, List<PatentService> services) {
        // Example: titles [X, "申请同类专利", Y] store the middle service as the item's common service
        // and return [X, Y]. If several match, the last one wins, and a null list gives an empty
        // result.
        List<PatentService> result = new ArrayList<>();
        if (services == null) {
            return result;
        }
        for (PatentService service : services) {
            if (TextUtils.equals(service.getTitle(), "申请同类专利")) {
                item.setCommonService(service);
            } else {
                result.add(service);
            }
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus no longer sends login events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
