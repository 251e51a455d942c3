/*
 * Hosts a five-tab bottom navigation. initView binds the tab labels and icons, builds one fragment
 * per tab in a fixed order, and hands them to FragmentTabController, whose tab-change callback
 * keeps the highlight in step and scrolls the first two tabs to top when they are tapped again.
 * Tabs are switched in three ways: taps on the tab containers, extras on a new intent, and
 * TabSwitchEvent posts on EventBus. The last two can also pass data into the brand or monitor
 * fragment after selecting it. The activity stays subscribed to EventBus until onDestroy, reacting
 * to expired logins and push alias requests.
 */
package com.norrerex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.adapters.FragmentTabController;
import com.norrerex.app.fragments.HomeFragment;
import com.norrerex.app.fragments.IntegratedServicesFragment;
import com.norrerex.app.fragments.MallBrandMPFragment;
import com.norrerex.app.fragments.MyFragment;
import com.norrerex.app.jpush.PushTagAliasHelper;
import com.norrerex.app.monitor.MonitorFragment;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.model.AliasOperateEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.NeedLoginEvent;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Owns the fragment list and the R.id.fl_layout container; every getCurrentFragment cast below
     * depends on the list order set in initView.
     */
    private FragmentTabController tabSwitcher;
    /**
     * Index i of tabTexts and tabIcons matches tab position i and fragment i, so both arrays must
     * stay the same length as the fragment list.
     */
    private final TextView[] tabTexts = new TextView[5];
    private final ImageView[] tabIcons = new ImageView[5];
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * always prompts.
     */
    private long lastBackPressTime;

    @Override

    protected int getLayoutId() {
        // Subscribing here pairs with the unregister in onDestroy, so the @Subscribe methods below
        // are live for the activity's lifetime.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabTexts[0] = (TextView) findViewById(R.id.tv_tab_one);
        tabTexts[1] = (TextView) findViewById(R.id.tv_tab_two);
        tabTexts[2] = (TextView) findViewById(R.id.tv_tab_three);
        tabTexts[3] = (TextView) findViewById(R.id.tv_tab_four);
        tabTexts[4] = (TextView) findViewById(R.id.tv_tab_five);

        tabIcons[0] = (ImageView) findViewById(R.id.iv_tab_one);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_tab_two);
        tabIcons[2] = (ImageView) findViewById(R.id.iv_tab_three);
        tabIcons[3] = (ImageView) findViewById(R.id.iv_tab_four);
        tabIcons[4] = (ImageView) findViewById(R.id.iv_tab_five);

        // This order fixes the positions: 0 home, 1 brand mall, 2 integrated services, 3 monitor,
        // 4 my. The casts in onNewIntent, refreshTab and changeTab assume positions 0, 1 and 3
        // hold these types.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(MallBrandMPFragment.newInstance());
        fragments.add(IntegratedServicesFragment.newInstance());
        fragments.add(MonitorFragment.newInstance());
        fragments.add(MyFragment.newInstance());

        tabSwitcher = new FragmentTabController(this, fragments, R.id.fl_layout);

        // Must run after tabSwitcher is created, since it installs the tab-change listener on it.
        initTabs();


        // Tab 0 is highlighted directly here, without passing through the tab-change listener.
        tabTexts[0].setSelected(true);
        tabIcons[0].setSelected(true);

        // The flag defaults to true, so only the first launch triggers this login call; writing
        // false afterwards skips it on later launches.
        if (KvStore.getInstance().getBoolean("first_open", true)) {
            LoginManager.getInstance().login(MainActivity.this, "1.00");
            KvStore.getInstance().putBoolean("first_open", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing index falls back to 0, the home tab. Only indexes 1 and 3 carry extra
            // payloads; any other value is passed straight to selectTab.
            int index = bundle.getInt("index", 0);
            Logger.d("=========>" + index);
            if (index == 1) {
                tabSwitcher.selectTab(index);
                String from = bundle.getString("from");
                if (TextUtils.equals(from, "web")) {
                    String keyword = bundle.getString("keyword");
                    if (!TextUtils.isEmpty(keyword)) {
                        // The cast relies on selectTab(1) having just made the brand fragment at
                        // position 1 current.
                        MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
                        brandMPFragment.applyKeyword(keyword);
                    }
                } else if (TextUtils.equals(from, "category")) {
                    String similar = bundle.getString("similar");
                    // The category list arrives as a raw Serializable List and is applied only
                    // when non-empty, together with the possibly null similar string.
                    List infoList = (List) bundle.getSerializable("categoryInfos");
                    if (infoList != null && !infoList.isEmpty()) {
                        MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
                        brandMPFragment.applyCategory(infoList, similar);
                    }
                } else if (TextUtils.equals(from, "patent")) {
                    MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
                    brandMPFragment.reset();
                } else if (TextUtils.equals(from, "brand")) {
                    MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
                    brandMPFragment.reset();
                }
            } else if (index == 3) {
                tabSwitcher.selectTab(index);
                // currentIndex defaults to 0 and is forwarded as the page to show inside the
                // monitor tab.
                int currentIndex = bundle.getInt("currentIndex", 0);
                MonitorFragment monitorFragment = (MonitorFragment) tabSwitcher.getCurrentFragment();
                monitorFragment.selectPage(currentIndex);
            } else {
                tabSwitcher.selectTab(index);
            }
        }
    }

    private void initTabs() {

        findViewById(R.id.ll_tab_one).setOnClickListener(this);
        findViewById(R.id.ll_tab_two).setOnClickListener(this);
        findViewById(R.id.ll_tab_three).setOnClickListener(this);
        findViewById(R.id.ll_tab_four).setOnClickListener(this);
        findViewById(R.id.ll_tab_five).setOnClickListener(this);
        tabSwitcher.setOnTabChangeListener(new FragmentTabController.OnTabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                // isSelected still reflects the previous highlight at this point, so true means
                // the tab was already current. For example, tapping home while home is highlighted
                // scrolls it to top. Positions 3 and 4 only move the highlight.
                switch (position) {
                    case 0:
                        if (tabTexts[0].isSelected()) {
                            refreshTab(position);
                        }
                        updateTabSelection(position);
                        break;
                    case 1:
                        if (tabTexts[1].isSelected()) {
                            refreshTab(position);
                        }
                        updateTabSelection(position);
                        break;
                    case 2:
                        if (tabTexts[2].isSelected()) {
                            refreshTab(position);
                        }
                        updateTabSelection(position);
                        break;
                    case 3:
                        updateTabSelection(position);
                        break;
                    case 4:
                        updateTabSelection(position);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_tab_one:
                tabSwitcher.selectTab(0);
                // Each tap also sends an analytics event whose button property is the tab's label.
                setGrowingIOEvent("首页");
                break;
            case R.id.ll_tab_two:
                tabSwitcher.selectTab(1);
                setGrowingIOEvent("商标交易");
                break;
            case R.id.ll_tab_three:
                tabSwitcher.selectTab(2);
                setGrowingIOEvent("知产服务");
                break;
            case R.id.ll_tab_four:
                tabSwitcher.selectTab(3);
                setGrowingIOEvent("商标监测");
                break;
            case R.id.ll_tab_five:
                tabSwitcher.selectTab(4);
                setGrowingIOEvent("我的");
                break;
        }
    }

    /**
     * Builds {"button": label} and tracks it under a fixed event name; a JSONException from put is
     * only printed and the event is dropped.
     */
    private void setGrowingIOEvent(String button) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button", button);
            GrowingAnalytics.getInstance().trackWithProps("mpapp_dbtab_djdban", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves exactly one label and icon selected; a position outside 0–4 clears them all.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(i == position);
        }
        for (int i = 0; i < tabIcons.length; i++) {
            tabIcons[i].setSelected(i == position);
        }
    }

    /**
     * 再次点击已选中的tab时，刷新当前页
     */
    private void refreshTab(int position) {
        // Positions other than 0 and 1 do nothing, including 2, which onTabChanged also passes in.
        if (position == 0) {
            HomeFragment homeFragment = (HomeFragment) tabSwitcher.getCurrentFragment();
            homeFragment.scrollToTop();
        } else if (position == 1) {
            MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
            brandMPFragment.scrollToTop();
        }
    }

    @Subscribe
    public void changeTab(TabSwitchEvent event) {
        // Unlike onNewIntent, index 1 here always resets the brand fragment rather than applying a
        // keyword or category.
        tabSwitcher.selectTab(event.getIndex());
        if (event.getIndex() == 1) {
            MallBrandMPFragment brandMPFragment = (MallBrandMPFragment) tabSwitcher.getCurrentFragment();
            brandMPFragment.reset();
        } else if (event.getIndex() == 3) {
            MonitorFragment monitorFragment = (MonitorFragment) tabSwitcher.getCurrentFragment();
            monitorFragment.selectPage(event.getCurrentIndex());
        }
    }

    @Subscribe
    public void needLogin(NeedLoginEvent event) {
        // The stored user is cleared before login is retried; login itself throttles repeated
        // events.
        ToastUtil.showToast("登录信息已过期，请重新登录");
        UserSession.getInstance().clearUser();
        login();
    }

    /**
     * Shared with login() to throttle it; 0 lets the first call through.
     */
    private long lastLoginTime = 0;

    /**
     * Synchronized so that concurrent NeedLoginEvent deliveries cannot both pass the time check.
     * Integer division means more than three whole seconds must elapse: 3999 ms gives 3 and is
     * skipped, while 4000 ms gives 4 and proceeds. LogoutEvent is posted before the login screen
     * opens.
     */
    private synchronized void login() {
        long now = System.currentTimeMillis();
        if ((now - lastLoginTime) / 1000 > 3) {
            lastLoginTime = System.currentTimeMillis();
            EventBus.getDefault().post(new LogoutEvent());
            LoginManager.getInstance().login(MainActivity.this, "2.00");
        }
    }

    @Subscribe
    public void aliasOperator(AliasOperateEvent event) {
        PushTagAliasHelper.getInstance().initPush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms finishes the activity. For example, presses at 10000
            // and 11500 exit, while presses at 10000 and 12500 show the prompt again and restart
            // the window.
            if (now - lastBackPressTime < 2000) {
                finish();
            } else {
                ToastUtil.showToast("再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
