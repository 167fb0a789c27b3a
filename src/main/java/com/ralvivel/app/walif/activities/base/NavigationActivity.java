package com.ralvivel.app.walif.activities.base;

import android.view.MenuItem;

/**
 * Base of the activities that show the toolbar's up arrow: the arrow goes back the same way as the
 * back key, so each screen's onBackPressed decides whether it pops a fragment or closes.
 */
public class NavigationActivity extends BaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
