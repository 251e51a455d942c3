/*
 * Builds a two-page pager of the trademark and patent add-monitor fragments, with tab titles in
 * the same order. Once data setup runs, it jumps to the page that the launching intent asks for.
 */
package com.norrerex.app.monitor.brand.add;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.monitor.patent.add.AddPatentMonitorFragment;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Add-monitor screen: tab 0 adds a trademark monitor, tab 1 a patent monitor; the extra
 * "selectIndex" picks the tab shown first.
 */
public class AddMonitorActivity extends BaseActivity {

    /**
     * Must line up with the fragment order in initView: index 0 titles the trademark page and
     * index 1 titles the patent page.
     */
    private final String[] tabTitles = {"商标监测", "专利监测"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_monitor_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AddBrandMonitorFragment.newInstance());
        fragments.add(new AddPatentMonitorFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tabs take their labels from the adapter's titles, so one tab is created for each
        // fragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Relies on the adapter that initView set. A missing extra gives 0, the trademark tab.
        // ViewPager clamps an index of 2 or higher to the last page, and false skips the scroll
        // animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("selectIndex", 0), false);
    }
}
