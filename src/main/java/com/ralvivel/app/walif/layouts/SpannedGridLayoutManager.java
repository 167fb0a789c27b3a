/*
 * Lays items out on a fixed grid. onLayoutChildren derives the cell size from the width,
 * placeItems gives every position a cell rectangle, and fill turns those rectangles into pixels,
 * attaching only views that cross the viewport. Scrolling changes a single pixel offset, clamped
 * between zero and the grid height minus the visible height, and then runs fill again. No size is
 * taken from the children themselves.
 */
package com.ralvivel.app.walif.layouts;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling grid of equal square-ish cells in which an item may cover several columns
 * and rows. Items are placed in adapter order, each in the first free spot, row by row from the
 * left, where its whole span fits; later small items fill the holes left beside big ones.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /** Tells how many columns and rows the item at a position covers. */
    public interface GridSpanLookup {
        /**
         * Called once for each position on every layout pass. A column span wider than the grid is
         * cut down to the column count.
         */
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;

    /** Cell bounds of each item: left column, top row, right column, bottom row (exclusive). */
    private final List<Rect> cells = new ArrayList<>();
    private int rowCount;
    private int cellWidth;
    private int cellHeight;
    /**
     * Pixels scrolled from the top, kept within 0..maxScroll.
     */
    private int scrollOffset;

    /**
     * @param cellAspectRatio the width of a cell divided by its height
     */
    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // These parameters do not affect sizing, because fill measures each child exactly to its
        // cell.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void placeItems(int itemCount) {
        cells.clear();
        // Grows by one row array as items reach lower rows; a true entry marks a covered cell.
        List<boolean[]> taken = new ArrayList<>();
        for (int position = 0; position < itemCount; position++) {
            SpanInfo span = spanLookup.getSpanInfo(position);
            int width = Math.min(span.columnSpan, columns);
            int height = span.rowSpan;
            search:
            for (int row = 0; ; row++) {
                for (int column = 0; column + width <= columns; column++) {
                    if (isFree(taken, row, column, width, height)) {
                        for (int r = row; r < row + height; r++) {
                            while (taken.size() <= r) {
                                taken.add(new boolean[columns]);
                            }
                            for (int c = column; c < column + width; c++) {
                                taken.get(r)[c] = true;
                            }
                        }
                        cells.add(new Rect(column, row, column + width, row + height));
                        break search;
                    }
                }
            }
        }
        // Counts every row touched by any item, including the lower rows of tall items.
        rowCount = taken.size();
    }

    private static boolean isFree(List<boolean[]> taken, int row, int column, int width, int height) {
        // Rows not yet in taken count as free.
        for (int r = row; r < row + height && r < taken.size(); r++) {
            for (int c = column; c < column + width; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            cells.clear();
            rowCount = 0;
            scrollOffset = 0;
            return;
        }
        // Integer division leaves any leftover width unused at the right. For 1000 px inside the
        // padding and 3 columns, cells are 333 px wide; with a ratio of 1.5 they are 222 px high.
        cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        cellHeight = Math.round(cellWidth / cellAspectRatio);
        placeItems(state.getItemCount());
        // Pulls a stored offset back into range after a data or size change, for example when the
        // content shrinks below the old scroll position.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxScroll() {
        // Zero when the whole grid fits in the visible height.
        return Math.max(0, rowCount * cellHeight - visibleHeight());
    }

    /** Lays out the items that cross the visible part of the grid and recycles the others. */
    private void fill(RecyclerView.Recycler recycler) {
        // All attached views are scrapped first and re-added only if still visible; whatever
        // remains in scrap is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        for (int position = 0; position < cells.size(); position++) {
            Rect cell = cells.get(position);
            int top = getPaddingTop() + cell.top * cellHeight - scrollOffset;
            int bottom = getPaddingTop() + cell.bottom * cellHeight - scrollOffset;
            // Skips cells that lie wholly above or below the viewport; a cell that only touches an
            // edge counts as hidden.
            if (bottom <= getPaddingTop() || top >= getPaddingTop() + visibleHeight()) {
                continue;
            }
            int left = getPaddingLeft() + cell.left * cellWidth;
            int right = getPaddingLeft() + cell.right * cellWidth;
            View view = recycler.getViewForPosition(position);
            addView(view);
            Rect insets = new Rect();
            calculateItemDecorationsForChild(view, insets);
            // Children are measured exactly to the cell minus their decoration insets, and
            // layoutDecorated then places them with the insets around them.
            view.measure(View.MeasureSpec.makeMeasureSpec(right - left - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bottom - top - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, right, bottom);
        }
        // Iterates over a copy because recycleView removes holders from the scrap list during the
        // loop.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The consumed distance is clamped to keep the offset within 0..maxScroll, and the return
        // value tells RecyclerView how much was used. Example: offset 100, maxScroll 150, dy 80
        // gives a scroll of 50.
        int scrolled = Math.max(-scrollOffset, Math.min(dy, maxScroll() - scrollOffset));
        scrollOffset += scrolled;
        fill(recycler);
        return scrolled;
    }
}
