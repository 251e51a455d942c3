/*
 * Builds a vertical layout with a fixed-height tab bar on top and, below it, a dimmed container
 * that holds one panel per tab. Tapping a tab opens its panel, or closes the menu if that panel is
 * already open. current holds the open index, or -1 when closed, and is the only open/closed
 * state. While a panel is open, the menu's own height is raised to MATCH_PARENT so the mask fills
 * the space; the earlier height is put back on close. Tab colours and arrows change only through
 * the setMenuTab methods; opening and closing leave them alone.
 */
package com.raldevan.base.app.view.dropmenux;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raldevan.base.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of filter tabs over the content: tapping a tab drops its panel down over a dimmed mask,
 * tapping the same tab or the mask closes it.
 */
public class DropDownMenuX extends LinearLayout {
    private static final int TEXT_NORMAL = 0xFF333333;
    private static final int TEXT_SELECTED = 0xFF44D484;
    private static final int TEXT_DISABLED = 0xFFCCCCCC;
    private final LinearLayout tabBar;
    private final FrameLayout panelContainer;
    private final List<View> panels = new ArrayList<>();
    private int current = -1;
    /**
     * Height to restore on close. It is saved only on the first open from closed, so switching
     * tabs while open cannot overwrite it with MATCH_PARENT.
     */
    private int closedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnMenuStateChangeListener listener;

    public DropDownMenuX(Context context) {
        this(context, null);
    }

    public DropDownMenuX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        // 44 dp in pixels, e.g. 88 px at density 2.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (44 * context.getResources().getDisplayMetrics().density)));
        panelContainer = new FrameLayout(context);
        panelContainer.setBackgroundColor(0x80000000);
        panelContainer.setVisibility(GONE);
        panelContainer.setOnClickListener(v -> closeMenu());
        // Zero height with weight 1, so the container takes the height left below the tab bar.
        addView(panelContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * One tab per title; the view at the same index is the panel the tab opens.
     */
    public void setupDropDownMenu(List<String> titles, List<View> views) {
        // Clearing first lets a second call rebuild the menu instead of adding tabs after the old
        // ones.
        tabBar.removeAllViews();
        panelContainer.removeAllViews();
        panels.clear();
        for (int i = 0; i < titles.size(); i++) {
            DrawableCenterTextView tab = new DrawableCenterTextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setCompoundDrawablePadding(6);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (current == index) {
                    closeMenu();
                } else {
                    openMenu(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Must follow the addView above, since setMenuTab finds the tab as child i of the tab
            // bar.
            setMenuTab(i, false);
            // views must have at least as many entries as titles; any extra views are ignored.
            View panel = views.get(i);
            panel.setVisibility(GONE);
            panelContainer.addView(panel, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            panels.add(panel);
        }
        setTabText(titles);
    }

    public void setTabText(List<String> titles) {
        // Stops at the shorter of titles and existing tabs, so surplus titles are skipped.
        for (int i = 0; i < titles.size() && i < tabBar.getChildCount(); i++) {
            tab(i).setText(titles.get(i));
        }
    }

    private void openMenu(int index) {
        // Reads the menu's layout params, so the menu must already sit in a parent.
        if (current == -1) {
            closedHeight = getLayoutParams().height;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        }
        // Only the chosen panel stays visible; when switching from another open tab, that tab's
        // panel is hidden here.
        for (int i = 0; i < panels.size(); i++) {
            panels.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        panelContainer.setVisibility(VISIBLE);
        current = index;
        if (listener != null) {
            listener.onMenuShow(index);
        }
    }

    public void closeMenu() {
        // Already closed: returns without restoring the height or calling onMenuHide again.
        if (current == -1) {
            return;
        }
        current = -1;
        panelContainer.setVisibility(GONE);
        getLayoutParams().height = closedHeight;
        requestLayout();
        if (listener != null) {
            listener.onMenuHide();
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    /** Plain tab (grey arrow), or highlighted with the green arrow when selected. */
    public void setMenuTab(int index, boolean selected) {
        if (selected) {
            setMenuTabSelected(index, R.drawable.icon_search_dwon_green);
        } else {
            tab(index).setTextColor(TEXT_NORMAL);
            tab(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_down_gray, 0);
        }
    }

    public void setMenuTabSelected(int index, int drawableRes) {
        tab(index).setTextColor(TEXT_SELECTED);
        tab(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /**
     * A disabled tab does not fire its click listener, so its panel cannot be opened from the tab.
     */
    public void setMenuTabDisable(int index, int drawableRes, boolean enabled) {
        tab(index).setEnabled(enabled);
        tab(index).setTextColor(enabled ? TEXT_NORMAL : TEXT_DISABLED);
        tab(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /**
     * No bounds check: index must name an existing tab, i.e. setupDropDownMenu has run with enough
     * titles.
     */
    private DrawableCenterTextView tab(int index) {
        return (DrawableCenterTextView) tabBar.getChildAt(index);
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onMenuShow runs on every open, including a switch between tabs while open; onMenuHide runs
     * only when an open menu closes.
     */
    public interface OnMenuStateChangeListener {
        void onMenuShow(int tabPosition);

        void onMenuHide();
    }
}
