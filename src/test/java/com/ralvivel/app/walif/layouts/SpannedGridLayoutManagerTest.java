/*
 * Lays out six plain views in a 300 x 1000 RecyclerView driven by SpannedGridLayoutManager with
 * three columns. The span lookup gives position 0 a 2 x 2 span and every other position 1 x 1. The
 * test then checks the pixel bounds of the rows.
 */
package com.ralvivel.app.walif.layouts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The showcase grid: a 2x2 first picture and 1x1 ones filling the holes in three columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannedGridLayoutManagerTest {

    @Test
    public void spansArePlacedInTheFirstFreeCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        // 300 px over three columns makes each cell 100 px wide, and the expected bounds show
        // cells 100 px tall as well.
        recyclerView.setLayoutManager(new SpannedGridLayoutManager(
                position -> position == 0 ? new SpannedGridLayoutManager.SpanInfo(2, 2) : new SpannedGridLayoutManager.SpanInfo(1, 1),
                3, 1f));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows are bare Views and binding does nothing, so their size and place come only
                // from the layout manager.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 1000);

        // Position 0 covers columns 0-1 of rows 0-1; positions 1 and 2 then fill column 2 of those
        // rows, and position 3 starts row 2 at column 0.
        assertBounds(recyclerView, 0, 0, 0, 200, 200);
        assertBounds(recyclerView, 1, 200, 0, 300, 100);
        assertBounds(recyclerView, 2, 200, 100, 300, 200);
        assertBounds(recyclerView, 3, 0, 200, 100, 300);
        // Position 4 is not asserted; it takes column 1 between 3 and 5.
        assertBounds(recyclerView, 5, 200, 200, 300, 300);
    }

    /**
     * Bounds are compared as one "left,top,right,bottom" string so a failure shows all four edges
     * at once.
     */
    private static void assertBounds(RecyclerView recyclerView, int position, int left, int top, int right, int bottom) {
        View view = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(left + "," + top + "," + right + "," + bottom,
                view.getLeft() + "," + view.getTop() + "," + view.getRight() + "," + view.getBottom());
    }
}
