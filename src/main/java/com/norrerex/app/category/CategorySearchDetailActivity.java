/*
 * Shows class search results for a text passed in the intent, as an expandable list with a result
 * count, or an empty view when nothing usable comes back. initData reads searchText, getNetData
 * requests page 1 with up to 45 rows through ClassDetailPresenter2, and showIntClassDetailAlt
 * turns each returned class into a group. Each group's children are its similar groups, preceded
 * by an added entry that carries the class notes and remark. The footer with the phone form is
 * built in initView but attached to the list only once results exist.
 */
package com.norrerex.app.category;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.SimilarGroupAdapter;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.bean.SimilarGroupBean;
import com.norrerex.app.presenter.ClassDetailPresenter2;
import com.norrerex.app.view2.IntClassDetailView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商标分类查询结果页
 */
public class CategorySearchDetailActivity extends MvpActivity implements IntClassDetailView {

    private TextView resultCountView;
    private ExpandableListView expandableList;
    /**
     * bottomView is kept as a field because it is added to the list later, in
     * showIntClassDetailAlt, and only when results exist.
     */
    private View bottomView, emptyView;

    private SimilarGroupAdapter adapter;
    private String searchText;
    /**
     * One entry per matched class, read from detail.getList(); the adapter's group positions
     * follow this order.
     */
    List<SimilarGroupBean> results;

    public ClassDetailPresenter2 createSearchPresenter() {
        return new ClassDetailPresenter2();
    }

    @Override
    public MvpPresenter createPresent() {
        return createSearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category_search_detail_layout;
    }

    @Override
    protected void initView(final Bundle bundle) {
        resultCountView = findViewById(R.id.num);
        expandableList = findViewById(R.id.brand_detail_list);
        expandableList.setGroupIndicator(null);
        bottomView = LayoutInflater.from(this).inflate(R.layout.brand_category_bottom_layout, null);
        final EditText phone = bottomView.findViewById(R.id.edit_phone);
        TextView tv = bottomView.findViewById(R.id.call_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String mobile = phone.getText().toString();
                // An invalid number shows a toast and stops; only valid numbers reach submitPhone.
                if (!MobileUtils.isPhoneValid(mobile)){
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                submitPhone(mobile);
            }
        });
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData(final Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchText = extras.getString("searchText");
        }

    }

    @Override
    public void getNetData() {
        loadSearchResults(true);
    }


    public void loadSearchResults(boolean init) {
        Map<String, String> params = new ArrayMap<>();
        params.put("pageSize","45");
        params.put("page","1");
        params.put("searchText",searchText);
        ((ClassDetailPresenter2) getPresent()).loadClassDetail(this, params);
    }


    /**
     * Runs parallel to results: index i holds the child list shown under results.get(i).
     */
    List<List<SimilarGroupBean>> groups = new ArrayList<>();

    @Override
    public void showIntClassDetailAlt(IntClassDetail detail) {
        // A null detail, and a null or empty list below, both hide the count and show the empty
        // view, and return before any adapter is set.
        if (null == detail){
            resultCountView.setVisibility(View.GONE);
            // Each visibility change is mirrored to the analytics agent right after it is made.
            VdsAgent.onSetViewVisibility(resultCountView, View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);

            return;
        }

        if (null == detail.getList() || detail.getList().isEmpty()){
            resultCountView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(resultCountView, View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            return;
        }
        resultCountView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(resultCountView, View.VISIBLE);

        results = detail.getList();
        // For example, 3 matched classes give "查询结果：3条数据".
        resultCountView.setText("查询结果：" + results.size() + "条数据");

        for (int i = 0,length = results.size(); i < length; i++) {
            List<SimilarGroupBean> similarGroupBeans = results.get(i).getList();
            SimilarGroupBean similarGroupBean = new SimilarGroupBean();
            similarGroupBean.setExplain(results.get(i).getNotes());
            similarGroupBean.setRemark(results.get(i).getRemark());
            // The added entry goes in at index 0 of the result's own list, so a class with 4
            // similar groups shows 5 children, the first holding its notes and remark.
            similarGroupBeans.add(0,similarGroupBean);
            groups.add(similarGroupBeans);
        }

        adapter = new SimilarGroupAdapter(this, results, groups);
        // The footer is added before setAdapter, which is the order that older ListView versions
        // require.
        expandableList.addFooterView(bottomView);
        expandableList.setAdapter(adapter);
        adapter.setOnCollapseClickListener(new SimilarGroupAdapter.OnCollapseClickListener() {
            @Override
            public void onCollapseClick(int groupPosition) {
                // The adapter only reports the tap; the list view collapses the group here.
                expandableList.collapseGroup(groupPosition);
            }
        });
    }

    private void submitPhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        // Same lead request as on the detail screen; the number also becomes the analytics user
        // id, and an event is tracked under this page's name.
        params.put("info_type","1.00");
        ((ClassDetailPresenter2) getPresent()).leavePhone(this, params);
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("商标分类查询结果页");
    }

}
