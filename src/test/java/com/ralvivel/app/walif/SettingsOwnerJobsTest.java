/*
 * Drives whole user journeys of the app under Robolectric, with a paused main looper and native
 * graphics on a fixed 411x891dp xxhdpi screen. Each test runs against an HttpServer started before
 * it and stopped after it. Tests sign in through LoginService, open screens through AppHost, act
 * on views, menus and dialogs, then use eventually to wait for the screen or the server's records
 * to change. Helpers build shared starting points, and shown and alert pick the topmost visible
 * view or alert. Some tests point api.gateway.url at an unresolvable host so that later requests
 * fail.
 */
package com.ralvivel.app.walif;

import static com.ralvivel.app.walif.AppHost.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SettingsActivity;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.activities.SettingsUnClaimActivity_;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment;
import com.ralvivel.app.walif.fragments.business.ClaimNewBusinessFragment;
import com.ralvivel.app.walif.activities.SplashActivity_;
import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.WalifTextField;
import com.ralvivel.app.walif.fragments.NetworkLostDialogFragment;
import com.ralvivel.app.walif.fragments.settings.SettingsBusinessFragment_;
import com.ralvivel.app.walif.fragments.settings.SettingsProfileFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.AvailableSoonFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.InterestsService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService_;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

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

    /**
     * Created anew in setUp and stopped without delay in tearDown. One test also stops it partway
     * through, so that an upload fails.
     */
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
        // The token AppPreferences holds after this login is copied into the business-token slot,
        // so requests made as the business carry the same token.
        new LoginService().doLogin("sam@mail.test", "walif123");
        AppPreferences.saveAuthTokenBusiness(AppPreferences.getAuthToken());
    }

    /** The settings screen of a person signed in, the app started and its config cached. */
    private static FragmentActivity settings(String who) throws Exception {
        // Onboarding is switched off before AppHost.launch, and the login follows the launch. The
        // settings screen is started last and is driven through the activity AppHost.follow hands
        // back.
        AppPreferences.setShowOnboarding(false);
        AppHost.launch();
        new LoginService().doLogin(who + "@mail.test", "walif123");
        return (FragmentActivity) AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class)), 5);
    }

    /** Omar's profile settings, opened from his settings screen. */
    private static FragmentActivity profileSettings() throws Exception {
        FragmentActivity activity = settings("omar");
        // The profile row is on the settings screen itself. The follow call returns with the
        // profile settings open on the same activity, which is why this activity is returned.
        activity.findViewById(R.id.profile).performClick();
        AppHost.follow(activity, 3);
        return activity;
    }

    /** Hands screen, as the picker's result, a small PNG picked there. */
    private static void pickPhoto(Activity screen, Activity picker, String name) throws Exception {
        // A real 64x48 PNG is written so the screen has a readable file to show or upload.
        File photo = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> picked = new ArrayList<>();
        // The Image carries id 1 along with the temp file's name and path.
        picked.add(new Image(1, photo.getName(), photo.getPath()));
        // receiveResult delivers the list as though the activity started with picker's intent had
        // returned RESULT_OK, under the picker's EXTRA_SELECTED_IMAGES key.
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(CustomImagePickerActivity.EXTRA_SELECTED_IMAGES, picked));
    }

    /** Omar's add-business screen, opened from his settings. */
    private static Activity addBusiness() throws Exception {
        // The add-business row opens the add-business screen. Its activity, as returned by follow,
        // is what the callers drive.
        FragmentActivity settings = settings("omar");
        settings.findViewById(R.id.addBusinessLL).performClick();
        return AppHost.follow(settings, 3);
    }

    /** Omar's new business "Dune Tea Room", its phone given with the first prefix, at the step that names it. */
    private static Activity namedNewBusiness() throws Exception {
        // The prefix spinner is set to position 1. The test that leaves the spinner untouched
        // expects the select_subprefix error instead of moving on.
        Activity activity = addBusiness();
        ((Spinner) shown(activity, R.id.prefixesSP)).setSelection(1);
        ((EditText) shown(activity, R.id.phoneET)).setText("1234567");
        // Next leaves the phone step, and the name is typed on the step that follows.
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.submitNameET)).setText("Dune Tea Room");
        return activity;
    }

    /** namedNewBusiness, its neighborhood picked as "Spice Market" from the picker. */
    private static Activity placedNewBusiness() throws Exception {
        Activity activity = namedNewBusiness();
        // The neighborhood picker is an activity of its own. Typing "spice" filters its list, and
        // eventually repeats the click by text while the suggestion has not appeared.
        shown(activity, R.id.neighborhoodTV).performClick();
        Activity picker = AppHost.follow(activity, 3);
        ((EditText) picker.findViewById(R.id.neighborhoodET)).setText("spice");
        eventually(() -> { AppHost.clickText(picker, "Spice Market"); return true; });
        // Robolectric does not route a finished activity's result back to its caller, so the
        // picker's result code and intent are delivered to the add-business screen by hand.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.follow(activity, 1);
        return activity;
    }

    /** Sam on his business page, b3, with its settings opened from the menu. */
    private static MainActivity ownerSettings() throws Exception {
        // AppHost.launch runs once before signing in and once after. The second launch's activity
        // is the MainActivity that opens page b3 and its settings.
        AppPreferences.setShowOnboarding(false);
        AppHost.launch();
        signInAsOwner();
        MainActivity main = (MainActivity) AppHost.launch();
        main.goToBusiness("b3", true, null);
        AppHost.follow(main, 1);
        // The page has loaded once its loading dialog has closed; the settings then load their tabs.
        AppHost.noLoadingDialog();
        // The settings come from the options menu. Waiting until general_info exists means tests
        // can click the tabs' rows as soon as this returns.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        eventually(() -> Objects.requireNonNull(main.findViewById(R.id.general_info)));
        return main;
    }

    /** The view with this id on the screen shown last (the screens it covers keep their views). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity activity, int id) {
        // Only top-level fragments are searched, from the last added back to the first, and only
        // visible ones. Nested fragments count only when their views sit inside a parent's view
        // tree.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            View view = fragments.get(i).isVisible() ? fragments.get(i).getView().findViewById(id) : null;
            // isShown also requires the view's ancestors to be visible, so a match inside a
            // covered screen is passed over in favour of an earlier fragment. The cast to T is
            // unchecked, so a wrong type fails at the caller with ClassCastException.
            if (view != null && view.isShown()) return (T) view;
        }
        // The activity must be a FragmentActivity, or the cast above throws before this point.
        throw new AssertionError("no view " + id + " shown on " + activity);
    }

    /** The alert on screen (progress dialogs of the screens below may have opened after it). */
    private static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest dialog that is still showing and is an androidx AlertDialog wins. A
        // ProgressDialog or TimePickerDialog is an android.app type and is skipped, even when it
        // opened later.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i) instanceof AlertDialog) return (AlertDialog) dialogs.get(i);
        }
        throw new AssertionError("no alert shown");
    }

    private static void confirm() throws Exception {
        // Clicks the positive button of the current alert once one shows. It then idles the paused
        // main looper so that work posted by the click runs before the next step.
        eventually(() -> alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // Reads the platform message view of the current alert. It fails with AssertionError when
        // no alert is showing.
        return String.valueOf(((TextView) alert().findViewById(android.R.id.message)).getText());
    }

    /** Opens b3's attachment screen from its settings and gives its title field once it shows the seeded "Menu". */
    private static EditText attachmentTitle(MainActivity main) throws Exception {
        main.findViewById(R.id.attachment).performClick();
        // The assertion means the field is returned only after the seeded title has loaded into
        // it, not while it is still empty.
        return eventually(() -> {
            EditText field = shown(main, R.id.attachmentNameET);
            assertEquals("Menu", field.getText().toString());
            return field;
        });
    }

    /** Waits for the alert that tells a save went through. */
    private static void saved(Activity activity) throws Exception {
        eventually(() -> { assertEquals(activity.getString(R.string.successfully_updated), dialogMessage()); return true; });
    }

    private static Activity unclaimScreen() throws Exception {
        // The generated intent builder puts b3 in the businessID extra, and the screen is started
        // directly, without the settings screens before it.
        Intent intent = SettingsUnClaimActivity_.intent(RuntimeEnvironment.getApplication()).businessID("b3").get();
        return AppHost.start(intent);
    }

    @Test
    public void theOwnerUnclaimsTheBusiness() throws Exception {
        signInAsOwner();
        Activity activity = unclaimScreen();
        // Done on the unclaim screen sends the unclaim, and success is reported by a toast rather
        // than an alert.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        eventually(() -> { assertEquals(activity.getString(R.string.successfully_updated), ShadowToast.getTextOfLatestToast()); return true; });
        // The business is no longer his: a second unclaim is refused.
        ShadowToast.reset();
        // Resetting first means the null check below sees only toasts from the second attempt. The
        // refusal is recognised by the spinner going away with no success toast.
        Activity again = unclaimScreen();
        shadowOf(again).clickMenuItem(R.id.action_done);
        eventually(() -> { assertEquals(View.GONE, again.findViewById(R.id.loadingSpinner).getVisibility()); return true; });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestWithoutTheServerShowsTheNetworkLostDialog() throws Exception {
        signInAsOwner();
        FragmentActivity activity = (FragmentActivity) unclaimScreen();
        // A host under the .invalid top-level domain never resolves. The property is set after the
        // screen opened, so only the Done request is sent there.
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // The network-lost dialog is found in the fragment manager by its class's simple name,
        // which serves as its tag.
        eventually(() -> { assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(NetworkLostDialogFragment.class.getSimpleName())); return true; });
    }

    @Test
    public void aConfigurationChangeRestartsTheAppThroughTheSplash() throws Exception {
        Activity activity = unclaimScreen();
        // A copy of the current configuration changes nothing, yet the screen still starts
        // SplashActivity_ and finishes itself.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPersonClaimsABusinessFoundFromTheSettings() throws Exception {
        new LoginService().doLogin("omar@mail.test", "walif123");
        // Nothing is launched first, unlike in settings(); the login alone is enough for the
        // settings screen to open.
        FragmentActivity activity = (FragmentActivity) AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class)), 5);
        AppHost.clickText(activity, activity.getString(R.string.claim_your_business));
        AppHost.follow(activity, 3);
        // The search field is the mainET inside the lookingForTF view. Firing IME_ACTION_SEARCH
        // runs the search the way the keyboard's search key would.
        EditText query = activity.findViewById(R.id.lookingForTF).findViewById(R.id.mainET);
        query.setText("saffron");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first claimBtn found belongs to a result row. eventually waits until the results
        // have drawn one.
        eventually(() -> Objects.requireNonNull((View) activity.findViewById(R.id.claimBtn))).performClick();
        AppHost.follow(activity, 3);
        View form = null;
        // The fragments are scanned for the claim form, and the last ClaimNewBusinessFragment
        // found wins. Its own claimBtn, not the result row's, submits the claim.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof ClaimNewBusinessFragment) form = f.getView();
        ((TextView) form.findViewById(R.id.mobileTV)).setText("501234567");
        // The form's e-mail rule wants a top-level domain of 2 to 5 letters.
        ((TextView) form.findViewById(R.id.emailTV)).setText("omar@walif.ae");
        // The mobile number and e-mail above are what the claim sends. After submitting, the
        // latest dialog's positive button is clicked, and the approval message names the claimed
        // business.
        form.findViewById(R.id.claimBtn).performClick();
        AppHost.follow(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        eventually(() -> { assertTrue(dialogMessage(), dialogMessage().startsWith("Your claim of Saffron Table is approved")); return true; });
    }

    @Test
    public void theMobileNumberAndThePasswordAreSaved() throws Exception {
        FragmentActivity activity = settings("omar");
        activity.findViewById(R.id.account).performClick();
        AppHost.follow(activity, 3);
        // The account screen's mobile row opens an editor whose only field is the shared mainET.
        activity.findViewById(R.id.mobile).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.mainET)).setText("501234567");
        // Done saves the number. The account screen's userphoneTV may put a prefix before the
        // number, which is why the check uses endsWith.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        eventually(() -> { assertTrue(((TextView) shown(activity, R.id.userphoneTV)).getText().toString().endsWith("501234567")); return true; });

        shown(activity, R.id.password).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.currentPassET)).setText("walif123");
        ((EditText) shown(activity, R.id.newPassET)).setText("Secret123");
        ((EditText) shown(activity, R.id.newAgainPassET)).setText("Secret123");
        // The password editor saves with action_save, not with the Done item the mobile editor
        // uses.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saved, the editor closes on the account screen; the number was saved meanwhile.
        eventually(() -> shown(activity, R.id.password));
        // The final checks ask the server: the new password logs in, and the stored phone ends
        // with the number saved earlier.
        assertNotNull(new LoginService().doLogin("omar@mail.test", "Secret123"));
        assertTrue(UserService_.getInstance_(activity).getMyInformations().getPhone().endsWith("501234567"));
    }

    @Test
    public void aFacebookAccountIsDisconnectedWithANewPassword() throws Exception {
        AppPreferences.setShowOnboarding(false);
        AppHost.launch();
        // doSocialLogin signs the account in through the Facebook provider with a provider user id
        // and profile fields, and its response carries the token.
        SocialAuthRequest facebook = new SocialAuthRequest();
        facebook.setProviderId(LoginService.Type.FACEBOOK.toString());
        facebook.setProviderUserId("fb-nadia");
        facebook.setEmail("nadia@mail.test");
        facebook.setFirstName("Nadia");
        facebook.setLastName("Karim");
        // What the Facebook sign-up keeps: the token and the log-in type.
        AppPreferences.saveAuthToken(new LoginService().doSocialLogin(facebook).getToken());
        AppPreferences.setLoginType(LoginService.Type.FACEBOOK);
        FragmentActivity activity = (FragmentActivity) AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity_.class)), 5);
        activity.findViewById(R.id.account).performClick();
        AppHost.follow(activity, 3);
        // With a Facebook login type, the account screen offers to disconnect. Disconnecting asks
        // for confirmation, then opens a form that has new-password fields but no current-password
        // field.
        shown(activity, R.id.facebookConnectDisconnectTV).performClick();
        eventually(SettingsOwnerJobsTest::alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.newPassET)).setText("Harbour2077");
        ((EditText) shown(activity, R.id.newAgainPassET)).setText("Harbour2077");
        // Saving sets a password on the account and drops the Facebook link. The label switching
        // to connect, and the e-mail logging in with the new password, show both took effect.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Disconnected, the account screen offers to connect again; the new password logs in.
        eventually(() -> { assertEquals(activity.getString(R.string.connect), ((TextView) shown(activity, R.id.facebookConnectDisconnectTV)).getText().toString()); return true; });
        assertNotNull(new LoginService().doLogin("nadia@mail.test", "Harbour2077"));
    }

    @Test
    public void aSocialHandleAndAStockAvatarAreSaved() throws Exception {
        FragmentActivity activity = profileSettings();
        // The Instagram row opens the social editor. The handle typed in its mainET is saved by
        // savedSocialBtn rather than by a menu item.
        shown(activity, R.id.instagram).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.mainET)).setText("omar.walif");
        shown(activity, R.id.savedSocialBtn).performClick();
        eventually(() -> { assertEquals("omar.walif", ((TextView) shown(activity, R.id.fsp_edt_instagram)).getText().toString()); return true; });

        shown(activity, R.id.editProfile).performClick();
        // editProfile opens a dialog. The first child of the second child of its
        // asthma_action_plan container is clicked, and the server check below shows that this
        // picks stock image 2.
        eventually(() -> ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.asthma_action_plan)).getChildAt(1)).getChildAt(0)).performClick();
        // The user is rebuilt from the server's record, so the checks read what was saved. The
        // earlier Instagram save must still hold after the avatar change.
        User me = eventually(() -> {
            User user = User.fromDTODetail(UserService_.getInstance_(activity).getMyInformations());
            assertTrue(user.getImageUrl(), user.getImageUrl().endsWith("/media/stock-2.png"));
            return user;
        });
        assertEquals("omar.walif", me.getInstagram());
    }

    @Test
    public void aNameTheServerDidNotTakeIsNotSentToTheProfileHeader() throws Exception {
        FragmentActivity activity = profileSettings();
        shown(activity, R.id.name).performClick();
        AppHost.follow(activity, 2);
        ((EditText) shown(activity, R.id.mainET)).setText("Omran");
        // The gateway is broken after the name is typed, so only the save request fails.
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        eventually(() -> { assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(NetworkLostDialogFragment.class.getSimpleName())); return true; });
        // Once the network-lost dialog has shown, every broadcast the application recorded is
        // checked. None may carry the action that refreshes the profile header.
        AppHost.follow(activity, 1);
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(SettingsProfileFragment.UPDATE_PROFILE_HEADER.equals(sent.getAction()));
        }
    }

    @Test
    public void aCoverPhotoPickedWhileTheServerIsDownIsReported() throws Exception {
        FragmentActivity activity = profileSettings();
        // The cover picker opens first, and the server is stopped only afterwards, so the upload
        // of the returned photo fails. Its failure is reported by a toast reading unknown_error.
        shown(activity, R.id.editCover).performClick();
        Activity picker = AppHost.follow(activity, 2);
        server.stop(0);
        pickPhoto(activity, picker, "dunes");
        eventually(() -> { assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast()); return true; });
    }

    @Test
    public void aTappedInterestIsAddedToTheProfile() throws Exception {
        FragmentActivity activity = settings("omar");
        activity.findViewById(R.id.interests).performClick();
        // The first tag in tagContainerLayout is expected to be Coffee. Its checkBtn is a sibling
        // of the name inside the same tag view.
        View coffee = eventually(() -> ((ViewGroup) shown(activity, R.id.tagContainerLayout)).getChildAt(0).findViewById(R.id.optionNameTV));
        assertEquals("Coffee", ((TextView) coffee).getText().toString());
        ((View) coffee.getParent()).findViewById(R.id.checkBtn).performClick();
        // The server's list of interest ids must contain pi1 once the tap has been sent.
        eventually(() -> { assertTrue(new InterestsService().getInterestsIDs().contains("pi1")); return true; });
    }

    @Test
    public void anInviteBySmsCarriesTheAppsAddress() throws Exception {
        FragmentActivity activity = settings("omar");
        activity.findViewById(R.id.inviteFriendsLL).performClick();
        AppHost.follow(activity, 3);
        // Sending by message starts an activity whose intent has the MMS-SMS type. Its sms_body
        // ends with whatever the server.url system property holds.
        shown(activity, R.id.send_message).performClick();
        Intent sms = eventually(() -> Objects.requireNonNull(shadowOf(activity).getNextStartedActivity()));
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").endsWith(System.getProperty("server.url")));
    }

    @Test
    public void aMissingBusinessIsSentAndThanked() throws Exception {
        Activity activity = placedNewBusiness();
        // Next leaves the name and neighborhood step, and the step after it is skipped. The screen
        // that follows still shows the picked neighborhood before addBtn sends the business.
        shown(activity, R.id.nextBtn).performClick();
        eventually(() -> (View) shown(activity, R.id.skipBtn)).performClick();
        AppHost.follow(activity, 1);
        assertEquals("Spice Market", ((TextView) shown(activity, R.id.neighborhoodTV)).getText().toString());
        shown(activity, R.id.addBtn).performClick();
        // The thank-you text is built from the signed-in person's full name.
        eventually(() -> { assertEquals("Thank you Omar Haddad", ((TextView) shown(activity, R.id.thankyouTV)).getText().toString()); return true; });
    }

    @Test
    public void theInfoAndTheOpeningHoursAreSaved() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.general_info).performClick();
        WalifTextField name = eventually(() -> {
            WalifTextField field = shown(main, R.id.business_nameTV);
            assertEquals("Cedar Grill", field.getText());
            return field;
        });
        // WalifTextField's own setText and getText are used, not an EditText's.
        name.setText("Cedar Grill House");
        shadowOf(main).clickMenuItem(R.id.action_save);
        // Two confirms follow the save. The first answers the question asked before saving, and
        // the second closes the success alert, so that back returns to the settings.
        confirm();
        saved(main);
        confirm();
        main.onBackPressed();
        AppHost.follow(main, 1);

        main.findViewById(R.id.openingHours).performClick();
        // The edit button works once the hours have loaded.
        eventually(() -> {
            // The edit button exists before the hours load, but it has a click listener only after
            // they load, so eventually waits for the listener.
            View edit = shown(main, R.id.editBtn);
            assertTrue(edit.hasOnClickListeners());
            return edit;
        }).performClick();
        AppHost.follow(main, 1);
        // Closed on Sundays.
        shown(main, R.id.suTV).performClick();
        // The server record is read back afterwards. The name comes from the first part, and
        // Sunday is read at index 6 of the first range's days.
        shadowOf(main).clickMenuItem(R.id.action_save);
        saved(main);
        LocalBusinessDetailedResource b3 = BusinessService_.getInstance_(main).getBusinessDetails("b3");
        assertEquals("Cedar Grill House", b3.getBusinessName().getEn());
        assertEquals(false, b3.getOpeningHours().get(0).getDays().get(6));
    }

    @Test
    public void theUnclaimScreenShowsThePersonPickedAsTheNewOwner() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.general_info).performClick();
        // The unclaim button is on the info screen. It opens the unclaim activity, whose people
        // field opens a search step.
        eventually(() -> (View) shown(main, R.id.unclaimBtn)).performClick();
        Activity unclaim = AppHost.follow(main, 3);
        unclaim.findViewById(R.id.peopleNameTV).performClick();
        AppHost.follow(unclaim, 2);
        ((EditText) shown(unclaim, R.id.peopleNameET)).setText("lina");
        eventually(() -> { AppHost.clickText(unclaim, "Lina Park"); return true; });
        // Done with a person picked from the suggestions returns to the unclaim screen, which
        // names that person.
        shadowOf(unclaim).clickMenuItem(R.id.action_done);
        eventually(() -> { assertEquals("Lina Park", ((TextView) shown(unclaim, R.id.peopleNameTV)).getText().toString()); return true; });
    }

    @Test
    public void theLocationIsSaved() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.general_direction).performClick();
        // The location screen is a separate activity. The neighborhood is typed into the inner
        // input of a composite field.
        Activity location = AppHost.follow(main, 3);
        // The map needs Google Play services, which this host lacks, so the form starts empty.
        ((EditText) location.findViewById(R.id.addressInput)).setText("26 Spice Road");
        ((EditText) location.findViewById(R.id.neighborhoodInput).findViewById(R.id.input)).setText("Spice Market");
        ((EditText) location.findViewById(R.id.floorNumberInput)).setText("2");
        // Save asks for confirmation first. Success is reported by an alert on the main screen
        // below, and the street is then read back from the server.
        shadowOf(location).clickMenuItem(R.id.action_save);
        confirm();
        saved(main);
        assertEquals("26 Spice Road", BusinessService_.getInstance_(main).getBusinessDetails("b3").getStreet().getEn());
    }

    @Test
    public void anImageUploadedInTheMediaTabJoinsTheBusinessGallery() throws Exception {
        MainActivity main = ownerSettings();
        AppHost.clickText(main, main.getString(R.string.media));
        RecyclerView gallery = eventually(() -> {
            RecyclerView grid = null;
            // The list grows as each fragment's child fragments are appended, so the loop visits
            // nested fragments breadth-first. The last BusinessMediaFragment found supplies the
            // grid.
            List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof BusinessMediaFragment) grid = fragments.get(i).getView().findViewById(R.id.recyclerView);
                fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
            }
            // A grid that has no first tile yet throws here, and a missing fragment leaves grid
            // null, which also throws. Either way, nothing is returned before the grid has laid
            // out.
            Objects.requireNonNull(grid.getChildAt(0));
            return grid;
        });
        // The server's image count for b3 before the upload; the check at the end expects exactly
        // one more.
        int before = BusinessService_.getInstance_(main).getPersonalMedia("b3").getEmbedded().getImages().size();
        // The first tile adds media; the grid takes taps as touches.
        View add = gallery.getChildAt(0);
        // The tap is a down and up pair 50 ms apart, 5 px inside the first tile's top-left corner.
        long now = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, add.getLeft() + 5, add.getTop() + 5, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, add.getLeft() + 5, add.getTop() + 5, 0));
        // Taking the first entry of the alert's list opens the image picker, and its activity is
        // what follow returns.
        eventually(() -> alert()).getListView().performItemClick(null, 0, 0);
        Activity picker = AppHost.follow(main, 2);
        // The picker lists the device's images; the one picked there comes back as its result.
        pickPhoto(main, picker, "terrace");
        eventually(() -> { assertEquals(before + 1, BusinessService_.getInstance_(main).getPersonalMedia("b3").getEmbedded().getImages().size()); return true; });
    }

    @Test
    public void theSeededAttachmentIsRenamed() throws Exception {
        MainActivity main = ownerSettings();
        EditText title = attachmentTitle(main);
        title.setText("Dinner menu 2027");
        // action_save sends the new title, and the success alert comes before the server is read
        // back.
        shadowOf(main).clickMenuItem(R.id.action_save);
        saved(main);
        assertEquals("Dinner menu 2027", BusinessService_.getInstance_(main).getBusinessDetails("b3").getAttachment().getTitle().getEn());
    }

    @Test
    public void theAttachmentOpenedWithoutTheServerClosesItsLoadingDialog() throws Exception {
        MainActivity main = ownerSettings();
        // The gateway is broken before the attachment screen opens, so its first load fails with
        // loading_failed.
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        main.findViewById(R.id.attachment).performClick();
        eventually(() -> { assertEquals(main.getString(R.string.loading_failed), dialogMessage()); return true; });
        // Every dialog recorded during the test is checked, so no ProgressDialog may still be
        // showing anywhere.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void aRemovalTheServerDidNotTakeIsNotShownAsSaved() throws Exception {
        MainActivity main = ownerSettings();
        attachmentTitle(main);
        // Removing the attachment asks for confirmation. The gateway is broken only after that, so
        // only the save fails, and it must report something_went_wrong rather than success.
        shown(main, R.id.removeAttachment).performClick();
        confirm();
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        shadowOf(main).clickMenuItem(R.id.action_save);
        eventually(() -> { assertEquals(main.getString(R.string.something_went_wrong), dialogMessage()); return true; });
    }

    @Test
    public void aRenamedAttachmentLeftByTheToolbarAsksToDiscard() throws Exception {
        MainActivity main = ownerSettings();
        EditText title = attachmentTitle(main);
        title.setText("Dinner menu");
        // The toolbar's up button arrives as the android.R.id.home menu item. With an unsaved
        // title it asks to discard the change instead of leaving.
        shadowOf(main).clickMenuItem(android.R.id.home);
        eventually(() -> { assertEquals(main.getString(R.string.confirm_discard), dialogMessage()); return true; });
    }

    @Test
    public void anAttributeIsSavedAndTheAnalyticsShowTheFollowers() throws Exception {
        MainActivity main = ownerSettings();
        // Amenities appears among the settings' rows and opens the attributes activity. Tapping
        // Services there opens an alert with a list of choices.
        eventually(() -> { AppHost.clickText(main, "Amenities"); return true; });
        Activity attributes = AppHost.follow(main, 3);
        eventually(() -> { AppHost.clickText(attributes, "Services"); return true; });
        ListView choices = eventually(() -> {
            ListView list = alert().getListView();
            Objects.requireNonNull(list.getChildAt(1));
            return list;
        });
        // The second choice is tapped at position 1, and confirm accepts the alert. Then save, its
        // question, the success alert and its close follow in that order.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        confirm();
        shadowOf(attributes).clickMenuItem(R.id.action_save);
        confirm();
        saved(attributes);
        confirm();
        // The business page below reloads.
        AppHost.follow(main, 3);
        // The attributes activity finishes once the success alert is closed.
        assertTrue(attributes.isFinishing());
        LocalBusinessDetailedResource b3 = BusinessService_.getInstance_(main).getBusinessDetails("b3");
        // The second choice of the first dynamic field is stored as selected. The id list checks
        // the order of the category fields and that none repeats.
        assertTrue(b3.getDynamicCategoryFields().get(0).getChoices().get(1).getSelected());
        // each field of the form saved once
        assertEquals("[cf1, cf2]", b3.getCategoryFields().stream().map(BaseField::getFieldId).collect(Collectors.toList()).toString());

        // The analytics tab is on the same settings, and its follower count is read from the
        // screen.
        AppHost.clickText(main, main.getString(R.string.analytics));
        eventually(() -> { assertEquals("2", ((TextView) shown(main, R.id.nOfFollowersTV)).getText().toString()); return true; });
    }

    @Test
    public void aNameTypedOverThePickedPersonIsNotTakenAsTheNewOwner() throws Exception {
        signInAsOwner();
        Activity unclaim = unclaimScreen();
        unclaim.findViewById(R.id.peopleNameTV).performClick();
        AppHost.follow(unclaim, 2);
        EditText name = shown(unclaim, R.id.peopleNameET);
        name.setText("lina");
        // Picking from the suggestions fills the field. Typing over it afterwards must drop the
        // pick, so Done reports no_user_selected.
        eventually(() -> { AppHost.clickText(unclaim, "Lina Park"); return true; });
        // Another name is typed over the picked person before Done.
        name.setText("omar");
        shadowOf(unclaim).clickMenuItem(R.id.action_done);
        eventually(() -> { assertEquals(unclaim.getString(R.string.no_user_selected), dialogMessage()); return true; });
    }

    @Test
    public void aComplexTypedButNotPickedIsNotSavedSilently() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.general_direction).performClick();
        Activity location = AppHost.follow(main, 3);
        ((EditText) location.findViewById(R.id.addressInput)).setText("26 Spice Road");
        ((EditText) location.findViewById(R.id.neighborhoodInput).findViewById(R.id.input)).setText("Spice Market");
        ((EditText) location.findViewById(R.id.floorNumberInput)).setText("2");
        EditText complex = location.findViewById(R.id.complexInput).findViewById(R.id.input);
        // The complex field has focus and typed text but no pick from its menu. Saving must report
        // choose_from_menu_error_complex instead of saving without a complex.
        complex.requestFocus();
        complex.setText("Spice Tower");
        shadowOf(location).clickMenuItem(R.id.action_save);
        eventually(() -> { assertEquals(location.getString(R.string.choose_from_menu_error_complex), dialogMessage()); return true; });
    }

    @Test
    public void anOpeningRangeStillRemovesAfterItsClosingTimeIsChanged() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.openingHours).performClick();
        eventually(() -> {
            View edit = shown(main, R.id.editBtn);
            assertTrue(edit.hasOnClickListeners());
            return edit;
        }).performClick();
        AppHost.follow(main, 1);
        RecyclerView ranges = shown(main, R.id.hoursRecycler);
        // Row 1 of the hours list is the evening range.
        View evening = ranges.getChildAt(1); // 18:00 to 23:30
        evening.findViewById(R.id.endET).performClick();
        // The end field opens a platform TimePickerDialog, which the alert helper would skip, so
        // it is taken as the latest dialog.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's callback, which writes 22:00 into the end field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:00", ((TextView) evening.findViewById(R.id.endET)).getText().toString());
        // Its button still removes the range.
        evening.findViewById(R.id.plusBtn).performClick();
        // After the time change, the row's plusBtn must still remove its own range, leaving one
        // range in the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ranges.getAdapter().getItemCount());
    }

    @Test
    public void theNeighborhoodPickerEmptiesWhenClearedAndABusinessPhoneAsksForItsPrefix() throws Exception {
        Activity activity = namedNewBusiness();
        shown(activity, R.id.neighborhoodTV).performClick();
        Activity picker = AppHost.follow(activity, 3);
        EditText field = picker.findViewById(R.id.neighborhoodET);
        RecyclerView suggestions = picker.findViewById(R.id.recyclerView);
        field.setText("spice");
        // "spice" leaves one suggestion.
        eventually(() -> { assertEquals(1, suggestions.getAdapter().getItemCount()); return true; });
        // A cleared field lists nothing.
        field.setText("");
        // After clearing, the list must hold none, rather than keep the old match or list
        // everything.
        eventually(() -> { assertEquals(0, suggestions.getAdapter().getItemCount()); return true; });
        field.setText("spice");
        eventually(() -> { AppHost.clickText(picker, "Spice Market"); return true; });
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.follow(activity, 1);
        shown(activity, R.id.nextBtn).performClick();
        // Next on the neighborhood step leads to a step with a skip button. Next is pressed there
        // instead of skip, which leads to the business contact step.
        eventually(() -> shown(activity, R.id.skipBtn));
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 1);
        // The business phone is typed, its prefix left on the hint.
        ((EditText) shown(activity, R.id.phoneET)).setText("7654321");
        // A phone typed while the prefix is still on its hint must stop the step with
        // select_prefix.
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 1);
        assertEquals(activity.getString(R.string.select_prefix), ((TextView) shown(activity, R.id.phone_error)).getText().toString());
    }

    @Test
    public void aPhoneWithoutAPrefixAsksForThePrefix() throws Exception {
        // On the first step, the owner's phone with the prefix spinner untouched must stop with
        // select_subprefix, a different message from the business-phone step's.
        Activity activity = addBusiness();
        ((EditText) shown(activity, R.id.phoneET)).setText("1234567");
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 1);
        assertEquals(activity.getString(R.string.select_subprefix), ((TextView) shown(activity, R.id.phone_error)).getText().toString());
    }

    @Test
    public void aBusinessEmailGivenWithoutAPhoneGoesWithTheBusiness() throws Exception {
        Activity activity = placedNewBusiness();
        shown(activity, R.id.nextBtn).performClick();
        eventually(() -> shown(activity, R.id.skipBtn));
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 1);
        // The business's e-mail is typed; its phone is left empty and the prefix on the hint.
        ((EditText) shown(activity, R.id.emailET)).setText("hello@dunetea.test");
        // With only the e-mail given and the prefix on its hint, next moves on, and the e-mail is
        // kept in the request the screen builds.
        shown(activity, R.id.nextBtn).performClick();
        AppHost.follow(activity, 1);
        assertEquals("hello@dunetea.test", ((AddBusinessActivity) activity).getRequest().getEmail());
    }

    @Test
    public void theMainCategoryIsNotCountedAmongTheOthers() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.category).performClick();
        AppHost.follow(main, 3);
        // With the main category set, the selected count must read 0, so the main category is not
        // counted among the others.
        eventually(() -> { assertEquals(main.getString(R.string.selected, 0), ((TextView) shown(main, R.id.selectedTV)).getText().toString()); return true; });
    }

    @Test
    public void theMainCategoryOpensWithoutAStoredConfiguration() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.category).performClick();
        AppHost.follow(main, 3);
        // As after a start whose configuration request failed.
        main.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().remove("CONFIG_FROM_WS").commit();
        // commit writes synchronously, so the stored configuration is already gone when the
        // main-category picker opens.
        shown(main, R.id.mainCategory).performClick();
        AppHost.follow(main, 1);
        // Applied as it opened, the business keeps its main category and its categories screen is back.
        shown(main, R.id.applyBtn).performClick();
        // Applying returns to the categories screen, whose mainCategory row must be shown again.
        AppHost.follow(main, 1);
        assertNotNull(shown(main, R.id.mainCategory));
    }

    @Test
    public void theSeededLandlineShowsNoErrorWhenLeft() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.contacts).performClick();
        // The seeded landline has eight digits.
        EditText phone = eventually(() -> {
            EditText field = shown(main, R.id.phoneTV);
            assertEquals("43102222", field.getText().toString());
            return field;
        });
        // Leaving the eight-digit landline for the e-mail field checks it with the rule save uses.
        phone.requestFocus();
        ((EditText) shown(main, R.id.emailTV)).requestFocus();
        // Moving focus from the phone field to the e-mail field checks the phone on leaving. An
        // eight-digit landline must leave the error hidden.
        assertEquals(View.GONE, main.findViewById(R.id.phone_error).getVisibility());
    }

    @Test
    public void theSocialEditorIsTitledWithItsNetwork() throws Exception {
        FragmentActivity activity = profileSettings();
        shown(activity, R.id.instagram).performClick();
        AppHost.follow(activity, 2);
        // The editor's title must come from the network it edits.
        Toolbar toolbar = shown(activity, R.id.toolbar);
        assertEquals("Instagram", String.valueOf(toolbar.getTitle()));
    }

    @Test
    public void theInfoOfABusinessDescribedOnlyInArabicOpens() throws Exception {
        AppPreferences.setShowOnboarding(false);
        AppHost.launch();
        signInAsOwner();
        // The patch sets only the Arabic text of the description, so b3 has no English description
        // when the info screen opens.
        LocalBusinessPatchResource patch = new LocalBusinessPatchResource();
        LocalizedString description = new LocalizedString();
        description.setAr("مشويات على الفحم وشرفة هادئة");
        patch.setDescription(description);
        BusinessService_.getInstance_(RuntimeEnvironment.getApplication()).patchBusiness("b3", patch);
        // ownerSettings launches and signs in again, and then loads b3 with the patched
        // description.
        MainActivity main = ownerSettings();
        main.findViewById(R.id.general_info).performClick();
        AppHost.follow(main, 5);
        assertEquals("Cedar Grill", ((WalifTextField) shown(main, R.id.business_nameTV)).getText());
        // Opened whole, the info screen is left by back for the settings below it.
        main.onBackPressed();
        // Back from the info screen must leave the settings below it in place, with their
        // general_info row shown.
        AppHost.follow(main, 1);
        assertNotNull(shown(main, R.id.general_info));
    }

    @Test
    public void aSocialSaveWithoutTheServerClosesItsLoadingDialog() throws Exception {
        MainActivity main = ownerSettings();
        main.findViewById(R.id.social).performClick();
        eventually(() -> shown(main, R.id.websiteTV));
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        // Only the save is sent to the unresolvable host. After the network-lost dialog appears,
        // noLoadingDialog checks that the save's loading dialog has closed.
        shadowOf(main).clickMenuItem(R.id.action_save);
        eventually(() -> { assertNotNull(main.getSupportFragmentManager().findFragmentByTag(NetworkLostDialogFragment.class.getSimpleName())); return true; });
        AppHost.noLoadingDialog();
    }

    @Test // one list is covered by another screen and one is left while each loads
    public void theBusinessesCoveredOrLeftWhileTheyLoadCloseTheirLoadingDialog() throws Exception {
        SettingsActivity settings = (SettingsActivity) settings("sam");
        // The loading dialog taken right after each push is treated as that list's own. The first
        // list is then covered by AvailableSoonFragment_, and the second is left with back while
        // it is still loading.
        settings.pushFragment(new SettingsBusinessFragment_());
        Dialog covered = ShadowDialog.getLatestDialog();
        settings.pushFragment(AvailableSoonFragment_.builder().build());
        settings.pushFragment(new SettingsBusinessFragment_());
        Dialog left = ShadowDialog.getLatestDialog();
        settings.onBackPressed();
        AppHost.follow(settings, 2);
        // Both dialogs must have closed, one for the covered list and one for the list that was
        // left.
        assertFalse(covered.isShowing());
        assertFalse(left.isShowing());
    }
}
