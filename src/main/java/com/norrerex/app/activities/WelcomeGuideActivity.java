/*
 * Shows a five-page swipeable welcome guide and leaves for MainActivity from a button on the last
 * page. initView inflates each page layout into the list that GuideViewPagerAdapter shows in the
 * ViewPager. A page-change listener forwards each selected position to updateIndicators, which
 * redraws the dot row. Only the last page's tv_enter button leads to enterMain.
 */
package com.norrerex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.adapters.GuideViewPagerAdapter;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here is the page order, and the length sets both the page count and how many
     * indicator children are read from R.id.ll.
     */
    private static final int[] GUIDE_LAYOUTS = new int[]{R.layout.guide_view_1_layout, R.layout.guide_view_2_layout, R.layout.guide_view_3_layout,
            R.layout.guide_view_4_layout, R.layout.guide_view_5_layout };
    private ViewPager viewPager;
    private List<View> pageViews;
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;
    private GuideViewPagerAdapter pagerAdapter;
    private TextView enterButton;
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        setStatusBarTransparent(this);
        return R.layout.activity_guide_page_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageViews = new ArrayList<>();
        for(int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            View view = LayoutInflater.from(this).inflate(GUIDE_LAYOUTS[i], null);
            // Only the last page is searched for tv_enter, so the other guide layouts need no such
            // view.
            if(i == GUIDE_LAYOUTS.length-1) {
                enterButton = view.findViewById(R.id.tv_enter);
                enterButton.setOnClickListener(this);
            }
            pageViews.add(view);
        }
        viewPager = findViewById(R.id.vp_guide);
        pagerAdapter = new GuideViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        initIndicators();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Takes the first N children of R.id.ll as indicators, where N is the number of guide pages,
     * so that layout must hold at least that many ImageViews.
     */
    private void initIndicators() {
        indicatorLayout = findViewById(R.id.ll);
        indicators = new ImageView[GUIDE_LAYOUTS.length];
        for(int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            indicators[i] = (ImageView)indicatorLayout.getChildAt(i);
        }
        currentIndex = 0;
        // currentIndex starts at 0, so a later selection of page 0 returns early in
        // updateIndicators.
        indicators[currentIndex].setEnabled(true);
    }

    /**
     * Gives the selected dot guide_round and every other dot guide_rect, then stores the new
     * index. For example, selecting index 4 of 5 makes dots 0–3 rectangular, dot 4 round, and
     * hides the whole row.
     */
    private void updateIndicators(int index) {
        if(index < 0 || index > GUIDE_LAYOUTS.length || this.currentIndex == index) {
            return;
        }
        for(int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            if(i == index) {
                indicators[index].setImageResource(R.drawable.guide_round);
            } else {
                indicators[i].setImageResource(R.drawable.guide_rect);
            }
            // Hiding the row on the last page leaves room for the enter button; any other page
            // shows it again.
            if(index == GUIDE_LAYOUTS.length-1) {
                indicatorLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(indicatorLayout, View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(indicatorLayout, View.VISIBLE);
            }

        }
        currentIndex = index;
    }

    /**
     * Finishes, so Back from the main screen does not return to the guide. The first_open flag is
     * left for the main screen, which asks for login once on the first start and then clears it.
     */
    private void enterMain() {
        // Finishing after the start keeps the guide out of the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 监听页面滚动事件
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicators(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // tv_enter is the only id handled; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.tv_enter:
                enterMain();
                break;
        }
    }
}
