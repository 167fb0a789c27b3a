package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The start: the stand-in server (stubs/stubserver) on a free port with the app's settings pointed at it,
 * then the app under Robolectric (its host here) from the launcher its manifest declares, following the
 * screens it opens as Android would. The screen reached is saved as target/screenshots/start-*.png and
 * its visible texts are printed. `mvn -B test -Dtest=AppStartTest` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties settings = new Properties();
        try (InputStream in = AppStartTest.class.getResourceAsStream("/endpoints.properties")) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            System.setProperty(key, settings.getProperty(key).replace(":8088", ":" + port));
        }
        server = StubServer.start(port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void firstRunShowsTheOnboardingThenALaterRunOpensExplore() throws Exception {
        Activity first = launch();
        report(first, "first-run");
        assertEquals("OnboardingMainActivity_", first.getClass().getSimpleName());

        // The person skips the introduction, then opens the app again.
        clickText(first, first.getString(R.string.skip));
        follow(first, 5);
        Activity later = launch();
        List<String> texts = report(later, "later-run");
        assertEquals("MainActivity_", later.getClass().getSimpleName());
        assertTrue(texts.toString(), texts.contains(later.getString(R.string.trending)));
    }

    /** Starts the launcher activity and follows the activities it starts until the app settles. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent), 20);
    }

    private static Activity follow(Activity current, int seconds) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L, settled = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < Math.min(settled, deadline)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                settled = System.currentTimeMillis() + 5000;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickText(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + activity);
    }

    /** Saves the screen as a PNG and prints (and returns) its visible texts. */
    private static List<String> report(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshotDir", "target/screenshots"), "start-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.getText().length() > 0) texts.add(view.getText().toString());
        }
        System.out.println(activity.getClass().getSimpleName() + " (" + file + "):\n  " + String.join("\n  ", texts));
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
