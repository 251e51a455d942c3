/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * tab titles held in a parallel array. getItem and getCount read the list directly, and
 * getPageTitle reads the titles by the same index.
 */
package com.norrerex.app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    /**
     * Null when built with the two-argument constructor; otherwise it needs at least one entry per
     * fragment, since getPageTitle indexes it by page position.
     */
    private String[] titles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
        this.notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive: super is not called, so fragments are never destroyed
    }
    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position];
        }
        // Without titles, every page gets an empty title.
        return "";
    }
}
