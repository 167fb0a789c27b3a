package com.ralvivel.app.walif;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The host's part of a run (Robolectric is the app's host here): the stand-in server (stubs/stubserver) on a
 * free port (the same one for every run in this JVM, as the app keeps the URLs it has read) with the app's
 * settings pointed at it; the manifest's content providers, created once per app start as Android creates
 * them before any activity; the launcher the manifest declares, started as Android would start it, and the
 * activities it starts in turn, followed until the app settles; a person's tap on a visible text; the
 * screen saved as a PNG with its visible texts. It creates none of the app's classes but the providers
 * and activities Android would.
 */
public final class AppHost {

    /** The app whose providers are created. */
    private static Application started;

    private AppHost() {
    }

    /** Starts the stand-in server and points every setting of endpoints.properties at it. */
    public static HttpServer startServer() throws Exception {
        int port = port();
        Properties settings = new Properties();
        try (InputStream in = AppHost.class.getResourceAsStream("/endpoints.properties")) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            System.setProperty(key, settings.getProperty(key).replace(":8088", ":" + port));
        }
        return StubServer.start(port);
    }

    /** The stand-in server's port in this JVM: a free one, picked once. */
    public static synchronized int port() throws Exception {
        if (Integer.getInteger("stubserver.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("stubserver.port", String.valueOf(socket.getLocalPort()));
            }
        }
        return Integer.getInteger("stubserver.port");
    }

    /** What read gives once it stops failing, run again for up to 15 s while the app's work on its own threads goes on. */
    public static <T> T eventually(Callable<T> read) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                return read.call();
            } catch (Exception | AssertionError e) {
                if (System.currentTimeMillis() > deadline) throw e;
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
    }

    /** Waits until no loading dialog is left showing. */
    public static void noLoadingDialog() throws Exception {
        eventually(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            return true;
        });
    }

    /** Starts the launcher activity and follows the activities it starts until the app settles. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent), 20);
    }

    public static Activity follow(Activity current, int seconds) throws Exception {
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

    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (started != app) {
            started = app;
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text, false);
    }

    /** A tap or long press on a visible text in a window (an activity's or a dialog's), taken by the nearest view that handles it. */
    public static void clickText(View window, String text, boolean longPress) {
        List<TextView> views = new ArrayList<>();
        collect(window, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                View target = view;
                while (!(longPress ? target.isLongClickable() : target.hasOnClickListeners()) && target.getParent() instanceof View) target = (View) target.getParent();
                if (longPress) target.performLongClick();
                else target.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + window);
    }

    /** Saves the screen as a PNG and prints (and returns) its visible texts. */
    public static List<String> report(Activity activity, String name) throws Exception {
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
