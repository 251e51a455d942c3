/*
 * Pages a fixed, caller-supplied list of fragments with optional titles. getItem and getCount read
 * that list directly, so its order is the page order.
 */
package com.nortara.patent.query.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private String[] pageTitles;
    public MyPagerAdapter(FragmentManager fragmentManager, List<Fragment> data,String[] titles) {
        super(fragmentManager);
        this.fragmentList = data;
        this.pageTitles=titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    /**
     * With the body left empty, every fragment created stays attached after it scrolls out of
     * range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不要调用父类的destroyItem方法来销毁碎片项
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles != null) {
            // When titles are given, the array needs at least getCount entries or this index
            // throws.
            return pageTitles[position];
        }
        return "";
    }
}
