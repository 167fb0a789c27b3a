/*
 * Runs the app's account flows under Robolectric against an HTTP server that AppHost starts once
 * for the class. Each test either drives real screens, typing into fields and clicking buttons, or
 * calls the services directly. It then checks the activity reached, the dialogs and toasts shown,
 * and what AppPreferences or the server now hold. The main looper is paused, so tests idle it
 * themselves where posted work, such as a started activity or a dialog, must have run. The server
 * lives for the whole class, and the tests that create accounts each use an address of their own.
 */
package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvivel.app.walif.activities.AuthenticationActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.PhoneNumberReminderActivity_;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.activities.SplashActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment;
import com.ralvivel.app.walif.fragments.walkthrough.InterestWalkFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, e-mail verification, onboarding, sign-up, log-in, guest, phone prompt, logout, walkthrough. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountJobsTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Shuts the shared server down without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Starts the intent through AppHost and returns what AppHost.follow gives for it with a limit
     * of 10; other calls to follow pass 3 or 5.
     */
    private static Activity open(Intent intent) throws Exception {
        return AppHost.follow(AppHost.start(intent), 10);
    }

    /**
     * The tests pass 0 for the screen with the social buttons, 1 for log-in and 2 for sign-up, as
     * the ids they look up there show.
     */
    private static Intent auth(int firstView) {
        return AuthenticationActivity_.intent(RuntimeEnvironment.getApplication()).firstViewShown(firstView).get();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads only the newest dialog, so each check must come right after the step that showed it. A
     * MaterialDialog keeps its text in its content view, a platform dialog in
     * android.R.id.message.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        if (dialog instanceof MaterialDialog) return String.valueOf(((MaterialDialog) dialog).getContentView().getText());
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Signs up from the sign-up screen with this name and address. */
    private static void signUp(String first, String last, String email) throws Exception {
        Activity signup = open(auth(2));
        type(signup, R.id.firstNameET, first);
        type(signup, R.id.lastNameET, last);
        type(signup, R.id.emailET, email);
        type(signup, R.id.passwordET, "Secret99");
        signup.findViewById(R.id.signupBtn).performClick();
        // Follows up to five screens after the click and leaves the confirmation dialog for the
        // caller to read.
        AppHost.follow(signup, 5);
    }

    /** A verified account made through the app's own sign-up and the link the server mailed. */
    private static void verifiedAccount(String first, String email) throws Exception {
        // Skips the screens: it signs up through LoginService and verifies with the token the
        // server mailed. The account gets the same password that signUp types, which the callers
        // then pass to logIn.
        LoginService_ login = LoginService_.getInstance_(RuntimeEnvironment.getApplication());
        login.signUp(first, "Saad", email, "Secret99", "", null);
        login.verifyEmailAddressAndroid(mailedToken(email));
    }

    /** The app started as a returning guest (config cached, guest id issued). */
    private static Activity started() throws Exception {
        // Turning onboarding off before launch makes AppHost.launch land past the onboarding
        // screens.
        AppPreferences.setShowOnboarding(false);
        return AppHost.launch();
    }

    private static void logIn(String email, String password) throws Exception {
        LoginService_.getInstance_(RuntimeEnvironment.getApplication()).doLogin(email, password);
    }

    /** The verification token the stand-in server mailed to this address. */
    private static String mailedToken(String email) throws Exception {
        // Reads the server's mail list from the address in the api.url property. The loop does not
        // stop at a match, so when two mails go to one address the later token wins; with none,
        // the result is null.
        String base = System.getProperty("api.url");
        try (InputStreamReader in = new InputStreamReader(new URL(base + "/mail").openStream())) {
            String token = null;
            for (JsonElement mail : JsonParser.parseReader(in).getAsJsonArray()) {
                if (email.equals(mail.getAsJsonObject().get("to").getAsString())) token = mail.getAsJsonObject().get("token").getAsString();
            }
            return token;
        }
    }

    private static Intent verifyLink(String token) {
        // The explicit SplashActivity_ component sends the view link straight to the splash
        // screen. The token is appended as it is, without encoding.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("server.url") + "/verify-email?token=" + token),
                RuntimeEnvironment.getApplication(), SplashActivity_.class);
    }

    @Test
    public void startCachesTheConfigAndOpensExplore() throws Exception {
        // With onboarding off, launch reaches MainActivity_ and the web service config is stored.
        AppPreferences.setShowOnboarding(false);
        Activity main = AppHost.launch();
        assertEquals("MainActivity_", main.getClass().getSimpleName());
        assertNotNull(AppPreferences.getWsConfig());
    }

    @Test
    public void theGuestSessionGetsAGuestIdFromTheServer() throws Exception {
        AppPreferences.setShowOnboarding(false);
        AppHost.launch();
        // The guest token must start with "guest-"; on failure the assertion message shows the
        // token.
        assertTrue(AppPreferences.getGuestToken(), AppPreferences.getGuestToken().startsWith("guest-"));
    }

    @Test
    public void skippingTheOnboardingOpensTheAuthenticationScreen() throws Exception {
        // Onboarding is left on here, so launch shows it. Skipping leads to the authentication
        // screen and saves the flag as false.
        Activity onboarding = AppHost.launch();
        AppHost.clickText(onboarding, onboarding.getString(R.string.skip));
        Activity next = AppHost.follow(onboarding, 5);
        assertEquals("AuthenticationActivity_", next.getClass().getSimpleName());
        assertFalse(AppPreferences.getShowOnboarding());
    }

    @Test
    public void signUpMailsALinkThatLogsTheUserInAndStartsTheWalkthrough() throws Exception {
        signUp("Nour", "Haddad", "nour@mail.test");
        // The confirmation dialog must name the address just signed up with. The mailed link then
        // opens the walkthrough and leaves an auth token saved.
        assertTrue(dialogMessage(), dialogMessage().contains("nour@mail.test"));

        String token = mailedToken("nour@mail.test");
        Activity verified = open(verifyLink(token));
        assertEquals("WalkMainActivity_", verified.getClass().getSimpleName());
        assertNotNull(AppPreferences.getAuthToken());
    }

    @Test
    public void signUpTakesAOneLetterAddress() throws Exception {
        signUp("Jad", "Karam", "j@mail.test");
        // A one-character local part still gets a mail, which shows that sign-up accepted the
        // address.
        assertNotNull(mailedToken("j@mail.test"));
    }

    @Test
    public void aVerificationLinkUsedTwiceOrUnknownShowsWhy() throws Exception {
        // The account is made through LoginService. The first open of the link verifies it, a
        // second open of the same token shows already_verified, and the made-up token "nothing"
        // shows email_verification_failure.
        LoginService_.getInstance_(RuntimeEnvironment.getApplication()).signUp("Rana", "Aziz", "rana@mail.test", "Secret99", "", null);
        String token = mailedToken("rana@mail.test");
        open(verifyLink(token));
        Activity again = open(verifyLink(token));
        assertEquals(again.getString(R.string.already_verified), dialogMessage());
        open(verifyLink("nothing"));
        assertEquals(again.getString(R.string.email_verification_failure), dialogMessage());
    }

    @Test
    public void aFirstLogInWithEmailStartsTheWalkthrough() throws Exception {
        // The first log-in of a freshly verified account goes to the walkthrough rather than main,
        // and stores a user id.
        verifiedAccount("Hala", "hala@mail.test");
        Activity login = open(auth(1));
        type(login, R.id.emailET, "hala@mail.test");
        type(login, R.id.passwordET, "Secret99");
        login.findViewById(R.id.loginBtn).performClick();
        Activity next = AppHost.follow(login, 5);
        assertEquals("WalkMainActivity_", next.getClass().getSimpleName());
        assertFalse(AppPreferences.getLoggedUserId().isEmpty());
    }

    @Test
    public void aSeededAccountLogsInFromTheLogInScreen() throws Exception {
        // An account that the server already holds logs in straight to main with user id u1,
        // without the walkthrough.
        Activity login = open(auth(1));
        type(login, R.id.emailET, "maya@mail.test");
        type(login, R.id.passwordET, "walif123");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("MainActivity_", AppHost.follow(login, 5).getClass().getSimpleName());
        assertEquals("u1", AppPreferences.getLoggedUserId());
    }

    @Test
    public void aWrongPasswordKeepsTheUserOnTheLogInScreenAndSaysSo() throws Exception {
        Activity login = open(auth(1));
        type(login, R.id.emailET, "maya@mail.test");
        type(login, R.id.passwordET, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // When follow returns the same activity, no other screen opened. The failure shows as the
        // login_failed toast, and no auth token is stored.
        assertEquals(login, AppHost.follow(login, 5));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getAuthToken() == null || AppPreferences.getAuthToken().isEmpty());
    }

    @Test
    public void cancelledSocialLogInsLeaveTheUserLoggedOut() throws Exception {
        Activity main = open(auth(0));
        for (int button : new int[]{R.id.facebookBtn, R.id.googleBtn}) {
            main.findViewById(button).performClick();
            // Idling runs the click's work. The sign-in request started for a result is then
            // answered with RESULT_CANCELED, after which no dialog may be showing and, at the end,
            // no token may be saved.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
            assertNotNull(signIn);
            shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(AppPreferences.getAuthToken() == null || AppPreferences.getAuthToken().isEmpty());
    }

    @Test
    public void aGuestsFollowAsksForALogInThenReopensTheBusiness() throws Exception {
        Activity main = started();
        // The broadcast opens business b1 for a guest; following it from there must start
        // AuthenticationActivity_.
        main.sendBroadcast(new Intent("com.intent.BUSINESS_VIEW").putExtra("ID_BUSINESS", "b1"));
        AppHost.follow(main, 3);
        businessPage(main).getView().findViewById(R.id.followBtn).performClick();
        assertEquals(AuthenticationActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A first log-in: the walkthrough, skipped, hands over to the page that asked for it.
        verifiedAccount("Dana", "dana@mail.test");
        logIn("dana@mail.test", "Secret99");
        Activity walk = open(WalkMainActivity_.intent(main).userFirstName("Dana").get());
        shadowOf(walk).clickMenuItem(R.id.action_skip);
        Activity resumed = AppHost.follow(walk, 5);
        // Two seconds of looper time let the work delayed after the skip run before the page that
        // asked for the log-in is checked for business b1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.follow(resumed, 5);
        assertEquals("MainActivity_", resumed.getClass().getSimpleName());
        assertEquals("b1", ((Business) businessPage(resumed).getArguments().getSerializable("BUSINESS_OBJ_KEY")).getId());
    }

    private static Fragment businessPage(Activity main) {
        // Walks breadth-first over the fragments and their children. The list grows while it is
        // read, which the index loop allows where a for-each would throw; with no match, the walk
        // ends in an AssertionError.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof BusinessDetailMainFragment) return all.get(i);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no business page");
    }

    @Test
    public void thePhonePromptSavesTheNumber() throws Exception {
        started();
        logIn("omar@mail.test", "walif123");
        UserService_ users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        // The current user is set from the server's profile before the prompt opens.
        users.setUser(com.ralvivel.app.walif.model.User.fromDTODetail(users.getMyInformations()));
        Activity prompt = open(PhoneNumberReminderActivity_.intent(RuntimeEnvironment.getApplication()).get());
        type(prompt, R.id.mobileNumberET, "501234567");
        prompt.findViewById(R.id.confirmBtn).performClick();
        AppHost.follow(prompt, 3);
        // The number is typed without a country prefix; endsWith still passes if one is added on
        // save.
        assertTrue(users.getMyInformations().getPhone(), users.getMyInformations().getPhone().endsWith("501234567"));
    }

    @Test
    public void aProfileSavedOnAnArabicDeviceKeepsItsDate() throws Exception {
        started();
        logIn("sam@mail.test", "walif123");
        UserService_ users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        users.setUser(com.ralvivel.app.walif.model.User.fromDTODetail(users.getMyInformations()));
        Locale before = Locale.getDefault();
        // The default locale is Arabic only while the prompt saves; finally restores it so that
        // later tests run under their usual locale.
        Locale.setDefault(new Locale("ar"));
        try {
            Activity prompt = open(PhoneNumberReminderActivity_.intent(RuntimeEnvironment.getApplication()).get());
            type(prompt, R.id.mobileNumberET, "501234568");
            prompt.findViewById(R.id.confirmBtn).performClick();
            AppHost.follow(prompt, 3);
        } finally {
            Locale.setDefault(before);
        }
        // After a save made under the Arabic locale, the profile's date field must still start
        // with the expected ISO-form date.
        assertTrue(users.getMyInformations().getInDubaiSince(), users.getMyInformations().getInDubaiSince().startsWith("2014-06-01"));
    }

    @Test
    public void logOutFromSettingsRestartsMainAsAGuest() throws Exception {
        started();
        logIn("lina@mail.test", "walif123");
        Activity settings = open(SettingsActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Logging out from settings must lead to main with the auth token cleared.
        settings.findViewById(R.id.log_out).performClick();
        Activity next = AppHost.follow(settings, 5);
        assertEquals("MainActivity_", next.getClass().getSimpleName());
        assertTrue(AppPreferences.getAuthToken() == null || AppPreferences.getAuthToken().isEmpty());
    }

    @Test
    public void anExpiredSessionShowsTheSessionExpiredDialog() throws Exception {
        // With a made-up token saved, opening main must show the session_expired dialog.
        AppPreferences.saveAuthToken("tk-stale");
        Activity main = open(MainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals(main.getString(R.string.session_expired), dialogMessage());
    }

    @Test
    public void anotherForbiddenAnswerShowsTheForbiddenDialogAndKeepsTheSession() throws Exception {
        started();
        logIn("maya@mail.test", "walif123");
        Activity main = open(MainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        try {
            // The profile switch call is expected to fail with a forbidden answer. Its exception
            // goes through the app's ExceptionHandler, and idling lets the dialog show. Unlike the
            // session_expired case, the auth token must stay.
            UserService.profilesUseridSwitchGet("b3");
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.forbidden), dialogMessage());
        assertFalse(AppPreferences.getAuthToken().isEmpty());
    }

    @Test
    public void skippingTheWalkthroughIsSavedOnTheProfile() throws Exception {
        verifiedAccount("Ali", "ali@mail.test");
        logIn("ali@mail.test", "Secret99");
        Activity walk = open(WalkMainActivity_.intent(RuntimeEnvironment.getApplication()).userFirstName("Ali").get());
        // Skipping from the menu must be saved on the server profile as skippedWalkthrough.
        shadowOf(walk).clickMenuItem(R.id.action_skip);
        AppHost.follow(walk, 3);
        assertTrue(UserService_.getInstance_(RuntimeEnvironment.getApplication()).getMyInformations().getSkippedWalkthrough());
    }

    @Test
    public void aStakeholderChangedInTheWalkthroughIsStored() throws Exception {
        verifiedAccount("Yara", "yara@mail.test");
        logIn("yara@mail.test", "Secret99");
        Activity walk = open(WalkMainActivity_.intent(RuntimeEnvironment.getApplication()).userFirstName("Yara").get());
        // Work is picked, back is pressed, then Holidays is picked; the stored stakeholder must be
        // s2, the later pick.
        walk.findViewById(R.id.startBtn).performClick();
        AppHost.clickText(AppHost.follow(walk, 3), "Work");
        AppHost.follow(walk, 3);
        walk.onBackPressed();
        AppHost.clickText(AppHost.follow(walk, 3), "Holidays");
        AppHost.follow(walk, 3);
        assertEquals("s2", new ExploreService().getSuggestedTopics("", "0", "").getAdditionalMetadata().getSelectedStakeholder().getId());
    }

    @Test
    public void theWalkthroughShownAgainKeepsTheCountryAndAreaPicked() throws Exception {
        Activity walk = pastTheDetails("Rami", "rami@mail.test");
        UserService users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        // Records the first country and area, picked by pastTheDetails, to compare after going
        // round again.
        String country = users.getUserWalkInfo().getCountryId(), area = users.getUserWalkInfo().getNeighborhoodId();
        assertNotNull(country);
        // Back to the stakeholders and on again: the page shows the picks, and continue keeps them.
        walk.onBackPressed();
        walk.onBackPressed();
        AppHost.clickText(AppHost.follow(walk, 3), "Work");
        AppHost.follow(walk, 3);
        walk.findViewById(R.id.continueBtn).performClick();
        AppHost.follow(walk, 3);
        PersonalUserProfilePatch kept = users.getUserWalkInfo();
        assertEquals(country, kept.getCountryId());
        assertEquals(area, kept.getNeighborhoodId());
    }

    @Test
    public void theInterestStepShownAgainTicksTheInterestsSaved() throws Exception {
        Activity walk = pastTheDetails("Huda", "huda@mail.test");
        // Coffee is ticked and then saved with continue. The later check reads the tick from the
        // text colour, white.
        interest(walk, "Coffee").findViewById(R.id.checkBtn).performClick();
        interestStep(walk).getView().findViewById(R.id.continueBtn).performClick();
        AppHost.follow(walk, 3);
        // Back to the details and on again: a new interest step shows Coffee ticked.
        walk.onBackPressed();
        walk.onBackPressed();
        walk.findViewById(R.id.continueBtn).performClick();
        AppHost.follow(walk, 3);
        assertEquals(Color.WHITE, ((TextView) interest(walk, "Coffee").findViewById(R.id.optionNameTV)).getCurrentTextColor());
    }

    /** A new account's walkthrough, started and taken past its details step with the first country and area picked. */
    private static Activity pastTheDetails(String first, String email) throws Exception {
        started();
        verifiedAccount(first, email);
        logIn(email, "Secret99");
        Activity walk = open(WalkMainActivity_.intent(RuntimeEnvironment.getApplication()).userFirstName(first).get());
        walk.findViewById(R.id.startBtn).performClick();
        AppHost.clickText(AppHost.follow(walk, 3), "Work");
        AppHost.follow(walk, 3);
        // Calls each field's item listener for position 0 with a null parent and view, picking the
        // first entry without opening the drop-down.
        for (int id : new int[]{R.id.countryET, R.id.areaET}) {
            ((AutoCompleteTextView) walk.findViewById(id)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        walk.findViewById(R.id.continueBtn).performClick();
        AppHost.follow(walk, 3);
        return walk;
    }

    private static Fragment interestStep(Activity walk) {
        Fragment step = null;
        // Keeps the last match in the manager's list, so after going back and on again the newest
        // interest step is the one used.
        for (Fragment f : ((FragmentActivity) walk).getSupportFragmentManager().getFragments()) if (f instanceof InterestWalkFragment) step = f;
        return step;
    }

    private static View interest(Activity walk, String name) {
        ViewGroup tags = interestStep(walk).getView().findViewById(R.id.tagContainerLayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // contentEquals compares the shown CharSequence with the name whatever its span type;
            // if no child matches, an AssertionError is thrown.
            if (name.contentEquals(((TextView) tags.getChildAt(i).findViewById(R.id.optionNameTV)).getText())) return tags.getChildAt(i);
        }
        throw new AssertionError("no interest " + name);
    }
}
