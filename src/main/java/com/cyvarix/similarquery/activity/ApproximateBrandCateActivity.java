/*
 * Lets the user choose trademark classes in a three-column grid, with an "all" entry carrying
 * intClass 0 inserted at the front, and returns the choice in SearchConditions. initData reads the
 * incoming conditions, and getNetData asks BrandCatePresenter for one page of classes.
 * onCategoriesLoaded adds the "all" entry and calls applySelection, which re-marks earlier picks.
 * Clicks toggle rows, and the shared allSelected flag decides whether the first tap on a single
 * class clears the others. Query saves the selected classes, leaving out the "all" entry, and
 * finishes with RESULT_OK.
 */
package com.cyvarix.similarquery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvarix.similarquery.R;
import com.cyvarix.similarquery.adapter.BrandCateAdapter;
import com.cyvarix.similarquery.mvp.presenter.BrandCatePresenter;
import com.cyvarix.similarquery.mvp.view.BrandCateView;
import com.norrerex.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.bean.Classification;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.DensityUtils;
import com.raldevan.base.app.util.JsonUtil;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 近似查询-商标分类选择
 */
public class ApproximateBrandCateActivity extends MvpActivity implements View.OnClickListener, BrandCateView {
    private RecyclerView recyclerView;
    private BrandCateAdapter brandCateAdapter;
    private SearchConditions searchConditions;
    /**
     * True while the "all" state is active. The next tap on a specific class then clears every row
     * first. It starts as true.
     */
    private boolean allSelected = true;

    @Override
    public BrandCatePresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_cate_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.query_tv).setOnClickListener(this);

        initRecycler();
    }

    private void initRecycler() {
        brandCateAdapter = new BrandCateAdapter(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(0, 0,
                DensityUtils.dp2px(8, this), DensityUtils.dp2px(12, this)));
        recyclerView.setAdapter(brandCateAdapter);
        brandCateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntClassBean itemData = (IntClassBean) brandCateAdapter.getData().get(position);
                // Tapping the "all" entry selects every row, including itself, and enters the all
                // state.
                if (itemData.getIntClass() == 0) {
                    setAllSelected(brandCateAdapter.getData(), true);
                    allSelected = true;
                    brandCateAdapter.notifyDataSetChanged();
                    return;
                }
                if (itemData.getIntClass() != 0) {
                    // Example: in the all state, tapping class 5 clears every row and then selects
                    // only class 5. Later taps toggle single rows without clearing.
                    if (allSelected) {
                        setAllSelected(brandCateAdapter.getData(), false);
                        allSelected = false;
                    }
                    itemData.setSelect(!itemData.isSelect());
                    brandCateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
    }

    @Override
    public void getNetData() {
        loadBrandCates();
    }

    public void loadBrandCates() {
        Map<String, String> map = new ArrayMap<>();
        // Requests 45 entries from page 1 in a single call; applySelection compares against this
        // same count.
        map.put("pageSize", "45");
        map.put("page", "1");
        ((BrandCatePresenter) getPresent()).loadIntClasses(this, map);
    }

    public BrandCatePresenter newPresenter() {
        return new BrandCatePresenter();
    }

    @Override
    public void onCategoriesLoaded(IntClassResult result, boolean showLoading) {
        if (result == null) {
            return;
        }
        List<IntClassBean> list = result.getList();
        IntClassBean bean = new IntClassBean();
        bean.setIntClassName("全部分类");
        bean.setIntClass(0);
        // The "all" entry is inserted at index 0 of the returned list itself, so it is always the
        // first row.
        list.add(0, bean);
        applySelection(list, searchConditions);
    }

    @Override
    public void onClassificationsLoaded(List<Classification> list) {

    }

    /**
     * Clears every flag and then selects rows whose intClass matches a saved class. With no saved
     * classes, nothing is selected and allSelected keeps its current value.
     */
    public void applySelection(List<IntClassBean> list, SearchConditions searchConditions) {
        if (list == null) {
            return;
        }
        for (IntClassBean bean : list) {
            bean.setSelect(false);
        }
        List<IntClassBean> selectedCategories = searchConditions.getIntClsList();
        if (selectedCategories == null || selectedCategories.isEmpty()) {
            brandCateAdapter.setNewData(list);
            return;
        }
        for (IntClassBean selectedCategory : selectedCategories) {
            for (IntClassBean bean : list) {
                if (selectedCategory.getIntClass() == bean.getIntClass()) {
                    bean.setSelect(true);
                }
            }
        }
        allSelected = false;
        // When exactly 45 classes were saved, the "all" entry is also marked and the all state is
        // restored. With 3 saved, only those 3 rows are marked.
        if (selectedCategories.size() == 45) {
            list.get(0).setSelect(true);
            allSelected = true;
        }
        brandCateAdapter.setNewData(list);
    }

    private void setAllSelected(List<IntClassBean> list, boolean selected) {
        for (IntClassBean bean : list) {
            bean.setSelect(selected);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_tv) {
            // Deselects every row but leaves allSelected unchanged.
            setAllSelected(brandCateAdapter.getData(), false);
            brandCateAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.query_tv) {
            // At least one selected row, including the "all" entry, is required before the result
            // is returned.
            boolean hasSelected = false;
            for (IntClassBean bean : (List<IntClassBean>) brandCateAdapter.getData()) {
                if (bean.isSelect()) {
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                ToastUtil.showToast("请至少选择一个商标分类");
                return;
            }
            // The "all" entry is left out, so choosing all returns every loaded real class instead
            // of a marker entry.
            searchConditions.setIntClsList(getSelectedCategories(brandCateAdapter.getData()));
            LogUtil.d("======>:" + JsonUtil.toJson(searchConditions));
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps selected rows whose intClass is not 0, in display order.
     */
    private List<IntClassBean> getSelectedCategories(List<IntClassBean> list) {
        List<IntClassBean> arrayList = new ArrayList<>();
        for (IntClassBean bean : list) {
            if (bean.isSelect() && bean.getIntClass() != 0) {
                arrayList.add(bean);
            }
        }
        return arrayList;
    }

}
