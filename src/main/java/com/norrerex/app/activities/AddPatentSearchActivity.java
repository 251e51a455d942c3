/*
 * Hosts a patent search screen with four tabs, one AddPatentSearchFragment per search type, under
 * a shared keyword box. initData reads the starting keyword and tab from the launch extras, fills
 * the box and builds the pager, the tab strip and the link between them. Tab clicks and page
 * changes both write the current tab into currentIndex. The keyboard's search action passes the
 * trimmed keyword to every fragment and asks only the fragment on the current tab to load results.
 */
package com.norrerex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MyPagerAdapter;
import com.norrerex.app.fragments.AddPatentSearchFragment;
import com.norrerex.app.presenter.AppPresenter;
import com.norrerex.app.view2.PlaceholderView;
import com.norrerex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.model.PageHolder;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddPatentSearchActivity extends MvpActivity implements PlaceholderView {

    private MagicIndicator magicIndicator;
    private EditText keywordEditText;
    private ViewPager viewPager;

    /**
     * searchText becomes null if the launch extras lack searchText. currentIndex defaults to 0 and
     * must stay within 0 to 3, because doSearch uses it to index fragmentList.
     */
    private String searchText = "";
    /**
     * A tab's position is the searchType given to its fragment: 0 patent name, 1 application
     * number, 2 applicant, 3 inventor.
     */
    private final String[] tabTitles = {"专利名查询", "申请号查询", "申请人查询", "发明人查询"};
    private final List<Fragment> fragmentList = new ArrayList<>();
    private int currentIndex;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registers this screen for EventBus so addMonitor can receive PageHolder events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        GrowingAnalytics.getInstance().setActivityPageName(this, "专利查询");
        return R.layout.activity_add_monitor_search_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        keywordEditText = findViewById(R.id.et_keyword);

        //返回
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishActivity(AddPatentSearchActivity.this);
            }
        });

        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only the search action starts a query. Every action, including one with empty
                // input, returns true so the editor treats it as handled; empty input only shows a
                // toast.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    // This trimmed local value is separate from the field, which doSearch updates.
                    String searchText = keywordEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {

                        ToastUtil.showToast("请输入");
                        return true;
                    }
                    doSearch(searchText);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            currentIndex = bundle.getInt("selectIndex");
        }
        // Relies on initView having run first, since keywordEditText is assigned there.
        keywordEditText.setText(searchText);

        initContentView();
    }

    private void initContentView() {
        viewPager = findViewById(R.id.content_container);

        // Clearing first keeps exactly four fragments even if this method runs again.
        fragmentList.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            AddPatentSearchFragment addPatentSearchFragment = AddPatentSearchFragment.newInstance();
            //传值
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchText);
            // Each fragment gets the starting keyword and its tab position as searchType, e.g. the
            // third tab gets searchType 2 for 申请人查询.
            bundle.putInt("searchType", i);
            addPatentSearchFragment.setArguments(bundle);
            fragmentList.add(addPatentSearchFragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabTitles is a final array of four titles, so this returns 4.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                // Normal and selected text colours are both white, so the indicator line is what
                // marks the selected tab rather than text colour.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sets currentIndex directly as well as moving the pager; onPageSelected
                        // also writes it when the page changes.
                        viewPager.setCurrentItem(index);
                        currentIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 30 dp line width; each size is converted from dp to
                // pixels for the device.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setColors(getResources().getColor(R.color.app_color_FBCA54));        //设置颜色
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // With four pages, an offscreen limit of 3 keeps every page alive from any position, e.g.
        // on tab 0 pages 1 to 3 stay created.
        viewPager.setOffscreenPageLimit(3);
        //配置指示器和viewpager的联动
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on the tab from the extras, e.g. selectIndex 1 starts on 申请号查询.
        viewPager.setCurrentItem(currentIndex, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes so doSearch loads the tab the user is
                // looking at.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Subscribe
    public void addMonitor(PageHolder eventHolder) {

    }

    @Override
    public void getNetData() {

    }

    public AppPresenter newPresenter() {
        return new AppPresenter();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the keyword box's window token, so this works only after initView has assigned
        // keywordEditText.
        imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询
     */
    private void doSearch(String searchText) {

        hideKeyboard();

        // Every fragment gets the new keyword, but only the current one loads results: with
        // currentIndex 1, fragments 0 to 3 receive the text and only fragment 1 is asked to load.
        for (int i = 0; i < fragmentList.size(); i++) {
            AddPatentSearchFragment fragment = (AddPatentSearchFragment) fragmentList.get(i);
            fragment.setSearchText(searchText);
        }
        // The field keeps the latest keyword searched.
        this.searchText = searchText;
        AddPatentSearchFragment addPatentSearchFragment = (AddPatentSearchFragment) fragmentList.get(currentIndex);
        addPatentSearchFragment.loadSearchResults(true);
    }

}
