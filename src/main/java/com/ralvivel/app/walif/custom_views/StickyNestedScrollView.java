/*
 * updateSticky runs after every scroll and every layout. It picks the header to pin and the next
 * one below it, works out how far the next one pushes it up, and asks for a redraw. dispatchDraw
 * then paints the pinned header over the scrolled content at the visible top, and
 * dispatchTouchEvent sends gestures that start on it to that header. collect fills the list that
 * updateSticky reads.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that pins section headers: a visible descendant tagged "sticky" stays drawn at
 * the top once it has scrolled past it, until the next sticky header pushes it up. The tagged
 * views are collected again by notifyStickyAttributeChanged, which must follow each tag change.
 * Touches on a pinned header go to that header.
 */
public class StickyNestedScrollView extends NestedScrollView {

    public static final String STICKY_TAG = "sticky";

    /**
     * Tagged views in tree order, filled only by collect.
     */
    private final List<View> stickyViews = new ArrayList<>();
    /**
     * Null while no visible header sits at or above the scroll position.
     */
    private View currentSticky;
    /**
     * Zero or negative: how far the pinned header is pushed up by the next one.
     */
    private int stickyOffset;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean touchingSticky;

    public StickyNestedScrollView(Context context) {
        super(context);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyStickyAttributeChanged() {
        stickyViews.clear();
        // Only the single child that NestedScrollView holds is searched.
        if (getChildCount() > 0) {
            collect(getChildAt(0));
        }
        updateSticky();
    }

    private void collect(View view) {
        // A tagged view is not searched further, so a sticky view nested inside another is never
        // collected.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** A view's top or left in the scrolled content. */
    private int positionInContent(View view, boolean top) {
        int position = 0;
        // Adds up offsets until this view is reached; getTop ignores scrolling, so the sum is the
        // view's place in the content.
        while (view != null && view != this) {
            position += top ? view.getTop() : view.getLeft();
            view = (View) view.getParent();
        }
        return position;
    }

    private void updateSticky() {
        View sticky = null;
        View next = null;
        int scrollY = getScrollY();
        for (View view : stickyViews) {
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            int top = positionInContent(view, true);
            // sticky becomes the header with the largest top at or above scrollY, and next becomes
            // the one with the smallest top below it.
            if (top <= scrollY) {
                if (sticky == null || top > positionInContent(sticky, true)) {
                    sticky = view;
                }
            } else if (next == null || top < positionInContent(next, true)) {
                next = view;
            }
        }
        stickyOffset = 0;
        if (sticky != null && next != null) {
            // With next at 500, scrollY at 460 and a header 60 tall, the offset is 500-460-60=-20,
            // so the header is drawn 20 px higher; once next is far away, min clamps the offset to
            // 0.
            stickyOffset = Math.min(0, positionInContent(next, true) - scrollY - sticky.getHeight());
        }
        currentSticky = sticky;
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSticky();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentSticky != null) {
            canvas.save();
            // The canvas is in content coordinates, so adding scrollY places the header at the
            // visible top.
            canvas.translate(positionInContent(currentSticky, false), getScrollY() + stickyOffset);
            // Clipping keeps the header's children from drawing outside its bounds.
            canvas.clipRect(0, 0, currentSticky.getWidth(), currentSticky.getHeight());
            currentSticky.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A gesture belongs to the header when it starts above the header's visible bottom
            // edge.
            touchingSticky = currentSticky != null && ev.getY() < currentSticky.getHeight() + stickyOffset;
        }
        if (touchingSticky && currentSticky != null) {
            MotionEvent event = MotionEvent.obtain(ev);
            // Moves the copied event into the header's own coordinates, undoing its left position
            // and the push-up offset.
            event.offsetLocation(-positionInContent(currentSticky, false), -stickyOffset);
            boolean handled = currentSticky.dispatchTouchEvent(event);
            event.recycle();
            // Once the gesture ends, later touches go back to the normal scroll handling.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchingSticky = false;
            }
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
