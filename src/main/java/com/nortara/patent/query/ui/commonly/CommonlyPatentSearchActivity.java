/*
 * Shows patent search results for a keyword and lets the user narrow them with three drop-down
 * filters: patent type, legal status and application year. The launching intent supplies the
 * search label, the value and the field key, and initData builds the first JSON query from them
 * and attaches the result list fragment with it. Later searches come from the keyboard search
 * action, the search-type dialog or a filter panel's confirm button. Each of these goes through
 * search(), which rebuilds the JSON from searchKey, searchValue and the ticked items of the three
 * adapters, then hands it to the same fragment. Closing a filter panel recolors the tabs from the
 * current selections.
 */
package com.nortara.patent.query.ui.commonly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.KeyboardUtils;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;
import com.nortara.patent.query.R;
import com.nortara.patent.query.config.PatentConfigBean;
import com.nortara.patent.query.config.PatentConfigIndex;
import com.nortara.patent.query.ui.result.PatentResultListFragment;
import com.nortara.patent.query.view.PatentDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonlyPatentSearchActivity extends MvpActivity<CommonlyPatentSearchPresenter>
        implements View.OnClickListener, CommonlyPatentSearchView {

    private DropDownMenuX dropDownMenu;
    /**
     * Titles are in the same order as menuViews in initMenu, and that order fixes the tab indexes
     * 0, 1 and 2 that updateMenuTabs marks.
     */
    private final String[] menuTitles = {"专利类型", "专利有效性", "申请年份"};
    private final List<View> menuViews = new ArrayList<>();
    private EditText keywordEdit;

    private String searchTypeText = "";//搜索文字
    private String searchValue = "";//搜索内容
    /**
     * Field key put into the query map next to searchValue. It comes from the intent (default
     * "ta") or from the search-type dialog.
     */
    private String searchKey;

    private TextView searchTypeTv;

    /**
     * Created in initView and attached in initData. It is then reused for every later search
     * through setQuerySql, setSearchKey and refreshData.
     */
    private PatentResultListFragment resultFragment;

    /**
     * Options offered by the search-type dialog that opens from searchTypeTv.
     */
    private final List<PatentConfigBean> searchTypeList = PatentConfigIndex.getPatentSearchTypeList();

    /**
     * There is one adapter per filter panel. Their item lists hold the select flags that search()
     * and updateMenuTabs read, and in each list the row at index 0 acts as the select-all row.
     */
    private PatentKeyCountAdapter patentTypeAdapter;
    private PatentKeyCountAdapter legalStatusAdapter;
    private PatentKeyCountAdapter applicationYearAdapter;

    @Override
    public CommonlyPatentSearchPresenter createPresent() {
        return new CommonlyPatentSearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registers the page name with the analytics helper before the layout id is returned.
        GrowingAnalytics.getInstance().setActivityPageName(this, "专利查询结果列表页");
        return R.layout.patent_commonly_activity_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_layout).setOnClickListener(this);

        searchTypeTv = findViewById(R.id.search_type_tv);
        searchTypeTv.setOnClickListener(this);

        keywordEdit = findViewById(R.id.et_keyword);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled. An empty trimmed keyword shows a toast and
                // returns false, so the event is not consumed; every other action id falls through
                // to return true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = keywordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast("请输入关键字");
                        return false;
                    }
                    searchWithKeyword(content);
                }
                return true;
            }
        });

        // initMenu builds the three adapters that search() and updateMenuTabs read, so it must run
        // before either of them.
        initMenu();
        resultFragment = PatentResultListFragment.newInstance();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Depends on searchTypeTv, keywordEdit and resultFragment from initView. Without extras
        // nothing is set and the fragment is never added.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            searchTypeText = bundle.getString("searchText");
            searchValue = bundle.getString("searchTextValue");
            searchKey = bundle.getString("search_key", "ta");

            searchTypeTv.setText(searchTypeText);
            keywordEdit.setText(searchValue);
            // Puts the cursor at the end of the prefilled keyword.
            keywordEdit.setSelection(searchValue.length());

            // The extras bundle itself is reused as the fragment's arguments, with the entries
            // below added to it.
            bundle.putInt("search_type", 1);

            // Example: with the default key "ta" and value v, query_sql becomes {"ta":"v"}. Filter
            // selections are not part of this first query.
            Map<String, String> queryMap = new HashMap();
            queryMap.put(searchKey, searchValue);
            String querySqlStr = new Gson().toJson(queryMap);
            bundle.putString("query_sql", querySqlStr);
            // This replaces the field key stored under search_key with the typed value, so the
            // fragment receives the keyword under that name.
            bundle.putString("search_key", searchValue);

            resultFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.content_container, resultFragment);
            // Reports the add to the analytics agent; commit is still called on the returned
            // transaction.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_container, resultFragment, addTransaction);
            addTransaction.commit();
        }
    }

    /**
     * 通过键盘确认输入关键字进行搜索
     *
     * @param keyword 关键字
     */
    private void searchWithKeyword(String keyword) {
        // The caller has already trimmed the input and rejected it when empty. searchKey and the
        // filter selections stay as they are.
        searchValue = keyword;

        hideKeyboard();
        // Closes any open filter panel before the new results load.
        dropDownMenu.closeMenu();
        search();
    }

    private void initMenu() {
        dropDownMenu = findViewById(R.id.dropdown_menu);

        View typeMenuView = LayoutInflater.from(this).inflate(R.layout.patent_menu_content_layout, null);
        View validMenuView = LayoutInflater.from(this).inflate(R.layout.patent_menu_content_layout, null);
        // The year panel uses a different layout from the other two. All three layouts must
        // contain rv, resetTv and sureTv, which the setup methods look up.
        View yearMenuView = LayoutInflater.from(this).inflate(R.layout.patent_menu_x_layout, null);

        setupPatentTypeMenu(typeMenuView);
        setupLegalStatusMenu(validMenuView);
        setupApplicationYearMenu(yearMenuView);

        menuViews.add(typeMenuView);
        menuViews.add(validMenuView);
        menuViews.add(yearMenuView);
        dropDownMenu.setupDropDownMenu(Arrays.asList(menuTitles), menuViews);
        dropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int position) {
            }

            @Override
            public void onMenuHide() {
                //菜单栏关闭时更新标识
                updateMenuTabs();
            }
        });
    }

    /**
     * 设置申请年份菜单选项
     *
     * @param yearMenuView 菜单view
     */
    private void setupApplicationYearMenu(View yearMenuView) {
        // Makes the panel background consume clicks. onClick matches neither of its ids for this
        // view, so nothing else happens.
        yearMenuView.setOnClickListener(this);
        RecyclerView contentList = yearMenuView.findViewById(R.id.rv);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.hasFixedSize();
        applicationYearAdapter = new PatentKeyCountAdapter();
        contentList.setAdapter(applicationYearAdapter);

        // Items come from the config index, and toggleSelect treats the first one as select-all.
        applicationYearAdapter.setNewData(PatentConfigIndex.getApplicationYearList());
        applicationYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleSelect only flips flags, so the list is redrawn here.
                toggleSelect(position, applicationYearAdapter);
                applicationYearAdapter.notifyDataSetChanged();
            }
        });

        // Reset clears every flag but does not search. The previous filter stays applied to the
        // results until a confirm button runs search().
        yearMenuView.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (PatentConfigBean yearConfigBean : applicationYearAdapter.getData()) {
                    yearConfigBean.setSelect(false);
                }
                applicationYearAdapter.notifyDataSetChanged();
            }
        });

        // Confirm closes the panel and then searches with the selections of all three panels, not
        // just this one.
        yearMenuView.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dropDownMenu.closeMenu();
                search();
            }
        });
    }


    /**
     * 设置专利法律状态菜单选项
     *
     * @param validMenuView 菜单view
     */
    private void setupLegalStatusMenu(View validMenuView) {
        // Same wiring as the year panel, using the legal-status list.
        validMenuView.setOnClickListener(this);
        RecyclerView contentList = validMenuView.findViewById(R.id.rv);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.hasFixedSize();
        legalStatusAdapter = new PatentKeyCountAdapter();
        contentList.setAdapter(legalStatusAdapter);

        legalStatusAdapter.setNewData(PatentConfigIndex.getLegalStatusList());
        legalStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleSelect(position, legalStatusAdapter);
                legalStatusAdapter.notifyDataSetChanged();
            }
        });

        validMenuView.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (PatentConfigBean legalStatusConfigBean : legalStatusAdapter.getData()) {
                    legalStatusConfigBean.setSelect(false);
                }
                legalStatusAdapter.notifyDataSetChanged();
            }
        });

        validMenuView.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dropDownMenu.closeMenu();
                search();
            }
        });
    }

    /**
     * 设置专利类型菜单选项
     *
     * @param typeMenuView 菜单view
     */
    private void setupPatentTypeMenu(View typeMenuView) {
        // Same wiring as the year panel, using the patent-type list.
        typeMenuView.setOnClickListener(this);
        RecyclerView contentList = typeMenuView.findViewById(R.id.rv);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.hasFixedSize();
        patentTypeAdapter = new PatentKeyCountAdapter();
        contentList.setAdapter(patentTypeAdapter);

        patentTypeAdapter.setNewData(PatentConfigIndex.getPatentTypeList());
        patentTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleSelect(position, patentTypeAdapter);
                patentTypeAdapter.notifyDataSetChanged();
            }
        });
        typeMenuView.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (PatentConfigBean patentTypeConfigBean : patentTypeAdapter.getData()) {
                    patentTypeConfigBean.setSelect(false);
                }
                patentTypeAdapter.notifyDataSetChanged();
            }
        });

        typeMenuView.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dropDownMenu.closeMenu();
                search();
            }
        });
    }

    /**
     * 设置menu列表选中项
     *
     * @param position 点击item的position
     * @param adapter  菜单项
     */
    private void toggleSelect(int position, PatentKeyCountAdapter adapter) {
        // Index 0 is the select-all row. Tapping it ticks every row, or clears every row when it
        // was already ticked. Tapping any other row flips that row, then sets row 0 to whether
        // rows 1 to the end are all ticked. Example with [all, A, B] and B ticked: tapping A ticks
        // A, the check finds no unticked row, and all becomes ticked. Tapping A again unticks both
        // A and all.
        PatentConfigBean itemBean = adapter.getData().get(position);
        if (position == 0) {
            if (itemBean.isSelect()) {
                for (PatentConfigBean configBean : adapter.getData()) {
                    configBean.setSelect(false);
                }
            } else {
                for (PatentConfigBean configBean : adapter.getData()) {
                    configBean.setSelect(true);
                }
            }
        } else {
            itemBean.setSelect(!itemBean.isSelect());

            //除全选外，其他非全选都选中时，全选选中
            boolean isAllSelect = true;
            // Scans backward and stops at the first unticked row. A list holding only the
            // select-all row leaves isAllSelect true.
            for (int i = adapter.getData().size() - 1; i >= 1; i--) {
                if (!adapter.getData().get(i).isSelect()) {
                    isAllSelect = false;
                    break;
                }
            }
            adapter.getData().get(0).setSelect(isAllSelect);
        }

    }


    /**
     * 筛选出选中的菜单项
     *
     * @param configList 菜单项列表
     * @return 选中的配置项
     */
    private List<PatentConfigBean> filterSelected(List<PatentConfigBean> configList) {
        // Keeps list order, so a ticked select-all row stays first in the result.
        List<PatentConfigBean> selectList = new ArrayList<>();
        for (PatentConfigBean configBean : configList) {
            if (configBean.isSelect()) {
                selectList.add(configBean);
            }
        }
        return selectList;
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.search_type_tv) {
            // The dialog's choice changes both the label and the field key. The current keyword is
            // read untrimmed, and when it is empty only the label and key change, with no search.
            new PatentDialogs().showSearchTypeDialog(this, searchTypeList, new PatentDialogs.SearchTypeSelectListener() {
                @Override
                public void onSelect(PatentConfigBean configBean) {
                    searchTypeText = configBean.getName();
                    searchTypeTv.setText(searchTypeText);
                    searchValue = keywordEdit.getText().toString();
                    searchKey = configBean.getKey();
                    if (TextUtils.isEmpty(searchValue)) {
                        return;
                    }
                    search();
                }
            });
        } else if (v.getId() == R.id.back_layout) {
            finishActivity(this);
        }
    }

    /**
     * 执行搜索
     */
    private void search() {
        //搜索条件
        Map<String, String> queryMap = new HashMap();
        // The keyword entry is added first and unconditionally. The filter entries below are added
        // only when they are non-empty.
        queryMap.put(searchKey, searchValue);

        //菜单条件
        //已选专利类型
        StringBuilder patentTypeStr = new StringBuilder();
        List<PatentConfigBean> filterList = filterSelected(patentTypeAdapter.getData());
        if (!filterList.isEmpty()) {
            for (int i = 0; i < filterList.size(); i++) {
                // Skips the select-all row by name and joins the names of the other ticked rows
                // with commas. Because that row is first in the list, skipping it leaves no stray
                // comma. Example: all, A and B ticked gives "A,B".
                if (!TextUtils.equals(filterList.get(i).getName(), "全选")) {
                    patentTypeStr.append(filterList.get(i).getName());
                    if (i != filterList.size() - 1) {
                        patentTypeStr.append(",");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(patentTypeStr.toString())) {
            queryMap.put("type", patentTypeStr.toString());
        }

        //已选法律状态
        StringBuilder legalStatusStr = new StringBuilder();
        List<PatentConfigBean> legalStatusList = filterSelected(legalStatusAdapter.getData());
        if (!legalStatusList.isEmpty()) {
            for (int i = 0; i < legalStatusList.size(); i++) {
                // This panel joins the rows' keys rather than their names.
                if (!TextUtils.equals(legalStatusList.get(i).getKey(), "全选")) {
                    legalStatusStr.append(legalStatusList.get(i).getKey());
                    if (i != legalStatusList.size() - 1) {
                        legalStatusStr.append(",");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(legalStatusStr.toString())) {
            queryMap.put("legalStatus", legalStatusStr.toString());
        }

        //已选申请年份
        StringBuilder yearTypeStr = new StringBuilder();
        List<PatentConfigBean> applicationYearList = filterSelected(applicationYearAdapter.getData());
        if (!applicationYearList.isEmpty()) {
            for (int i = 0; i < applicationYearList.size(); i++) {
                // Matches the select-all row by name but joins the rows' keys.
                if (!TextUtils.equals(applicationYearList.get(i).getName(), "全选")) {
                    yearTypeStr.append(applicationYearList.get(i).getKey());
                    if (i != applicationYearList.size() - 1) {
                        yearTypeStr.append(",");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(yearTypeStr.toString())) {
            queryMap.put("applicationYear", yearTypeStr.toString());
        }

        // Gson writes the map as one JSON object. A HashMap gives no fixed order for its entries.
        String querySqlStr = new Gson().toJson(queryMap);
        Logger.d("=======queryJson====>:" + querySqlStr);
        // Hands the new query and keyword to the fragment and asks it to reload. The fragment is
        // attached only in initData.
        resultFragment.setQuerySql(querySqlStr);

        resultFragment.setSearchKey(searchValue);
        resultFragment.refreshData();
    }


    /**
     * Empty; searches on this screen go through resultFragment.
     */
    @Override
    public void getNetData() {
    }

    /**
     * 隱藏鍵盤
     */
    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this, keywordEdit);
        // Clearing focus takes the cursor out of the field once the keyboard is hidden.
        keywordEdit.clearFocus();
    }


    /**
     * 筛选栏关闭后，判断tab的选中状态，以刷新tab选中状态显示
     * （第一个选中项为全选时视为未选）
     */
    private void updateMenuTabs() {
        // Returns early if the panels are not built yet. The legal-status section below repeats
        // this check for its own adapter.
        if (patentTypeAdapter == null) {
            return;
        }

        //专利类型已选标识
        List<PatentConfigBean> typeList = patentTypeAdapter.getData();
        boolean selected1 = false;
        // Only the first ticked row counts, and the tab is marked when that row is past index 0.
        // Example: for [all, A, B] with all ticked, nothing is marked, the same as no selection;
        // with only A ticked, the tab turns green.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).isSelect()) {
                selected1 = i != 0;
                break;
            }
        }
        Logger.d("====selected1====>:" + selected1);
        if (selected1) {
            dropDownMenu.setMenuTabSelected(0, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(0, false);
        }

        //专利有效性已选标识
        if (legalStatusAdapter == null) {
            return;
        }

        List<PatentConfigBean> legalList = legalStatusAdapter.getData();
        boolean selected2 = false;
        for (int i = 0; i < legalList.size(); i++) {
            if (legalList.get(i).isSelect()) {
                selected2 = i != 0;
                break;
            }
        }
        if (selected2) {
            dropDownMenu.setMenuTabSelected(1, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(1, false);
        }

        //申请年份已选标识
        List<PatentConfigBean> yearList = applicationYearAdapter.getData();
        boolean selected3 = false;
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).isSelect()) {
                selected3 = i != 0;
                break;
            }
        }
        if (selected3) {
            dropDownMenu.setMenuTabSelected(2, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(2, false);
        }
    }
}
