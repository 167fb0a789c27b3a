/*
 * Walkthrough screen that shows CongratulationsWalkFragment_ inside a FragNavController on
 * R.id.content and routes back presses and pushed fragments through that controller's stack. The
 * controller's state is saved into the instance Bundle and handed back on recreation, and a
 * LogoutDoneEvent relaunches MainActivity_ in a new task. Toolbars set as the action bar are
 * pushed below the status bar.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.walkthrough.CongratulationsWalkFragment_;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CongratulationsActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {

    public FragNavController mNavController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("LIFECYCLE","ON CREATE");

        // Passing savedInstanceState lets the controller rebuild what onSaveInstanceState stored.
        initNavController(savedInstanceState);
    }

    void initNavController(Bundle savedInstance) {

        List<Fragment> modules = new ArrayList<Fragment>(1);

        modules.add(new CongratulationsWalkFragment_());

        mNavController = new FragNavController(savedInstance, getSupportFragmentManager(), R.id.content, modules);
        mNavController.switchTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the controller's stack into outState, the Bundle that is later handed to the
        // constructor in initNavController.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("LIFECYCLE","ON SAVE");
    }


    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {

        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        // restart the app
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab",event.getActiveTab());
        intent.putExtra("is_same_session",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(event.shouldLoginAgain()) {
            intent.putExtra("login_redirect",true);
        }

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Pops only while more than one fragment is stacked: with two fragments the top one is
        // removed, and with one the default back handling runs.
        if (mNavController.getCurrentStack().size() > 1) {
            Log.d("NAV CONTROLLER","POP - "+mNavController.getCurrentStack().get(mNavController.getCurrentStack().size()-1).getClass().getName());
            mNavController.pop();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        // Fragments that use FragmentNavigation push onto the controller's current stack through
        // this method.
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
    }


    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        // Status bar margin
        ViewGroup.LayoutParams layout = toolbar.getLayoutParams();
        if (layout instanceof ViewGroup.MarginLayoutParams) {
            // The top margin becomes the status bar height so the toolbar starts below the status
            // bar; other kinds of layout params are left alone.
            int statusBarHeight = WalifUtils.getStatusBarHeight(this);
            ((ViewGroup.MarginLayoutParams) layout).topMargin = statusBarHeight;
        }

        // A tag of "0" enables the up arrow and any other tag disables it; a toolbar without a tag
        // leaves the setting unchanged.
        if(toolbar.getTag() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(toolbar.getTag().toString().equals("0"));
        }
    }



}
