/*
 * Shows the list of international classes and sends taps on it to other screens. initView finds
 * the views and calls initAdapter, which builds the adapter, its click handlers and a header
 * layout. getNetData then requests page 1 with up to 45 entries through ClassResultPresenter, and
 * the showIntClassList callback replaces the adapter data with the result. Tapping a row opens
 * MainActivity filtered to that one class, tapping a row's more link opens
 * BrandCategoryDetailActivity, and tapping the keyword box opens BrandCategorySearchActivity.
 */
package com.norrerex.app.category;

import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.BrandCategoryAdapter;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.component.HomeHotBrandCateLayout;
import com.norrerex.app.presenter.ClassResultPresenter;
import com.norrerex.app.view2.IntClassListView;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商标类别
 */
public class BrandCategoryActivity extends MvpActivity implements IntClassListView {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BrandCategoryAdapter adapter;

    /**
     * Typed factory behind createPresent; loadBrandList casts getPresent() back to
     * ClassResultPresenter, so returning any other presenter type here would make that cast throw.
     */
    public ClassResultPresenter createCategoryPresenter() {
        return new ClassResultPresenter();
    }

    @Override
    public MvpPresenter createPresent() {
        return createCategoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registers this page's name with the analytics singleton while handing back the layout
        // id.
        GrowingAnalytics.getInstance().setActivityPageName(this,"商标类别");
        return R.layout.activity_brand_category_layout;
    }

    @Override
    protected void initView(final Bundle bundle) {
        mRecyclerView = findViewById(R.id.brand_list);
        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // Pull-to-refresh is turned off, so the refresh listener wired in initAdapter does not
        // fire from a swipe unless the layout is enabled again.
        swipeRefreshLayout.setEnabled(false);
        initAdapter();

        findViewById(R.id.et_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.navigate(BrandCategoryActivity.this,BrandCategorySearchActivity.class);
            }
        });

    }

    private void initAdapter() {
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBrandList(true);
            }
        });

        adapter = new BrandCategoryAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Load-more would trigger 3 items before the end, but loadBrandList(true) switches
        // load-more off on every initial load.
        adapter.setPreLoadNumber(3);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked entry is read from the adapter's own data list, and this entry
                // becomes the only element of the category filter.
                IntClassBean bean = BrandCategoryActivity.this.adapter.getData().get(position);
                List<CategoryInfo> categoryInfos = new ArrayList<>();
                CategoryInfo category = new CategoryInfo();
                category.setCode(bean.getIntClass());
                category.setId(bean.getIntClass());
                // Code and id both take the class number, and the short name zero-pads it to two
                // digits, so class 5 named "X" becomes "05-X" and class 35 becomes "35-X".
                category.setShort_name(String.format("%02d",bean.getIntClass())+"-"+ bean.getIntClassName());
                categoryInfos.add(category);
                Bundle bundle = new Bundle();
                // These keys are read by MainActivity; the cast to Serializable holds for the list
                // itself because ArrayList implements it.
                bundle.putInt("index", 1);
                bundle.putString("from", "category");
                bundle.putSerializable("categoryInfos", (Serializable) categoryInfos);
                ActivityNavigator.navigate(BrandCategoryActivity.this, MainActivity.class,bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntClassBean bean = BrandCategoryActivity.this.adapter.getData().get(position);
                // Only the more link reacts; child clicks on any other view id are ignored.
                if (view.getId() == R.id.more_brand_cate_tv){
                    Bundle bundle = new Bundle();
                    bundle.putInt("intClass",bean.getIntClass());
                    // Sends the raw number together with the same zero-padded label, which
                    // BrandCategoryDetailActivity reads back in its initData.
                    bundle.putString("intClassName",String.format("%02d",bean.getIntClass()) + "-"+bean.getIntClassName());
                    ActivityNavigator.navigate(BrandCategoryActivity.this,BrandCategoryDetailActivity.class,bundle);

                }
            }
        });

        // The header is inflated without a parent and attached as an adapter header, so it stays
        // above the class rows when setNewData swaps the data.
        View brandCateHead = LayoutInflater.from(this).inflate(R.layout.home_brand_cate_layout, null);
        HomeHotBrandCateLayout homeHotBrandCateLayout = brandCateHead.findViewById(R.id.brandCateLayout);
        homeHotBrandCateLayout.setFlag(1);
        adapter.addHeaderView(brandCateHead);
    }

    @Override
    public void getNetData() {
        loadBrandList(true);
    }

    /**
     * When init is true, load-more is disabled before the request. The request is always page 1
     * with 45 entries, and init is only forwarded to the presenter.
     */
    public void loadBrandList(boolean init) {
        if (init) {
            adapter.setEnableLoadMore(false);
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("pageSize","45");
        params.put("page","1");
        ((ClassResultPresenter) getPresent()).loadClassResult(this, params, init);
    }

    @Override
    public void showIntClassList(IntClassResult result, boolean init) {
        // Stops any refresh spinner and replaces the whole list with the returned one, so each
        // load replaces the data and does not append to it.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setNewData(result.getList());
    }

    @Override
    protected void initData(final Bundle bundle) {
    }
}
