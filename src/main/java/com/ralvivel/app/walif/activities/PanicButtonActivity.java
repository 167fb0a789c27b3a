/*
 * Hosts the panic-button flow: it sets up the toolbar and loads commercial sectors, complaint
 * types and the current user through its services. Fragments run through a FragNavController whose
 * single root is a PanicButtonChoicesFragment_ given businessObj. The service, business and
 * toolbar fields are assigned by a subclass, and onCreate builds navigation before initUI runs, so
 * businessObj must already be set by then. Fragments read loaded data through the getters and push
 * screens with pushFragment. The back key pops that stack before leaving, and a logout event
 * restarts MainActivity_ in a fresh task.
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
import com.ralvivel.app.walif.aws.model.CommercialSectorsResponse;
import com.ralvivel.app.walif.aws.model.ComplaintTypeResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.PanicButton.PanicButtonChoicesFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.PanicButtonService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PanicButtonActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {

    /**
     * Must be assigned before callService runs, because it is used without a null check.
     */
    PanicButtonService panicButtonService;

    UserService userService;

    /**
     * Passed unchanged to the root fragment and may be null when no business was supplied.
     */
    Business businessObj;

    /**
     * These stay null until callService has fetched them, and they stay null if a fetch throws.
     */
    CommercialSectorsResponse commercialSectors;
    ComplaintTypeResponse complaintTypes;

    User user;

    Toolbar toolbar;

    private FragNavController mNavController;

    public void initUI() {

        setSupportActionBar(toolbar);
        // Moves the toolbar down by the status bar height, but only when its layout params carry
        // margins.
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }

        // After setSupportActionBar the action bar is the toolbar, so the Up arrow appears on it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        callService();
    }

    public void callService() {
        // The three calls share one try block, so a failure in getCommercialSectors also skips the
        // complaint types and user info. Failures are routed by type: common API errors, silent
        // API errors, then anything else.
        try {
            commercialSectors = panicButtonService.getCommercialSectors();
            complaintTypes = panicButtonService.getComplaintType();
            userService.getMyInformations();
        } catch (HiDubaiApiCommonException hiDubaiAppException) {
            ExceptionHandler.getInstance().handleException(hiDubaiAppException);
        } catch (HiDubaiApiSilentException hiDubaiApiSilentException) {
            ExceptionHandler.getInstance().handleSilentException(hiDubaiApiSilentException);
        } catch (Exception exception) {
            ExceptionHandler.getInstance().handleUnknownException(exception);
        }
        // This line runs even after a failure, so user gets whatever userService holds at that
        // moment.
        user = userService.getUser();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the parent's onCreate so the fragment manager exists and saved state can
        // restore the stack.
        initNavController(savedInstanceState);
    }

    void initNavController(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PanicButtonChoicesFragment_().builder().businessObj(businessObj).build());
        mNavController = new FragNavController(
                savedInstanceState,
                getSupportFragmentManager(),
                R.id.fragmentContainer,
                fragments);
        // One root fragment means one tab, and index 0 shows it.
        mNavController.switchTab(0);

    }

    @Override
    public void onBackPressed() {
        // Example: with a stack of the choices fragment plus a detail fragment, the size is 2, so
        // one pop leaves the choices fragment on top and resets the title. With only the root
        // left, back leaves the activity.
        if (mNavController.getCurrentStack().size() > 1) {
            Log.d("NAV CONTROLLER", "POP - " + mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1).getClass().getName());
            mNavController.pop();
            String className = mNavController.getCurrentStack().get(mNavController.getCurrentStack().size() - 1).getClass().getName();
            Log.d("NAV CONTROLLER", "POP - " + className);
            if (className.equals(PanicButtonChoicesFragment_.class.getName())) {
                setTitle(R.string.choose_an_option);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {
        // Re-tags crash reports with the logged user id as it stands after logout.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        intent.putExtra("is_same_session", true);
        // Clearing the task together with NEW_TASK removes this activity and everything under it,
        // leaving MainActivity_ alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (logoutDoneEvent.shouldLoginAgain())
            intent.putExtra("login_redirect", true);
        startActivity(intent);
    }

    @Override
    public void pushFragment(Fragment fragment) {
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
    }

    public CommercialSectorsResponse getCommercialSectors() {
        return commercialSectors;
    }

    public ComplaintTypeResponse getComplaintTypes() {
        return complaintTypes;
    }

    public PanicButtonService getPanicButtonService() {
        return panicButtonService;
    }

    public User getUser_2() {
        return user;
    }
}
