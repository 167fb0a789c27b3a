/*
 * Touches reach the GestureDetector only through onInterceptTouchEvent. A completed tap makes
 * onTouchEvent return true there and is reported at once, while a long press is reported from the
 * detector's own callback. Intercept always returns false, so scrolling and the rows' own click
 * handling keep working.
 */
package com.ralvivel.app.walif.utils.third_party;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's adapter position.
 * With skipClickableChildren a tap on a clickable view inside a row (an edit button, say) is left
 * to that view and not reported as a tap on the row.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    private final boolean skipClickableChildren;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this(context, recyclerView, listener, false);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener, boolean skipClickableChildren) {
        this.listener = listener;
        this.skipClickableChildren = skipClickableChildren;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event of a tap, so gestureDetector.onTouchEvent
                // returns true for it and the tap is reported.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found again from the press coordinates; a press between rows reports
                // nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Because of short-circuiting, the detector only sees touches that land on a row while a
        // listener is set.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The event is in RecyclerView coordinates and is shifted into the row's own. For
            // example, x=150 on a row whose left is 20 becomes 130.
            if (!skipClickableChildren || !hitsClickable(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
                listener.onItemClick(child, view.getChildAdapterPosition(child));
            }
        }
        // Never intercepting lets the events continue to the RecyclerView and the row's children.
        return false;
    }

    /** Whether a visible clickable descendant of the row lies under the point (row coordinates). */
    private static boolean hitsClickable(View row, float x, float y) {
        // A leaf row has no children to hit.
        if (!(row instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only visible children are tested. The bounds are half-open, so a point on the right
            // or bottom edge belongs to the next view.
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                // Recursing with the point shifted into the child's space also catches a clickable
                // button inside a non-clickable container.
                if (child.isClickable() || hitsClickable(child, x - child.getLeft(), y - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
