/*
 * A RecyclerView that reports it can scroll horizontally, in either direction and even at the ends
 * of its content, whenever its layout manager is a horizontal LinearLayoutManager. In every other
 * case it defers to RecyclerView.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滚动的 RecyclerView 封装。
 *
 * 当布局管理器是横向 LinearLayoutManager 时强制允许横向滚动。
 */
public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // instanceof is false for a null layout manager, so an unset manager falls through to the
        // default check. Subclasses such as GridLayoutManager also match.
        if(getLayoutManager() instanceof LinearLayoutManager){
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if(layoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                // The direction argument and the scroll position are ignored on this path.
                return true;
            }
        }
        return super.canScrollHorizontally(direction);
    }
}
