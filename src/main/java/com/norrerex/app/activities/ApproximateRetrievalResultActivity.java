/*
 * Shows the results of an approximate trademark search: a search box, a four-tab drop-down filter
 * menu and a result fragment placed in content_container. initView wires the listeners, and
 * initData reads the launch extras, builds the filter menus and adds the fragment with those same
 * extras. The public onSearchResult fills the four filter lists from a result's aggregations.
 * Picking a filter item passes its key to the fragment and refreshes it. A new search from the
 * keyboard or the advanced-search screen goes through updateConditions followed by autoRefresh.
 * The adapters, menu and fragment are created in initData, so they exist only after it has run.
 */
package com.norrerex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvarix.similarquery.activity.ApproximateRetrievalActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.InitClassAdapter;
import com.norrerex.app.adapters.KeyCountAdapter;
import com.norrerex.app.bean.BrandSearchResult;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.fragments.ApproximateSearchResultFragment;
import com.norrerex.app.servicelinks.SearchHistory;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.util.LogUtil;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.MyToolbar;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApproximateRetrievalResultActivity extends BaseActivity {
    /**
     * Current query text; replaced by the launch extras, a keyboard search or a returned advanced
     * search.
     */
    private String searchText = "";
    private DropDownMenuX dropDownMenu;
    private EditText searchEditText;
    /**
     * Stays null unless the extras carry conditions or the advanced-search button creates them; it
     * is passed to the fragment together with searchText.
     */
    private SearchConditions searchConditions;
    private ApproximateSearchResultFragment searchResultFragment;
    /**
     * Tab labels for trademark class, trademark status, application year and registration year,
     * matched by index to the menu views added in initDropDownMenu, so both must keep the same
     * order.
     */
    private final String[] tabTitles = {"商标分类", "商标状态", "申请年份", "注册年份"};

    /**
     * Filled only in initDropDownMenu; running that method again would append four more views.
     */
    private final List<View> menuViews = new ArrayList<>();
    private KeyCountAdapter lawStatusAdapter;
    private KeyCountAdapter applyYearAdapter;
    private KeyCountAdapter regAnncYearAdapter;
    /**
     * The class filter uses its own adapter type, while the other three filters share
     * KeyCountAdapter.
     */
    private InitClassAdapter intClassAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approximate_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyToolbar topBar = findViewById(R.id.top_bar_layout);
        topBar.setTitle("商标近似查询结果");


        TextView advancedSearch = findViewById(R.id.advancedSearch);
        advancedSearch.setVisibility(View.VISIBLE);
        searchEditText = findViewById(R.id.et_keyword);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a query, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This trimmed local shadows the field; the field changes only inside
                    // performSearch.
                    String searchText = searchEditText.getText().toString().trim();
                    // Empty or whitespace-only input shows a toast and runs no search.
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast("请输入");
                    } else {
                        performSearch(searchText);
                    }
                }
                return true;
            }
        });

        // Tapping the search area or the text box closes any open filter menu; dropDownMenu is
        // assigned in initData, which must have run before these taps.
        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });

        advancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Conditions are created on demand so that the current box text can travel to the
                // advanced-search screen as the trademark name.
                if (searchConditions == null) {
                    searchConditions = new SearchConditions();
                }
                // Unlike the keyboard path, this text is not trimmed.
                searchConditions.setTmName(searchEditText.getText().toString());
                KeyboardUtil.hideSoftInput(ApproximateRetrievalResultActivity.this, searchEditText);
                dropDownMenu.closeMenu();
                bundle.putSerializable("conditions_key", searchConditions);
                bundle.putBoolean("isForResult", true);
                // Request code 10000 is the one onActivityResult checks for the returned
                // conditions.
                ActivityNavigator.startActivityForResult(ApproximateRetrievalResultActivity.this, ApproximateRetrievalActivity.class, bundle, 10000);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, searchText stays "" and searchConditions keeps its prior value;
        // getString can also return null if the key is absent.
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
        searchEditText.setText(searchText);
        // Must run before any filter click or onSearchResult call, because the four adapters are
        // created here.
        initDropDownMenu();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        searchResultFragment = ApproximateSearchResultFragment.newInstance();
        // The fragment receives the same extras bundle, which may be null.
        searchResultFragment.setArguments(bundle);
        transaction.add(R.id.content_container, searchResultFragment).commit();
    }

    /**
     * The order matters here. The new text is handed to the fragment before the refresh so that
     * the refresh sees it. The term is then saved to the "brand_history" search history.
     */
    private void performSearch(String searchText) {
        // The keyboard is hidden and the menu closed before the fragment reloads, so the results
        // area is fully visible.
        hideKeyboard();
        this.searchText = searchText;
        dropDownMenu.closeMenu();
        searchResultFragment.updateConditions(1, searchText, searchConditions);
        searchResultFragment.autoRefresh();
        SearchHistory.pushHistory("brand_history", searchText);
    }


    /**
     * A null result or null aggregations leaves all four lists unchanged; otherwise each adapter's
     * data is replaced, and the selection flags of the new items replace any earlier selection.
     */
    public void onSearchResult(BrandSearchResult result) {
        if (result != null && result.getAggregations() != null) {
            List<KeyCount> intClassList = result.getAggregations().getIntClass();
            intClassAdapter.setNewData(intClassList);

            List<KeyCount> lawStatusList = result.getAggregations().getLawStatus();
            lawStatusAdapter.setNewData(lawStatusList);

            List<KeyCount> applyYearList = result.getAggregations().getApplyYear();
            applyYearAdapter.setNewData(applyYearList);

            List<KeyCount> regAnncYearList = result.getAggregations().getRegAnncYear();
            regAnncYearAdapter.setNewData(regAnncYearList);

        }
    }


    private void initDropDownMenu() {
        dropDownMenu = (DropDownMenuX) findViewById(R.id.dropdown_menu);
        // All four views are inflated from the same layout with no parent, so each has its own
        // RecyclerView under the id rv.
        View menu1 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View menu2 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View menu3 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);
        View menu4 = LayoutInflater.from(this).inflate(R.layout.search_menu_content_layout, null);

        setupIntClassMenu(menu1);
        setupLawStatusMenu(menu2);
        setupApplyYearMenu(menu3);
        setupRegAnncYearMenu(menu4);
        menuViews.add(menu1);
        menuViews.add(menu2);
        menuViews.add(menu3);
        menuViews.add(menu4);
        // Titles and views are paired by list position.
        dropDownMenu.setupDropDownMenu(Arrays.asList(tabTitles), menuViews);
    }

    private void setupRegAnncYearMenu(View menu1) {
        RecyclerView intClassRv = (RecyclerView) menu1.findViewById(R.id.rv);
        intClassRv.setLayoutManager(new LinearLayoutManager(this));
        intClassRv.hasFixedSize();
        regAnncYearAdapter = new KeyCountAdapter(this);
        intClassRv.setAdapter(regAnncYearAdapter);

        // Position 0 clears every selection; any other position selects only that row. For
        // example, with four years, tapping 2 marks only item 2, and tapping 0 marks none. In both
        // cases the tapped item's key is sent to the fragment.
        regAnncYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = regAnncYearAdapter.getData();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i ? true : false);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                // The whole list is redrawn because any row's flag may have changed.
                regAnncYearAdapter.notifyDataSetChanged();
                // The key is set before autoRefresh so that the refresh uses the new registration
                // year.
                searchResultFragment.setRegAnncYear(data.get(position).getKey());
                dropDownMenu.closeMenu();
                searchResultFragment.autoRefresh();
            }
        });
    }

    private void setupApplyYearMenu(View menu1) {
        RecyclerView intClassRv = (RecyclerView) menu1.findViewById(R.id.rv);
        intClassRv.setLayoutManager(new LinearLayoutManager(this));
        intClassRv.hasFixedSize();
        applyYearAdapter = new KeyCountAdapter(this);
        intClassRv.setAdapter(applyYearAdapter);

        // Same selection rule as the registration-year menu: position 0 clears all rows, while any
        // other position selects only that row.
        applyYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = applyYearAdapter.getData();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i ? true : false);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                applyYearAdapter.notifyDataSetChanged();
                // The application-year key reaches the fragment before the refresh below.
                searchResultFragment.setApplyYear(data.get(position).getKey());
                dropDownMenu.closeMenu();
                searchResultFragment.autoRefresh();
            }
        });
    }

    private void setupLawStatusMenu(View menu1) {
        RecyclerView intClassRv = (RecyclerView) menu1.findViewById(R.id.rv);
        intClassRv.setLayoutManager(new LinearLayoutManager(this));
        intClassRv.hasFixedSize();
        lawStatusAdapter = new KeyCountAdapter(this);
        intClassRv.setAdapter(lawStatusAdapter);

        // Uses the position-0 clearing rule; the tapped row's key becomes the trademark status
        // filter.
        lawStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = lawStatusAdapter.getData();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i ? true : false);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                lawStatusAdapter.notifyDataSetChanged();
                searchResultFragment.setTrademarkStatus(data.get(position).getKey());
                dropDownMenu.closeMenu();
                // Restores the original tab labels after a status choice, unlike the other three
                // menus.
                dropDownMenu.setTabText(Arrays.asList(tabTitles));
                searchResultFragment.autoRefresh();
            }
        });

    }

    private void setupIntClassMenu(View menu1) {
        RecyclerView intClassRv = (RecyclerView) menu1.findViewById(R.id.rv);
        intClassRv.setLayoutManager(new LinearLayoutManager(this));
        intClassRv.hasFixedSize();
        intClassAdapter = new InitClassAdapter(this);
        intClassRv.setAdapter(intClassAdapter);

        // Unlike the other menus, position 0 gets no special case, so tapping the first row marks
        // it selected like any other.
        intClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = intClassAdapter.getData();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    data.get(i).setSelected(position == i ? true : false);
                }
                intClassAdapter.notifyDataSetChanged();
                // The class key is stored before autoRefresh so that the reload filters by it.
                searchResultFragment.setIntClass(data.get(position).getKey());
                dropDownMenu.closeMenu();
                searchResultFragment.autoRefresh();
            }
        });
    }


    /**
     * Hides the soft keyboard using the search box's window token, so it works while the box has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with RESULT_OK is handled; a cancelled advanced search changes
        // nothing.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            LogUtil.d("========data=====" + data);
            SearchConditions conditions = (SearchConditions) data.getSerializableExtra("conditions_key");
            // A result without conditions is ignored, leaving the current search in place.
            if (conditions != null) {
                LogUtil.d("=======searchConditions======" + conditions.getTmName());
                searchConditions = conditions;

                // The returned trademark name becomes both the box text and the query. The
                // fragment then reloads as in performSearch, but no history entry is saved.
                searchText = searchConditions.getTmName();
                searchEditText.setText(searchText);
                searchResultFragment.updateConditions(1, searchText, searchConditions);
                searchResultFragment.autoRefresh();
            }
        }
    }
}
