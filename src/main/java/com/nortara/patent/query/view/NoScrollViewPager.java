/*
 * Two flags, each settable at any time, change how the pager behaves without subclass-specific
 * setup.
 */
package com.nortara.patent.query.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setNoScroll) and whose page changes can jump
 * instead of sliding (setScrollAnim(false)).
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Starts false, so swiping works until setNoScroll(true); scrollAnim starts true, so page
     * changes slide by default.
     */
    private boolean noScroll;
    private boolean scrollAnim = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setScrollAnim(boolean scrollAnim) {
        this.scrollAnim = scrollAnim;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing both to intercept and to handle touches lets child views keep their events
        // while swiping is off; code can still change pages through setCurrentItem.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes every one-argument call through the two-argument form with scrollAnim; callers
        // that use the two-argument form directly bypass the flag.
        super.setCurrentItem(item, scrollAnim);
    }
}
