/*
 * Runs a trademark search results screen: a search field, six result tabs, and four drop-down
 * filter menus above a ViewPager. Each tab is a BrandSearchResultFragment built with its tab index
 * as the search field, and all six share the same keyword and filters. A new keyword, or a pick in
 * any filter menu, is pushed to every fragment, and then only the visible one is scrolled to the
 * top. Filter choices come from aggregation data handed in through showAggregations. The search
 * field, the tab strip and the page swipes all close any open drop-down.
 */
package com.norrerex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvarix.similarquery.activity.ApproximateRetrievalActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.InitClassAdapter;
import com.norrerex.app.adapters.KeyCountAdapter;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.fragments.BrandSearchResultFragment;
import com.norrerex.app.servicelinks.SearchHistory;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.MyToolbar;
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
    private EditText searchEditText;

    private TextView advancedSearchView;

    private MyToolbar toolbar;

    private MagicIndicator magicIndicator;

    /**
     * Index of the visible tab, used to pick which fragment is scrolled to the top. It must stay
     * within 0 to 5, because fragments.get(currentIndex) throws for any other value.
     */
    private int currentIndex;

    private DropDownMenuX dropDownMenu;

    /**
     * This and the three filter adapters below are created in initDropDownMenu and given data only
     * through showAggregations.
     */
    private KeyCountAdapter lawStatusAdapter;

    private InitClassAdapter intClassAdapter;

    private KeyCountAdapter applyYearAdapter;

    private KeyCountAdapter regAnncYearAdapter;

    /**
     * The current keyword. It is copied into every fragment's arguments when the pager is built,
     * and updated by search().
     */
    private String searchText = "";

    /**
     * Search type forwarded unchanged in each fragment's arguments. When the launching intent has
     * extras but no "searchType" key, initData sets it to 1.
     */
    private int searchType = 0;

    private ViewPager viewPager;

    /**
     * One fragment per tab title, filled by initViewPager in tab order. Every entry is a
     * BrandSearchResultFragment, which the casts elsewhere in this class depend on.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Each title's array index becomes that tab's "searchField" argument, so reordering these
     * titles changes which field each tab searches.
     */
    private final String[] tabTitles = {"智能查询", "商标名查询", "注册号查询",
            "商品/服务查询", "申请人查询", "代理机构查询"};

    /**
     * Titles for the four filter menus, in the same order as the views added to menuViews.
     */
    private final String[] menuTitles = {"商标分类", "商标状态", "申请年份", "注册年份"};

    /**
     * Content views for the drop-down menu, filled in initDropDownMenu in the order intClass, law
     * status, apply year, reg announcement year.
     */
    private final List<View> menuViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.top_bar_layout);
        toolbar.setTitle("商标智能查询");

        advancedSearchView = findViewById(R.id.advancedSearch);
        advancedSearchView.setVisibility(View.VISIBLE);

        magicIndicator = findViewById(R.id.magic_indicator);
        searchEditText = findViewById(R.id.et_keyword);
        // Returns true for every editor action, so the keyboard action is always consumed. Only
        // the search action with a non-blank trimmed keyword starts a search; a blank keyword
        // shows a toast instead.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.show("请输入");
                        return true;
                    }

                    search(keyword);

                }

                return true;
            }
        });

        // This and the click listeners below dereference dropDownMenu when they fire. That field
        // is only assigned in initDropDownMenu, so no such event may arrive before initData has
        // run.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dropDownMenu.closeMenu();
                }
            }
        });
        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownMenu.closeMenu();
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });

        // Closes any open filter menu before leaving for the approximate-retrieval screen.
        advancedSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                ActivityNavigator.start(BrandSearchResultActivity.this, ApproximateRetrievalActivity.class);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras are read before initDropDownMenu because initViewPager copies searchText,
        // searchType and currentIndex into the fragments' arguments. Without extras, all three
        // keep their field defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType", 1);
            currentIndex = bundle.getInt("selectIndex", 0);
        }

        searchEditText.setText(searchText);

        initDropDownMenu();

    }

    /**
     * Gives the new keyword to all six fragments, not only the visible one, so the other tabs show
     * results for the same keyword when the user switches to them. Only the current fragment is
     * scrolled to the top. The keyword is then stored under the "brand_history" key.
     */
    private void search(String keyword){
        hideKeyboard();
        for (int i = 0; i < fragments.size(); i++) {
            BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(i);
            fragment.setSearchText(keyword);
        }
        searchText = keyword;
        dropDownMenu.closeMenu();
        BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(currentIndex);
        fragment.scrollToTop();
        SearchHistory.pushHistory("brand_history", keyword);
    }

    /**
     * Replaces the data of all four filter menus with the aggregation lists from a search result.
     * A null result or null aggregations leaves every menu as it was. The adapters must already
     * exist, so this must not be called before initDropDownMenu has run.
     */
    public void showAggregations(BrandSearchResult result) {
        if (result == null) return;

        if (result.getAggregations() == null) return;

        List<KeyCount> intClassList = result.getAggregations().getIntClass();
        intClassAdapter.setNewData(intClassList);

        List<KeyCount> lawStatusList = result.getAggregations().getLawStatus();
        lawStatusAdapter.setNewData(lawStatusList);

        List<KeyCount> applyYearList = result.getAggregations().getApplyYear();
        applyYearAdapter.setNewData(applyYearList);

        List<KeyCount> regAnncYearList = result.getAggregations().getRegAnncYear();
        regAnncYearAdapter.setNewData(regAnncYearList);

    }

    /**
     * Inflates the same content layout four times, once per filter, so each menu gets its own
     * RecyclerView and adapter.
     */
    private void initDropDownMenu() {
        dropDownMenu = findViewById(R.id.dropdown_menu);
        View citView = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View lawStatusView = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View applyYearView = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View regAnncYearView = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);

        initIntClassMenu(citView);
        initLawStatusMenu(lawStatusView);
        initApplyYearMenu(applyYearView);
        initRegAnncYearMenu(regAnncYearView);

        menuViews.add(citView);
        menuViews.add(lawStatusView);
        menuViews.add(applyYearView);
        menuViews.add(regAnncYearView);

        // The pager and its fragments are built here, after the menu adapters exist and before the
        // menu is shown. This ensures fragments is populated before any menu item can be clicked.
        initViewPager();

        // Pairs titles and views by position, so menuTitles and menuViews must have the same
        // length and order.
        dropDownMenu.setupDropDownMenu(Arrays.asList(menuTitles), menuViews);
    }

    private void initRegAnncYearMenu(View regAnncYearView) {
        RecyclerView rv = regAnncYearView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.hasFixedSize();
        regAnncYearAdapter = new KeyCountAdapter(this);
        rv.setAdapter(regAnncYearAdapter);
        regAnncYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The selection is stored on the KeyCount objects themselves, and
                // notifyDataSetChanged redraws them. For example, with four years and a tap at
                // position 2, only item 2 ends up selected; a tap at position 0 deselects all
                // four.
                List<KeyCount> data = regAnncYearAdapter.getData();

                // the first item clears the selection
                for (int i = 0, size = data.size(); i < size; i++) {
                    if (position != 0) {
                        KeyCount keyCount = data.get(i);
                        keyCount.setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }

                regAnncYearAdapter.notifyDataSetChanged();

                // Every fragment gets the tapped item's key, including item 0's key when the
                // selection is cleared.
                for (int i = 0; i < fragments.size(); i++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(i);
                    fragment.setRegAnncYear(data.get(position).getKey());
                }

                dropDownMenu.closeMenu();
                BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(currentIndex);
                fragment.scrollToTop();
            }
        });
    }

    private void initApplyYearMenu(View applyYearView) {
        RecyclerView rv = applyYearView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.hasFixedSize();
        applyYearAdapter = new KeyCountAdapter(this);
        rv.setAdapter(applyYearAdapter);
        applyYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Same selection rule as the registration-year menu: a tap at position 3 selects
                // only item 3, and a tap at position 0 leaves nothing selected.
                List<KeyCount> data = applyYearAdapter.getData();

                for (int i = 0, size = data.size(); i < size; i++) {
                    if (position != 0) {
                        KeyCount keyCount = data.get(i);
                        keyCount.setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }

                applyYearAdapter.notifyDataSetChanged();

                // The apply year is set on all six fragments so that every tab filters alike,
                // whichever one is visible.
                for (int i = 0; i < fragments.size(); i++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(i);
                    fragment.setApplyYear(data.get(position).getKey());
                }

                dropDownMenu.closeMenu();
                BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(currentIndex);
                fragment.scrollToTop();
            }
        });
    }

    private void initLawStatusMenu(View lawStatusView) {
        RecyclerView rv = lawStatusView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.hasFixedSize();

        lawStatusAdapter = new KeyCountAdapter(this);
        rv.setAdapter(lawStatusAdapter);
        lawStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 clears every selection, and any other position selects only itself.
                List<KeyCount> data = lawStatusAdapter.getData();

                for (int i = 0, size = data.size(); i < size; i++) {
                    if (position != 0) {
                        KeyCount keyCount = data.get(i);
                        keyCount.setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }

                lawStatusAdapter.notifyDataSetChanged();

                // The law-status key is applied to all six fragments, including the ones not on
                // screen.
                for (int i = 0; i < fragments.size(); i++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(i);
                    fragment.setLawStatus(data.get(position).getKey());
                }

                dropDownMenu.closeMenu();
                // Resets the four menu tab labels to the fixed titles after a pick, so the label
                // does not show the chosen status.
                dropDownMenu.setTabText(Arrays.asList(menuTitles));
                BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(currentIndex);
                fragment.scrollToTop();
            }
        });
    }

    private void initIntClassMenu(View citView) {
        RecyclerView rv = citView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.hasFixedSize();

        intClassAdapter = new InitClassAdapter(this);
        rv.setAdapter(intClassAdapter);
        intClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the other three menus, position 0 is not special here. Tapping item 0
                // selects item 0, so exactly one class is always marked after a tap.
                List<KeyCount> data = intClassAdapter.getData();

                for (int i = 0, size = data.size(); i < size; i++) {
                    KeyCount keyCount = data.get(i);
                    keyCount.setSelected(position == i);
                }

                intClassAdapter.notifyDataSetChanged();

                for (int i = 0; i < fragments.size(); i++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(i);
                    // Each fragment receives the tapped class key. There is no clearing path, so a
                    // class filter stays set until another class is picked.
                    fragment.setIntClass(data.get(position).getKey());
                }

                dropDownMenu.closeMenu();
                BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragments.get(currentIndex);
                fragment.scrollToTop();
            }
        });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.content_container);
        // Clearing first means a repeated call rebuilds exactly six fragments instead of appending
        // more.
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            BrandSearchResultFragment fragment = BrandSearchResultFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("searchField", i);
            bundle.putString("searchText", searchText);
            // Only the fragment at the starting tab index is flagged as selected. For example,
            // with selectIndex 2, only the third fragment gets isSelected true.
            bundle.putBoolean("isSelected", currentIndex == i);
            bundle.putInt("searchType", searchType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                // Normal and selected colors are both white, so color alone does not mark which
                // tab is active.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentIndex is also updated in onPageSelected; setting it here as well
                        // keeps it correct even before the page-change callback arrives.
                        viewPager.setCurrentItem(position);
                        currentIndex = position;
                        dropDownMenu.closeMenu();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 30dp wide and 3dp
                // high, whatever the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.app_color_FBCA54));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // With six pages and an offscreen limit of six, the ViewPager keeps every page
        // instantiated instead of destroying the ones out of view.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        // The indicator is bound before the starting page is set, so the tab strip follows that
        // first jump to currentIndex.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(currentIndex, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracks pages reached by swiping, so later filter picks and searches scroll the
                // page that is actually visible.
                currentIndex = i;
                dropDownMenu.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds the search field, with no extra flags.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
