/*
 * A subclass with no behaviour of its own; its only constructor takes a Context and an
 * AttributeSet, as layout inflation supplies.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Other name of com.nortara.patent.query.view.NoScrollViewPager.
 */
public class NoScrollViewPager extends com.nortara.patent.query.view.NoScrollViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
