/*
 * Helpers that scroll a RecyclerView to an adapter position or back to the top, choosing between a
 * smooth scroll and an instant jump from what is currently laid out. Both return at once on a null
 * view.
 */
package com.norrerex.app.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScroller {
    /**
     * Compares position with the first and last laid-out children. Outside that range it lets the
     * layout manager smooth scroll; inside it, it scrolls by the target child's top offset so the
     * item ends at the top edge. For example, with positions 5 to 12 visible and position 8
     * requested, child index 3 is used, and a top of 420 px becomes smoothScrollBy(0, 420).
     */
    public static void smoothScrollTo(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }

        View topView = recyclerView.getChildAt(0);//获取可视的第一个view
        int topPosition = recyclerView.getChildLayoutPosition(topView);

        View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);//获取最后一个可视的view
        int lastPosition = recyclerView.getChildLayoutPosition(lastView);

        if (position < topPosition) { //如果跳转位置在第一个可看见position之前，则使用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastPosition) { //跳转位置在第一个可视项之后，最后一个可视项之前
            int movePosition = position - topPosition;//movePosition是在RecyclerView可视区的位置
            // Only scrolls when the offset names an existing child; otherwise nothing happens.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                View childAt = recyclerView.getChildAt(movePosition);
                int top = childAt.getTop();  //top是Item距离RecyclerView顶部的距离
                recyclerView.smoothScrollBy(0, top); //滚动到该项的顶部
            }
        } else { //如果要跳转的位置在最后可见项之后，则调用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        //最后可见项在第10个item及以后时直接跳到首位，否则用smoothScrollToPosition平滑回滚
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layout;
            layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            int last = layout.findLastVisibleItemPosition();
            if (last >= 10) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            recyclerView.scrollToPosition(0);
        }
    }
}
