/*
 * Shows the monitored trademarks of one applicant, taken from the launching intent, as a paged
 * list with pull-to-refresh, load-more, a detail screen and cancel-monitoring per row. The first
 * load runs getNetData, then refreshList, then autoRefresh, which fires the refresh listener,
 * which calls loadBrands(true). The presenter answers through showMonitorBrands or showEmpty.
 * pageNum and hasMore are shared by the load-more listener and these callbacks. A cancel is split
 * in two: the tap stores the brand in pendingDeletes and sends the request, and
 * showMonitorCancelled later takes the brand back by position and removes its row.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerex.app.R;
import com.norrerex.app.adapters.BrandESAdapter;
import com.norrerex.app.bean.MonitorApplicant;
import com.norrerex.app.bean.MonitorBrand;
import com.norrerex.app.bean.MonitorBrandResult;
import com.norrerex.app.monitor.brand.BrandRiskDetailActivity;
import com.norrerex.app.presenter.MonitorPresenter;
import com.norrerex.app.view2.MonitorBrandView;
import com.norrerex.app.view.RecyclerScroller;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.AppLoadMoreView;
import com.raldevan.base.app.view.MyToolbar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MonitorBrandView so MonitorPresenter can call back into showMonitorBrands, showEmpty
 * and showMonitorCancelled.
 */
public class LookOverAllBrandActivity extends MvpActivity implements MonitorBrandView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private BrandESAdapter brandAdapter;
    private MyToolbar toolbar;
    private ImageView backTopIv;
    /**
     * Set from the "data_key" extra and may stay null. In that case the header texts and the
     * address and applyName request filters are skipped.
     */
    private MonitorApplicant applicant;
    private TextView nameTv;
    private TextView totalTv;
    private TextView classTv;
    private TextView addTimeTv;

    /**
     * Cleared before each load-more request, so a second trigger while that page is loading ends
     * the footer instead of sending a duplicate request.
     */
    private boolean hasMore = true;
    /**
     * Next page to request, counted from 1. Reset by a refresh and increased only after a page
     * with a non-null list arrives.
     */
    private int pageNum = 1;
    /**
     * Brands whose cancel request is still in flight, keyed by their adapter position at tap time.
     * A second tap on the same position before the reply replaces the earlier entry.
     */
    private final HashMap<Integer, MonitorBrand> pendingDeletes = new HashMap<>();

    @Override
    public MvpPresenter createPresent() {
        return createBrandPresenter();
    }

    @Override
    protected int getLayoutId() {
        // The analytics page name is registered here because the base activity asks for the layout
        // id first.
        GrowingAnalytics.getInstance().setActivityPageName(this, "全部监测商标");
        return R.layout.activity_look_over_all_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.top_bar_layout);

        mRecyclerView = findViewById(R.id.brand_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        MaterialHeader header = (MaterialHeader) findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);
        backTopIv = findViewById(R.id.back_top_iv);
        // Jumps straight to the first row without a smooth scroll.
        backTopIv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

        // Must run after refreshLayout and mRecyclerView are found, because it attaches listeners
        // and the adapter to them.
        initAdapter();

        nameTv = findViewById(R.id.name_tv);
        addTimeTv = findViewById(R.id.addMonitorTime);
        totalTv = findViewById(R.id.total_tv);
        classTv = findViewById(R.id.intClass_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applicant = (MonitorApplicant) extras.getSerializable("data_key");
        }
        toolbar.setTitle("商标申请人监测");
        if (applicant != null) {
            nameTv.setText(CommonUtils.trimOrDefault(applicant.getApplicant()));
            addTimeTv.setText("添加时间：" + CommonUtils.trimOrDefault(applicant.getCreateTime()));
            totalTv.setText("申请商标数量：" + CommonUtils.trimOrDefault(applicant.getMonitorTmTotal() + ""));
        }
    }

    private void initAdapter() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBrands(true);
            }
        });

        brandAdapter = new BrandESAdapter(this);
        brandAdapter.setLoadMoreView(new AppLoadMoreView());
        brandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When hasMore is false, calling loadMoreEnd shows the footer's end state instead
                // of requesting another page.
                if (hasMore) {
                    hasMore = false;
                    loadBrands(false);
                } else {
                    brandAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        // Load-more is triggered when 3 rows remain before the end, not only at the last row.
        brandAdapter.setPreLoadNumber(3);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // With no item animator, the notifyDataSetChanged after a cancel redraws the list at once.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(brandAdapter);
        // If the first page does not fill the screen, the adapter turns load-more off so no empty
        // page is requested.
        brandAdapter.disableLoadMoreIfNotFullPage();
        brandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the content opens the risk detail. delete_tv cancels monitoring, and the
                // row is removed later in showMonitorCancelled once the presenter reports back.
                if (view.getId() == R.id.content) {
                    List<MonitorBrand> brands = brandAdapter.getData();
                    Bundle args = new Bundle();
                    args.putSerializable("data_key", brands.get(position));
                    ActivityNavigator.start(LookOverAllBrandActivity.this, BrandRiskDetailActivity.class, args);
                } else if (view.getId() == R.id.delete_tv) {
                    MonitorBrand brand = brandAdapter.getData().get(position);
                    // The brand is saved before the request because showMonitorCancelled receives
                    // only the position.
                    pendingDeletes.put(position, brand);
                    deleteBrand(brand.getTid(), position);
                }
            }
        });
    }

    @Override
    public void getNetData() {
        refreshList();
    }

    public void refreshList() {
        if (mRecyclerView != null) {
            RecyclerScroller.scrollToTop(mRecyclerView);
        }
        // Shows the refresh header after a 200 ms delay and fires onRefresh, so the first page
        // also goes through loadBrands(true).
        refreshLayout.autoRefresh(200);
    }

    public MonitorPresenter createBrandPresenter() {
        return new MonitorPresenter();
    }

    public void loadBrands(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Load-more stays off while page 1 is reloading, so a scroll cannot request a page
            // during the refresh. showMonitorBrands turns it back on.
            brandAdapter.setEnableLoadMore(false);
        }
        String userId = UserSession.getInstance().getMemberId();
        HashMap params = new HashMap<>();
        // The page size of 20 must match the list.size() < 20 test in showMonitorBrands.
        params.put("pageSize", "20");
        params.put("pageNum", pageNum + "");
        params.put("userId", userId);
        if (applicant != null) {
            params.put("address", applicant.getAppAddressCn());
            params.put("applyName", applicant.getApplicant());
        }
        params.put("monitorType", "trademark");
        ((MonitorPresenter) getPresent()).loadMonitorBrand(this, params, isRefresh);
    }

    @Override
    public void showMonitorBrands(MonitorBrandResult result, boolean isRefresh) {
        refreshLayout.finishRefresh();
        brandAdapter.setEnableLoadMore(true);
        // A null result ends paging but leaves the rows already shown in place.
        if (result == null) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
            return;
        }
        List<MonitorBrand> list = result.getList();
        // A missing list ends paging. On a refresh it also clears the old rows so the empty view
        // can appear.
        if (list == null) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
            if (isRefresh) {
                brandAdapter.setNewData(new ArrayList<MonitorBrand>());
            }
            setEmptyView();
            return;
        }
        if (isRefresh) {
            brandAdapter.setNewData(list);
        } else {
            brandAdapter.addData(list);
        }
        // A full page of 20 rows means more may follow. For example, 7 rows means the last page,
        // so the footer ends and hasMore stays false.
        if (list.size() < 20) {
            hasMore = false;
            brandAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            brandAdapter.loadMoreComplete();
        }
        if (isRefresh) {
            RecyclerScroller.scrollToTop(mRecyclerView);
            // The class summary is taken only from a refresh response, so pages added later do not
            // overwrite it.
            classTv.setText(CommonUtils.trimOrDefault(joinClassNames(result.getIntClassList())));
        }
        // After page 1 succeeds, pageNum becomes 2, which the next load-more sends.
        pageNum++;
        setEmptyView();
    }

    /**
     * Keeps the first two characters of each name longer than two characters and adds ";" after
     * each. Null, empty and one- or two-character names are dropped. For example, ["25abc", "9",
     * "09"] gives "25;".
     */
    private String joinClassNames(List<String> classNames) {
        if (classNames == null || classNames.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String name : classNames) {
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 2) {
                    sb.append(name.substring(0, 2));
                    sb.append(";");
                }
            }
        }
        return sb.toString();

    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        // hasMore is set back to true and the footer shows a failed state, so a retry requests the
        // same pageNum, which was not increased.
        hasMore = true;
        brandAdapter.loadMoreFail();
        ToastUtil.showToast("网络开小差了，请稍后再试");
    }

    private void deleteBrand(String brandId, final int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", brandId);
        String userId = UserSession.getInstance().getMemberId();
        params.put("userId", userId);
        // The same member id is sent as both userId and memberId.
        params.put("memberId", userId);
        params.put("monitorType", "trademark");
        ((MonitorPresenter) getPresent()).cancelMonitor(this, params, position);
    }

    @Override
    public void showMonitorCancelled(int position) {
        // The brand captured when delete was tapped supplies the registration number.
        MonitorBrand brand = pendingDeletes.remove(position);
        // A position with no pending brand is ignored.
        if (brand == null) {
            return;
        }
        // Posts the cancelled brand's registration number on EventBus, with enabled set to true,
        // for any subscriber outside this screen.
        RegistrationInfo info = new RegistrationInfo(brand.getRegNum(), 0);
        info.setEnabled(true);
        EventBus.getDefault().post(info);
        // The row is looked up again by id, since the list may have changed since the tap.
        int index = indexOfBrand(brand.getTid());
        if (index >= 0) {
            brandAdapter.getData().remove(index);
            brandAdapter.notifyDataSetChanged();
        }
        setEmptyView();
    }

    /**
     * Linear scan by tid using the null-safe TextUtils.equals. It returns -1 when no row matches.
     */
    private int indexOfBrand(String tid) {
        List<MonitorBrand> brands = brandAdapter.getData();
        for (int i = 0; i < brands.size(); i++) {
            if (TextUtils.equals(brands.get(i).getTid(), tid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called after each load or removal. It inflates and sets a new empty view only when the
     * adapter holds no rows.
     */
    private void setEmptyView() {
        if (brandAdapter == null || brandAdapter.getData().isEmpty()) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_search_brand_layout, null);
            TextView emptyTv = emptyView.findViewById(R.id.tips1_tv);
            emptyTv.setText("暂无数据");
            brandAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
