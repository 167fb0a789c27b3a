/*
 * Runs the launched app under Robolectric against an HTTP server started for each test, and checks
 * the maintenance dialog, the featured video strip, the call-to-action tracking and the forced
 * update. Each test that needs server settings sends them with PUT before launching the app as a
 * returning guest, so the Explore tab loads. With the paused looper, queued main-thread work runs
 * only when a test idles the looper or AppHost.follow advances it. The strip helper polls until
 * videos appear, and the tracking helper searches the events recorded by the replaced video
 * handler.
 */
package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.AppUpdateDialogFragment;
import com.sun.net.httpserver.HttpServer;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity;
import com.velsalin.fireworklibrary.views.VideoFeedView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FireworkHandler;

/** The main tab host's maintenance check, the featured video strip and its player, the forced update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShellJobsTest {

    /**
     * Holds the server from AppHost.startServer for the current test; stopServer shuts it down
     * with a zero-second delay.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** What a run tells the stand-in server, as its operator would. */
    private static void put(String url, String json) throws Exception {
        // The response code must be 200, so a rejected setting fails the test before launch
        // instead of surfacing later as a confusing UI assertion.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        // The stream is closed before the response code is read, and the request body is the JSON
        // encoded as UTF-8.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The app started as a returning guest: the Explore tab. */
    private static Activity started() throws Exception {
        // This must be set before AppHost.launch so the launched app skips onboarding.
        AppPreferences.setShowOnboarding(false);
        return AppHost.launch();
    }

    /** The Explore strip once its feed has shown videos (the video session starts with the app). */
    private static VideoFeedView featuredStrip(Activity main) throws Exception {
        VideoFeedView strip = main.findViewById(R.id.fireworksVideoFeedView);
        // Takes at most 30 single follow steps while the adapter is empty; if the feed never
        // arrives, the strip is returned empty and the caller's assertion fails.
        for (int i = 0; i < 30 && strip.getAdapter().getVideos().isEmpty(); i++) AppHost.follow(main, 1);
        return strip;
    }

    @Test
    public void maintenanceSwitchedOnAtTheServerShowsTheCloseAppDialog() throws Exception {
        // Maintenance mode is written before launch because the dialog is expected as soon as the
        // app starts.
        put(System.getProperty("api.gateway.url") + "/admin/preferences/technical/maintenance-mode", "{\"maintenance-mode\": true}");
        Activity main = started();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The system is in maintenance mode. Please check again later!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Because the dialog is not cancelable, back or an outside tap cannot dismiss it, and the
        // positive button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The paused looper holds back the click's effects until it is idled; without this step,
        // isFinishing would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theExploreStripShowsTheServedFeaturedVideos() throws Exception {
        List<String> captions = new ArrayList<>();
        for (Video video : featuredStrip(started()).getAdapter().getVideos()) captions.add(video.getCaption());
        // List equality compares element by element, so the captions must arrive in the order the
        // server sent them.
        assertEquals(List.of("Harbour lights at dusk", "Street food week", "Creek crossing by abra"), captions);
    }

    @Test
    public void aFeaturedVideosCallToActionOpensItsPageAndIsTrackedWithTheStripsPlaylist() throws Exception {
        FireworkHandler firework = new FireworkHandler();
        // The existing context must be removed first, because HttpServer.createContext rejects a
        // path that is already bound; the new handler records the tracking calls the app sends.
        server.removeContext("/fw/");
        server.createContext("/fw/", firework);
        Activity main = started();
        ((RecyclerView) featuredStrip(main).findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // After the first card is tapped, the activity reached after three follow steps is taken
        // as the player.
        Activity player = AppHost.follow(main, 3);
        // The button is labelled once the video plays, which needs a decoder the host lacks; the tap works without.
        player.findViewById(R.id.cta).performClick();
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(FireworkWebClientActivity.class.getName(), page.getComponent().getClassName());
        // The expected page is the api.url property plus the path of video v6, the first card's
        // video.
        assertEquals(System.getProperty("api.url") + "/www/videos/v6", page.getStringExtra("action_url"));
        // Both the view call and the click call must carry the playlist id featured, which shows
        // that the strip's playlist reaches the player's tracking.
        assertTrue(tracked(firework, "POST api/videos/v6/views").contains("\"playlist_id\":\"featured\""));
        assertTrue(tracked(firework, "POST api/videos/v6/cta_clicks").contains("\"playlist_id\":\"featured\""));
    }

    /** The body of the first tracking call to path the video stand-in has received. */
    private static String tracked(FireworkHandler firework, String path) throws Exception {
        // The lambda either returns a body or throws an AssertionError naming the missing path;
        // the lock on firework.events is held while the list is scanned.
        return AppHost.eventually(() -> {
            synchronized (firework.events) {
                // Element 0 of each event is matched against the method and path, element 1 is
                // returned as the body, and the first match wins.
                for (String[] event : firework.events) if (event[0].equals(path)) return event[1];
            }
            throw new AssertionError("no " + path);
        });
    }

    @Test
    public void aHigherRequiredVersionServedByRemoteConfigForcesTheUpdate() throws Exception {
        // The update flag, the required version and the title are written before launch; the title
        // is the text the dialog must later show.
        put(System.getProperty("remote.config.url"),
                "{\"entries\": {\"appForceUpdate\": \"true\", \"minimiumAppVersion\": \"2.0.0\", \"forecUpdateTitle\": \"Walif 2 is here\"}}");
        FragmentActivity main = (FragmentActivity) started();
        // The fragment is looked up by the dialog class's simple name; a null result means no
        // update dialog was added.
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppUpdateDialogFragment.class.getSimpleName());
        assertNotNull(update);
        assertEquals("Walif 2 is here", ((TextView) update.getView().findViewById(R.id.title)).getText().toString());
    }
}
