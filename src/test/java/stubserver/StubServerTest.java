package stubserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.DealsService_;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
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

/** The app's own services against the stand-in server, started on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.gateway.url", base + "/prod");
        System.setProperty("api.url", base);
        System.setProperty("content.deals.url", base + "/deals");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void aListCreatedWithOneBusinessAndGivenAnotherReadsBackWithBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.initPreferences(context);
        LoginService_.getInstance_(context).doLogin("maya@mail.test", "walif123");
        ListService lists = ListService_.getInstance_(context);

        WalifList created = lists.createList("Brunch spots", false, "b11");
        lists.addBusinessToList("b2", created.getId()); // business first, as AddToListActivity passes them
        ListDetailedResource read = lists.getListDetails(created.getId());

        List<String> ids = new ArrayList<>();
        for (LocalBusinessResource business : read.getLocalBusinesses()) ids.add(business.getId());
        assertEquals("Brunch spots", read.getName().getEn());
        assertEquals(Arrays.asList("b11", "b2"), ids);
    }

    @Test
    public void featuredDealsAreTheUnexpiredDealsOfTheirTag() throws Exception {
        List<String> titles = new ArrayList<>();
        for (HiDubaiDealResponse deal : DealsService_.getInstance_(RuntimeEnvironment.getApplication()).getDeals()) {
            titles.add(deal.getTitle());
        }
        assertEquals(Arrays.asList("Brunch for two", "Three gym classes", "Bouquet of the week"), titles);
    }
}
