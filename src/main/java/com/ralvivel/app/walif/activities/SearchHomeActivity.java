/*
 * Lets the user pick which kind of search to run and whether search options are shown, and keeps
 * both choices in AppPreferences. Clicking a search button records its type, then either closes
 * this screen or opens the main screen on its search tab. The checkbox and its label both toggle
 * the stored option.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.AnimCheckBox;
import com.ralvivel.app.walif.utils.StaticPagesUtils;

public class SearchHomeActivity extends BaseActivity {

    /**
     * When this flag is true, choosing a search only closes this screen and does not start
     * MainActivity_.
     */
    public static String IS_ALREADY_LOADED = "is_alreadyLoaded";
    AnimCheckBox animCheckBox;

    TextView textView3;

    public enum SearchType {
        RETAILS, LISTS, PEOPLE;
    }


    void goToSearchpage(View v) {

        // The clicked view's tag must hold an integer; for example, a tag of "1" stores search
        // type 1. A missing or non-numeric tag throws here.
        AppPreferences.setCurrentSearchType(Integer.parseInt(v.getTag().toString()));
        if (getIntent().getBooleanExtra(IS_ALREADY_LOADED, false)) {
            finish();
        } else {
            // Opens the main screen on tab index 2. The finish below removes this screen, so going
            // back does not return to it.
            Intent mainApp = new Intent(this, MainActivity_.class);
            mainApp.putExtra("selectedTab", 2);
            startActivity(mainApp);
            finish();
        }

    }

    void aboutWalif() {
        BrowserActivity_.intent(this)
                .title(getString(R.string.about_walif))
                .mainUrl(StaticPagesUtils.ABOUT_WALIF_URL).start();
    }

    void initUI() {
        // The checkbox starts from the saved preference, and the listener below writes each later
        // change back.
        animCheckBox.setChecked(AppPreferences.getShowSearchOptions(), true);
        animCheckBox.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean on) {

                Log.d("AnimCheckBox", String.valueOf(on));

                // Saves every change at once, so that initUI restores it on the next visit.
                AppPreferences.setShowSearchOptions(on);
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //code for on checkbox click
                animCheckBox.setChecked(!animCheckBox.isChecked());
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
