package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start (README): the stand-in server, then the app from its launcher; the screens reached are saved
 * as target/screenshots/start-*.png and their visible texts printed. `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void firstRunShowsTheOnboardingThenALaterRunOpensExplore() throws Exception {
        Activity first = AppHost.launch();
        AppHost.report(first, "first-run");
        assertEquals("OnboardingMainActivity_", first.getClass().getSimpleName());

        // The person skips the introduction, then opens the app again.
        AppHost.clickText(first, first.getString(R.string.skip));
        AppHost.follow(first, 5);
        Activity later = AppHost.launch();
        List<String> texts = AppHost.report(later, "later-run");
        assertEquals("MainActivity_", later.getClass().getSimpleName());
        assertTrue(texts.toString(), texts.contains(later.getString(R.string.trending)));
    }
}
