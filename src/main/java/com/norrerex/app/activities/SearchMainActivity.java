/*
 * Hosts two search tabs, brand and patent, in a ViewPager tied to a TabLayout whose tabs use
 * custom title-plus-line views. The "selectIndex" extra picks the opening tab. The setup loop sets
 * each custom view's selection state by hand, and the tab listener keeps it in step afterwards.
 * When the patent tab opens first, its keyboard is requested after a delay.
 */
package com.norrerex.app.activities;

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
import com.norrerex.app.fragments.BrandSearchFragment;
import com.norrerex.app.fragments.PatentSearchFragment;
import com.norrerex.app.servicelinks.KeyboardUtil;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Defaults to 0, the brand tab; getInt also returns 0 when the key is absent.
     */
    private int selectIndex;

    private final List<Fragment> fragments = new ArrayList<>();
    private final String[] tabTitles = new String[]{"商标查询", "专利查询"};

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

        this.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the activity finishes.
                KeyboardUtil.hideKeyboard(SearchMainActivity.this);
                finishActivity(SearchMainActivity.this);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectIndex = bundle.getInt("selectIndex");
        }

        BrandSearchFragment brandSearchFragment = BrandSearchFragment.newInstance();
        PatentSearchFragment patentSearchFragment = PatentSearchFragment.newInstance();


        fragments.add(brandSearchFragment);
        fragments.add(patentSearchFragment);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each tab's view with an inflated title and underline, and marks only the tab at
        // selectIndex as selected. The local tabLayout inside the loop shadows the field.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabLayout = LayoutInflater.from(this).inflate(R.layout.search_tab_item, null);
            TextView titleTv = tabLayout.findViewById(R.id.title_tv);
            titleTv.setText(tabTitles[i]);
            View lineView = tabLayout.findViewById(R.id.line);
            tab.setCustomView(tabLayout);

            if (i == selectIndex) {
                titleTv.setSelected(true);
                lineView.setSelected(true);
            } else {
                titleTv.setSelected(false);
                lineView.setSelected(false);
            }

        }
        // Runs before the listener is added, so this jump fires no listener callback; the loop
        // above has already set the matching selected flags.
        viewPager.setCurrentItem(selectIndex, true);

        //专利查询
        if (selectIndex == 1) {
            // Posts to a Handler bound to the current thread's looper; after 800 ms the patent
            // fragment at index 1 is asked to show its keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PatentSearchFragment) fragments.get(selectIndex)).showKeyboard();
                }
            }, 800);
        }


        // Keeps the custom title and line selection flags in step with the tab. getCustomView
        // depends on every tab having been given a custom view in the loop above, and reselecting
        // a tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
