/*
 * Settings screen for a claimed business: it hosts one ClaimedBusinessSettingsFragment_ in a
 * FragNavController on R.id.content and hands that fragment the business and the inherited user.
 * When a LogoutDoneEvent arrives through EventBus, it records the current logged user id in
 * Crashlytics and relaunches MainActivity_ in a fresh task.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ClaimedBusinessSettingsActivity extends SettingsActivity {

    /**
     * Read by initNavController and passed by reference to the fragment, so it must be set before
     * that method runs; ClaimedBusinessSettingsActivity_ fills it from the intent extras before it
     * calls super.onCreate.
     */
    public Business business;

    @Override
    void initNavController(Bundle savedInstance) {

        List<Fragment> modules = new ArrayList<Fragment>(1);

        ClaimedBusinessSettingsFragment fragment = new ClaimedBusinessSettingsFragment_();
        fragment.setBusinessObject(business);
        fragment.setUser(user);
        modules.add(fragment);

        mNavController = new FragNavController(savedInstance, getSupportFragmentManager(), R.id.content, modules);
        mNavController.setNavListener(new MyListener());
        // Index 0 is the only module in the list, so this shows the settings fragment.
        mNavController.switchTab(0);
    }

    private class MyListener implements FragNavController.NavListener {

        @Override
        public void onTabTransaction(Fragment fragment, int index) {
            Log.d("onTabTransaction: %s", fragment.getClass().getCanonicalName());

        }

        @Override
        public void onFragmentTransaction(Fragment fragment) {
            Log.d("onFragTransaction: %s", fragment.getClass().getCanonicalName());
            fragment.onResume();
        }
    }

    @Subscribe
    @Override
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {

        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        // restart the app
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab",event.getActiveTab());
        intent.putExtra("is_same_session",true);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so
        // MainActivity_ becomes its root and back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(event.shouldLoginAgain()) {
            intent.putExtra("login_redirect",true);
        }

        startActivity(intent);
    }
}
