/*
 * Plain ViewPager with only the XML constructor, so it must be inflated from a layout.
 */
package com.raldevan.base.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image preview's swipeable pager.
 */
public class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
