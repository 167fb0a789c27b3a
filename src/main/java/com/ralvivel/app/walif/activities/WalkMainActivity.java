/*
 * Runs a step-by-step walkthrough. A FragNavController hosts the step fragments in R.id.content.
 * currentPosition tracks the current step and drives a row of indicator views in the header, and
 * the toolbar's Skip item either ends the walkthrough or moves it on. The view, color, name and
 * service fields are not assigned in this class, so they must be set before initUI, onResume,
 * updateNavBar or updateWalkThroughIsSkipped use them. Fragments advance the step through
 * pushFragment(int), back presses pop the stack and step back, and a logout event restarts the app
 * at MainActivity_ in a new task.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.walkthrough.WelcomeWalkFragment_;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WalkMainActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {
    Toolbar toolbar;
    RelativeLayout spinner;
    LinearLayout header;
    /**
     * Even indices are the step circles and odd indices are the connectors between them;
     * updateNavBar reads up to index 8, so the list needs at least nine entries.
     */
    List<FrameLayout> indicators;

    String userFirstName;
    int walifGreenColor;
    int white;

    /**
     * Zero-based step index; 0 is the welcome page, where the greeting is shown and the Up arrow
     * is hidden.
     */
    int currentPosition = 0;

    private FragNavController mNavController;

    WalkthroughService walkthroughService;


    void initUI() {
        setSupportActionBar(toolbar);
        setTitle(R.string.get_started_walif);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Runs after setSupportActionBar so that both toolbar margin handling and header inset
        // handling are in place.
        setNotchFriendlyChanges();
    }

    private void setNotchFriendlyChanges() {

        // Captured once, outside the listener, so each inset pass adds to the original height
        // instead of compounding: a 56px header with a 24px top inset becomes 80px on every pass,
        // not 104px on the second.
        final LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) header.getLayoutParams();

        ViewCompat.setOnApplyWindowInsetsListener(header, new OnApplyWindowInsetsListener() {

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        currentParams.height + insets.getSystemWindowInsetTop());

                header.setLayoutParams(newParams);

                return insets;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LIFECYCLE", "ON CREATE");

        // Passes savedInstanceState so FragNavController can rebuild its fragment stack after
        // recreation instead of starting fresh.
        initNavController(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fires on every resume while still on the first step, including when returning from the
        // background, not only on the first launch.
        if (currentPosition == 0)
            WalifUtils.showNotificationSuccess("Welcome " + userFirstName, findViewById(android.R.id.content));
    }

    void initNavController(Bundle savedInstanceState) {
        // Only a single root fragment is registered; later steps are added with
        // pushFragment(Fragment).
        List<Fragment> fragmentList = new ArrayList<Fragment>(1);
        fragmentList.add(new WelcomeWalkFragment_());


        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.content, fragmentList);
        mNavController.switchTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the navigation stack into outState before the base class writes the rest of the
        // state.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("LIFECYCLE", "ON SAVE");
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {

        // Update the Crashlytics user id
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        // NEW_TASK combined with CLEAR_TASK removes this walkthrough and every other activity in
        // the task. The selected tab comes from the event, and login_redirect is added only when
        // the event asks for a new login.
        Intent splashIntent = new Intent(this, MainActivity_.class);
        splashIntent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        splashIntent.putExtra("is_same_session", true);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (logoutDoneEvent.shouldLoginAgain())
            splashIntent.putExtra("login_redirect", true);
        startActivity(splashIntent);
    }

    @Override
    public void onBackPressed() {
        // A stack size above 1 means steps were pushed; popping also decrements currentPosition so
        // the indicators stay in step. At the root, the default back handling runs instead.
        if (mNavController.getCurrentStack().size() > 1) {
            Log.d("NAV CONTROLLER", "POP - " + mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1).getClass().getName());
            mNavController.pop();
            currentPosition--;
            updateNavBar();
        } else
            super.onBackPressed();
    }

    @Override
    public void pushFragment(Fragment fragment) {
        mNavController.push(fragment);
    }

    /**
     * Only records the step and repaints the indicators; no fragment is pushed here.
     */
    public void pushFragment(int position) {
        this.currentPosition = position;
        updateNavBar();
    }

    void updateNavBar() {
        // Resets every indicator to its idle look before the switch below colors the completed
        // ones.
        for (FrameLayout layout : indicators) {
            if (indicators.indexOf(layout) % 2 == 0) {
                layout.setBackground(ContextCompat.getDrawable(this, R.drawable.white_circle));
            } else {
                layout.setBackgroundColor(white);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(currentPosition > 0);

        // The cases fall through on purpose, so each step also colors every lower step. For
        // example, position 3 turns circles 4, 2 and 0 and connectors 3 and 1 green. Position 0,
        // or anything above 5, matches no case and leaves all indicators idle.
        switch (currentPosition) {
            case 5:
                indicators.get(8).setBackground(ContextCompat.getDrawable(this, R.drawable.green_circle));
                indicators.get(7).setBackgroundColor(walifGreenColor);

            case 4:
                indicators.get(6).setBackground(ContextCompat.getDrawable(this, R.drawable.green_circle));
                indicators.get(5).setBackgroundColor(walifGreenColor);

            case 3:
                indicators.get(4).setBackground(ContextCompat.getDrawable(this, R.drawable.green_circle));
                indicators.get(3).setBackgroundColor(walifGreenColor);

            case 2:
                indicators.get(2).setBackground(ContextCompat.getDrawable(this, R.drawable.green_circle));

            case 1:
                indicators.get(0).setBackground(ContextCompat.getDrawable(this, R.drawable.green_circle));
                indicators.get(1).setBackgroundColor(walifGreenColor);

                break;
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Pushes the toolbar below the status bar by its height; this only applies when the
        // toolbar's parent uses margin layout params.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin =
                    WalifUtils.getStatusBarHeight(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_skip, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Built and sent before the item id is checked, so this event is sent for every options
        // item selected.
        Bundle bundleEvent = new Bundle();
        bundleEvent.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONT_SHOW_ANYMORE.getActionID());
        bundleEvent.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONT_SHOW_ANYMORE.getCategoryID());
        bundleEvent.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONT_SHOW_ANYMORE.getActionID(), bundleEvent, this);

        switch (item.getItemId()) {
            case R.id.action_skip:
                Log.d("Menu", "Skip pressed");

                // On steps 0 and 1, Skip ends the walkthrough at once: it marks it skipped, leaves
                // through goToRightPage and finishes. Step 0 also logs a separate skipping event.
                if (currentPosition < 2) {
                    if (currentPosition == 0){
                        Bundle bundleEvent1 = new Bundle();
                        bundleEvent1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIPPING_IT.getActionID());
                        bundleEvent1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIPPING_IT.getCategoryID());
                        bundleEvent1.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIPPING_IT.getActionID(), bundleEvent1, this);
                    }
                    updateWalkThroughIsSkipped();
                    WalifUtils.goToRightPage(this, true);
                    finish();
                } else {
                    // Incremented before the switch, which tests the old value. For example, from
                    // step 3 the position becomes 4 and case 3 sends the fourth-page event. Step 5
                    // leads to CongratulationsActivity_ instead, and steps above 5 match no case,
                    // so only the increment happens.
                    currentPosition++;
                    switch (currentPosition - 1) {
                        case 5:
                            Intent congratulationsIntent = new Intent(this, CongratulationsActivity_.class);
                            updateWalkThroughIsSkipped();
                            startActivity(congratulationsIntent);
                            finish();
                            break;

                        case 4:
                            Bundle bundleEvent1 = new Bundle();
                            bundleEvent1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FIFTH_PAGE.getActionID());
                            bundleEvent1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FIFTH_PAGE.getCategoryID());
                            bundleEvent1.putString("user_id", AppPreferences.getLoggedUserId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FIFTH_PAGE.getActionID(), bundleEvent1, this);
                            updateWalkThroughIsSkipped();
                            WalifUtils.goToRightPage(this, true);
                            finish();
                            break;

                        case 3:
                            Bundle bundleEvent2 = new Bundle();
                            bundleEvent2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FOURTH_PAGE.getActionID());
                            bundleEvent2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FOURTH_PAGE.getCategoryID());
                            bundleEvent2.putString("user_id", AppPreferences.getLoggedUserId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_FOURTH_PAGE.getActionID(), bundleEvent2, this);
                            updateWalkThroughIsSkipped();
                            WalifUtils.goToRightPage(this, true);
                            finish();
                            break;

                        case 2:
                            Bundle bundleEvent3 = new Bundle();
                            bundleEvent3.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_THIRD_PAGE.getActionID());
                            bundleEvent3.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_THIRD_PAGE.getCategoryID());
                            bundleEvent3.putString("user_id", AppPreferences.getLoggedUserId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SKIP_THIRD_PAGE.getActionID(), bundleEvent3, this);
                            updateWalkThroughIsSkipped();
                            WalifUtils.goToRightPage(this, true);
                            finish();
                            break;
                    }
                }

                return true;

            default:
                return false;
        }
    }


    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void clearStack() {

    }

    /**
     * All three exception types are handed to the ExceptionHandler and none propagates, so callers
     * still navigate and finish even when the skip call fails. The specific catches must stay
     * before the generic Exception catch.
     */
    public void updateWalkThroughIsSkipped() {
        try {
            walkthroughService.skipWalkThrough();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }
}
