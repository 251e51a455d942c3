/*
 * Scrolls a RecyclerView back to its first item, jumping there at once when the list is far down
 * and animating when it is near the top.
 */
package com.nortara.patent.query.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollHelper {

    private static final int SCROLL_MAX_ITEM_SMOOTH = 20;

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // With the last visible position at 25 the list jumps; at 10 it scrolls smoothly.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= SCROLL_MAX_ITEM_SMOOTH) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            // Layout managers other than LinearLayoutManager always jump.
            recyclerView.scrollToPosition(0);
        }
    }
}
