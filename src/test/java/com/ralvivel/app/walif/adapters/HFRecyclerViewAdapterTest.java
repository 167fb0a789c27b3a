/*
 * Builds a PeopleSearchAdapter over two empty users with a TextView header and footer. It attaches
 * the adapter to a RecyclerView that uses NpaLinearLayoutManager and lays that view out so every
 * row is bound. It then checks which view sits at each adapter position: header first, the users
 * in list order, footer last. Finally it checks that removeFooter shortens the count by one.
 */
package com.ralvivel.app.walif.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** People search results between a header and a footer, as the search screen shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HFRecyclerViewAdapterTest {

    @Test
    public void rowsSitBetweenTheHeaderAndTheFooter() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AppPreferences is initialised on the activity before the adapter or any row view is
        // created.
        AppPreferences.initPreferences(activity);
        List<User> people = Arrays.asList(User.emptyUser(), User.emptyUser());
        View header = new TextView(activity);
        View footer = new TextView(activity);
        PeopleSearchAdapter adapter = new PeopleSearchAdapter(activity, people, header, footer, null, true, true);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // A 4000 px tall exact size leaves room for all four rows;
        // findViewHolderForAdapterPosition only finds rows that were laid out, so a shorter view
        // could give null below.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);

        // Two users plus the header and the footer.
        assertEquals(4, adapter.getItemCount());
        // The header is not the row itself but is placed inside the row's itemView, so its parent
        // is what gets compared.
        assertSame(recyclerView.findViewHolderForAdapterPosition(0).itemView, header.getParent());
        assertSame(people.get(0), ((UserItemView) recyclerView.findViewHolderForAdapterPosition(1).itemView).getUserObj());
        assertSame(people.get(1), ((UserItemView) recyclerView.findViewHolderForAdapterPosition(2).itemView).getUserObj());
        assertSame(recyclerView.findViewHolderForAdapterPosition(3).itemView, footer.getParent());

        // The last page of results drops the footer.
        adapter.removeFooter();
        assertEquals(3, adapter.getItemCount());
    }
}
