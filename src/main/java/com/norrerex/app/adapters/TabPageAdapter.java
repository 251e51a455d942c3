/*
 * Supplies the two pages of a search pager: brand search at position 0 and patent search at
 * position 1.
 */
package com.norrerex.app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrerex.app.search.brand.BrandSearchFragment;
import com.norrerex.app.search.patent.PatentSearchFragment;

public class TabPageAdapter extends FragmentPagerAdapter {
    protected TabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives patent search, and getCount limits positions to 0 and 1.
        if (position == 0) {
            // A new fragment is created on each call, but FragmentPagerAdapter asks for one only
            // when none exists yet for that position.
            return BrandSearchFragment.newInstance();
        } else {
            return PatentSearchFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
