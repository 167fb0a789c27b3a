package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shares vertical scrolling between this outer scroll view and a nested RecyclerView child. Before
 * the child scrolls, the outer view takes the vertical delta itself whenever it can still move
 * that way, and otherwise the default nested handling runs. Downward drags first scroll the outer
 * view to its bottom, and upward drags reach the outer view only once the list is at its top.
 */
public class CustomNestedScrollView extends NestedScrollView {

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // The nested child must be a RecyclerView with a LinearLayoutManager; any other target
        // fails this cast or the one in isRvScrolledToTop.
        final RecyclerView childRecyclerView = (RecyclerView) target;

        final boolean shouldRecyclerViewScrollUp = dy < 0 && isRvScrolledToTop(childRecyclerView);
        final boolean shouldNsvScrollUp = shouldRecyclerViewScrollUp && !isNsvScrolledToTop(this);
        // For example, dy = 30 while the outer view can still scroll down: it scrolls by 30 and
        // reports all 30 as consumed, so the list does not move.
        final boolean shouldNsvScrollDown = dy > 0 && !isNsvScrolledToBottom(this);

        // if either NSV should scroll down or NSV should scroll up, do it yourself
        // if not let super() take care of it
        if (shouldNsvScrollUp || shouldNsvScrollDown) {
            scrollBy(0, dy);
            // Reporting the whole delta as consumed stops the child from scrolling the same
            // distance a second time.
            consumed[1] = dy;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
            // this part handles fling, or any type of not real-touch scroll
            if (isNsvScrolledToTop(this) && type == ViewCompat.TYPE_NON_TOUCH) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    private static boolean isRvScrolledToTop(RecyclerView rv) {
        LinearLayoutManager lm = ((LinearLayoutManager) rv.getLayoutManager());
        View firstChildView = lm.findViewByPosition(0);
        int firstVisiblePosition = lm.findFirstVisibleItemPosition();
        // The list counts as at its top when item 0 is visible with its top edge at 0, or when it
        // shows no items at all (no view for position 0 and position -1).
        return (firstVisiblePosition == 0 && firstChildView.getTop() == 0)
                || (firstChildView == null && firstVisiblePosition == -1);
    }

    private static boolean isNsvScrolledToTop(NestedScrollView nsv) {
        return !nsv.canScrollVertically(-1);
    }

    private static boolean isNsvScrolledToBottom(NestedScrollView nsv) {
        return !nsv.canScrollVertically(1);
    }

}
