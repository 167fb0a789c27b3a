package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import mehdi.sakout.fancybuttons.FancyButton;

/** A library stand-in doing its job in the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryStandInsTest {

    @Test
    public void theAddToListButtonShowsItsTextAndTakesAClick() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_add_to_list);
        FancyButton addBtn = activity.findViewById(R.id.addBtn);

        assertEquals(activity.getString(R.string.create_list), addBtn.getTextViewObject().getText().toString());
        AtomicBoolean clicked = new AtomicBoolean();
        addBtn.setOnClickListener(v -> clicked.set(true));
        assertTrue(addBtn.performClick());
        assertTrue(clicked.get());
    }
}
