/*
 * Runs a three-tab trademark search for adding monitors. initView wires the back button and the
 * keyboard search action. initData builds one fragment per tab from the intent's keyword and opens
 * the chosen tab. A new search pushes the keyword to every fragment and reloads only the visible
 * one. fragmentList is filled in initData and read by doSearch, so a search reaches the fragments
 * only after initData has run.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.fragments.AddBrandSearchFragment;
import com.norrerex.app.servicelinks.KeyboardUtil;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Trademark search for adding monitors: one AddBrandSearchFragment per tab, the tab's position
 * being its searchType (0 name, 1 registration number, 2 applicant); "selectIndex" picks the tab.
 */
public class AddBrandSearchActivity extends BaseActivity {

    /**
     * Its length sets the number of tabs and fragments, and the same array is handed to the pager
     * adapter.
     */
    private final String[] tabTitles = {"商标名查询", "注册号查询", "申请人查询"};
    /**
     * Index i holds the fragment built with searchType i, matching its pager position.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private EditText keywordEditText;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_brand_search_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        keywordEditText = findViewById(R.id.et_keyword);
        viewPager = findViewById(R.id.content_container);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(AddBrandSearchActivity.this);
            }
        });
        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed so a keyword of only spaces counts as empty and is refused with a
                    // toast.
                    String searchText = keywordEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast("请输入");
                        return true;
                    }
                    doSearch(searchText);
                }
                // Every editor action is reported as handled, whether or not it was the search
                // action.
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the extra is absent; the field then shows empty text and every fragment
        // receives the null as is.
        String searchText = getIntent().getStringExtra("searchText");
        keywordEditText.setText(searchText);
        for (int i = 0; i < tabTitles.length; i++) {
            AddBrandSearchFragment fragment = AddBrandSearchFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchText);
            bundle.putInt("searchType", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay attached while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Switches without animation; without the extra, the first tab (searchType 0) opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("selectIndex", 0), false);
    }

    /**
     * Every fragment gets the new keyword, yet only the one at the current pager position reloads
     * now, through loadData(true). The cast holds because initData adds only
     * AddBrandSearchFragment instances.
     */
    private void doSearch(String searchText) {
        KeyboardUtil.hideKeyboard(this);
        for (Fragment fragment : fragmentList) {
            ((AddBrandSearchFragment) fragment).setSearchText(searchText);
        }
        ((AddBrandSearchFragment) fragmentList.get(viewPager.getCurrentItem())).loadData(true);
    }
}
