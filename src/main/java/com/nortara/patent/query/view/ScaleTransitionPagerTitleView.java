/*
 * Extends the colour-blending tab title with a scale that follows the pager's scroll progress. The
 * navigator calls onEnter and onLeave with a fraction from 0 to 1, and each call sets one matching
 * scale on both axes. The title is full size on its own page and MIN_SCALE away from it.
 */
package com.nortara.patent.query.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title that, besides blending its colour, grows to full size as its page is entered and
 * shrinks to MIN_SCALE as it is left.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * An unselected title is drawn at 85% of full size.
     */
    private static final float MIN_SCALE = 0.85f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // 0.85 + 0.15 × enterPercent, so halfway (0.5) gives 0.925 and fully entered gives 1.0.
        setScale(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: 1 − 0.15 × leavePercent runs from 1.0 down to 0.85.
        setScale(1 - (1 - MIN_SCALE) * leavePercent);
    }

    /**
     * Both axes get the same factor so the text keeps its proportions.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
