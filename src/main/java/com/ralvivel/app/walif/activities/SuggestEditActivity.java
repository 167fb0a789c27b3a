/*
 * Hosts the suggest-an-edit screens for one business in a single fragment stack. onCreate builds
 * the root SuggestEditMainFragment_ from the businessObj extra and hands it to a
 * FragNavController. The controller's stack is saved in onSaveInstanceState and restored from the
 * bundle on recreation. Child fragments add screens through pushFragment, and Back or Up pops them
 * one at a time, resetting the title, before leaving the activity. A logout event restarts
 * MainActivity_ in a new task.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.suggest_edit.MainCategoriesFragment_;
import com.ralvivel.app.walif.fragments.suggest_edit.SubCategoriesFragment_;
import com.ralvivel.app.walif.fragments.suggest_edit.SuggestEditMainFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity
public class SuggestEditActivity extends BaseActivity implements BaseFragment.FragmentNavigation {

    @Extra
    Business businessObj;

    @ViewById(R.id.content)
    View content;

    private FragNavController mNavController;

    public static final String TAG = "SuggestEditActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LIFECYCLE", "ON CREATE");
        // Passing savedInstanceState lets the controller rebuild the saved stack after recreation
        // instead of starting fresh.
        initNavController(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @AfterViews
    void initUI() {
        setTitle(R.string.report_action_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setNotchFriendlyChanges();
    }

    private void setNotchFriendlyChanges() {
        /*
            Make sure we navigate content away from notches with apps running in full screen
         */
        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The top system inset, covering a notch or status bar, becomes top padding only;
                // the insets are returned as-is, not consumed.
                int notchHeight = insets.getSystemWindowInsetTop();

                content.setPadding(0, notchHeight, 0, 0);
                return insets;
            }
        });
    }



    void initNavController(Bundle savedInstanceState) {
        // One root fragment, so the controller has a single tab and switchTab(0) shows it.
        List<Fragment> fragments = new ArrayList<>(1);

        fragments.add(SuggestEditMainFragment_.builder()
                .businessObj((
                        businessObj
                ))
                .build());
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.content, fragments);
        mNavController.switchTab(0);
    }


    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {
        // After logout, Crashlytics gets the stored logged-user id; the cleared new task drops
        // this screen, and login_redirect is added only when the event asks for a new login.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            intent.putExtra("login_redirect", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the controller's stack into outState so initNavController can restore it when the
        // activity is recreated.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("LIFECYCLE", "ON SAVE");
    }

    @Override
    public void onBackPressed() {

        // Pops only while above the root, setting the title from the fragment being removed.
        // Popping SubCategoriesFragment_ sets select_category, popping MainCategoriesFragment_
        // sets suggest_changes, and other fragments leave the title alone. At the root, Back
        // closes the activity.
        if (mNavController.getCurrentStack().size() > 1) {
            Fragment fragment = mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1);

            String fragmentClassName = fragment.getClass().getName();
            Log.d("NAV CONTROLLER", "POP - " + fragmentClassName);
            if (fragmentClassName.equals(SubCategoriesFragment_.class.getName())) {
                setTitle(R.string.select_category);
            } else if (fragmentClassName.equals(MainCategoriesFragment_.class.getName())) {
                setTitle(R.string.suggest_changes);
            }
            mNavController.pop();

        } else
            super.onBackPressed();
    }



    @Override
    public void pushFragment(Fragment fragment) {
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up follows the same path as Back, so it pops inner screens first; other items return
            // false and are left unhandled here.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;

        }
    }

}
