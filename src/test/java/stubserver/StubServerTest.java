/*
 * Starts the server from AppHost.startServer once for the class and runs the app's own
 * LoginService and ListService against it. The one test logs in, creates a list with one business,
 * adds a second business, and reads the list back. It expects both ids in the order they were
 * given.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralvivel.app.walif.AppHost;
import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own services against the stand-in server, started as AppHost starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {
    /**
     * Static, so the one server outlives each test of the class and is stopped after all of them.
     */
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
    public void aListCreatedWithOneBusinessAndGivenAnotherReadsBackWithBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Preferences are set up before the login call, and the list calls come after the login.
        AppPreferences.initPreferences(context);
        LoginService_.getInstance_(context).doLogin("maya@mail.test", "walif123");
        ListService lists = ListService_.getInstance_(context);

        // "b11" is the business the list is created with, so the read-back expects it first.
        WalifList created = lists.createList("Brunch spots", false, "b11");
        lists.addBusinessToList("b2", created.getId()); // business first, as AddToListActivity passes them
        ListDetailedResource read = lists.getListDetails(created.getId());

        List<String> ids = new ArrayList<>();
        for (LocalBusinessResource business : read.getLocalBusinesses()) ids.add(business.getId());
        assertEquals("Brunch spots", read.getName().getEn());
        // Ids come in order: the creating business, then the added one.
        assertEquals(Arrays.asList("b11", "b2"), ids);
    }
}
