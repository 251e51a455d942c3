/*
 * Scrolls a RecyclerView back to its first item, either jumping there at once or scrolling
 * smoothly.
 */
package com.raldevan.base.app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScroller {

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // With a LinearLayoutManager, a last visible position of 20 or more (e.g. 25) jumps
        // straight to 0, while a smaller one such as 8 scrolls smoothly; any other layout manager
        // always jumps.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //离顶部较远时直接跳转，较近时平滑滚动
            if (linearLayoutManager.findLastVisibleItemPosition() >= 20) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            recyclerView.scrollToPosition(0);
        }
    }
}
