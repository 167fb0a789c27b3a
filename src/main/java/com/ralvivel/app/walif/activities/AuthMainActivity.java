/*
 * Hosts the older sign-in flow in a single-tab FragNavController inside R.id.content. onCreate
 * chooses the root screen from the onlyLogin and goToSignup flags, which must be set before
 * onCreate runs: either a login screen that closes right after login, or the auth home screen.
 * Back presses pop the fragment stack; in login-only mode they close the screen and post a logout
 * event.
 */
package com.ralvivel.app.walif.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.auth.AuthHomeFragment_;
import com.ralvivel.app.walif.fragments.auth.LoginFragment;
import com.ralvivel.app.walif.fragments.auth.LoginFragment_;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class AuthMainActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {
    private FragNavController mNavController;

    /**
     * Read once in initNavController to pick the root screen; goToSignup is passed on to the auth
     * home fragment.
     */
    boolean goToSignup;
    boolean onlyLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LIFECYCLE", "ON CREATE");
        initNavController(savedInstanceState);
    }

    void initNavController(Bundle savedInstanceState) {
        // Holds exactly one root fragment, used as tab 0.
        List<Fragment> fragmentList = new ArrayList<>(1);
        if (onlyLogin) {
            LoginFragment loginFragment = LoginFragment_.builder().build();
            Bundle args = new Bundle();
            args.putBoolean("directlyCloseAfterLogin", true);
            loginFragment.setArguments(args);
            fragmentList.add(loginFragment);
        } else
            fragmentList.add(AuthHomeFragment_.builder().goToSignup(goToSignup).build());
        // savedInstanceState lets the controller restore its stack after recreation; switchTab(0)
        // then shows the root.
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.content, fragmentList);
        mNavController.switchTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stack state is written into outState before super, so it is saved with the
        // activity's bundle and the controller can read it on recreate.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("LIFECYCLE", "ON SAVE");
    }

    @Override
    public void onBackPressed() {
        /*
        * In login-only mode, going back closes the screen and posts a logout done event
        * so that a cancelled login can be handled.
        * */
        if (onlyLogin) {
            finish();
            EventBus.getDefault().post(new LoginService.LogoutDoneEvent(0));
        } else if (mNavController.getCurrentStack().size() > 1) {
            Log.d("NAV CONTROLLER", "POP - " + mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1).getClass().getName());
            mNavController.pop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        // Delegates to the controller's current stack, so the next back press pops this fragment.
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
        // intentionally does nothing, the back stack is kept
    }

    // pushes the toolbar below the status bar and shows the up button when its tag is "0"
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        if (toolbar.getTag() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(toolbar.getTag().toString().equals("0"));
    }
}
