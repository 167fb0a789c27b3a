/*
 * Hosts the authentication flow in a single-tab FragNavController inside R.id.container.
 * firstViewShown picks a login, signup or main screen as the root, and the activity's flags are
 * passed into it. initUI styles the container and toolbar according to onboarding mode and pads
 * the container below the window's top inset. Pushing a fragment makes the toolbar title visible,
 * and back either returns to the root in one step or leaves the activity.
 */
package com.ralvivel.app.walif.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.authenticationStep.LoginAuthenticationFragment_;
import com.ralvivel.app.walif.fragments.authenticationStep.MainAuthenticationFragment_;
import com.ralvivel.app.walif.fragments.authenticationStep.SignupAuthenticationFragment_;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationActivity extends NavigationActivity implements BaseFragment.FragmentNavigation{
    Toolbar toolbar;
    LinearLayout mainContainer;

    private FragNavController mNavController;
    /**
     * Onboarding is the default; it selects the onboarding gradient and hides the toolbar title.
     */
    boolean isOnBoarding = true;
    boolean directlyCloseAfterLogin = false;
    boolean redirectToDetailPageAfterLogin = false;
    boolean isClaimFlow;
    String customActionCopy = "";

    /**
     * 0, or any value other than 1 and 2, shows the main screen.
     */
    int firstViewShown = 0;
    // 1 = login
    // 2 = signup


    public void initUI(){

        if(isOnBoarding) {
            mainContainer.setBackground(getResources().getDrawable(R.drawable.gradient_onboarding));
        } else {
            mainContainer.setBackground(getResources().getDrawable(R.drawable.gradient_vertical));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title is shown only outside onboarding, but its color is set to transparent below,
        // so it stays invisible until pushFragment turns it white.
        getSupportActionBar().setDisplayShowTitleEnabled(!isOnBoarding);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(getResources().getColor(R.color.transparent));

        setNotchFriendlyChanges();
    }

    private void setNotchFriendlyChanges() {
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Top padding follows the top system inset; for example, an inset of 80 px gives
                // padding (0, 80, 0, 0), and side and bottom padding are reset to 0. The insets
                // are returned unconsumed so child views still receive them.
                mainContainer.setPadding(0,insets.getSystemWindowInsetTop(),0,0);
                return insets;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavController(savedInstanceState);

    }

    void initNavController(Bundle savedInstanceState){
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment fragment;
        switch (firstViewShown){
            case 1:
                // Login and signup close right after login whenever the flow is not onboarding:
                // isOnBoarding false gives directlyCloseAfterLogin true.
                fragment = LoginAuthenticationFragment_.builder()
                        .isOnBoarding(isOnBoarding)
                        .directlyCloseAfterLogin(!isOnBoarding)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .isClaimFlow(isClaimFlow)
                        .build();
                break;
            case 2: fragment = SignupAuthenticationFragment_.builder()
                    .isOnBoarding(isOnBoarding)
                    .directlyCloseAfterLogin(!isOnBoarding)
                    .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                    .isClaimFlow(isClaimFlow)
                    .build();
                break;
            default:
                // Only the main screen receives directlyCloseAfterLogin itself, as
                // showNewModalForLogin, along with the custom action copy.
                fragment = MainAuthenticationFragment_.builder()
                        .isOnBoarding(isOnBoarding)
                        .showNewModalForLogin(directlyCloseAfterLogin)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .isClaimFlow(isClaimFlow)
                        .customActionCopy(customActionCopy)
                        .build();
                break;
        }
        fragmentList.add(fragment);

        // The one-root stack is restored from savedInstanceState when present; tab 0 then shows
        // it.
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.container, fragmentList);
        mNavController.switchTab(0);
    }




    @Override
    public void pushFragment(Fragment fragment) {
        // Makes the transparent title visible for every screen pushed after the root.
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
        // intentionally does nothing, the back stack is kept
    }

    @Override
    public void onBackPressed() {
        // A missing, empty or single-entry stack falls back to the default back behavior.
        if (mNavController.getCurrentStack() == null || mNavController.getCurrentStack().isEmpty() || mNavController.getCurrentStack().size() == 1) {
            super.onBackPressed();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            // Returns straight to the root regardless of depth, after clearing the up button,
            // title and home icon; for example, a stack of three returns to its first screen in
            // one press.
            mNavController.popToFirst();
        }
    }


}
