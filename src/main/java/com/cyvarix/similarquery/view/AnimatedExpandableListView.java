/*
 * Adds named methods for opening and closing groups of an ExpandableListView; the constructors
 * only pass their arguments to the base class.
 */
package com.cyvarix.similarquery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close through expandGroupWithAnimation /
 * collapseGroupWithAnimation; opening scrolls the group's children into view.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing true asks the platform to scroll the opened group's children into view. The return
     * value is false if the group was already open.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos, true);
    }

    /**
     * Delegates to the plain collapseGroup and returns its result.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }
}
