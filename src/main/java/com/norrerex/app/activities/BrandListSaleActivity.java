/*
 * Shows a paged list of trademarks that are for sale. The list is filled by either a similar-brand
 * search or a plain brand search, chosen by the "index" extra read in initData. Pull-to-refresh
 * and the adapter's load-more callback both call loadSimilarBrands or loadBrandSearch. These fill
 * the selected parameter map with paging and member fields and pass it to the presenter. The
 * presenter answers through showSimilarPage or showBrandSearchPage, which replace or append rows
 * and update pageNum and hasMore. Most row actions need a logged-in session and otherwise start
 * login, and a captcha in a response opens a dialog whose confirmation repeats the same load.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.BrandOnSaleAdapter;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.BrandSimilarSearchResult;
import com.norrerex.app.bean.BundleData;
import com.norrerex.app.presenter.BrandSearchResultPresenter;
import com.norrerex.app.view2.BrandSearchListView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.bean.CaptchaRsp;
import com.raldevan.base.app.captha.CaptchaDialog;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.RecyclerScroller;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.view.CustomLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both search modes share one adapter, one page counter and one hasMore flag, and every callback
 * uses index to pick the mode.
 */
public class BrandListSaleActivity extends MvpActivity implements BrandSearchListView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private BrandOnSaleAdapter brandAdapter;
    /**
     * Cursor returned by the brand search; it is cleared to an empty string on every refresh.
     */
    private String scrollId;
    /**
     * Only one of the two maps is filled in initData, so the other stays null and its loader sends
     * nothing.
     */
    private HashMap<String, Object> similarSearchParams;
    private HashMap<String, Object> brandSearchParams;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each non-empty page that
     * arrives increments it.
     */
    private int pageNum = 1;
    /**
     * Cleared before a load-more request so that repeated triggers during the request end
     * load-more instead of sending again. The response handler then sets the real value.
     */
    private boolean hasMore = true;
    /**
     * A value of 0 selects the similar-brand search and any other value selects the plain brand
     * search. It stays 0 when the intent has no extras.
     */
    private int index;

    @Override
    public MvpPresenter createPresent() {
        // The loaders cast getPresent() to BrandSearchResultPresenter, so the presenter must come
        // from createPresenter.
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        MaterialHeader materialHeader = findViewById(R.id.refresh_head);
        materialHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        materialHeader.setColorSchemeResources(R.color.app_color_44D484);

        mRecyclerView = findViewById(R.id.message_rv);
        // Runs after mRecyclerView is found because the load-more listener is bound to that
        // RecyclerView.
        initAdapter();
    }

    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always reloads page 1 of whichever mode index selects.
                if (index == 0) {
                    loadSimilarBrands(true);
                } else {
                    loadBrandSearch(true);
                }
            }
        });

        brandAdapter = new BrandOnSaleAdapter(this);
        brandAdapter.setLoadMoreView(new CustomLoadMoreView());
        brandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                    if (index == 0) {
                        loadSimilarBrands(false);
                    } else {
                        loadBrandSearch(false);
                    }
                } else {
                    // The previous request found no further pages, or is still in flight, so the
                    // footer is shown as finished.
                    brandAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged in showMonitorAdded redraws the row without a
        // change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(brandAdapter);
        // Stops load-more when the first page does not fill the screen. The preload number then
        // starts the next request when the list scrolls to within five rows of its end.
        brandAdapter.disableLoadMoreIfNotFullPage();
        brandAdapter.setPreLoadNumber(5);
        brandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the clicked child view. position indexes the adapter's
                // current data.
                if (view.getId() == R.id.brand_item_layout) {
                    if (UserSession.getInstance().isLogin()) {
                        List<BrandItemBean> data = brandAdapter.getData();
                        Bundle bundle = new Bundle();
                        // Opens the detail screen with the row's tid under "key_id".
                        bundle.putString("key_id", data.get(position).getTid());
                        ActivityNavigator.start(BrandListSaleActivity.this, BrandDetailActivity.class, bundle);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.add_monitor_tv) {
                    if (UserSession.getInstance().isLogin()) {
                        BrandItemBean entity = brandAdapter.getData().get(position);
                        addMonitor(entity.getTid(), position);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.tel_iv) {
                    if (UserSession.getInstance().isLogin()) {
                        // The phone icon always sends the fixed consultation text with info type
                        // "2.00", using the session phone.
                        leavePhone(UserSession.getInstance().getPhone(), "名品APP客户，用户咨商标注册业务！", "2.00");
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.report_tv) {
                    if (UserSession.getInstance().isLogin()) {
                        Bundle bundle = new Bundle();
                        // The trademark name is appended as the "name" query parameter of the
                        // report page opened in the web view.
                        bundle.putString("url_key", "https://app.example/index.html#/view/riskReport?name=" + brandAdapter.getData().get(position).getTrademarkName());
                        ActivityNavigator.start(BrandListSaleActivity.this, MzwWebViewActivity.class, bundle);
                    } else {
                        login();
                    }
                } else if (view.getId() == R.id.service_tv_1) {
                    // The button's label and the BrandService stored in its tag together decide
                    // the action in handleServiceClick.
                    String buttonText = ((TextView) view).getText().toString();
                    BrandService service = (BrandService) view.getTag();
                    Logger.d("=========>:" + buttonText);
                    BrandItemBean bean = brandAdapter.getData().get(position);
                    // Builds the request text from name, class and registration number, for
                    // example "Abc", 25 and "123" give "Abc-第25-123".
                    String need = bean.getTrademarkName() + "-" + "第" + bean.getIntClass() + "-" + bean.getRegistrationNum();
                    handleServiceClick(buttonText, need, bean.getServiceList(), bean, service);
                } else if (view.getId() == R.id.service_tv_2) {
                    String buttonText = ((TextView) view).getText().toString();
                    BrandService service = (BrandService) view.getTag();
                    Logger.d("=========>:" + buttonText);

                    BrandItemBean bean = brandAdapter.getData().get(position);
                    String need = bean.getTrademarkName() + "-" + "第" + bean.getIntClass() + "-" + bean.getRegistrationNum();
                    handleServiceClick(buttonText, need, bean.getServiceList(), bean, service);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the intent has no extras, both maps stay null and every load returns without a
        // request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            BundleData data = (BundleData) bundle.getSerializable("data_key");
            if (index == 0) {
                similarSearchParams = data.getMap();
            } else {
                brandSearchParams = data.getMap();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_all_layout;
    }

    @Override
    public void getNetData() {
        // Starts loading through the refresh layout, so the data request comes from its onRefresh
        // listener.
        refreshList();
    }

    public void refreshList() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // Begins the refresh after a 200 ms delay, which then fires onRefresh.
        refreshLayout.autoRefresh(200);
    }

    public void loadBrandSearch(boolean isRefresh) {
        // A refresh clears the cursor, restarts at page 1 and disables load-more so it cannot fire
        // while page 1 is loading. The show methods enable it again.
        if (isRefresh) {
            scrollId = "";
            pageNum = 1;
            brandAdapter.setEnableLoadMore(false);
        }
        if (brandSearchParams == null) {
            return;
        }
        // The page size of 20 matches the threshold that showBrandSearchPage uses to detect the
        // last page. pageNum is sent as a string.
        brandSearchParams.put("pageSize", 20);
        brandSearchParams.put("pageNum", pageNum + "");
        String memberId = UserSession.getInstance().getMemberId();
        brandSearchParams.put("userId", memberId);
        brandSearchParams.put("memberId", memberId);
        brandSearchParams.put("onlyForSale", "1");
        ((BrandSearchResultPresenter) getPresent()).searchBrandResult(this, brandSearchParams, isRefresh);
    }

    public BrandSearchResultPresenter createPresenter() {
        return new BrandSearchResultPresenter();
    }

    @Override
    public void showBrandSearchPage(BrandSearchResult data, boolean isRefresh) {
        // Stops the refresh spinner and enables load-more again before handling any outcome,
        // including a null result.
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        if (data == null) {
            brandAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        // When a captcha is returned, no rows change and pageNum stays the same. hasMore becomes
        // true so paging can continue after the captcha dialog retries the same request.
        if (data.getCaptcha() != null) {
            hasMore = true;
            showCaptcha(data.getCaptcha(), data.getPath(), isRefresh);
            return;
        }
        List<BrandItemBean> brandItemBeans = data.getList();
        // A null list ends paging, clears the rows on a refresh and keeps them on a load-more.
        if (brandItemBeans == null) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
            if (isRefresh) {
                brandAdapter.setNewData(new ArrayList<>());
            }
            setEmptyView();
        } else {
            for (BrandItemBean itemBean : brandItemBeans) {
                // Moves the naming-registration service out of each item's service list before the
                // rows are shown.
                itemBean.setServiceList(filterServices(itemBean, itemBean.getOtherServices()));
            }
            if (!TextUtils.isEmpty(data.getWarningMsg())) {
                ToastUtil.showToast(data.getWarningMsg());
            }
            int pageSize = brandItemBeans.size();
            if (isRefresh) {
                brandAdapter.setNewData(brandItemBeans);
            } else {
                brandAdapter.addData(brandItemBeans);
            }
            Logger.d("=====xxxx=======" + pageSize);
            // A short page is treated as the last one. For example, 13 rows set hasMore false and
            // end load-more, while 20 rows complete load-more so the next request asks for pageNum
            // + 1.
            if (pageSize < 20) {
                hasMore = false;
                brandAdapter.loadMoreEnd();
            } else {
                hasMore = true;
                brandAdapter.loadMoreComplete();
            }
            scrollId = data.getScrollId();
            // The page counter advances even after the last page; only a refresh resets it.
            pageNum++;
            if (isRefresh) {
                if (mRecyclerView != null) {
                    RecyclerScroller.scrollToTop(mRecyclerView);
                }
            }
            setEmptyView();
        }
    }

    public void loadSimilarBrands(boolean isRefresh) {
        if (isRefresh) {
            scrollId = "";
            pageNum = 1;
            brandAdapter.setEnableLoadMore(false);
        }
        // Same reset rules as loadBrandSearch. The fields are added to the map passed in from the
        // previous screen, so they overwrite earlier values on each call.
        if (similarSearchParams == null) {
            return;
        }
        similarSearchParams.put("pageSize", 20);
        similarSearchParams.put("pageNum", pageNum + "");
        similarSearchParams.put("onlyForSale", "1");
        String memberId = UserSession.getInstance().getMemberId();
        similarSearchParams.put("userId", memberId);
        similarSearchParams.put("memberId", memberId);
        ((BrandSearchResultPresenter) getPresent()).searchSimilarBrandResult(this, similarSearchParams, isRefresh);
    }

    @Override
    public void showSimilarPage(BrandSimilarSearchResult data, boolean isRefresh) {
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        if (data == null) {
            brandAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        if (data.getCaptcha() != null) {
            hasMore = true;
            showCaptcha(data.getCaptcha(), data.getPath(), isRefresh);
            return;
        }
        // A response without the similar-result part ends paging and leaves the current rows
        // unchanged.
        if (data.getSimilarResp() == null) {
            brandAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        List<BrandItemBean> list = data.getSimilarResp().getTrademarkList();
        // A null or empty list ends paging; on a refresh it clears the rows, which lets
        // setEmptyView show the empty layout.
        if (list == null || list.isEmpty()) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
            if (isRefresh) {
                brandAdapter.setNewData(new ArrayList<>());
            } else {
                brandAdapter.addData(new ArrayList<>());
                brandAdapter.loadMoreEnd();
            }
            setEmptyView();
        } else {
            int pageSize = list.size();
            // Map the similar-search fields onto the fields the adapter shows
            for (BrandItemBean bean : list) {
                bean.setTrademarkName(bean.getTmName());
                bean.setIntClass(bean.getIntClsName());
                bean.setRegistrationNum(bean.getRegNum());
                bean.setApplyDate(bean.getAppDate());
                bean.setApplyName(bean.getAppNameCn());
                // Turns the boolean monitored flag into the status value the adapter reads, 1 for
                // monitored and 0 otherwise. showMonitorAdded sets the same value 1.
                if (bean.isMonitored()) {
                    bean.setMonitorStatus(1);
                } else {
                    bean.setMonitorStatus(0);
                }
                bean.setServiceList(filterServices(bean, bean.getOtherServices()));
            }
            if (isRefresh) {
                brandAdapter.setNewData(list);
            } else {
                brandAdapter.addData(list);
            }
            Logger.d("=====xxxx=======" + pageSize);
            if (pageSize < 20) {
                hasMore = false;
                brandAdapter.loadMoreEnd();
            } else {
                hasMore = true;
                brandAdapter.loadMoreComplete();
            }
            // As with the brand search, a page of fewer than 20 rows ends paging and a full page
            // asks for the next one.
            pageNum++;
            if (isRefresh) {
                if (mRecyclerView != null) {
                    RecyclerScroller.scrollToTop(mRecyclerView);
                }
            }
            setEmptyView();
        }
    }

    /**
     * Sends a consultation request through the presenter. The phone may come from the session or
     * from the consulting dialog. Afterwards the same phone is set as the analytics user id and a
     * page event is tracked.
     */
    private void leavePhone(String userPhone, String info, String infoType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", userPhone);
        params.put("info_type", infoType);
        params.put("need", info);
        ((BrandSearchResultPresenter) getPresent()).leavePhone(this, params);
        GrowingAnalytics.getInstance().setUserId(userPhone);
        GrowingAnalytics.getInstance().trackYearEvent("在售商标查询结果页");
    }

    /**
     * receiveMobile is sent only when the session has a phone. The row position is passed through
     * the presenter so that showMonitorAdded can update that row.
     */
    private void addMonitor(String ptOrTkId, int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("monitorType", "trademark");
        params.put("ptOrTkId", ptOrTkId);
        String memberId = UserSession.getInstance().getMemberId();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            params.put("receiveMobile", phone);
        }
        params.put("appFrom", 1);
        ((BrandSearchResultPresenter) getPresent()).addItem(this, params, index);
    }

    // Marks the item at the given position as monitored and notifies other screens
    @Override
    public void showMonitorAdded(int position) {
        // The position is the index passed to addItem by addMonitor, and it must still match the
        // adapter data when the result comes back.
        brandAdapter.getData().get(position).setMonitorStatus(1);
        // Posts the registration number with status 1 on the EventBus, so any subscribers can mark
        // the same trademark as monitored.
        EventBus.getDefault().post(new RegistrationInfo(brandAdapter.getData().get(position).getRegistrationNum(), 1));
        brandAdapter.notifyItemChanged(position);
    }

    private void login() {
        // Starts login with the same "2.00" value used as the default info type in this class.
        LoginManager.getInstance().login(this, "2.00");
    }

    /**
     * The first label compared opens the bottom sheet of further services whether or not the user
     * is logged in. For any other label, a logged-in user sends a consultation at once, using the
     * service's info type or "1.00" when the tag is null. A logged-out user gets the phone dialog:
     * type 1 or type 3 for the labels listed, and type 2 for all other labels.
     */
    private void handleServiceClick(String buttonText, String need, List<BrandService> list, BrandItemBean itemBean, BrandService service) {
        if (TextUtils.equals(buttonText, "更多服务")) {
            showOtherServices(need, list, itemBean);
        } else {
            if (UserSession.getInstance().isLogin()) {
                String infoType = service != null ? service.getInfoType() : "1.00";
                leavePhone(UserSession.getInstance().getPhone(), need, infoType);
            } else {
                if (TextUtils.equals(buttonText, "帮我购买") || TextUtils.equals(buttonText, "咨询报价")) {
                    showDialogForAction(1, need, service);
                } else if (TextUtils.equals(buttonText, "咨询注册") || TextUtils.equals(buttonText, "取名注册") || TextUtils.equals(buttonText, "申请该商标")) {
                    showDialogForAction(3, need, service);
                } else {
                    showDialogForAction(2, need, service);
                }
            }
        }
    }

    /**
     * Sends the click event with the trademark name, class name and chosen service title.
     */
    private void trackSaleClick(String button, BrandItemBean itemBean) {
        if (itemBean != null && !TextUtils.isEmpty("mpapp_sbcxjglb_djldan")) {
            setGrowingIOEvent(itemBean.getTrademarkName(), itemBean.getIntClsName(), button, "mpapp_sbcxjglb_djldan");
        }
    }

    /**
     * name is always put; type and button are added only when non-empty. A JSONException is
     * printed, and in that case no event is tracked.
     */
    public void setGrowingIOEvent(String name, String type, String button, String event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            if (!TextUtils.isEmpty(button)) {
                jsonObject.put("button", button);
            }
            GrowingAnalytics.getInstance().trackWithProps(event, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same login split as handleServiceClick to the service picked from the sheet, but
     * the label sets differ: one label maps to type 1 and two labels map to type 3. Each pick is
     * also tracked when itemBean is non-null.
     */
    private void showOtherServices(String need, List<BrandService> serviceList, BrandItemBean itemBean) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showOtherBrandServiceDialog(this, serviceList, new BottomSheetDialogFactory.OnBrandServiceSelectListener() {
            @Override
            public void onBrandServiceSelected(BrandService service, String title) {
                boolean isLogin = UserSession.getInstance().isLogin();
                String phone = UserSession.getInstance().getPhone();
                if (isLogin) {
                    leavePhone(phone, need, service.getInfoType());
                } else {
                    if (TextUtils.equals(title, "帮我购买")) {
                        showDialogForAction(1, need, service);
                    } else if (TextUtils.equals(title, "咨询注册") || TextUtils.equals(title, "申请该商标")) {
                        showDialogForAction(3, need, service);
                    } else {
                        showDialogForAction(2, need, service);
                    }
                }

                if (itemBean != null) {
                    trackSaleClick(title, itemBean);
                }
            }
        });
    }

    /**
     * The dialog collects a phone number and request text. On submit, those entered values are
     * sent with the service's info type, or "2.00" when service is null.
     */
    private void showDialogForAction(int type, String need, BrandService service) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showConsultingDialog(this, type, need, new BottomSheetDialogFactory.OnNeedSubmitListener() {
            @Override
            public void onSubmit(String phone, String need) {
                if (service != null) {
                    leavePhone(phone, need, service.getInfoType());
                } else {
                    leavePhone(phone, need, "2.00");
                }
            }
        });
    }

    private void setEmptyView() {
        // Installs the empty layout only when the adapter has no rows. It is inflated without a
        // parent, so the adapter decides its layout parameters.
        if (brandAdapter == null || brandAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_search_brand_layout, null);
            brandAdapter.setEmptyView(emptyView);
        }
    }

    // The naming-registration service is kept on the bean instead of the listed services
    private List<BrandService> filterServices(BrandItemBean itemBean, List<BrandService> services) {
        // Always returns a new list, which is empty for null or empty input. If several services
        // carry the naming-registration title, the last one stays on the bean.
        List<BrandService> filter = new ArrayList<>();
        if (services != null && !services.isEmpty()) {
            for (BrandService service : services) {
                if (TextUtils.equals("取名注册", service.getTitle())) {
                    itemBean.setReNameService(service);
                } else {
                    filter.add(service);
                }
            }
        }
        return filter;
    }

    private void showCaptcha(CaptchaRsp captchaRsp, String path, boolean isRefresh) {
        // A response carrying a null captcha object gets no dialog and no retry.
        if (captchaRsp == null) {
            return;
        }
        CaptchaDialog dialog = new CaptchaDialog();
        dialog.show(this, captchaRsp.getCaptcha(), captchaRsp.getId(), path, new CaptchaDialog.OnSureListener() {
            @Override
            public void onSure() {
                // Confirming repeats the load in the current mode with the same isRefresh. A
                // refresh retry therefore resets the page to 1 again, while a load-more retry asks
                // for the same pageNum.
                if (index == 0) {
                    loadSimilarBrands(isRefresh);
                } else {
                    loadBrandSearch(isRefresh);
                }
            }
        });
    }
}
