/*
 * Shows one international class, its notes and its similar groups in an expandable list, with a
 * phone-number form at the bottom. initData reads the class number and label from the launching
 * intent, getNetData asks ClassDetailPresenter for that class, and showIntClassDetail fills the
 * header views and builds the adapter. initView adds the header and footer before any adapter
 * exists. A scan action on a similar group opens MainActivity filtered to this class and that
 * group. The footer button validates the number and sends it through the same presenter.
 */
package com.norrerex.app.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.ExpandableSimilarGroupAdapter;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.bean.IntClassDetail;
import com.norrerex.app.bean.SimilarGroupBean;
import com.norrerex.app.presenter.ClassDetailPresenter;
import com.norrerex.app.view2.IntClassView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandCategoryDetailActivity extends MvpActivity implements IntClassView {
    private ExpandableListView expandableList;
    private TextView classNoView, classNameView,notesView,remarkView;

    private int intClass;
    private String intClassName;

    /**
     * The adapter gets this list next to the raw group list; showIntClassDetail appends each
     * non-null delivered list to it.
     */
    private final List<SimilarGroupBean> similarGroups = new ArrayList<>();

    public ClassDetailPresenter createDetailPresenter() {
        return new ClassDetailPresenter();
    }

    @Override
    public MvpPresenter createPresent() {
        return createDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this,"商标类别详情");
        return R.layout.activity_brand_category_detail_layout;
    }

    @Override
    protected void initView(final Bundle bundle) {
        expandableList = findViewById(R.id.brand_detail_list);
        // Passing null removes the default expand/collapse arrow from each group row.
        expandableList.setGroupIndicator(null);
        View headView = LayoutInflater.from(this).inflate(R.layout.brand_category_head_layout,null);
        classNoView = headView.findViewById(R.id.intClass);
        classNameView = headView.findViewById(R.id.intClassName);
        notesView = headView.findViewById(R.id.notes);
        remarkView = headView.findViewById(R.id.remark);
        // Header and footer are attached here, before showIntClassDetail sets the adapter, so they
        // wrap whatever groups arrive.
        expandableList.addHeaderView(headView);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.brand_category_bottom_layout,null);
        final EditText phone = bottomView.findViewById(R.id.edit_phone);
        TextView tv = bottomView.findViewById(R.id.call_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String mobile = phone.getText().toString();
                // An invalid number shows a toast and stops; only numbers accepted by
                // MobileUtils.isPhoneValid reach submitPhone.
                if (!MobileUtils.isPhoneValid(mobile)){
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                submitPhone(mobile);
            }
        });
        expandableList.addFooterView(bottomView);
    }

    @Override
    protected void initData(final Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // intClass falls back to 1 when the key is missing from the extras, but stays at the
            // field default 0 when there are no extras at all. intClassName is then null and later
            // becomes the category short name.
            intClass = extras.getInt("intClass",1);
            intClassName = extras.getString("intClassName");
        }
    }

    @Override
    public void getNetData() {
       ((ClassDetailPresenter) getPresent()).loadClassDetail(this,intClass);
    }

    @Override
    public void showIntClassDetail(IntClassDetail detail) {
        if (detail == null) return;
        // Zero-pads by hand to two digits: class 7 shows as 第07类 and class 25 as 第25类; the int is
        // turned into text before trimOrDefault.
        if (detail.getIntClass() < 10) {
            classNoView.setText("第0"+ CommonUtils.trimOrDefault(detail.getIntClass()+"")+"类");
        }else {
            classNoView.setText("第"+ CommonUtils.trimOrDefault(detail.getIntClass()+"")+"类");
        }
        classNameView.setText(detail.getIntClassName());
        notesView.setText(detail.getNotes());
        remarkView.setText(detail.getRemark());
        final List<SimilarGroupBean> list = detail.getList();
        // Only a non-null list is copied into similarGroups, yet the adapter still receives list
        // itself, which may be null.
        if (null != detail.getList()){
            similarGroups.addAll(list);
        }
        ExpandableSimilarGroupAdapter groupAdapter = new ExpandableSimilarGroupAdapter(this,list,similarGroups);
        expandableList.setAdapter(groupAdapter);

        groupAdapter.setListener(new ExpandableSimilarGroupAdapter.OnChildActionListener() {
            @Override
            public void onScanClicked(SimilarGroupBean similarGroup) {
                // Builds the same single-category filter as a row tap on the class list, but the
                // short name is the intent label, already in "NN-name" form. The chosen group's
                // value goes under "similar".
                List<CategoryInfo> categoryInfos = new ArrayList<>();
                CategoryInfo category = new CategoryInfo();
                category.setCode(intClass);
                category.setId(intClass);
                category.setShort_name(intClassName);
                categoryInfos.add(category);
                String similar = similarGroup.getSimilarGroup();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("from", "category");
                bundle.putString("similar",similar);
                bundle.putSerializable("categoryInfos", (Serializable) categoryInfos);
                ActivityNavigator.navigate(BrandCategoryDetailActivity.this, MainActivity.class,bundle);
            }

            @Override
            public void onCollapseClicked(int groupPosition) {
                // The adapter only reports the tap; the collapse itself happens here on the list
                // view.
                expandableList.collapseGroup(groupPosition);
            }
        });
    }

    private void submitPhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        // Request fields for the phone lead: the action name, fixed visit_type and info_type
        // values, and the number.
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type","1.00");
        ((ClassDetailPresenter) getPresent()).leavePhone(this, params);
        // After the presenter call, the same number becomes the analytics user id and an event
        // named after this page is tracked.
        GrowingAnalytics.getInstance().setUserId(phone);
        GrowingAnalytics.getInstance().trackYearEvent("商标类别详情");
    }
}
