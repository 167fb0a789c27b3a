/*
 * Hosts the claim-prize screen: a fragment navigator with a single tab shows a claim fragment
 * built from reward. The reward must be set before onCreate runs; ClaimPrizeActivity_ injects it
 * from the intent for that reason. The toolbar is configured in initUI once the views exist. A
 * logout event restarts the app at the main screen in a fresh task.
 */
package com.ralvivel.app.walif.activities.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.user.tabs.rewards.ClaimPrizeFragment_;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ClaimPrizeActivity extends NavigationActivity {
    private final static String TAG = "ClaimPrizeActivity";

    /**
     * Intent extra key under which the Reward parcelable travels; ClaimPrizeActivity_.REWARD_EXTRA
     * holds the same string.
     */
    public static final String KEY_REWARD_ID = "KEY_REWARD_ID";
    Reward reward;

    FragNavController fragNavController;

    Toolbar toolbar;

    /**
     * Call only after toolbar has been bound. The status bar height is applied as a top margin
     * only when the layout params support margins; otherwise the toolbar keeps its position.
     */
    void initUI() {
        setSupportActionBar(toolbar);

        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.claim_prize);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reward is read here, so it must already be set; if it is still null, the fragment is
        // built with a null reward.
        List<Fragment> fragments = new ArrayList<Fragment>(1);
        fragments.add(ClaimPrizeFragment_.builder().reward(reward).build());
        // Passing savedInstanceState lets the controller restore its back stack after recreation.
        // Tab 0 is the only tab in the list.
        fragNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.container, fragments);
        fragNavController.switchTab(0);

    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {

        // Points crash reports at whichever user id is now stored as logged in.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent myIntent = new Intent(this, MainActivity_.class);
        myIntent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        myIntent.putExtra("is_same_session", true);
        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task, so the
        // main screen starts on an empty back stack.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (logoutDoneEvent.shouldLoginAgain())
            myIntent.putExtra("login_redirect", true);
        startActivity(myIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller is null if onCreate did not reach its construction; the guard avoids a
        // crash while saving state.
        if (fragNavController != null) {
            fragNavController.onSaveInstanceState(outState);
        }
    }

    /**
     * Pushes onto the current tab's stack; valid only after onCreate has created
     * fragNavController.
     */
    public void pushFragment(Fragment fragment) {
        fragNavController.push(fragment);
    }

}
