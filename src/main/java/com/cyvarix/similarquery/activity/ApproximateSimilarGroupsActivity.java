/*
 * Lets the user pick up to 20 child entries from an expandable, grouped list and returns the
 * choice inside the SearchConditions object that came in under the "conditions_key" extra.
 * initData reads those conditions, then getNetData asks the presenter for groups using the
 * comma-joined class numbers, and the presenter's showGroups callback hands the list to
 * bindGroups. bindGroups resets every selection flag, re-marks children whose codes were saved
 * before, then builds or refreshes the adapter. The selection state lives on the ChildBean objects
 * themselves, so the adapter, the click listeners, reset and query all read and write the same
 * beans.
 */
package com.cyvarix.similarquery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyvarix.similarquery.R;
import com.cyvarix.similarquery.adapter.SimilarGroupAdapter;
import com.cyvarix.similarquery.mvp.presenter.BrandCatePresenter;
import com.cyvarix.similarquery.mvp.view.BrandCateView;
import com.cyvarix.similarquery.view.AnimatedExpandableListView;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.Classification;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.IntClassResult;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.JsonUtil;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 类似群组
 */
public class ApproximateSimilarGroupsActivity extends MvpActivity implements View.OnClickListener,
        BrandCateView {

    /**
     * Supplies the animated expand and collapse calls used by the group click listener.
     */
    private AnimatedExpandableListView expandableListView;
    /**
     * Stays null when the launch carried no extras or no "conditions_key" value; it is then sent
     * no class filter and restores no selection.
     */
    private SearchConditions searchConditions;
    /**
     * The last list passed to bindGroups, null until data arrives; reset and query read it.
     */
    private List<Classification> classifications;
    /**
     * Created on the first non-empty bind only; later binds just call notifyDataSetChanged on it.
     */
    private SimilarGroupAdapter adapter;

    @Override
    public BrandCatePresenter createPresent() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_groups_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        expandableListView = findViewById(R.id.expandableListView);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.query_tv).setOnClickListener(this);
        // Listener bound to the field list; bindGroups later replaces it with one bound to its own
        // argument.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int existSelectCount = countSelected(classifications);
                Classification group = classifications.get(groupPosition);
                ChildBean child = group.getChildList().get(childPosition);
                // At 20 selected, only deselecting is allowed: tapping a selected child drops the
                // count to 19, while tapping an unselected one shows a toast and leaves it at 20.
                if (existSelectCount >= 20) {
                    if (child.isSelect()) {
                        child.setSelect(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("最多选择20个类似群组");
                    }
                } else {
                    child.setSelect(!child.isSelect());
                    adapter.notifyDataSetChanged();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true below stops the list's own toggle, so only the animated expand or
                // collapse runs.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchConditions = (SearchConditions) extras.getSerializable("conditions_key");
        }
    }

    @Override
    public void getNetData() {
        loadData();
    }

    public BrandCatePresenter createPresenter(){
        return new BrandCatePresenter();
    }

    public void loadData() {
        // Stays empty when no conditions were passed, so the request then carries no class filter.
        HashMap<String, String> maps = new HashMap<>();
        if (searchConditions != null) {
            maps.put("intClassList", buildIntClassParam());
        }
        ((BrandCatePresenter) getPresent()).loadSimilarGroups(this, maps);
    }

    @Override
    public void showIntClassResult(IntClassResult result, boolean isSuccess) {

    }

    @Override
    public void showGroups(List<Classification> classList) {
        bindGroups(classList, searchConditions);
    }

    /**
     * 绑定类似群组数据
     *
     * @param groups           类似群组列表
     * @param searchConditions 查询条件
     */
    public void bindGroups(final List<Classification> groups, SearchConditions searchConditions) {
        // Assigned before the empty check so that reset later sees null or empty and returns
        // early.
        this.classifications = groups;
        if (groups == null || groups.isEmpty()) {
            return;
        }
        //加工一下数据，查看是否有勾选项
        //最多选中20个，超过20个不允许继续选中
        for (Classification group : groups) {
            // Clearing first means only codes found in the saved conditions end up selected,
            // whatever flags the beans already carried.
            for (ChildBean child : group.getChildList()) {
                child.setSelect(false);
            }
        }
        // This uses the parameter, not the field; when it is null, no saved selection is
        // applied.
        List<ChildBean> exitSimilarGroups = searchConditions != null ? searchConditions.getSimilarGroups() : null;
        if (exitSimilarGroups != null && !exitSimilarGroups.isEmpty()) {
            // Matches by code across every group, so a code that appears in two groups selects
            // both children; this restore applies no 20-item cap.
            for (ChildBean exitChild : exitSimilarGroups) {
                for (Classification group : groups) {
                    for (ChildBean child : group.getChildList()) {
                        if (TextUtils.equals(child.getCode(), exitChild.getCode())) {
                            child.setSelect(true);
                        }
                    }
                }
            }
        }
        if (adapter == null) {
            adapter = new SimilarGroupAdapter(this, groups);
            expandableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Needs the groups parameter to be final because the anonymous listener captures it; the
        // rules match the initView listener.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int existSelectCount = countSelected(groups);
                Classification group = groups.get(groupPosition);
                ChildBean child = group.getChildList().get(childPosition);
                if (existSelectCount >= 20) {
                    if (child.isSelect()) {
                        child.setSelect(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("最多选择20个类似群组");
                    }
                } else {
                    child.setSelect(!child.isSelect());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * 统计勾选的信息
     * @param groups                        集合
     * @return                              数量
     */
    private int countSelected(List<Classification> groups) {
        // Rescans every child on each call, so each tap costs one pass over the whole list.
        int count = 0;
        for (Classification group : groups) {
            for (ChildBean child : group.getChildList()) {
                if (child.isSelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_tv) {
            if (classifications == null || classifications.isEmpty()) {
                return;
            }
            for (Classification classification : classifications) {
                for (ChildBean child : classification.getChildList()) {
                    child.setSelect(false);
                }
            }
            // The adapter exists here because a non-empty list implies bindGroups got past its
            // early return.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.query_tv) {
            List<ChildBean> selectedChildList = collectSelected(classifications);
            searchConditions.setSimilarGroups(selectedChildList);
            LogUtil.d("======>:" + JsonUtil.toJson(searchConditions));
            // Reusing the launching intent sends its other extras back along with the updated
            // conditions.
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            // The caller reads the updated conditions back from the same extra key.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns an empty list for null or empty input; each selected child is stamped with its
     * parent group's code, which changes the shared bean.
     */
    private List<ChildBean> collectSelected(List<Classification> groups) {
        List<ChildBean> selectedChildList = new ArrayList<>();
        if (groups != null && !groups.isEmpty()) {
            for (Classification group : groups) {
                for (ChildBean child : group.getChildList()) {
                    if (child.isSelect()) {
                        //设置code
                        child.setGroupCode(group.getCode());
                        selectedChildList.add(child);
                    }
                }
            }
        }
        return selectedChildList;
    }

    /**
     * 构建查询参数
     */
    private String buildIntClassParam() {
        // Joins the class numbers with commas and no trailing comma, e.g. 3, 25 and 35 give
        // "3,25,35"; a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (searchConditions != null && searchConditions.getIntClsList() != null) {
            List<IntClassBean> intClsList = searchConditions.getIntClsList();
            for (int i = 0; i < intClsList.size(); i++) {
                IntClassBean intClassBean = intClsList.get(i);
                sb.append(intClassBean.getIntClass());
                if (i != intClsList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return sb.toString();
    }
}
