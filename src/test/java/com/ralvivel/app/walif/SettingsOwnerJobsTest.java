package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.activities.SettingsUnClaimActivity_;
import com.ralvivel.app.walif.fragments.business.ClaimNewBusinessFragment;
import com.ralvivel.app.walif.activities.SplashActivity_;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.AppUpdateDialogFragment;
import com.ralvivel.app.walif.fragments.NetworkLostDialogFragment;
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.services.LoginService;
import com.sun.net.httpserver.HttpServer;
import com.velsalin.fireworklibrary.FwSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of settings, the business owner's tools and the app-wide guards, driven against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsOwnerJobsTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Signs in as sam, who owns b3, and switches to the business identity. */
    private static void signInAsOwner() throws Exception {
        new LoginService().doLogin("sam@mail.test", "walif123");
        AppPreferences.saveAuthTokenBusiness(AppPreferences.getAuthToken());
    }

    private static Activity unclaimScreen() throws Exception {
        Intent intent = SettingsUnClaimActivity_.intent(RuntimeEnvironment.getApplication()).businessID("b3").get();
        return AppHost.start(intent);
    }

    @Test
    public void theOwnerUnclaimsTheBusiness() throws Exception {
        signInAsOwner();
        Activity activity = unclaimScreen();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        AppHost.follow(activity, 3);
        assertEquals(activity.getString(R.string.successfully_updated), ShadowToast.getTextOfLatestToast());
        // The business is no longer his: a second unclaim is refused.
        ShadowToast.reset();
        activity = unclaimScreen();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        AppHost.follow(activity, 3);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestWithoutTheServerShowsTheNetworkLostDialog() throws Exception {
        signInAsOwner();
        FragmentActivity activity = (FragmentActivity) unclaimScreen();
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        AppHost.follow(activity, 3);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(NetworkLostDialogFragment.class.getSimpleName()));
    }

    @Test
    public void theVideoSdkStartsWithTheApplication() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.firework_client_id), FwSDK.INSTANCE.getClientId());
    }

    @Test
    public void theRemoteConfigDefaultsForceNoUpdateButAHigherMinimumDoes() throws Exception {
        // The installed version (the manifest names none).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.0";
        FragmentActivity activity = (FragmentActivity) unclaimScreen();
        EventBus.getDefault().post(new AppUpdateValues());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AppUpdateDialogFragment.class.getSimpleName()));
        EventBus.getDefault().post(new AppUpdateValues("999.0.0", "Skip", "Update", "", "Update", "New version", true));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AppUpdateDialogFragment.class.getSimpleName()));
    }

    @Test
    public void aConfigurationChangeRestartsTheAppThroughTheSplash() throws Exception {
        Activity activity = unclaimScreen();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPersonClaimsABusinessFoundFromTheSettings() throws Exception {
        new LoginService().doLogin("omar@mail.test", "walif123");
        FragmentActivity activity = (FragmentActivity) AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class)), 5);
        AppHost.clickText(activity, activity.getString(R.string.claim_your_business));
        AppHost.follow(activity, 3);
        EditText query = activity.findViewById(R.id.lookingForTF).findViewById(R.id.mainET);
        query.setText("saffron");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.follow(activity, 3);
        activity.findViewById(R.id.claimBtn).performClick();
        AppHost.follow(activity, 3);
        View form = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof ClaimNewBusinessFragment) form = f.getView();
        ((TextView) form.findViewById(R.id.mobileTV)).setText("501234567");
        // The form's e-mail rule wants a top-level domain of 2 to 5 letters.
        ((TextView) form.findViewById(R.id.emailTV)).setText("omar@walif.ae");
        form.findViewById(R.id.claimBtn).performClick();
        AppHost.follow(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(activity, 3);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(String.valueOf(message.getText()), message.getText().toString().startsWith("Your claim of Saffron Table is approved"));
    }
}
