/*
 * Shows two search pages in a tabbed pager: brand search at index 0 and patent search at index 1.
 * Both pages are created once in initData. The "selectIndex" extra picks the starting page and the
 * tab that starts highlighted; when the extra is absent the first tab is used. After setup, a tab
 * listener moves the highlight and the page together. If the patent tab is the starting tab, its
 * keyboard is opened after a delay. The back control hides the keyboard before finishing the
 * activity.
 */
package com.norrerex.app.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.search.brand.BrandSearchFragment;
import com.norrerex.app.search.patent.PatentSearchFragment;
import com.norrerex.app.servicelinks.KeyboardUtil;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询主页面,用于根据搜索类型加载指定的fragment
 *
 */
public class SearchMainActivity extends BaseActivity{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Indexed in step with fragmentList, so the tab loop reads tabTitles[i] in range only while
     * both hold the same number of entries (two here).
     */
    private final String[] tabTitles = {"商标查询", "专利查询"};
    /**
     * Stays 0, the first tab, when the intent has no extras; Bundle.getInt also gives 0 when the
     * key is missing.
     */
    private int selectIndex;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_main_layout;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(SearchMainActivity.this);
                finishActivity(SearchMainActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            selectIndex = bundle.getInt("selectIndex");
        }
        BrandSearchFragment brandSearchFragment = BrandSearchFragment.newInstance();
        PatentSearchFragment patentSearchFragment = PatentSearchFragment.newInstance();
        fragmentList.add(brandSearchFragment);
        fragmentList.add(patentSearchFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because it creates one tab per adapter page; that is why
        // getTabAt(i) in the loop finds a tab for each fragment.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.search_tab_item, null);
            TextView titleTv = view.findViewById(R.id.title_tv);
            titleTv.setText(tabTitles[i]);
            View line = view.findViewById(R.id.line);
            tab.setCustomView(view);
            // The starting highlight is set by hand because the selection listener is added only
            // after this loop, so it never fires for the initial tab.
            if (i==selectIndex){
                titleTv.setSelected(true);
                line.setSelected(true);
            }else{
                titleTv.setSelected(false);
                line.setSelected(false);
            }
        }
        viewPager.setCurrentItem(selectIndex, true);

        // Index 1 is the patent fragment, and the cast inside relies on this list order. The call
        // is posted 800 ms later instead of run at once, so it happens after this method returns
        // and the pager has had time to attach the page.
        if (selectIndex == 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    (((PatentSearchFragment)fragmentList.get(selectIndex))).showKeyboard();
                }
            }, 800);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab got its custom view in the loop above, so getCustomView returns that
                // view with its title and line children.
                tab.getCustomView().findViewById(R.id.title_tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.line).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.title_tv).setSelected(false);
                tab.getCustomView().findViewById(R.id.line).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }





}
