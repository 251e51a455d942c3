/*
 * Shows brand search results for one keyword as five ViewPager pages, with a four-tab drop-down
 * filter menu above them. Each page is a BrandSearchResultFragment, and its position in
 * fragmentList is the "searchField" it is built with. initView wires the keyword box and keyboard
 * tracking. initData reads the intent extras and then calls initDropDownMenu, which also builds
 * the pages, so it relies on keywordEdit already being found. A search, a page change or a
 * confirmed filter pushes values into the fragments, then refreshes only the fragment at
 * currentIndex. setAggregations refills the three list menus and recolours their tabs from the
 * selections.
 */
package com.norrerex.app.search.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.KeyCountAdapter;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.bean.AggregationsBean;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.component.AdvancedFilteringLayout;
import com.norrerex.app.servicelinks.SearchHistory;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.util.SoftKeyboardListener;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class BrandSearchResultActivity extends BaseActivity {
    /**
     * Replaced by the "searchText" extra when extras exist; Bundle.getString returns null if that
     * key is absent, and null then flows into setText and initContentView.
     */
    private String searchText = "";
    /**
     * Forwarded unchanged to every fragment as "searchType"; defaults to 1 when the extra is
     * missing.
     */
    private int searchType = 1;
    /**
     * True between onMenuShow and onMenuHide. Together with keyboardVisible it decides whether the
     * keyboard action is DONE or SEARCH, and how each action behaves.
     */
    private boolean menuShowing;
    /**
     * Only updated by the SoftKeyboardListener callbacks, so it reflects the last reported
     * keyboard state rather than an immediate query.
     */
    private boolean keyboardVisible;
    private DropDownMenuX dropDownMenu;
    private EditText keywordEdit;
    private MagicIndicator magicIndicator;
    /**
     * Index of the visible page in both fragmentList and tabTitles. It comes from the
     * "selectIndex" extra, so it must be 0 to 4 or fragmentList.get throws; it is updated by tab
     * clicks and onPageSelected.
     */
    private int currentIndex;
    private boolean addMonitorByApplicant;
    /**
     * Filled only by initContentView, which clears it first, so it always holds one fragment per
     * entry of tabTitles.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager contentPager;
    /**
     * Its length sets the fragment count, the navigator tab count and the pager's offscreen limit,
     * so adding a title adds a page everywhere.
     */
    private final String[] tabTitles = {"近似查询", "精准查询", "申请人", "申请号", "代理机构"};
    /**
     * Order must match filterViews, because setupDropDownMenu pairs titles and views by position.
     * Position 3 is the advanced filter, which updateAdvancedMenuState toggles.
     */
    private final String[] filterTitles = {"申请类别", "商标状态", "申请年份", "高级筛选"};
    private final List<View> filterViews = new ArrayList<>();
    /**
     * Back the first three drop-down tabs. They stay null until initDropDownMenu runs, which is
     * why updateMenuTabStates checks for null.
     */
    private KeyCountAdapter intClassAdapter, lawStatusAdapter, applyYearAdapter;
    /**
     * One shared instance. It is seeded for page 0 in initContentView, overwritten by the advanced
     * filter, and handed to page 0 again on every switch to that page.
     */
    private final SearchConditions searchConditions = new SearchConditions();

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        keywordEdit = findViewById(R.id.et_keyword);
        // Both branches hide the keyboard before anything else happens. Returning true consumes
        // the action, while returning false lets the editor apply its default handling.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        String text = keywordEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.showToast("请输入商标名/注册号/申请人/代理机构等");
                            return false;
                        }
                        // With the filter menu open and the keyboard up, the first SEARCH press
                        // only dismisses the keyboard, so typing while a menu is open does not
                        // fire a search by itself.
                        if (keyboardVisible && menuShowing) {
                            hideKeyboard();
                            return false;
                        }
                        search(text);
                    }
                    return true;
                    // DONE is the action chosen while a menu is open. It searches only once the
                    // menu has closed, and it hides the keyboard and returns false in every case.
                    case EditorInfo.IME_ACTION_DONE: {
                        if (!menuShowing) {
                            String text = keywordEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(text)) {
                                ToastUtil.showToast("请输入商标名/注册号/申请人/代理机构等");
                                return false;
                            }
                            search(text);
                        }
                        hideKeyboard();
                    }
                    return false;
                    default:
                        break;
                }
                // Any other action id is consumed without effect.
                return true;
            }
        });
        // Recomputes the IME action each time the keyboard appears: DONE while the drop-down menu
        // is open, SEARCH otherwise.
        SoftKeyboardListener.register(this, new SoftKeyboardListener.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int heightWithEditor) {
                keyboardVisible = true;
                if (menuShowing) {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                }
            }

            @Override
            public void onKeyboardHidden(int totalHeight) {
                keyboardVisible = false;
            }
        });
        keywordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                keywordEdit.requestFocus();
                keywordEdit.setFocusable(true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras, the field defaults stay in place: empty text, type 1, first page, and
        // monitor flag false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType", 1);
            currentIndex = bundle.getInt("selectIndex", 0);
            addMonitorByApplicant = bundle.getBoolean("isAddMonitorByApplicant");
        }
        // initContentView reads the searchText field rather than the box, so the order here only
        // matters for what the user sees.
        keywordEdit.setText(searchText);
        // Must run before updateAdvancedMenuState, which calls into dropDownMenu, and it is also
        // where fragmentList gets built.
        initDropDownMenu();
        updateAdvancedMenuState();
    }

    /**
     * Sets the text on every fragment so that pages visited later already carry it, but refreshes
     * only the current page. Other pages refresh when onPageSelected fires. The query is then
     * saved to history under "brand_history".
     */
    private void search(String text) {
        hideKeyboard();
        for (int i = 0; i < fragmentList.size(); i++) {
            ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(text);
        }
        this.searchText = text;
        //关闭下拉菜单
        dropDownMenu.closeMenu();
        //请求数据
        ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();
        //保存查询历史记录
        SearchHistory.pushHistory("brand_history", text);
    }

    /**
     * A null item is ignored. Otherwise the three lists are replaced wholesale, which drops any
     * selections made on the old items, and the tab highlights are recomputed from the new data.
     */
    public void setAggregations(AggregationsBean item) {
        if (item != null) {
            List<KeyCount> intClass = item.getIntClass();
            intClassAdapter.setNewData(intClass);
            List<KeyCount> lawStatus = item.getLawStatus();
            lawStatusAdapter.setNewData(lawStatus);
            List<KeyCount> applyYear = item.getApplyYear();
            applyYearAdapter.setNewData(applyYear);
            updateMenuTabStates();
        }
    }

    /**
     * The four views are inflated and added in filterTitles order, which setupDropDownMenu depends
     * on. The content pages are built here before the menu is set up, because the menu callbacks
     * index into fragmentList.
     */
    private void initDropDownMenu() {
        dropDownMenu = findViewById(R.id.dropdown_menu);
        View view1 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);//申请类别
        View view2 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);//商标状态
        View view3 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);//申请年份
        View view4 = LayoutInflater.from(this).inflate(R.layout.search_menu_advanced_filtering_layout, null);//高级筛选
        initIntClassMenu(view1);
        initLawStatusMenu(view2);
        initApplyYearMenu(view3);
        initAdvancedFilter(view4);
        filterViews.add(view1);
        filterViews.add(view2);
        filterViews.add(view3);
        filterViews.add(view4);
        //初始化tab内容列表
        initContentView();

        dropDownMenu.setupDropDownMenu(Arrays.asList(filterTitles), filterViews);
        dropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int tabPosition) {
                // hideKeyboard runs first, but keyboardVisible only changes when the keyboard
                // listener reports it. The IME choice below therefore uses the last reported
                // keyboard state.
                menuShowing = true;
                hideKeyboard();
                Logger.d("==onMenuShow=====isHasFocus======>:" + keyboardVisible);
                if (keyboardVisible) {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                }
            }

            @Override
            public void onMenuHide() {
                // Recolours the three list tabs from the adapters' current selections each time a
                // menu closes, including after a reset without confirming.
                menuShowing = false;
                updateMenuTabStates();
            }
        });
    }

    /**
     * The layout gets the keyword box itself, so it can read and write the same text. onSearch
     * always closes the menu first. With an empty keyword it refocuses the box and opens the
     * keyboard instead of searching.
     */
    private void initAdvancedFilter(View advancedFilterView) {
        AdvancedFilteringLayout root_view = advancedFilterView.findViewById(R.id.root_view);
        root_view.setName_et(keywordEdit);
        root_view.setOnCallBack(new AdvancedFilteringLayout.OnSearchListener() {
            @Override
            public void onSearch(List<ConfigBean> circaCondition, ConfigBean searchType, String keyword) {
                Logger.d("=====circaCondition====>:" + circaCondition);
                Logger.d("=====searchType====>:" + searchType);
                Logger.d("=====keyword====>:" + keyword);
                dropDownMenu.closeMenu();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast("请输入商标名/注册号/申请人/代理机构等");
                    keywordEdit.requestFocus();
                    KeyboardUtil.show(keywordEdit, BrandSearchResultActivity.this);
                    return;
                }
                // The cursor is placed after the keyword. Every fragment gets the text, but only
                // the current fragment receives the shared conditions and refreshes; unlike
                // search(), this path writes no history.
                keywordEdit.setText(keyword);
                keywordEdit.setSelection(keyword.length());
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(keyword);
                }
                searchConditions.setCircaCondition(circaCondition);
                searchConditions.setSearchType(searchType);
                //请求数据
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).setSearchParams(keyword, searchConditions);
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();

                keywordEdit.clearFocus();
            }
        });
    }


    /**
     * Apply year menu. Item taps only change selection state in the adapter, and reset clears
     * every item locally. Only the confirm button pushes the selected keys and the current box
     * text to all five fragments, and then it refreshes the current one.
     */
    private void initApplyYearMenu(View view3) {
        RecyclerView rv3 = view3.findViewById(R.id.rv);
        rv3.setLayoutManager(new LinearLayoutManager(this));
        rv3.hasFixedSize();
        applyYearAdapter = new KeyCountAdapter(this);
        rv3.setAdapter(applyYearAdapter);

        applyYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelection(position, applyYearAdapter);
                applyYearAdapter.notifyDataSetChanged();
            }
        });

        view3.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                List<KeyCount> data = applyYearAdapter.getData();
                for (KeyCount item : data) {
                    item.setSelected(false);
                }
                applyYearAdapter.notifyDataSetChanged();
            }
        });
        view3.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dropDownMenu.closeMenu();
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(keywordEdit.getText().toString());
                    ((BrandSearchResultFragment) fragmentList.get(i)).setApplyYear(getSelectedKeys(applyYearAdapter.getData()));
                }
                //恢复tab初始文字
                dropDownMenu.setTabText(Arrays.asList(filterTitles));
                //关闭下拉菜单
                dropDownMenu.closeMenu();
                //请求数据
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();
                keywordEdit.clearFocus();
            }
        });
    }

    /**
     * Law status menu. It is built the same way as the apply year menu: it sends getSelectedKeys
     * of its adapter through setLawStatus, and it closes the menu before restoring the titles.
     */
    private void initLawStatusMenu(View view2) {
        RecyclerView rv2 = view2.findViewById(R.id.rv);
        rv2.setLayoutManager(new LinearLayoutManager(this));
        rv2.hasFixedSize();
        lawStatusAdapter = new KeyCountAdapter(this);
        rv2.setAdapter(lawStatusAdapter);

        lawStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelection(position, lawStatusAdapter);
                lawStatusAdapter.notifyDataSetChanged();
            }
        });

        view2.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                List<KeyCount> data = lawStatusAdapter.getData();
                for (KeyCount item : data) {
                    item.setSelected(false);
                }
                lawStatusAdapter.notifyDataSetChanged();
            }
        });
        view2.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(keywordEdit.getText().toString());
                    ((BrandSearchResultFragment) fragmentList.get(i)).setLawStatus(getSelectedKeys(lawStatusAdapter.getData()));
                }
                //关闭下拉菜单
                dropDownMenu.closeMenu();
                //恢复tab初始文字
                dropDownMenu.setTabText(Arrays.asList(filterTitles));
                //请求数据
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();
                keywordEdit.clearFocus();
            }
        });

    }

    /**
     * International class menu. It works like the other two, but its keys are converted with
     * getSelectedIntKeys, so each selected non-empty key must parse as an integer or
     * Integer.valueOf throws NumberFormatException on confirm.
     */
    private void initIntClassMenu(View view1) {
        RecyclerView rv1 = view1.findViewById(R.id.rv);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.hasFixedSize();
        intClassAdapter = new KeyCountAdapter(this);
        rv1.setAdapter(intClassAdapter);

        intClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelection(position, intClassAdapter);
                intClassAdapter.notifyDataSetChanged();
            }
        });

        view1.findViewById(R.id.resetTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                List<KeyCount> data = intClassAdapter.getData();
                for (KeyCount item : data) {
                    item.setSelected(false);
                }
                intClassAdapter.notifyDataSetChanged();
            }
        });
        view1.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((BrandSearchResultFragment) fragmentList.get(i)).setSearchText(keywordEdit.getText().toString());
                    ((BrandSearchResultFragment) fragmentList.get(i)).setIntClass(getSelectedIntKeys(intClassAdapter.getData()));
                }
                //恢复tab初始文字
                dropDownMenu.setTabText(Arrays.asList(filterTitles));
                //关闭下拉菜单
                dropDownMenu.closeMenu();
                //请求数据
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();
                keywordEdit.clearFocus();
            }
        });

    }


    /**
     * Builds one fragment per title. Each fragment's arguments carry its index as "searchField",
     * the current text and type, the monitor flag, and whether it is the initially selected page.
     */
    private void initContentView() {
        contentPager = findViewById(R.id.content_container);
        fragmentList.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            BrandSearchResultFragment fragment = BrandSearchResultFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("searchField", i);
            bundle.putString("searchText", searchText);
            bundle.putBoolean("isSelected", currentIndex == i);
            bundle.putBoolean("isAddMonitorByApplicant", addMonitorByApplicant);
            bundle.putInt("searchType", searchType);
            // Only page 0 gets "conditions_key". Its type is the value
            // CommonUtils.getPasswordStrength returns for searchText. For example, a value of 3
            // yields ConfigIndex.circaConditionList3(), and a value outside 1 to 5 yields an empty
            // condition list.
            if (i == 0) {
                int passwordStrength = CommonUtils.getPasswordStrength(searchText);
                searchConditions.setSearchType(new ConfigBean("类型", passwordStrength + ""));
                searchConditions.setCircaCondition(getCircaConditions(passwordStrength));
                bundle.putSerializable("conditions_key", searchConditions);
            }
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);//创建 CommonNavigator
        // Tab titles are white in both states, so the scaling view and the line indicator are what
        // mark the selection. A title tap moves the pager, records the index and closes any open
        // menu.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setNormalColor(Color.WHITE);
                scaleTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        contentPager.setCurrentItem(index);
                        currentIndex = index;
                        dropDownMenu.closeMenu();

                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws a fixed 40dp wide, 4dp tall line with 2dp rounded ends,
                // whatever the title width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.app_color_FFBB00));
                return indicator;
            }


        });
        //绑定 MagicIndicator 和 ViewPager，关联之后 MagicIndicator 和 ViewPager 相互影响
        magicIndicator.setNavigator(commonNavigator);
        // An offscreen limit equal to the page count keeps all five fragments attached, so values
        // pushed to pages that are not visible are not lost to page recreation.
        contentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        contentPager.setOffscreenPageLimit(tabTitles.length);
        ViewPagerHelper.bind(magicIndicator, contentPager);
        //默认显示页面
        contentPager.setCurrentItem(currentIndex, true);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                dropDownMenu.closeMenu();
                hideKeyboard();
                updateAdvancedMenuState();
                if (index == 0) {
                    searchText = keywordEdit.getText().toString();
                    ((BrandSearchResultFragment) fragmentList.get(currentIndex)).setSearchParams(searchText, searchConditions);
                }
                if (keyboardVisible && menuShowing) {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                }
                clearFragmentFilters(index);
                ((BrandSearchResultFragment) fragmentList.get(currentIndex)).autoRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Passes null for each of the three list filters on one fragment. The menu adapters keep their
     * own selections.
     */
    private void clearFragmentFilters(int index) {
        ((BrandSearchResultFragment) fragmentList.get(index)).setIntClass(null);
        ((BrandSearchResultFragment) fragmentList.get(index)).setLawStatus(null);
        ((BrandSearchResultFragment) fragmentList.get(index)).setApplyYear(null);
    }

    /**
     * Only page 0 uses advanced filtering. Tab 3 gets the grey down icon with true there, and the
     * disabled icon with false on every other page.
     */
    private void updateAdvancedMenuState() {
        if (currentIndex == 0) {
            dropDownMenu.setMenuTabDisable(3, R.drawable.icon_search_down_gray, true);
        } else {
            dropDownMenu.setMenuTabDisable(3, R.drawable.icon_search_disable, false);
        }
    }

    /**
     * Each of the three list tabs is highlighted only when the first selected item is not at index
     * 0. For example, with items [0, A, B] and only B selected, the first match is index 2, so the
     * tab turns green. With everything selected, index 0 is also selected by toggleItemSelection,
     * so the tab stays plain.
     */
    private void updateMenuTabStates() {
        //申请类别
        if (intClassAdapter == null) {
            return;
        }
        boolean selected1 = false;
        List<KeyCount> data1 = intClassAdapter.getData();
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i).isSelected()) {
                if (i != 0) {//第一项不算
                    selected1 = true;
                }
                break;
            }
        }
        Logger.d("====selected1====>:" + selected1);
        if (selected1) {
            dropDownMenu.setMenuTabSelected(0, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(0, false);
        }

        //商标状态
        if (lawStatusAdapter == null) {
            return;
        }
        boolean selected2 = false;
        List<KeyCount> data2 = lawStatusAdapter.getData();
        for (int i = 0; i < data2.size(); i++) {
            if (data2.get(i).isSelected()) {
                if (i != 0) {//第一项不算
                    selected2 = true;
                }
                break;
            }
        }
        if (selected2) {
            dropDownMenu.setMenuTabSelected(1, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(1, false);
        }

        //申请年份
        boolean selected3 = false;
        List<KeyCount> data3 = applyYearAdapter.getData();
        for (int i = 0; i < data3.size(); i++) {
            if (data3.get(i).isSelected()) {
                if (i != 0) {//第一项不算
                    selected3 = true;
                }
                break;
            }
        }
        if (selected3) {
            dropDownMenu.setMenuTabSelected(2, R.drawable.icon_search_dwon_green);
        } else {
            dropDownMenu.setMenuTab(2, false);
        }
    }

    /**
     * Clearing focus as well as hiding the keyboard means the next tap on the box has to request
     * focus again, which its click listener does.
     */
    private void hideKeyboard() {
        //关闭输入法
        KeyboardUtil.hide(this, keywordEdit);
        keywordEdit.clearFocus();
    }

    /**
     * @param type 近似系数类型（1~5），其他值返回空列表；返回的条件全部选中
     */
    public List<ConfigBean> getCircaConditions(int type) {
        List<ConfigBean> circaConditionList;
        switch (type) {
            case 1:
                circaConditionList = ConfigIndex.circaConditionList1();
                break;
            case 2:
                circaConditionList = ConfigIndex.circaConditionList2();
                break;
            case 3:
                circaConditionList = ConfigIndex.circaConditionList3();
                break;
            case 4:
                circaConditionList = ConfigIndex.circaConditionList4();
                break;
            case 5:
                circaConditionList = ConfigIndex.circaConditionList5();
                break;
            default:
                circaConditionList = new ArrayList<>();
                break;
        }
        for (ConfigBean item : circaConditionList) {
            item.setSelect(true);
        }
        return circaConditionList;
    }

    /**
     * 选择非“不限”的选项时，若还存在没有选择的非“不限”选项时，始终保持“不限”未选择的状态；
     * 选择非“不限”的选项时，若除去“不限”所有选项皆处于选中状态，则选中“不限”选项；
     * 选中“不限”选项时，将其他选项清除掉。
     *
     * @param index   选择的序号
     * @param adapter KeyCountAdapter
     */
    private void toggleItemSelection(int index, KeyCountAdapter adapter) {
        // Example with items [0, A, B]. Tapping A when nothing is selected selects A and leaves 0
        // off; tapping B then selects every non-zero item, so 0 turns on. Tapping 0 while it is on
        // clears only 0, leaving A and B selected.
        KeyCount keyCount = adapter.getData().get(index);
        if (index != 0) {
            keyCount.setSelected(!keyCount.isSelected());
            boolean b = true;
            // Scans indexes size-1 down to 1 and stops at the first unselected item. If any item
            // is unselected, index 0 ends up off.
            for (int i = adapter.getData().size() - 1; i >= 1; i--) {
                if (!adapter.getData().get(i).isSelected()) {
                    b = false;
                    break;
                }
            }
            adapter.getData().get(0).setSelected(b);
        } else {
            if (keyCount.isSelected()) {
                keyCount.setSelected(false);
            } else {
                for (KeyCount item : adapter.getData()) {
                    item.setSelected(false);
                }
                keyCount.setSelected(true);
            }
        }
    }

    /**
     * Returns a new list, empty when nothing is selected. An entry whose key is null or empty is
     * skipped even if selected.
     */
    private List<String> getSelectedKeys(List<KeyCount> data) {
        List<String> keys = new ArrayList<>();
        for (KeyCount item : data) {
            if (item.isSelected() && !TextUtils.isEmpty(item.getKey())) {
                keys.add(item.getKey());
            }
        }
        return keys;
    }

    /**
     * Same filtering as getSelectedKeys, but each key is parsed with Integer.valueOf, so a
     * non-numeric key throws rather than being skipped.
     */
    private List<Integer> getSelectedIntKeys(List<KeyCount> data) {
        List<Integer> keys = new ArrayList<>();
        for (KeyCount item : data) {
            if (item.isSelected() && !TextUtils.isEmpty(item.getKey())) {
                keys.add(Integer.valueOf(item.getKey()));
            }
        }
        return keys;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_search_result_layout;
    }

}
