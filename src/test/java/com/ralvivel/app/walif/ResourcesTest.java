/*
 * Checks under Robolectric that every XML file in the layout resource folder inflates with the
 * no-action-bar app theme. It then reads each source file ending in _.java and checks that the
 * layout it names holds every id its onViewChanged method looks up, with a view of the cast type.
 * Layout names from the first pass also gate the second: a _ file whose first R.layout reference
 * is not among them is skipped. inflate builds a fresh themed activity for each call, and isA
 * matches a cast's simple name by walking superclasses.
 */
package com.ralvivel.app.walif;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each layout of the app inflates under the app theme and holds the views its _ class binds, of the types it casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Group 2 captures the id of a hasViews.internalFindViewById(R.id.x) lookup. Group 1 captures
     * the cast's simple name when "((Type)" or "(Type)" precedes it, and is null for uncast
     * lookups. For example, "((Button) hasViews.internalFindViewById(R.id.nextBtn)" gives Button
     * and nextBtn.
     */
    private static final Pattern BIND = Pattern.compile(
            "(?:\\(\\(?\\s*(\\w+)\\)\\s*)?hasViews\\.internalFindViewById\\(R\\.id\\.(\\w+)\\)");

    @Test
    public void layoutsInflateWithTheViewsTheirUnderscoreClassesBind() throws Exception {
        List<String> layouts = new ArrayList<>();
        // A relative path resolves against the working directory, so the module folder must be the
        // directory the test runs from.
        try (Stream<Path> files = Files.list(Paths.get("src/main/res/layout"))) {
            // Removing ".xml" turns file names into the field names of R.layout, which inflate and
            // the contains check below rely on.
            files.forEach(p -> layouts.add(p.getFileName().toString().replace(".xml", "")));
        }
        // Layouts no _ class references are inflated too, and the first one that fails ends the
        // test with its name.
        for (String name : layouts) {
            inflate(name);
        }
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/ralvivel/app/walif"))) {
            // The cast to Iterable lets a for-each loop run over the stream, so checked exceptions
            // from reading files and from reflection leave the test directly instead of passing
            // through a lambda.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith("_.java"))::iterator) {
                String src = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                Matcher layout = Pattern.compile("R\\.layout\\.(\\w+)").matcher(src);
                int start = src.indexOf("void onViewChanged(");
                // Only the first R.layout reference counts. A file is skipped when it has none,
                // when the name is not a file in res/layout, or when it has no onViewChanged.
                if (!layout.find() || !layouts.contains(layout.group(1)) || start < 0) continue;
                View root = inflate(layout.group(1));
                // Matching starts at onViewChanged, so lookups earlier in the file are ignored.
                Matcher bind = BIND.matcher(src.substring(start));
                while (bind.find()) {
                    // Reflection on R.id turns the id name into its int. An id name missing from
                    // R.id throws NoSuchFieldException, which fails the test.
                    View view = root.findViewById(R.id.class.getField(bind.group(2)).getInt(null));
                    assertNotNull(file.getFileName() + ": " + bind.group(2), view);
                    if (bind.group(1) != null) {
                        assertTrue(file.getFileName() + ": " + bind.group(2) + " is a " + bind.group(1),
                                isA(view.getClass(), bind.group(1)));
                    }
                }
            }
        }
    }

    /** Inflates in an activity of its own, as layouts that hold fragments reuse their ids. */
    private static View inflate(String name) throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before create so that theme attributes the layouts reference resolve
        // during inflation.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.create().get();
        int id = R.layout.class.getField(name).getInt(null);
        try {
            // A FrameLayout parent with attachToRoot false gives the root its layout params
            // without attaching it. A RuntimeException is rethrown as an AssertionError that names
            // the layout.
            return activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false);
        } catch (RuntimeException e) {
            throw new AssertionError(name, e);
        }
    }

    private static boolean isA(Class<?> type, String simpleName) {
        // The loop climbs from the runtime class to Object and compares simple names only, so
        // interfaces never match. For example, an AppCompatTextView passes a TextView cast through
        // its superclass.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) return true;
        }
        return false;
    }
}
