/*
 * Runs a trademark similarity search form: the user picks a name search type, types a name, and
 * sets status, similarity conditions, classes, similar groups and applicants, all gathered in one
 * shared SearchConditions object. Classes, groups and applicants are edited on child screens that
 * receive a copy of the conditions and hand back a replacement, which onActivityResult installs
 * before refreshing the matching summary text. Status and similarity tags are drawn from
 * ConfigBean lists whose select flags are the live selection state. startQuery checks the inputs
 * and doQuery sends them to the presenter, whose callbacks either return the conditions to the
 * caller or open the result screen.
 */
package com.cyvarix.similarquery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvarix.similarquery.R;
import com.cyvarix.similarquery.mvp.presenter.ApproximatePresenter;
import com.cyvarix.similarquery.mvp.view.ApproximateView;
import com.cyvarix.similarquery.view.MyRadioGroup;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.bean.ApplyInfo;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.Presenter;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.JsonUtil;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.util.LogUtil;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 近似检索页面
 */
public class ApproximateRetrievalActivity extends MvpActivity implements View.OnClickListener, ApproximateView {

    //商标名称editText
    private EditText nameEt;
    //商标状态flow
    private FlowLayout statusFlow;
    //商标分类文本
    private TextView categoryTv;
    //类似群组文本
    private TextView similarTv;
    //申请人文本
    private TextView applyTv;

    //进行搜索 搜索结果页
    private boolean isForResult;
    /**
     * Single source of the current query; child screens and onActivityResult replace this
     * reference rather than edit it in place, so nothing else should hold on to an old instance.
     */
    private SearchConditions searchConditions;
    /**
     * Loaded once in initView; each entry's select flag is the on-screen status selection, and
     * selectTmStatus, resetConditions and the tag click handler change it in place.
     */
    private List<ConfigBean> tmStatusList;
    private MyRadioGroup radioGroup;
    private FlowLayout circaFlow;
    /**
     * Replaced by loadCircaConditionList whenever the search type changes, which discards any
     * earlier tag selections.
     */
    private List<ConfigBean> circaConditionList;
    //名称搜索类型提示
    private TextView tipsTv;

    public ApproximatePresenter newPresenter() {
        return new ApproximatePresenter();
    }

    /**
     * doQuery casts getPresent() to ApproximatePresenter, which holds because this method supplies
     * that type.
     */
    @Override
    public ApproximatePresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approximate_retrieval_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tmStatusList = ConfigIndex.getBrandStatue();
        statusFlow = findViewById(R.id.statue_flow);
        nameEt = findViewById(R.id.name_et);
        tipsTv = findViewById(R.id.tips_tv);
        categoryTv = findViewById(R.id.category_tv);
        categoryTv.setOnClickListener(this);
        similarTv = findViewById(R.id.similar_tv);
        similarTv.setOnClickListener(this);
        applyTv = findViewById(R.id.apply_tv);
        applyTv.setOnClickListener(this);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.query_tv).setOnClickListener(this);
        radioGroup = findViewById(R.id.radioGroup);
        RadioButton hzRb = findViewById(R.id.hz_rb);
        RadioButton pyRb = findViewById(R.id.py_rb);
        RadioButton ywRb = findViewById(R.id.yw_rb);
        RadioButton szRb = findViewById(R.id.sz_rb);
        // The Chinese-character type is the default; it is checked before the listener is
        // attached, so this initial check does not run onSearchTypeChanged.
        hzRb.setSelected(true);
        radioGroup.check(R.id.hz_rb);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onSearchTypeChanged(group, checkedId));
        circaFlow = findViewById(R.id.circaCondition_flow);
        nameEt.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        KeyboardUtil.showKeyboard(this, nameEt);
    }


    /**
     * Each of the five radio ids maps to a search type code from "1" to "5", reloads the
     * similarity conditions for that type, clears the name field and shows that type's input rule.
     * These codes must match the cases in setSearchType and loadCircaConditionList.
     */
    private void onSearchTypeChanged(MyRadioGroup group, int checkedId) {
        if (checkedId == R.id.hz_rb) {
            LogUtil.d("====radioGroup=======");
            searchConditions.setSearchType(new ConfigBean("汉字", "1"));
            refreshCircaConditions();
            nameEt.setText("");
            tipsTv.setText("* 注意：汉字查询时仅限输入汉字，且不包含空格");
        } else if (checkedId == R.id.py_rb) {
            searchConditions.setSearchType(new ConfigBean("拼音", "2"));
            refreshCircaConditions();
            nameEt.setText("");
            tipsTv.setText("* 注意：拼音查询时仅限输入拼音，每个字的拼音之间加空格；例如：chun feng ke ji。");
        } else if (checkedId == R.id.yw_rb) {
            searchConditions.setSearchType(new ConfigBean("英文", "3"));
            refreshCircaConditions();
            nameEt.setText("");
            tipsTv.setText("* 注意：英文查询时仅限输入3个或以上英文字母，（支持‘&’或‘.’小数点等符号），3个以下英文字母请选择字头查询。");
        } else if (checkedId == R.id.sz_rb) {
            searchConditions.setSearchType(new ConfigBean("数字", "4"));
            refreshCircaConditions();
            nameEt.setText("");
            tipsTv.setText("* 注意：数字查询时仅限输入阿拉伯数字");
        } else if (checkedId == R.id.zt_rb) {
            searchConditions.setSearchType(new ConfigBean("字头", "5"));
            refreshCircaConditions();
            nameEt.setText("");
            tipsTv.setText("* 注意：字头查询时仅限输入1个或2个英文字母，3个以上英文字母请选择英文查询。");
        }
    }

    /**
     * A search action with a blank trimmed name is consumed and does nothing. Otherwise the
     * keyboard is hidden and startQuery runs 300 ms later on the thread this Handler is bound to.
     * Returning false for other actions leaves them to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                return true;
            }
            KeyboardUtil.hideKeyboard(nameEt, this);
            Handler mChooseThemeHandler = new Handler();
            mChooseThemeHandler.postDelayed(new Runnable() {
                public void run() {
                    startQuery();
                }
            }, 300);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Callers may pass saved conditions and the isForResult flag; with no extras or no saved
        // conditions, a fresh object with search type code "1" is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
            isForResult = bundle.getBoolean("isForResult");
        }
        if (searchConditions == null) {
            searchConditions = new SearchConditions();
            searchConditions.setSearchType(new ConfigBean("汉字", "1"));
        }
        setData();
    }


    /**
     * 设置数据
     */
    private void setData() {
        // Fills every form section from searchConditions. The name is set last because a search
        // type change through onSearchTypeChanged clears the name field.
        if (searchConditions == null) {
            return;
        }
        setIntClassView(searchConditions.getIntClsList());
        setSimilarGroups(searchConditions.getSimilarGroups());
        setApplicantView(searchConditions.getApplicantInfos());
        selectTmStatus(searchConditions.getTmStatus());
        setSearchType(searchConditions.getSearchType());
        setCircaConditionView(searchConditions.getCircaCondition());
        nameEt.setText(searchConditions.getTmName());
    }


    /**
     * Codes outside "1" to "5" leave the radio selection unchanged.
     */
    private void setSearchType(ConfigBean searchType) {
        if (searchType == null) {
            return;
        }
        if (TextUtils.equals(searchType.getCode(), "1")) {
            radioGroup.check(R.id.hz_rb);
        } else if (TextUtils.equals(searchType.getCode(), "2")) {
            radioGroup.check(R.id.py_rb);
        } else if (TextUtils.equals(searchType.getCode(), "3")) {
            radioGroup.check(R.id.yw_rb);
        } else if (TextUtils.equals(searchType.getCode(), "4")) {
            radioGroup.check(R.id.sz_rb);
        } else if (TextUtils.equals(searchType.getCode(), "5")) {
            radioGroup.check(R.id.zt_rb);
        }
    }

    /**
     * 根据已选状态中状态选中
     *
     * @param list tmStatus
     */
    private void selectTmStatus(List<ConfigBean> list) {
        if (list == null || list.isEmpty()) {
            tmStatusList.get(0).setSelect(true);
        } else {
            for (ConfigBean configBean : list) {
                for (ConfigBean tmStatu : tmStatusList) {
                    if (TextUtils.equals(configBean.getCode(), tmStatu.getCode())) {
                        tmStatu.setSelect(true);
                    }
                }
            }
        }
        renderStatusTags();
    }

    /**
     * Rebuilds every status tag from tmStatusList. A click toggles the tapped code and clears all
     * others, so at most one status is selected at a time. Clicking the selected tag clears it and
     * leaves none. The result is stored in searchConditions right away and the tags are redrawn.
     */
    private void renderStatusTags() {
        statusFlow.removeAllViews();
        for (ConfigBean tag : tmStatusList) {
            final TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.item_key_tv, null);
            tagView.setText(tag.getName());
            tagView.setSelected(tag.isSelect());
            tagView.setTag(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConfigBean tag = (ConfigBean) tagView.getTag();
                    LogUtil.d("========>:" + tag.getName());
                    for (ConfigBean configBean : tmStatusList) {
                        if (configBean.getCode().equals(tag.getCode())) {
                            if (configBean.isSelect()) {
                                configBean.setSelect(false);
                            } else {
                                configBean.setSelect(true);
                            }
                        } else {
                            configBean.setSelect(false);
                        }
                    }
                    searchConditions.setTmStatus(getTmStatus());
                    renderStatusTags();
                }
            });
            statusFlow.addView(tagView);
        }
    }

    /**
     * Returns the selected entries themselves, so later changes to their flags show up in the
     * stored status list.
     */
    private List<ConfigBean> getTmStatus() {
        List<ConfigBean> status = new ArrayList<>();
        for (ConfigBean configBean : tmStatusList) {
            if (configBean.isSelect()) {
                status.add(configBean);
            }
        }
        return status;
    }


    /**
     * 设置近似条件
     */
    private void setCircaConditionView(List<ConfigBean> list) {
        LogUtil.d("====setCircaConditionView=======");
        loadCircaConditionList(searchConditions.getSearchType().getCode());
        if (list != null && !list.isEmpty()) {
            for (ConfigBean configBean : circaConditionList) {
                if (!containsBean(list, configBean)) {
                    configBean.setSelect(false);
                }
            }
        }
        renderCircaConditionTags();
    }

    /**
     * Matches by getRes() compared with ==, not by code.
     */
    private boolean containsBean(List<ConfigBean> list, ConfigBean configBean) {
        if (list != null) {
            for (ConfigBean bean : list) {
                if (bean.getRes() == configBean.getRes()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据名称搜索类型，刷新近似条件
     */
    private void refreshCircaConditions() {
        loadCircaConditionList(searchConditions.getSearchType().getCode());
        renderCircaConditionTags();
    }

    /**
     * Multi-select tags: a click flips only the tags with the same code and leaves the rest
     * unchanged. Unlike the status tags, the choice is not written into searchConditions until
     * startQuery calls getCircaCondition.
     */
    private void renderCircaConditionTags() {
        circaFlow.removeAllViews();
        for (ConfigBean tag : circaConditionList) {
            LogUtil.d("====item====" + tag.isSelect());
            LogUtil.d("========>:" + tag.getName());
            final TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.item_image_key_tv, null);
            tagView.setText(tag.getName());
            tagView.setSelected(tag.isSelect());
            tagView.setTag(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConfigBean tag = (ConfigBean) tagView.getTag();
                    LogUtil.d("========>:" + tag.getName());
                    for (ConfigBean configBean : circaConditionList) {
                        if (configBean.getCode().equals(tag.getCode())) {
                            if (configBean.isSelect()) {
                                configBean.setSelect(false);
                            } else {
                                configBean.setSelect(true);
                            }
                        }
                    }
                    renderCircaConditionTags();
                }
            });
            circaFlow.addView(tagView);
        }
    }


    private List<ConfigBean> getCircaCondition() {
        List<ConfigBean> list = new ArrayList<>();
        for (ConfigBean configBean : circaConditionList) {
            if (configBean.isSelect()) {
                list.add(configBean);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The three picker branches pass the current conditions and a request code (10001
        // applicant, 10002 class, 10003 similar group) that onActivityResult uses to pick the
        // returned section.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.category_tv) {
            bundle.putSerializable("conditions_key", searchConditions);
            ActivityNavigator.startForResult(this, ApproximateBrandCateActivity.class, bundle, 10002);
        } else if (v.getId() == R.id.similar_tv) {
            // Similar groups depend on the chosen classes, so the group picker stays closed until
            // at least one class is chosen.
            List<IntClassBean> list = searchConditions.getIntClsList();
            if (list == null || list.isEmpty()) {
                ToastUtil.show("请先选择商标分类");
                return;
            }
            bundle.putSerializable("conditions_key", searchConditions);
            ActivityNavigator.startForResult(this, ApproximateSimilarGroupsActivity.class, bundle, 10003);
        } else if (v.getId() == R.id.apply_tv) {
            bundle.putSerializable("conditions_key", searchConditions);
            ActivityNavigator.startForResult(this, ApplyPersonInfoActivity.class, bundle, 10001);
        } else if (v.getId() == R.id.reset_tv) {
            resetConditions();
        } else if (v.getId() == R.id.query_tv) {
            startQuery();
        }
    }


    /**
     * Builds a two-digit summary for each class, for example classes 9 and 25 give "09;25;". The
     * empty branch clears the list held by searchConditions, so it expects that list to be
     * non-null.
     */
    public void setIntClassView(List<IntClassBean> intClassBeans) {
        if (intClassBeans != null && !intClassBeans.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (IntClassBean tm : intClassBeans) {
                if (tm.getIntClass() < 10) {
                    builder.append("0").append(tm.getIntClass()).append(";");
                } else {
                    builder.append(tm.getIntClass()).append(";");
                }
            }
            searchConditions.setIntClsList(intClassBeans);
            categoryTv.setText(builder.toString());
        } else {
            categoryTv.setText("");
            searchConditions.getIntClsList().clear();
        }
    }


    /**
     * Lists each group's code followed by ";". As with classes, an empty input clears the stored
     * list in place.
     */
    public void setSimilarGroups(List<ChildBean> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ChildBean tm : list) {
                builder.append(tm.getCode()).append(";");
            }
            searchConditions.setSimilarGroups(list);
            similarTv.setText(builder.toString());
        } else {
            similarTv.setText("");
            searchConditions.getSimilarGroups().clear();
        }
    }


    /**
     * Names of four or more characters are cut to their first three plus "...;"; a five-character
     * name shows as its first three characters and "...;", a three-character name is shown whole.
     */
    public void setApplicantView(List<ApplicantInfo> applicantInfos) {
        if (applicantInfos != null && !applicantInfos.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ApplicantInfo tm : applicantInfos) {
                if (tm.getAppNameCn().length() >= 4) {
                    builder.append(tm.getAppNameCn().substring(0, 3)).append("...;");
                } else {
                    builder.append(tm.getAppNameCn()).append(";");
                }
            }
            searchConditions.setApplicantInfos(applicantInfos);
            applyTv.setText(builder.toString());
        } else {
            applyTv.setText("");
            searchConditions.getApplicantInfos().clear();
        }
    }

    /**
     * 重置搜索条件
     */
    private void resetConditions() {
        // Clears the text fields, replaces the conditions object, resets the status to the first
        // entry and the search type to the default, then rebuilds the similarity tags from the new
        // object's saved list.
        nameEt.setText("");
        categoryTv.setText("");
        similarTv.setText("");
        applyTv.setText("");
        searchConditions = new SearchConditions();
        for (ConfigBean configBean : tmStatusList) {
            configBean.setSelect(false);
        }
        tmStatusList.get(0).setSelect(true);
        renderStatusTags();
        radioGroup.check(R.id.hz_rb);
        setCircaConditionView(searchConditions.getCircaCondition());
    }

    /**
     * 进行查询
     */
    private void startQuery() {
        // Checks in this order and stops at the first failure with a toast: at least one class, at
        // least one selected similarity condition, and a non-empty name. The conditions snapshot
        // is stored before its check, so it is saved even when the query stops there.
        if (getIntClsList().isEmpty()) {
            ToastUtil.show("请先选择商标分类");
            return;
        }
        searchConditions.setCircaCondition(getCircaCondition());
        if (getCircaConditionCodes().isEmpty()) {
            ToastUtil.show("请选择近似条件");
            return;
        }
        //获取输入的商标名称
        String tmName = nameEt.getText().toString();
        // Unlike onEditorAction, this checks the untrimmed text, so a name made only of spaces
        // passes.
        if (TextUtils.isEmpty(tmName)) {
            ToastUtil.show("请输入商标名称");
            return;
        }
        searchConditions.setTmName(tmName);
        doQuery();
    }

    /**
     * 加载近似条件列表(根据名称搜索类型)
     *
     * @param searchType 名称搜索类型
     */
    private void loadCircaConditionList(String searchType) {
        switch (searchType) {
            case "1":
                circaConditionList = ConfigIndex.circaConditionList1();
                break;
            case "2":
                circaConditionList = ConfigIndex.circaConditionList2();
                break;
            case "3":
                circaConditionList = ConfigIndex.circaConditionList3();
                break;
            case "4":
                circaConditionList = ConfigIndex.circaConditionList4();
                break;
            case "5":
                circaConditionList = ConfigIndex.circaConditionList5();
                break;
        }
        for (ConfigBean configBean : circaConditionList) {
            configBean.setSelect(true);
        }
    }

    /**
     * Turns the stored conditions into the request map: code and id lists from the helpers below,
     * the status code, the search type code, and paging passed as the strings "2" and "1".
     */
    private void doQuery() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tmName", searchConditions.getTmName());
        param.put("circaConditionList", getCircaConditionCodes());
        param.put("goodsCnNameList", getSimilarGroupCodes());
        param.put("intClsList", getIntClsList());
        param.put("tidList", getApplicantInfos());
        param.put("trademarkStatus", getStatus());
        param.put("searchType", getSearchTypeCode());
        param.put("pageSize", "2");
        param.put("pageNum", "1");
        ((ApproximatePresenter) getPresent()).query(this, param, true);
    }

    @Override
    public void onEmptyCallback() {

    }

    /**
     * In result mode the updated conditions go back on the launching intent with RESULT_OK.
     * Otherwise a result screen is opened through an explicit component, with the name, the
     * conditions and two fixed ints. Either way this screen then closes.
     */
    @Override
    public void navigateToResult() {
        //跳转到结果页面
        if (isForResult) {
            LogUtil.d("======>:" + JsonUtil.toJson(searchConditions));
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            setResult(RESULT_OK, intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchConditions.getTmName());
            bundle.putSerializable("conditions_key", searchConditions);
            bundle.putInt("seniorType", 1);
            bundle.putInt("selectIndex", 1);
            ComponentName componentName = new ComponentName("com.norrerex.app", "com.norrerex.app.activities.ApproximateRetrievalResultActivity");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setComponent(componentName);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }


    /**
     * Always returns a list, possibly empty, which is what startQuery's empty check depends on.
     */
    private List<Integer> getIntClsList() {
        List<Integer> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getIntClsList() != null) {
            for (IntClassBean intClassBean : searchConditions.getIntClsList()) {
                list.add(intClassBean.getIntClass());
            }
        }
        return list;
    }

    private List<String> getSimilarGroupCodes() {
        List<String> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getSimilarGroups() != null) {
            for (ChildBean childBean : searchConditions.getSimilarGroups()) {
                list.add(childBean.getCode());
            }
        }
        return list;
    }

    private List<String> getCircaConditionCodes() {
        List<String> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getCircaCondition() != null) {
            for (ConfigBean condition : searchConditions.getCircaCondition()) {
                list.add(condition.getCode());
            }
        }
        return list;
    }

    /**
     * Sends only the first selected status code. The "全部" code and an empty or missing list both
     * become an empty string.
     */
    private String getStatus() {
        if (searchConditions != null && searchConditions.getTmStatus() != null) {
            List<ConfigBean> list = searchConditions.getTmStatus();
            if (list.isEmpty()) {
                return "";
            }
            return TextUtils.equals("全部", list.get(0).getCode()) ? "" : list.get(0).getCode();
        }
        return "";
    }

    /**
     * Turns each applicant into an ApplyInfo, keeping only the Chinese name and address.
     */
    private List<ApplyInfo> getApplicantInfos() {
        List<ApplyInfo> list = new ArrayList<>();
        if (searchConditions != null && searchConditions.getApplicantInfos() != null) {
            for (ApplicantInfo applicant : searchConditions.getApplicantInfos()) {
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setApplyName(applicant.getAppNameCn());
                applyInfo.setAppAddr(applicant.getAppAddrCn());
                list.add(applyInfo);
            }
        }
        return list;
    }

    private String getSearchTypeCode() {
        if (searchConditions != null && searchConditions.getSearchType() != null) {
            return searchConditions.getSearchType().getCode();
        }
        return "";
    }

    /**
     * Each accepted result replaces the whole conditions object with the child screen's copy. When
     * that copy is null, the field becomes null and the summary views are not refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            searchConditions = (SearchConditions) data.getSerializableExtra("conditions_key");
            if (searchConditions != null) {
                //设置申请人
                setApplicantView(searchConditions.getApplicantInfos());
            }
        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            // After a class change, groups that no longer match a chosen class are removed before
            // the group summary is redrawn.
            searchConditions = (SearchConditions) data.getSerializableExtra("conditions_key");
            if (searchConditions != null) {
                //设置商标分类
                setIntClassView(searchConditions.getIntClsList());
                //根据商标分类移除不匹配的类似群组
                removeUnmatchedSimilarGroups();
                //刷新类似群组ui显示
                setSimilarGroups(searchConditions.getSimilarGroups());
            }
        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            searchConditions = (SearchConditions) data.getSerializableExtra("conditions_key");
            if (searchConditions != null) {
                //设置类似群组
                setSimilarGroups(searchConditions.getSimilarGroups());
            }
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries not yet checked; for
     * example, with three groups and the middle one removed, index 0 is still checked next.
     */
    private void removeUnmatchedSimilarGroups() {
        List<ChildBean> similarGroups = searchConditions.getSimilarGroups();
        for (int i = similarGroups.size() - 1; i >= 0; i--) {
            if (!matchesIntClass(similarGroups.get(i), searchConditions.getIntClsList())) {
                similarGroups.remove(i);
            }
        }
    }

    /**
     * Compares the class number as an unpadded string with the group's group code, so class 9
     * matches "9" but not "09". An empty or null class list matches nothing, which removes every
     * group.
     */
    private boolean matchesIntClass(ChildBean childBean, List<IntClassBean> cateList) {
        if (cateList != null && !cateList.isEmpty()) {
            for (IntClassBean intClassBean : cateList) {
                String intClass = intClassBean.getIntClass() + "";
                if (TextUtils.equals(intClass, childBean.getGroupCode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
