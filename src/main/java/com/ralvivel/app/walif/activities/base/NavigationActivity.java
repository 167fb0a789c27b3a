package com.ralvivel.app.walif.activities.base;

/**
 * Base of the activities that show the toolbar's up arrow: an up press that neither the activity
 * nor a fragment handles as a menu item goes back the same way as the back key, so each screen's
 * onBackPressed decides whether it pops a fragment or closes.
 */
public class NavigationActivity extends BaseActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
