/*
 * Hosts the brand-monitoring screen as two tabs over a pager with swiping disabled: the first page
 * lists monitored trademarks, the second monitored applicants. initView finds the views and turns
 * off swiping and page animation. initContentView then builds the child fragments, attaches the
 * adapter and labels the tabs.
 */
package com.norrerex.app.monitor.brand;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.view.NoScrollViewPager;
import com.raldevan.base.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌监测
 */

public class MonitorBrandFragment extends BaseFragment {

    /**
     * Child pages in tab order; the fragment at index i here must match tabTitles[i].
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private int currentIndex = 0;
    private TabLayout tabLayout;
    private final String[] tabTitles = new String[]{"监测商标", "监测申请人"};


    public MonitorBrandFragment() {
        // Required empty public constructor
    }


    public static MonitorBrandFragment newInstance(){
        return new MonitorBrandFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_child_layout;
    }

    @Override
    protected void initView(View v) {
        tabLayout = v.findViewById(R.id.tab_layout);
        viewPager = v.findViewById(R.id.view_pager);
        viewPager.setNoScroll(true);
        viewPager.setScrollAnim(false);
        initContentView();
    }

    private void initContentView(){
        // Builds one child per title: index 0 gets the trademark list, index 1 the applicant list.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                MonitorBrandAllFragment fragment = MonitorBrandAllFragment.newInstance();
                fragmentList.add(fragment);
            } else if (i == 1){
                MonitorBrandPersonalFragment fragment = MonitorBrandPersonalFragment.newInstance();
                fragmentList.add(fragment);
            }

            tabLayout.addTab(tabLayout.newTab());
        }

        tabLayout.setupWithViewPager(viewPager, false);

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        // setupWithViewPager rebuilds the tab list from the adapter, so the texts are set
        // afterwards by index; set before this call, they would be overwritten.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++){
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setText(tabTitles[i]);
        }
    }
}
