package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Every app layout inflates under the app theme, and each layout a _ class (or its base class)
 * names holds the views that _ class binds, of the types it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLayoutsTest {

    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");
    private static final Pattern BIND = Pattern.compile(
            "(?:\\(\\(?\\s*(\\w+)\\)\\s*)?hasViews\\.internalFindViewById\\(R\\.id\\.(\\w+)\\)");

    private final List<String> problems = new ArrayList<>();
    private final Map<String, View> inflated = new HashMap<>();

    @Test
    public void layoutsInflateWithTheViewsTheirUnderscoreClassesBind() throws Exception {
        try (Stream<Path> files = Files.list(Paths.get("src/main/res/layout"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString().replace(".xml", "");
                if (!name.startsWith("fw_")) inflate(name);
            }
        }
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/ralvivel/app/walif"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith("_.java"))::iterator) {
                String src = read(file);
                int start = src.indexOf("void onViewChanged(");
                if (start < 0) continue;
                Set<String> layouts = layouts(src);
                Path base = Paths.get(file.toString().replace("_.java", ".java"));
                if (layouts.isEmpty() && Files.exists(base)) layouts = layouts(read(base));
                for (String layout : layouts) {
                    View root = inflate(layout);
                    Matcher bind = BIND.matcher(src.substring(start));
                    while (root != null && bind.find()) {
                        View view = root.findViewById(R.id.class.getField(bind.group(2)).getInt(null));
                        String where = file.getFileName() + " in " + layout + ": " + bind.group(2);
                        if (view == null) {
                            problems.add(where + " missing");
                        } else if (bind.group(1) != null && !isA(view.getClass(), bind.group(1))) {
                            problems.add(where + " is a " + view.getClass().getName() + ", not a " + bind.group(1));
                        }
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), problems);
    }

    /** A fresh activity each, so layouts that declare the same fragment don't collide. */
    private View inflate(String name) throws Exception {
        if (inflated.containsKey(name)) return inflated.get(name);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.create().get();
        View root = null;
        try {
            root = activity.getLayoutInflater().inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
        } catch (RuntimeException e) {
            problems.add(name + ": " + e);
        }
        inflated.put(name, root);
        return root;
    }

    private static Set<String> layouts(String src) {
        Set<String> names = new LinkedHashSet<>();
        Matcher m = LAYOUT.matcher(src);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static boolean isA(Class<?> type, String simpleName) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) return true;
        }
        return false;
    }
}
