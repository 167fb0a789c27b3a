package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.activities.AddToListActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.rewards.ClaimPrizeActivity_;

import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.NotificationResource;
import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.PointService_;
import com.ralvivel.app.walif.services.RewardsServices_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.webserver.WalifApiClient;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Jobs 33–44 (lists, people, profile, points, rewards, notifications) through the app's services against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ListsPeopleJobsTest {

    private HttpServer server;
    private Context context;

    @Before
    public void logIn() throws Exception {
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
    private List<String> main(Intent intent, String name) throws Exception {
        AppHost.launch();
        Activity main = AppHost.follow(AppHost.start(intent.setClass(context, MainActivity_.class)), 8);
        return AppHost.report(main, name);
    }

    private static List<String> names(List<ListResource> lists) {
        List<String> names = new ArrayList<>();
        for (ListResource l : lists) names.add(l.getName().getEn());
        return names;
    }

    @Test // job 33
    public void tappingAListOnTheAddToListScreenSavesTheBusinessInIt() throws Exception {
        Intent intent = new Intent(context, AddToListActivity_.class).putExtra(AddToListActivity_.BUSINESS_ID_EXTRA, "b3");
        Activity screen = AppHost.follow(AppHost.start(intent), 3);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        View row = rows.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        AppHost.follow(screen, 3);

        assertTrue(ListService_.getInstance_(context).getUserListsForBusiness("b3", "en").getEmbedded().getLists().stream().anyMatch(ListResource::getBusinessIn));
    }

    @Test // job 34
    public void theListsTabShowsMyListsAndTheListsIFollow() throws Exception {
        assertTrue(names(ListService_.getInstance_(context).getPersonalList("en").getEmbedded().getLists()).contains("Best coffee in town"));
        ListService_.getInstance_(context).followList("l2", context);
        assertTrue(names(ListService_.getInstance_(context).getFollowingMeList("20").getEmbedded().getLists()).contains("Date night"));
    }

    @Test // job 35
    public void aListCanBeViewedAndItsBusinessRemovedByItsOwner() throws Exception {
        int before = ListService_.getInstance_(context).getListDetails("l1").getLocalBusinesses().size();
        Business business = new Business();
        business.setId("b1");
        WalifList list = new WalifList();
        list.setId("l1");
        BusinessService_.getInstance_(context).removeBusinessFromPersonalList(business, list);
        assertEquals(before - 1, ListService_.getInstance_(context).getListDetails("l1").getLocalBusinesses().size());
    }

    @Test // jobs 36 and 37
    public void followingAnotherUserShowsOnTheirPageAndFollowers() throws Exception {
        UserService_ users = UserService_.getInstance_(context);
        users.unFollow("u3");
        assertFalse(users.getProfileDetails("u3").getFollowed());
        users.follow("u3");
        assertTrue(users.getProfileDetails("u3").getFollowed());
        assertTrue(users.getFollower("u3", 0).getEmbedded().getUsers().stream().anyMatch(u -> "u1".equals(u.getId())));
        users.block("u3");
        assertTrue(users.getProfileDetails("u3").getBlocked());
    }

    @Test // jobs 38, 39 and 41: the profile stores my points; a prize they don't cover can't be claimed, one they cover can
    public void myProfileStoresMyPointsWhichGateTheClaimOfAPrize() throws Exception {
        assertTrue(main(new Intent().putExtra("selectedTab", 4), "my-profile").contains("Maya Fernandes"));
        int total = PointService_.getInstance_(context).getMyTotalPoints().getTotal();
        assertEquals(total, AppPreferences.getMyPoints());

        assertEquals(0, claim(new Reward("p2", "Dinner voucher", 100, 150, null, null)));
        assertEquals(1, claim(new Reward("p1", "Coffee for two", 30, 50, null, null)));
        assertEquals(total - 50, (int) PointService_.getInstance_(context).getMyTotalPoints().getTotal());
    }

    /** Taps "claim" on the prize's screen and answers how many orders I have then. */
    private int claim(Reward reward) throws Exception {
        Activity screen = AppHost.start(new Intent(context, ClaimPrizeActivity_.class).putExtra(ClaimPrizeActivity_.REWARD_EXTRA, reward));
        screen.findViewById(R.id.claimBtn).performClick();
        AppHost.follow(screen, 3);
        return RewardsServices_.getInstance_(context).getOrders(null).getEmbedded().getOrders().size();
    }

    @Test // jobs 40 and 42
    public void aClaimedPrizeShowsAmongMyOrdersAndItsVoucherCanBeMailed() throws Exception {
        RewardsServices_ rewards = RewardsServices_.getInstance_(context);
        assertFalse(rewards.getFilteredProducts("dp1", null, null, null, null).getEmbedded().getProducts().isEmpty());
        int before = PointService_.getInstance_(context).getMyTotalPoints().getTotal();

        OrderLineDetailedResource order = rewards.postOrderLinesProductId("p1");

        assertEquals(before - 50, (int) PointService_.getInstance_(context).getMyTotalPoints().getTotal());
        assertTrue(rewards.getOrders(null).getEmbedded().getOrders().stream().anyMatch(o -> order.getId().equals(o.getId())));
        rewards.getRewardEmail(order.getSerialProductId());
    }

    @Test // job 43
    public void theNotificationsTabShowsWhatHappenedToMe() throws Exception {
        assertTrue(main(new Intent().putExtra("selectedTab", 3), "notifications").contains("Omar Haddad started following you"));
    }

    @Test // job 43, rule
    public void aCheckedNotificationIsNoLongerUnchecked() throws Exception {
        UserService_ users = UserService_.getInstance_(context);
        List<NotificationResource> all = users.getMeNotifications(0, 20, WalifApiClient.getAuthorizationCode()).getEmbedded().getNotifications();
        NotificationResource first = all.get(0);
        assertFalse(first.getChecked());

        users.checkNotification(WalifNotification.fromDTO(first, null, 0), null);

        assertTrue(users.getMeNotifications(0, 20, WalifApiClient.getAuthorizationCode()).getEmbedded().getNotifications().get(0).getChecked());
    }
}
