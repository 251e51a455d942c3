/*
 * Builds the monitoring home screen with two pages, trademark monitors and patent monitors, in a
 * ViewPager linked to a TabLayout with custom tab views. selectedTab follows the tab selection.
 * The add button reads it, passing it as selectIndex to AddMonitorActivity or opening login, and
 * refreshCurrentTab reads it to ask the shown page to scroll up and refresh. The fragments list
 * and tabTitles share index order: 0 is trademark and 1 is patent.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrerex.app.R;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.raldevan.base.app.manager.UserManager;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.DebouncedClickListener;
import com.raldevan.base.app.util.StatusBarUtil;
import com.raldevan.base.app.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment  {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by initTabs; its order must match tabTitles and the casts in refreshCurrentTab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Changed only in onTabSelected; it starts at 0, the first page.
     */
    private int selectedTab=0;


    private final String[] tabTitles = new String[]{"商标监测","专利监测"};

    public static MonitorFragment newInstance() {
        return new MonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_main_layout;
    }

    @Override
    protected void initView(View view) {
        View statusBarView = view.findViewById(R.id.statusBar_view);
        // Sizes the spacer view to the status bar height so the content starts below it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        tabLayout=view.findViewById(R.id.tab_layout);
        viewPager=view.findViewById(R.id.view_pager);
        initTabs();
        TextView addMonitor=view.findViewById(R.id.add_monitor);
        addMonitor.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean isLoggedIn= UserManager.getInstance().isLogin();
                Bundle bundle=new Bundle();
                if (isLoggedIn){
                    // The current tab index is passed on under selectIndex.
                    bundle.putInt("selectIndex",selectedTab);
                    ActivityNavigator.navigate(getActivity(), AddMonitorActivity.class, bundle);
                }else {
                    LoginManager.getInstance().login(getActivity(), "2.00");

                }

            }
        });


    }

    private void initTabs() {
        // Cleared first so a repeated initView does not add a second pair of pages.
        fragments.clear();
        BrandMonitorFragment brandMonitorFragment=BrandMonitorFragment.newInstance();
        PatentMonitorFragment patentMonitorFragment=PatentMonitorFragment.newInstance();
        fragments.add(brandMonitorFragment);
        fragments.add(patentMonitorFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below returns a tab
        // for each of the two fragments.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.search_tab_item, null);
            TextView title = tabView.findViewById(R.id.title_tv);
            title.setText(tabTitles[i]);
            View line = tabView.findViewById(R.id.line);
            tab.setCustomView(tabView);

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom title and underline take the selected state, and selectedTab follows
                // the new position.
                tab.getCustomView().findViewById(R.id.title_tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.line).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab=tab.getPosition();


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


    // 设置当前Tab
    public void setCurrentTab(int index) {
        // viewPager is null before initView; a page change also selects the linked tab, whose
        // listener then updates selectedTab.
        if (viewPager != null) {
            viewPager.setCurrentItem(index,true);
        }
    }

    /**
     * 刷新当前Tab
     */
    public void refreshCurrentTab() {
        // The casts rely on the order set in initTabs: index 0 holds BrandMonitorFragment and
        // index 1 holds PatentMonitorFragment.
        if (selectedTab==0){
            ((BrandMonitorFragment)fragments.get(0)).scrollToTopAndRefresh();
        }else if (selectedTab==1){
            ((PatentMonitorFragment)fragments.get(1)).scrollToTopAndRefresh();
        }

    }

}
