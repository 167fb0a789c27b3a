/*
 * Settings screen host that shows SettingsMainFragment as the single root of a FragNavController.
 * It routes fragment pushes, back presses and state saving through that controller. It reacts to
 * logout events by restarting at MainActivity_ in a new, cleared task. Any toolbar set as the
 * action bar is moved below the status bar, and its tag controls the Up arrow.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ralvivel.app.walif.fragments.settings.SettingsMainFragment;
import com.ralvivel.app.walif.fragments.settings.SettingsMainFragment_;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.AvailableSoonFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.AvailableSoonFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {

    public static final String GO_SHOWCASE ="GO_SHOWCASE";
    protected FragNavController mNavController;
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("LIFECYCLE", "ON CREATE");

        initNavController(savedInstanceState);

    }

    /**
     * Builds a controller whose only root is a new SettingsMainFragment and shows it. setUser
     * receives whatever user holds at this moment. The saved state is handed to the controller so
     * it can restore its stack after the activity is recreated.
     */
    void initNavController(Bundle savedInstanceState) {
        List<Fragment> fragmentList = new ArrayList<>(1);
        SettingsMainFragment settingsMainFragment = new SettingsMainFragment_();
        settingsMainFragment.setUser(user);
        fragmentList.add(settingsMainFragment);

        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.content, fragmentList);

        mNavController.switchTab(0);
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            intent.putExtra("login_redirect", true);
        }
        startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes its stack into the same bundle that onCreate later passes back to
        // it.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("LIFECYCLE", "ON SAVE");
    }

    @Override
    public void onBackPressed() {
        // Pops fragments pushed above the root; at the root, the default back behaviour applies.
        if (mNavController.getCurrentStack().size() > 1) {
            Log.d("NAV CONTROLLER", "POP - " + mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1).getClass().getName());
            mNavController.pop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {

    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Every toolbar is moved below the status bar. A tag of "0" turns the Up arrow on, any
        // other tag turns it off, and no tag leaves it unchanged.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        if (toolbar.getTag() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(toolbar.getTag().toString().equals("0"));
        }

    }

    /**
     * Pushes an AvailableSoonFragment after 500 ms through a Handler on the calling thread's
     * looper. fullDealId is only written to the log, and the fragment is built without arguments.
     */
    public void goToShowcase (String fullDealId){
        Log.v("Walif","received id:"+ fullDealId);
        AvailableSoonFragment availableSoonFragment = AvailableSoonFragment_.builder().build();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pushFragment(availableSoonFragment);

            }
        }, 500);
    }


}
