/*
 * Checks lists, people, profile, points, rewards and notifications. It drives the app's screens
 * under Robolectric, then asks the app's own services what the local server now holds. Each test
 * gets a fresh server and login in logIn. Screens come from main, which opens MainActivity_ after
 * AppHost.launch, from AppHost.start for single screens, or from peopleList for a bare people
 * list. With the looper paused, each tap is followed by AppHost.follow before anything is read.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so each is acted on right after the
 * tap that opens it, before another can take its place.
 */
package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.ralvivel.app.walif.activities.AddToListActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.rewards.ClaimPrizeActivity_;

import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.NotificationResource;
import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.NotificationsFragment_;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.PointService_;
import com.ralvivel.app.walif.services.RewardsServices_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.webserver.WalifApiClient;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Lists, people, profile, points, rewards and notifications, through the app's screens and services against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ListsPeopleJobsTest {

    /**
     * Started in logIn and stopped in stopServer, once per test.
     */
    private HttpServer server;
    private Context context;

    @Before
    public void logIn() throws Exception {
        // The server is up before the guest id and the login, which are called in this order in
        // every test.
        server = AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        LoginService_.getInstance_(context).doGuestUserID();
        LoginService_.getInstance_(context).doLogin("maya@mail.test", "walif123");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens MainActivity_ as the app reaches it after its start, with the given extras. */
    private Activity main(Intent intent) throws Exception {
        // setClass keeps the extras the caller put in, such as selectedTab, and points the intent
        // at MainActivity_.
        AppHost.launch();
        return AppHost.follow(AppHost.start(intent.setClass(context, MainActivity_.class)), 8);
    }

    /** Taps the positive button of the dialog on top and waits for what it sends. */
    private static void confirm(Activity screen) throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Follows the screen the dialog was opened over, so the server call the confirm sends has
        // its answer before the test reads it.
        AppHost.follow(screen, 3);
    }

    @Test
    public void tappingAListOnTheAddToListScreenSavesTheBusinessInIt() throws Exception {
        // The add-to-list screen is opened alone for business b3.
        Intent intent = new Intent(context, AddToListActivity_.class).putExtra(AddToListActivity_.BUSINESS_ID_EXTRA, "b3");
        Activity screen = AppHost.follow(AppHost.start(intent), 3);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // getChildAt(0) is the first row laid out, the top list.
        View row = rows.getChildAt(0);
        // A down and an up 50 ms apart, at a point 5 px inside the row's top left, form a tap sent
        // through the RecyclerView itself. The row's getX and getY are in the RecyclerView's
        // coordinates, which is what its dispatchTouchEvent expects.
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        AppHost.follow(screen, 3);

        // Passes if any of the user's lists reports getBusinessIn for b3 afterwards.
        assertTrue(ListService_.getInstance_(context).getUserListsForBusiness("b3", "en").getEmbedded().getLists().stream().anyMatch(ListResource::getBusinessIn));
    }

    @Test // the server can't be reached when the new list is created: the creating dialog closes
    public void aListThatCannotBeCreatedClosesItsCreatingDialog() throws Exception {
        Intent intent = new Intent(context, AddToListActivity_.class).putExtra(AddToListActivity_.BUSINESS_ID_EXTRA, "b3");
        Activity screen = AppHost.follow(AppHost.start(intent), 3);
        AppHost.clickText(screen, screen.getString(R.string.create_list)); // the button under the lists
        // The name dialog is the latest dialog the create_list tap opened.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.nameET)).setText("Late lunches");
        // A host under .invalid never resolves. The property is set after the dialog is open and
        // before the positive click, so the create request is the call that fails.
        System.setProperty("api.gateway.url", "http://walif.invalid/");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.follow(screen, 3);
        // The check is that no loading dialog is left after the failed create.
        AppHost.noLoadingDialog();
    }

    @Test
    public void theListsTabShowsMyListsAndUnderSavedListsTheListsIFollow() throws Exception {
        // selectedTab 1 opens the lists tab, which shows the user's own lists first.
        Activity main = main(new Intent().putExtra("selectedTab", 1));
        assertTrue(AppHost.report(main, "my-lists").contains("Best coffee in town"));
        AppHost.clickText(main, main.getString(R.string.saved_lists));
        AppHost.follow(main, 3);
        assertTrue(AppHost.report(main, "saved-lists").contains("Date night"));
    }

    @Test // cancelling the unfollow question of a saved list keeps its card on "Following list", also when drawn again
    public void cancellingTheUnfollowOfASavedListKeepsItFollowed() throws Exception {
        Activity main = main(new Intent().putExtra("selectedTab", 1));
        AppHost.clickText(main, main.getString(R.string.saved_lists));
        AppHost.follow(main, 3);
        AppHost.clickText(main, main.getString(R.string.following_list));
        // A short follow lets the unfollow question open before its NEGATIVE button, the cancel,
        // is tapped.
        AppHost.follow(main, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        AppHost.follow(main, 2);
        ArrayList<View> names = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // words, ignoring case.
        main.getWindow().getDecorView().findViewsWithText(names, "Date night", View.FIND_VIEWS_WITH_TEXT);
        // Only a shown copy is taken. The loops after it climb to the row the RecyclerView holds
        // and redraw every row, so the check reads a card bound again and not only the one tapped.
        View row = names.stream().filter(View::isShown).findFirst().orElseThrow(AssertionError::new);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
        AppHost.follow(main, 1);
        List<String> texts = AppHost.report(main, "saved-lists-kept");
        assertTrue(texts.contains(main.getString(R.string.following_list)));
        assertTrue(texts.contains("3"));
        // The list l2 must still be saved on the server, not only on screen.
        assertTrue(ListService_.getInstance_(context).getListDetails("l2").getSaved());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aListIsManagedFromItsPageByItsOwnerAndFollowedByOthers() throws Exception {
        Activity main = main(new Intent().putExtra("selectedTab", 1));
        AppHost.clickText(main, "Best coffee in town");
        AppHost.follow(main, 4);
        // The edit dialog's custom view holds the name field and the private switch; both are set
        // before confirm.
        shadowOf(main).clickMenuItem(R.id.edit_action);
        View edit = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((EditText) edit.findViewById(R.id.nameET)).setText("Coffee stops");
        ((SwitchCompat) edit.findViewById(R.id.privateSwitch)).setChecked(true);
        confirm(main);
        // The business row is tapped by its text, and remove_action is then tapped inside the
        // dialog's own window.
        AppHost.clickText(main.getWindow().getDecorView(), "Lantern Bay Coffee House", true);
        AppHost.follow(main, 1);
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.remove_action), false);
        confirm(main);
        ListDetailedResource list = ListService_.getInstance_(context).getListDetails("l1");
        assertEquals("Coffee stops", list.getName().getEn());
        assertTrue(list.getIsPrivate());
        // Three businesses remain on the server after the one removal.
        assertEquals(3, list.getLocalBusinesses().size());
        // A second edit, made public again, keeps the new name.
        shadowOf(main).clickMenuItem(R.id.edit_action);
        ((SwitchCompat) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.privateSwitch)).setChecked(false);
        // The second edit changes only the switch, so the name must come back unchanged.
        confirm(main);
        assertEquals("Coffee stops", ListService_.getInstance_(context).getListDetails("l1").getName().getEn());
        AppHost.clickText(main, main.getString(R.string.followers));
        assertTrue(AppHost.report(AppHost.follow(main, 3), "list-followers").contains("Omar Haddad"));
        // Back from the followers list to the list's page, where the delete menu item is.
        main.onBackPressed();
        AppHost.follow(main, 2);
        shadowOf(main).clickMenuItem(R.id.delete_action);
        confirm(main);
        // getPersonalList returning no lists shows that the delete reached the server.
        assertTrue(ListService_.getInstance_(context).getPersonalList("en").getEmbedded().getLists().isEmpty());

        // The LIST_VIEW broadcast with ID_LIST opens list l2's page inside the main screen.
        main.sendBroadcast(new Intent(MainActivity.LIST_VIEW).putExtra("ID_LIST", "l2"));
        AppHost.follow(main, 4);
        // Tapping following_btn on the followed list unfollows it, so getSaved turns false.
        AppHost.clickText(main, main.getString(R.string.following_btn));
        AppHost.follow(main, 3);
        assertFalse(ListService_.getInstance_(context).getListDetails("l2").getSaved());
    }

    @Test
    public void followingAnotherUserShowsOnTheirPageAndFollowers() throws Exception {
        // Service calls only: unFollow first, so the later follow starts from a known state
        // whatever the data held.
        UserService_ users = UserService_.getInstance_(context);
        users.unFollow("u3");
        assertFalse(users.getProfileDetails("u3").getFollowed());
        users.follow("u3");
        assertTrue(users.getProfileDetails("u3").getFollowed());
        assertTrue(users.getFollower("u3", 0).getEmbedded().getUsers().stream().anyMatch(u -> "u1".equals(u.getId())));
    }

    @Test // the blocked list kept on the phone follows each block and unblock
    public void aUserIsBlockedAndUnblockedFromTheirPage() throws Exception {
        Activity main = main(new Intent());
        // The USERPAGE_VIEW broadcast with ID_USER opens user u3's page inside the main screen.
        main.sendBroadcast(new Intent(MainActivity.USERPAGE_VIEW).putExtra("ID_USER", "u3"));
        AppHost.follow(main, 4);
        // The same block_action item is tapped twice. Each tap must flip the server's blocked
        // state and the stored list between ["u3"] and empty.
        shadowOf(main).clickMenuItem(R.id.block_action);
        AppHost.follow(main, 3);
        assertTrue(UserService_.getInstance_(context).getProfileDetails("u3").getBlocked());
        assertEquals(List.of("u3"), AppPreferences.getBlockedUserList());
        shadowOf(main).clickMenuItem(R.id.block_action);
        AppHost.follow(main, 3);
        assertFalse(UserService_.getInstance_(context).getProfileDetails("u3").getBlocked());
        assertEquals(List.of(), AppPreferences.getBlockedUserList());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights
    @Test // the Feed button has a height; feed off leaves the person followed; after an unfollow the Follow button shows
    public void feedOffKeepsThePersonFollowedAndUnfollowingShowsFollow() throws Exception {
        Activity main = main(new Intent());
        main.sendBroadcast(new Intent(MainActivity.USERPAGE_VIEW).putExtra("ID_USER", "u5"));
        AppHost.follow(main, 4);
        // A height above 0 needs the native graphics mode set on this test.
        assertTrue(main.findViewById(R.id.feedBtn).getHeight() > 0);
        // feed_on turns the feed off; the person must stay followed while getFeed turns false.
        AppHost.clickText(main, main.getString(R.string.feed_on));
        AppHost.follow(main, 3);
        assertTrue(UserService_.getInstance_(context).getProfileDetails("u5").getFollowed());
        assertFalse(UserService_.getInstance_(context).getProfileDetails("u5").getFeed());
        AppHost.clickText(main, main.getString(R.string.following_btn));
        AppHost.follow(main, 3);
        // The parent of feedBtn is taken as the header, so followBtn is looked for beside it and
        // not elsewhere on the screen.
        View header = (View) main.findViewById(R.id.feedBtn).getParent();
        assertTrue(header.findViewById(R.id.followBtn).isShown());
    }

    @Test
    public void myFollowersAreListedFromMyProfile() throws Exception {
        // selectedTab 4 opens the user's own profile, where followersFrame lists the followers.
        Activity main = main(new Intent().putExtra("selectedTab", 4));
        main.findViewById(R.id.followersFrame).performClick();
        assertTrue(AppHost.report(AppHost.follow(main, 3), "my-followers").contains("Omar Haddad"));
    }

    @Test // the profile stores my points; a prize they don't cover can't be claimed, one they cover can
    public void myProfileStoresMyPointsWhichGateTheClaimOfAPrize() throws Exception {
        assertTrue(AppHost.report(main(new Intent().putExtra("selectedTab", 4)), "my-profile").contains("Maya Fernandes"));
        // The server's total must equal what the profile stored in AppPreferences.
        int total = PointService_.getInstance_(context).getMyTotalPoints().getTotal();
        assertEquals(total, AppPreferences.getMyPoints());

        // The first claim must leave no order and the second must make one; the total then drops
        // by 50.
        assertEquals(0, claim(new Reward("p2", "Dinner voucher", 100, 150, null, null)));
        assertEquals(1, claim(new Reward("p1", "Coffee for two", 30, 50, null, null)));
        assertEquals(total - 50, (int) PointService_.getInstance_(context).getMyTotalPoints().getTotal());
    }

    /** Taps "claim" on the prize's screen, sees no loading dialog left over it, and answers how many orders I have then. */
    private int claim(Reward reward) throws Exception {
        // The prize screen is started alone with the Reward passed as an extra.
        Activity screen = AppHost.start(new Intent(context, ClaimPrizeActivity_.class).putExtra(ClaimPrizeActivity_.REWARD_EXTRA, reward));
        screen.findViewById(R.id.claimBtn).performClick();
        AppHost.follow(screen, 3);
        // Either no dialog was ever shown, or the latest one has closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The count of orders getOrders(null) returns once the claim has been answered.
        return RewardsServices_.getInstance_(context).getOrders(null).getEmbedded().getOrders().size();
    }

    @Test
    public void aClaimedPrizeShowsAmongMyOrdersAndItsVoucherCanBeMailed() throws Exception {
        RewardsServices_ rewards = RewardsServices_.getInstance_(context);
        // The products of "dp1" must not be empty before an order is placed.
        assertFalse(rewards.getFilteredProducts("dp1", null, null, null, null).getEmbedded().getProducts().isEmpty());
        int before = PointService_.getInstance_(context).getMyTotalPoints().getTotal();

        // The order is placed through the service alone, with no screen, for product p1.
        OrderLineDetailedResource order = rewards.postOrderLinesProductId("p1");

        assertEquals(before - 50, (int) PointService_.getInstance_(context).getMyTotalPoints().getTotal());
        assertTrue(rewards.getOrders(null).getEmbedded().getOrders().stream().anyMatch(o -> order.getId().equals(o.getId())));
        // Passes as long as the mail request for the order's serial product id does not throw.
        rewards.getRewardEmail(order.getSerialProductId());
    }

    @Test // each notification is listed once, on the first visit and after another tab and back
    public void theNotificationsTabShowsWhatHappenedToMe() throws Exception {
        Activity screen = main(new Intent().putExtra("selectedTab", 3));
        assertTrue(AppHost.report(screen, "notifications").contains("Omar Haddad started following you"));
        // served is the number of notifications the server gives for this call, which the tab must
        // show as rows.
        int served = UserService_.getInstance_(context).getMeNotifications(0, 30, WalifApiClient.getAuthorizationCode()).getEmbedded().getNotifications().size();
        assertEquals(served, notificationRows(screen));
        // Going to tab1 and back to tab3 must not add the notifications a second time.
        screen.findViewById(R.id.tab1).performClick();
        AppHost.follow(screen, 3);
        screen.findViewById(R.id.tab3).performClick();
        AppHost.follow(screen, 3);
        assertEquals(served, notificationRows(screen));
    }

    private static int notificationRows(Activity screen) {
        // The first NotificationsFragment_ found is read. Its adapter's item count counts every
        // row it holds, drawn or not.
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationsFragment_) return ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        }
        throw new AssertionError("no notifications tab");
    }

    @Test
    public void aCheckedNotificationIsNoLongerUnchecked() throws Exception {
        UserService_ users = UserService_.getInstance_(context);
        List<NotificationResource> all = users.getMeNotifications(0, 20, WalifApiClient.getAuthorizationCode()).getEmbedded().getNotifications();
        // The first notification must start unchecked, so the check later is caused by
        // checkNotification.
        NotificationResource first = all.get(0);
        assertFalse(first.getChecked());

        // The DTO is turned into a WalifNotification with null and 0 as the other arguments before
        // it is checked.
        users.checkNotification(WalifNotification.fromDTO(first, null, 0), null);

        // Read again from the server at the same page and size, so index 0 is the same
        // notification.
        assertTrue(users.getMeNotifications(0, 20, WalifApiClient.getAuthorizationCode()).getEmbedded().getNotifications().get(0).getChecked());
    }

    @Test // on a followers list my own row has no follow button
    public void myOwnRowInAnotherUsersFollowersHasNoFollowButton() throws Exception {
        Activity main = main(new Intent());
        main.sendBroadcast(new Intent(MainActivity.USERPAGE_VIEW).putExtra("ID_USER", "u3"));
        AppHost.follow(main, 4);
        main.findViewById(R.id.followersFrame).performClick();
        AppHost.follow(main, 3);
        ArrayList<View> names = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(names, "Maya Fernandes", View.FIND_VIEWS_WITH_TEXT);
        // The same climb as before: from the shown name to the row the RecyclerView holds.
        View row = names.stream().filter(View::isShown).findFirst().orElseThrow(AssertionError::new);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Only the row holding the user's own name is checked.
        assertFalse(row.findViewById(R.id.followBtn).isShown());
    }

    /** A people list with these arguments, added to a screen of its own as the app's screens add one; its first page is on its way. */
    private static PeopleListFragment peopleList(Bundle args) {
        // The theme is set on the unstarted activity so that it applies when setup creates it.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity host = controller.setup().get();
        PeopleListFragment list = new PeopleListFragment_();
        list.setArguments(args);
        // commitNow adds the fragment at once, so its views exist when the test continues.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test // a filter applied while the people search's first page is still on its way
    public void aFilterAppliedWhileAPageIsLoadingListsOnlyThePeopleItKeeps() throws Exception {
        PeopleListFragment list = peopleList(new Bundle()); // everyone, as a people search for no words
        list.applyFilter("celebrity", "", ""); // as the filters screen's answer gives it
        // Maya is the logged-in user; she must be filtered out while Lina is kept.
        List<String> texts = AppHost.report(AppHost.follow(list.getActivity(), 3), "people-filtered");
        assertTrue(texts.toString(), texts.contains("Lina Park") && !texts.contains("Maya Fernandes"));
    }

    @Test // celebrities from the Emirates: none; celebrities from anywhere: Lina
    public void aFilterThatFindsPeopleAfterOneThatFoundNoneHidesTheEmptyMessage() throws Exception {
        PeopleListFragment list = peopleList(new Bundle());
        // A follow lets the first unfiltered page settle before the first filter is applied.
        AppHost.follow(list.getActivity(), 2);
        list.applyFilter("celebrity", "ae", "");
        // A filter that finds nobody must show the empty_search message.
        assertTrue(AppHost.report(AppHost.follow(list.getActivity(), 2), "people-none").contains(list.getString(R.string.empty_search)));
        list.applyFilter("celebrity", "", "");
        List<String> texts = AppHost.report(AppHost.follow(list.getActivity(), 2), "people-found");
        // The second filter finds Lina, and the empty message must be gone.
        assertTrue(texts.toString(), texts.contains("Lina Park") && !texts.contains(list.getString(R.string.empty_search)));
    }

    @Test // the people whose lists hold a business come in one answer; the end of the list in view asks for no other page
    public void thePeopleWhoseListsHoldABusinessAreListedOnce() throws Exception {
        Bundle args = new Bundle();
        // BUSINESS_LIST with BUSINESS_ID makes the list show the people whose lists hold that
        // business.
        args.putSerializable(PeopleListFragment.TASK_TO_RUN, PeopleListFragment.Task.BUSINESS_LIST);
        args.putString(PeopleListFragment.BUSINESS_ID, "b1"); // in maya's public list
        PeopleListFragment list = peopleList(args);
        List<String> texts = AppHost.report(AppHost.follow(list.getActivity(), 3), "business-lists-people");
        // Exactly one row for Maya: a second page added to the list would make it two.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Maya Fernandes"));
    }

    @Test // unticking every category of a list's filter shows all its businesses again
    public void unTickingEveryCategoryOfAListsFilterShowsAllItsBusinesses() throws Exception {
        Activity main = main(new Intent().putExtra("selectedTab", 1));
        AppHost.clickText(main, "Best coffee in town");
        AppHost.follow(main, 4);
        // selectorBtn opens the category choice; setSelectedIndices with an empty array unticks
        // every category before confirm.
        main.findViewById(R.id.selectorBtn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).setSelectedIndices(new Integer[0]);
        confirm(main);
        // The count text is built from num_list_items with 4, so it matches in any locale the
        // resources give.
        assertEquals(main.getString(R.string.num_list_items, 4), ((TextView) main.findViewById(R.id.listItemCountTV)).getText().toString());
    }
}
