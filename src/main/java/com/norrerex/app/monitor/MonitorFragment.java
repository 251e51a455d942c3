/*
 * Hosts the monitoring screen: a status-bar spacer, a tab strip bound to a swipe-disabled pager
 * holding a single MonitorBrandFragment, and an add button. initView sizes the spacer, configures
 * the pager and then calls initContentView, which relies on the pager and tab layout already being
 * found. Tab selection updates selectedIndex, which the add button later passes to
 * AddMonitorActivity; users who are not logged in are sent to login instead.
 */
package com.norrerex.app.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.monitor.brand.MonitorBrandFragment;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.view.NoScrollViewPager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ScreenUtils;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Pages in tab order; tabTitles is indexed by the same position, so it needs at least as many
     * entries as this list.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Position of the last tab chosen through the listener; starts at 0, the first page, and is
     * forwarded as "selectIndex" when adding a monitor.
     */
    private int selectedIndex = 0;
    private final String[] tabTitles = new String[]{"商标监测"};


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
        // Gives the spacer view exactly the status bar's height so the content below starts under
        // it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getActivity())));
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // Swiping and animated page changes are off, so pages change only through tab taps or
        // selectPage.
        viewPager.setNoScroll(true);
        viewPager.setScrollAnim(false);
        initContentView();

        view.findViewById(R.id.add_monitor).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //检测是否登录，没登录就提示登录
                boolean isLogin = UserSession.getInstance().isLogin();
                Bundle bundle = new Bundle();
                if (isLogin) {
                    bundle.putInt("selectIndex", selectedIndex);
                    ActivityNavigator.startActivity(getActivity(), AddMonitorActivity.class, bundle);
                } else {
                    LoginManager.getInstance().login(getActivity(), "2.00");
                }
            }
        });
    }

    private void initContentView() {
        // Cleared first so a second call does not append a duplicate page.
        fragmentList.clear();
        MonitorBrandFragment searchBrandFragment = MonitorBrandFragment.newInstance();
        fragmentList.add(searchBrandFragment);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        // Must come after setAdapter: it rebuilds the tabs from the adapter, so getTabAt in the
        // loop below only finds tabs once this has run.
        tabLayout.setupWithViewPager(viewPager);
        //getTabAt(position)拿到该tab布局加载自定义布局
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab_item = tabLayout.getTabAt(i);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.search_tab_x_item, null);
            TextView title = (TextView) inflate.findViewById(R.id.title_tv);
            title.setText(tabTitles[i]);
            View lineView = inflate.findViewById(R.id.line);
            // The underline starts hidden; the listener below only toggles its selected state, not
            // its visibility.
            lineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lineView, View.GONE);
            // Every tab gets a custom view here; the listener dereferences getCustomView without a
            // null check, so each tab needs one.
            tab_item.setCustomView(inflate);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.title_tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.line).setSelected(true);
                //切换对应的viewPager
                viewPager.setCurrentItem(tab.getPosition());
                selectedIndex = tab.getPosition();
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

    public void selectPage(int index) {
        // viewPager is null until initView runs, so calls made earlier are ignored rather than
        // queued.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }
}
