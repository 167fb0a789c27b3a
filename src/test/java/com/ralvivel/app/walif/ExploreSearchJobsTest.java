/*
 * Drives the app's search, explore, filters and claim screens under Robolectric against a local
 * HTTP server started for each test, then checks what those screens show. Each test logs in
 * through LoginService_ in logIn and opens a screen through AppHost. It then acts on views found
 * by id or by text, and reads the shown texts back through AppHost.report to assert on them. The
 * looper is paused, so posted main-thread work runs only when it is idled, and the order of taps,
 * idles and AppHost.follow calls matters. The helpers shown and text skip every view that is not
 * shown, so a hidden view with the same id or text is never returned.
 */
package com.ralvivel.app.walif;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivel.app.walif.activities.FiltersActivity;
import com.ralvivel.app.walif.activities.FiltersActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.custom_views.WalifSerpField;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchListsFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchListsFragment_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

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

/** Explore topics, search of businesses, lists and people, filters, the claim search, through the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class ExploreSearchJobsTest {

    /**
     * The server AppHost.startServer returns in logIn, kept so that stopServer can close it after
     * the same test.
     */
    private HttpServer server;
    private Context context;

    /**
     * Runs before every test. The server is started before the two LoginService_ calls so those
     * calls have it up, and the guest id is taken before the login with the test account.
     */
    @Before
    public void logIn() throws Exception {
        server = AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        LoginService_.getInstance_(context).doGuestUserID();
        LoginService_.getInstance_(context).doLogin("maya@mail.test", "walif123");
    }

    /**
     * stop(0) closes the server with no delay given for exchanges still in progress.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    /** MainActivity_ on the given tab, as the app reaches it after its start. */
    private Activity main(int tab) throws Exception {
        // AppHost.launch comes before start, so MainActivity_ opens as after the app's own start.
        // The selectedTab extra picks the tab: 0 is the search tab these tests start from, and 2
        // is used for the topic test.
        AppHost.launch();
        return AppHost.follow(AppHost.start(new Intent(context, MainActivity_.class).putExtra("selectedTab", tab)), 8);
    }

    /** Types the words into the search field and presses the keyboard's search key. */
    private List<String> search(Activity main, String words, String name) throws Exception {
        WalifSerpField field = main.findViewById(R.id.lookingForTF);
        // Focus comes first, then the text, then the search action, the same order a user's typing
        // and key press give.
        field.getEditText().requestFocus();
        field.getEditText().setText(words);
        field.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalSearchFragment.DELAY_SEARCH_LAUNCH)); // the search starts after this pause
        // The texts that report returns under the given name, for example "search-grill", are what
        // the tests assert on.
        return AppHost.report(AppHost.follow(main, 4), name);
    }

    /** The first view under this one, in screen order, that is shown and matches. */
    private static View shown(View view, Predicate<View> match) {
        // A view that is not shown ends the search of its whole subtree, since isShown is false
        // for every child of a hidden parent.
        if (!view.isShown()) return null;
        // The parent is tested before its children, and children are visited in index order, so
        // the result is the first match depth first.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shown(Activity activity, int id) {
        // Matches by id anywhere under the decor view, and takes only a shown view with that id.
        View view = shown(activity.getWindow().getDecorView(), v -> v.getId() == id);
        // The failure names the id's resource entry name and the activity, for example "no
        // resultNearTV on …", instead of failing later on a null.
        if (view == null) throw new AssertionError("no " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        return view;
    }

    private static View text(Activity activity, String text) {
        // contentEquals compares the characters of the TextView's CharSequence, so a spanned text
        // still matches its plain string. Only a whole-text match counts, so "Food" would not find
        // "Food & Drink".
        View view = shown(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity);
        return view;
    }

    @Test
    public void twoSearchesShowTheBusinessesOfTheirWords() throws Exception {
        Activity main = main(0);
        List<String> grill = search(main, "grill", "search-grill");
        List<String> curry = search(main, "curry", "search-curry");
        // Each assertion checks that its own business is found and that the other search's
        // business is gone, so a second search that kept the first results fails.
        assertTrue(grill.toString(), grill.contains("Cedar Grill") && !grill.contains("Saffron Table"));
        assertTrue(curry.toString(), curry.contains("Saffron Table") && !curry.contains("Cedar Grill"));
        shown(main, R.id.resultNearTV).performClick(); // the near screen lists the neighbourhoods
        List<String> near = AppHost.report(AppHost.follow(main, 3), "search-near");
        assertTrue(near.toString(), near.contains("Lantern Bay") && near.contains("Mill Gardens"));
    }

    @Test // a place tapped among the near screen's suggestions, the screen left with back before the place's position comes
    public void theNearScreenLeftBeforeThePlaceTappedIsFoundLeavesTheResultsShown() throws Exception {
        // Starts from a grill search so that the results to be kept after leaving the near screen
        // are known.
        Activity main = main(0);
        search(main, "grill", "search-grill");
        shown(main, R.id.resultNearTV).performClick();
        // shown is used rather than findViewById, so only a shown field with this id is taken.
        WalifSerpField place = (WalifSerpField) shown(AppHost.follow(main, 3), R.id.lookingForTF); // the near screen's own field
        place.getEditText().requestFocus();
        place.getEditText().setText("lantern");
        AppHost.report(AppHost.follow(main, 2), "search-near-lantern");
        // There is no follow between the tap and the back press, so back comes while the place's
        // position is still pending, the case the test is about.
        AppHost.clickText(main, "Lantern Bay");
        main.onBackPressed();
        List<String> texts = AppHost.report(AppHost.follow(main, 3), "search-near-left");
        // The grill results must still be shown after the near screen is left.
        assertTrue(texts.toString(), texts.contains("Cedar Grill"));
    }

    @Test // a business opened from the results, then back
    public void aBusinessOpenedFromTheResultsIsAmongTheRecentlyVisited() throws Exception {
        Activity main = main(0);
        search(main, "grill", "search-grill");
        AppHost.clickText(main, "Cedar Grill");
        AppHost.follow(main, 5).onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the field takes a tap again half a second after the results
        ((WalifSerpField) main.findViewById(R.id.lookingForTF)).getEditText().requestFocus();
        AppHost.report(AppHost.follow(main, 2), "search-recent");
        // The name is looked for only under recentlySearchedRV, so the same name shown elsewhere
        // on the screen does not count.
        assertTrue(shown(shown(main, R.id.recentlySearchedRV), v -> v instanceof TextView && "Cedar Grill".contentEquals(((TextView) v).getText())) != null);
    }

    @Test
    public void aListFoundInListsModeIsFollowedFromItsCard() throws Exception {
        Activity main = main(0);
        // listsBtn switches the search to lists mode before search types the words.
        shown(main, R.id.listsBtn).performClick();
        List<String> texts = search(main, "errands", "search-lists");
        assertTrue(texts.toString(), texts.contains("Weekend errands"));
        // shown takes the first shown followLL in screen order.
        shown(main, R.id.followLL).performClick();
        AppHost.follow(main, 3);
        // Checked on the server's side: the lists getFollowingMeList("20") returns must include
        // the id l3.
        assertTrue(ListService_.getInstance_(context).getFollowingMeList("20").getEmbedded().getLists().stream().anyMatch(l -> "l3".equals(l.getId())));

        // then the tabs Lists and Explore, in this order, from the search tab
        shown(main, R.id.tab1).performClick();
        // The tab texts are compared with string resources, so the checks hold in any locale the
        // resources give.
        assertTrue(AppHost.report(AppHost.follow(main, 3), "tab-lists").contains(main.getString(R.string.my_lists)));
        shown(main, R.id.tab2).performClick();
        assertTrue(AppHost.report(AppHost.follow(main, 3), "tab-explore").contains(main.getString(R.string.latest_lists)));
    }

    @Test
    public void aPersonFoundInPeopleModeIsFollowedFromTheirCard() throws Exception {
        Activity main = main(0);
        shown(main, R.id.peopleBtn).performClick();
        List<String> texts = search(main, "omar", "search-people");
        assertTrue(texts.toString(), texts.contains("Omar Haddad"));
        shown(main, R.id.followBtn).performClick();
        AppHost.follow(main, 3);
        assertTrue(UserService_.getInstance_(context).getProfileDetails("u2").getFollowed());
    }

    @Test // with deals only (the screen's default), then without
    public void theApplyButtonCountsTheResultsOfAPickedCategory() throws Exception {
        AppHost.launch();
        // The filters screen is opened for the RETAILS search type, with no main screen under it.
        Activity filters = AppHost.follow(AppHost.start(new Intent(context, FiltersActivity_.class)
                .putExtra(FiltersActivity.SEARCH_TYPE_EXTRA, SearchHomeActivity.SearchType.RETAILS)), 3);
        assertTrue(AppHost.report(filters, "filters").contains(filters.getString(R.string.apply_action)));
        AppHost.clickText(filters, filters.getString(R.string.categories));
        AppHost.follow(filters, 1);
        // text finds the category label, and the loop after it climbs parents until one holds a
        // checkBtn, so the click goes to that row's own button.
        View row = text(filters, "Food & Drink");
        while (row.findViewById(R.id.checkBtn) == null) row = (View) row.getParent();
        row.findViewById(R.id.checkBtn).performClick(); // the row's own check button
        List<String> deals = AppHost.report(AppHost.follow(filters, 3), "filters-food-deals");
        // animCheckBox turns off the deals-only default, so the same category's count goes from 2
        // to 6 results.
        shown(filters, R.id.animCheckBox).performClick();
        List<String> all = AppHost.report(AppHost.follow(filters, 3), "filters-food");
        assertTrue(deals.toString(), deals.contains("SHOW 2 RESULTS"));
        assertTrue(all.toString(), all.contains("SHOW 6 RESULTS"));
    }

    @Test // the claim search of the settings, filtered by the category applied
    public void theClaimSearchHoldsTheCategoryApplied() throws Exception {
        AppHost.launch();
        // Settings is opened straight after launch, and the claim search is reached from its
        // claim_your_business text.
        Activity settings = AppHost.follow(AppHost.start(new Intent(context, SettingsActivity_.class)), 5);
        AppHost.clickText(settings, settings.getString(R.string.claim_your_business));
        shadowOf(AppHost.follow(settings, 3)).clickMenuItem(R.id.action_filters);
        // Robolectric does not open the next activity on its own, so the intent the filters menu
        // item started is taken here and started by hand.
        Intent request = shadowOf(settings).getNextStartedActivity();
        Activity filters = AppHost.follow(AppHost.start(request), 3);
        AppHost.clickText(filters, filters.getString(R.string.categories));
        View row = text(AppHost.follow(filters, 1), "Services");
        while (row.findViewById(R.id.checkBtn) == null) row = (View) row.getParent();
        row.findViewById(R.id.checkBtn).performClick();
        shown(AppHost.follow(filters, 3), R.id.applyBtn).performClick();
        // The result the filters screen set is handed back to settings by hand with receiveResult,
        // keyed by the started intent; without it the claim search would never get the category.
        shadowOf(settings).receiveResult(request, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        List<String> texts = AppHost.report(AppHost.follow(settings, 4), "claim-filtered");
        // Services keeps the gym and drops the coffee house, so the list is filtered and not only
        // reloaded.
        assertTrue(texts.toString(), texts.contains("Ironworks Gym") && !texts.contains("Lantern Bay Coffee House"));
    }

    @Test
    public void anotherTopicPickedInTheTopicsMenuIsShown() throws Exception {
        // Cast to MainActivity for goToTopicPage, which opens the topic page by its id.
        MainActivity main = (MainActivity) main(2);
        main.goToTopicPage("t1"); // as a topic card of the Explore tab opens it
        List<String> first = AppHost.report(AppHost.follow(main, 3), "topic-t1");
        // The topics menu item lists the topics; "Evenings out" is then tapped by its text.
        shadowOf(main).clickMenuItem(R.id.action_topics);
        AppHost.follow(main, 3);
        AppHost.clickText(main, "Evenings out");
        List<String> second = AppHost.report(AppHost.follow(main, 3), "topic-t2");
        assertTrue(first.toString(), first.contains("Cafes and bakeries worth a detour."));
        // The second page must not contain t1's text, so a screen still showing the first topic
        // fails.
        assertTrue(second.toString(), second.contains("Dinner spots and flowers for the table.") && !second.contains("Cafes and bakeries worth a detour."));
    }

    @Test // twenty lists fill the first page of the lists search; the next page, empty, leaves them shown
    public void anEmptyNextPageOfListsLeavesTheListsFound() throws Exception {
        // Twenty lists, "Picnic spot 1" to "Picnic spot 20", are created through the service
        // before any screen exists, each with false and b1 as the other arguments.
        for (int i = 1; i <= 20; i++) ListService_.getInstance_(context).createList("Picnic spot " + i, false, "b1");
        // A bare AppCompatActivity holds the lists fragment alone. Its theme is set on the
        // unstarted activity so that it applies when setup creates it.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity host = controller.setup().get(); // the screen the lists search is shown on
        SearchListsFragment lists = SearchListsFragment_.builder().build();
        // commitNow adds the fragment at once, so its views exist for the findViewById that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        // mainET is the EditText inside the lookingForTF field, which takes the text and the
        // search action.
        EditText field = AppHost.follow(host, 3).findViewById(R.id.lookingForTF).findViewById(R.id.mainET);
        field.requestFocus();
        field.setText("picnic");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> first = AppHost.report(AppHost.follow(host, 3), "search-lists-page");
        // Called directly, and without scrolling, to ask for the page after the twenty lists.
        lists.getNextPage(); // the fragment's step to the next page of results
        List<String> next = AppHost.report(AppHost.follow(host, 3), "search-lists-next-page");
        assertTrue(first.toString(), first.stream().anyMatch(t -> t.startsWith("Picnic spot")));
        // The lists of the first page must still be shown after the empty next page.
        assertTrue(next.toString(), next.stream().anyMatch(t -> t.startsWith("Picnic spot")));
    }
}
