/*
 * Shows patent search results across nine query-type tabs, each a PatentSearchResultFragment in a
 * ViewPager driven by a MagicIndicator title strip, with a four-section drop-down filter menu
 * above it. A keyboard search, a filter pick and a tab change all feed into the shared fragments
 * list. New text and filter keys are pushed to every fragment, while only the fragment at
 * currentIndex is scrolled to top. initData reads the launching extras and then builds the menu
 * and pager, and it uses searchEdit, so initView must run first. showAggregations is the public
 * entry that fills the four filter lists from a result.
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
import com.norrerex.app.R;
import com.norrerex.app.adapters.KeyCountAdapter;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.bean.PatentSearchResult;
import com.norrerex.app.fragments.PatentSearchResultFragment;
import com.norrerex.app.servicelinks.SearchHistory;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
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

public class PatentSearchResultActivity extends BaseActivity {
    private MyToolbar toolbar;
    private MagicIndicator magicIndicator;
    private EditText searchEdit;

    private DropDownMenuX dropDownMenu;

    private RecyclerView typeRecycler;
    private RecyclerView statusRecycler;
    private RecyclerView applyYearRecycler;
    private RecyclerView authorizeYearRecycler;
    private KeyCountAdapter typeAdapter;
    private KeyCountAdapter statusAdapter;
    private KeyCountAdapter applyYearAdapter;
    private KeyCountAdapter authorizeYearAdapter;

    private ViewPager contentPager;

    /**
     * Last submitted keyword. It is seeded from the "searchText" extra, copied into each
     * fragment's arguments, and later replaced by search().
     */
    private String searchText = "";

    /**
     * Passed unchanged into every fragment's arguments; it stays 1 unless the "searchType" extra
     * overrides it.
     */
    private int searchType = 1;

    /**
     * Index of the visible tab, kept in step by both the title click handler and onPageSelected.
     * The search and filter handlers use it to choose which fragment to scroll, so it must stay
     * within 0..8 for the fragments.get calls.
     */
    private int currentIndex;

    /**
     * Holds one fragment per entry of tabTitles, in the same order, so a list index is also a tab
     * index and a queryType.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final String[] tabTitles = new String[]{"智能查询", "专利名查询", "申请号查询", "申请人查询", "发明人查询", "代理人查询", "代理机构查询", "申请地查询", "当前地查询"};

    /**
     * Order must match menuViews as filled in initDropDownMenu: type, status, apply year,
     * authorize year.
     */
    private final String[] menuTitles = new String[]{"专利类型", "法律状态", "申请时间", "授权时间"};
    private final List<View> menuViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.top_bar_layout);
        toolbar.setTitle("专利智能查询");
        magicIndicator = findViewById(R.id.magic_indicator);
        searchEdit = findViewById(R.id.et_keyword);
        // The IME search action trims the text, and empty input only shows a toast; otherwise
        // search runs. Returning true for every action consumes it, so the editor does no default
        // handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the field of the same name; the field is only updated
                    // inside search().
                    String searchText = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast("请输入");
                        return true;
                    }

                    search(searchText);


                }
                return true;


            }
        });

        // Gaining focus here, or tapping the search area or the box itself, closes any open filter
        // drop-down.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dropDownMenu.closeMenu();
                }
            }
        });
        this.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });
    }

    /**
     * Hides the keyboard and pushes the text to all nine fragments, so every tab queries the same
     * keyword. It then stores the text, closes the menu, scrolls only the visible tab to top, and
     * records the text in search history under "patent_history".
     */
    private void search(String text) {
        hideKeyboard();
        for (int i = 0; i < fragments.size(); i++) {
            ((PatentSearchResultFragment) fragments.get(i)).setSearchText(text);
        }
        searchText = text;
        //关闭menu
        dropDownMenu.closeMenu();

        ((PatentSearchResultFragment) fragments.get(currentIndex)).scrollToTop();

        SearchHistory.pushHistory("patent_history", text);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras, searchText stays "", searchType 1 and currentIndex 0; the getInt
        // defaults cover keys missing from a present bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchType = bundle.getInt("searchType", 1);
            currentIndex = bundle.getInt("selectIndex", 0);
        }
        // Puts the incoming keyword in the box before the pager is built, so the box and the
        // fragment arguments start from the same text.
        searchEdit.setText(searchText);
        this.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity(PatentSearchResultActivity.this);
            }
        });

        // Must run after the extras are read, because initPagerContent copies searchText,
        // searchType and currentIndex into each fragment's arguments.
        initDropDownMenu();
    }

    /**
     * Fills the four filter menus from a result's aggregations; a null result or null aggregations
     * leaves the current lists unchanged.
     */
    public void showAggregations(PatentSearchResult result) {
        if (result != null && result.getAggregations() != null) {
            typeAdapter.setNewData(result.getAggregations().getTypeInfo());
            statusAdapter.setNewData(result.getAggregations().getStatusInfo());
            applyYearAdapter.setNewData(result.getAggregations().getApplyYear());
            authorizeYearAdapter.setNewData(result.getAggregations().getShouquanyear());
        }
    }

    /**
     * Each menu section inflates its own copy of the same layout, so each findViewById(R.id.rv)
     * returns a separate RecyclerView.
     */
    private void initDropDownMenu() {
        dropDownMenu = findViewById(R.id.dropdown_menu);
        View view1 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);

        initTypeMenu(view1);
        initStatusMenu(view2);
        initApplyYearMenu(view3);
        initAuthorizeYearMenu(view4);

        menuViews.add(view1);
        menuViews.add(view2);
        menuViews.add(view3);
        menuViews.add(view4);

        // Built before setupDropDownMenu; the menu click handlers depend on the fragments list
        // that this fills.
        initPagerContent();


        dropDownMenu.setupDropDownMenu(Arrays.asList(menuTitles), menuViews);
    }


    /**
     * Authorize-year filter, using the same single-select pattern as the other three menus but
     * calling setAuthYear.
     */
    private void initAuthorizeYearMenu(View view) {
        authorizeYearRecycler = view.findViewById(R.id.rv);
        authorizeYearRecycler.setLayoutManager(new LinearLayoutManager(this));
        authorizeYearRecycler.hasFixedSize();
        authorizeYearAdapter = new KeyCountAdapter(this);
        authorizeYearRecycler.setAdapter(authorizeYearAdapter);
        // Single-select: tapping position 2 of four items leaves the flags false, false, true,
        // false. The chosen key goes to every fragment so all tabs filter alike, then the menu
        // closes and only the visible tab scrolls to top.
        authorizeYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = authorizeYearAdapter.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    data.get(i).setSelected(i == position);
                }
                authorizeYearAdapter.notifyDataSetChanged();
                for (int i = 0; i < fragments.size(); i++) {
                    ((PatentSearchResultFragment) fragments.get(i)).setAuthYear(data.get(position).getKey());
                }
                dropDownMenu.closeMenu();
                ((PatentSearchResultFragment) fragments.get(currentIndex)).scrollToTop();
            }
        });
    }


    /**
     * Apply-year filter; the picked key goes to every fragment through setApplyYear.
     */
    private void initApplyYearMenu(View view) {
        applyYearRecycler = view.findViewById(R.id.rv);
        applyYearRecycler.setLayoutManager(new LinearLayoutManager(this));
        applyYearRecycler.hasFixedSize();
        applyYearAdapter = new KeyCountAdapter(this);
        applyYearRecycler.setAdapter(applyYearAdapter);
        applyYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = applyYearAdapter.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    data.get(i).setSelected(i == position);
                }
                applyYearAdapter.notifyDataSetChanged();
                for (int i = 0; i < fragments.size(); i++) {
                    ((PatentSearchResultFragment) fragments.get(i)).setApplyYear(data.get(position).getKey());
                }
                dropDownMenu.closeMenu();
                ((PatentSearchResultFragment) fragments.get(currentIndex)).scrollToTop();
            }
        });
    }

    /**
     * Legal-status filter; the picked key goes to every fragment through setLawStatus.
     */
    private void initStatusMenu(View view) {
        statusRecycler = view.findViewById(R.id.rv);
        statusRecycler.setLayoutManager(new LinearLayoutManager(this));
        statusRecycler.hasFixedSize();
        statusAdapter = new KeyCountAdapter(this);
        statusRecycler.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = statusAdapter.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    data.get(i).setSelected(i == position);
                }
                statusAdapter.notifyDataSetChanged();
                for (int i = 0; i < fragments.size(); i++) {
                    ((PatentSearchResultFragment) fragments.get(i)).setLawStatus(data.get(position).getKey());
                }
                dropDownMenu.closeMenu();
                ((PatentSearchResultFragment) fragments.get(currentIndex)).scrollToTop();
            }
        });
    }

    /**
     * Patent-type filter; the picked key goes to every fragment through setPatentClass.
     */
    private void initTypeMenu(View view) {
        typeRecycler = view.findViewById(R.id.rv);
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        typeRecycler.hasFixedSize();
        typeAdapter = new KeyCountAdapter(this);
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = typeAdapter.getData();
                for (int i = 0, len = data.size(); i < len; i++) {
                    data.get(i).setSelected(i == position);
                }
                typeAdapter.notifyDataSetChanged();
                for (int i = 0; i < fragments.size(); i++) {
                    ((PatentSearchResultFragment) fragments.get(i)).setPatentClass(data.get(position).getKey());
                }
                dropDownMenu.closeMenu();
                ((PatentSearchResultFragment) fragments.get(currentIndex)).scrollToTop();
            }
        });
    }


    /**
     * Creates one fragment per tab title, so queryType runs 0..8 and isSelected is true only for
     * the fragment at currentIndex.
     */
    private void initPagerContent() {
        contentPager = findViewById(R.id.content_container);
        // Clearing first keeps the list at nine entries if this runs again.
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            PatentSearchResultFragment searchResultFragment = PatentSearchResultFragment.newInstance();
            Bundle args = new Bundle();
            args.putInt("queryType", i);
            args.putBoolean("isSelected", currentIndex == i);
            args.putString("searchText", searchText);
            args.putInt("searchType", searchType);
            searchResultFragment.setArguments(args);
            fragments.add(searchResultFragment);
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are both white, so the title colour never changes
                // with selection.
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.WHITE);
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // Tapping a title switches the page and sets currentIndex directly; onPageSelected
                // also sets it for swipes.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentPager.setCurrentItem(index);
                        currentIndex = index;
                        dropDownMenu.closeMenu();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width (30dp), 3dp high with a 1dp corner
                // radius, instead of sizing it to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.app_color_FBCA54));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        contentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // A limit equal to the tab count (9) lets the pager keep every other page alive instead of
        // destroying off-screen ones.
        contentPager.setOffscreenPageLimit(tabTitles.length);
        // Links the indicator to the pager's scroll and selection, so the strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, contentPager);
        // Opens on the tab chosen by the "selectIndex" extra.
        contentPager.setCurrentItem(currentIndex, true);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                dropDownMenu.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token; the flag value 0 passes no extra hide conditions.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //隐藏键盘
    }
}
