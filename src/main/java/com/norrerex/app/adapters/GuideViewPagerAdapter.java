/*
 * Serves a fixed list of prebuilt page views to a ViewPager and uses each View itself as the page
 * key: instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes that same view.
 */
package com.norrerex.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * viewpager的适配器
 *
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public GuideViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than failing.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

}
