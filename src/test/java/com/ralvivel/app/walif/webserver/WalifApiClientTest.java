/*
 * Runs a JDK HttpServer on a free loopback port for each test and points the API gateway and deals
 * base URLs at it through system properties. It also stores a guest token and an auth token in
 * AppPreferences. Each test sets the status and answer fields, calls a service, then reads the
 * path and headers the server's handler recorded. The handler runs on the server's thread and
 * writes the same fields the test reads once the call returns. The expired-token test also routes
 * the failure through ExceptionHandler and counts what EventBus delivers to this object.
 */
package com.ralvivel.app.walif.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.DealsService_;
import com.ralvivel.app.walif.services.SplashService_;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's services through WalifApiClient and the content clients, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalifApiClientTest {
    private HttpServer server;
    private String path;
    private Headers headers;
    /**
     * Each test instance starts at 200; answer must be set before a request arrives, since the
     * handler sends its UTF-8 bytes.
     */
    private int status = 200;
    private String answer;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" takes every path, so the tests check routing through the recorded
        // path.
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The asserted paths /prod/config and /deals/... show that the clients put these bases in
        // front of their paths.
        System.setProperty("api.gateway.url", base + "/prod");
        System.setProperty("content.deals.url", base + "/deals");
        AppPreferences.initPreferences(RuntimeEnvironment.getApplication());
        AppPreferences.saveGuestToken("guest-7");
        AppPreferences.saveAuthToken("token-7");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so nothing run after this test reaches the stopped server's port through them.
        System.clearProperty("api.gateway.url");
        System.clearProperty("content.deals.url");
    }

    @Test
    public void theConfigIsFetchedWithTheStoredGuestIdAndToken() throws Exception {
        answer = "{\"categories\":[{\"id\":\"c1\",\"name\":{\"en\":\"Restaurants\"}}],"
                + "\"serpDefaultLocation\":{\"latitude\":25.2,\"longitude\":55.27}}";

        ConfigResponse config = SplashService_.getInstance_(RuntimeEnvironment.getApplication()).getConfig();

        assertEquals("/prod/config", path);
        assertEquals("guest-7", headers.getFirst("WL-GuestUserId"));
        assertEquals("token-7", headers.getFirst("Authorization"));
        assertEquals("ANDROID", headers.getFirst("WL-Channel"));
        assertEquals("Restaurants", config.getCategories().get(0).getName().getEn());
        assertEquals(25.2, config.getSerpDefaultLocation().getLatitude().doubleValue(), 0);
    }

    @Test
    public void anExpiredTokenAnswerEndsInTheSessionExpiredEvent() throws Exception {
        status = 403;
        answer = "{\"errorCode\":\"USER_TOKEN_EXPIRED\"}";
        // Registered before handleException runs; the asserts follow right after, so the event
        // must be posted during that call.
        EventBus.getDefault().register(this);
        try {
            SplashService_.getInstance_(RuntimeEnvironment.getApplication()).getConfig();
            fail();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
        EventBus.getDefault().unregister(this);
        // Only one event: onForbidden also records, so a 403 that raised HttpForbiddenException as
        // well would make two.
        assertEquals(1, events.size());
        assertEquals(BaseFragment.TokenExpiryException.class, events.get(0).getClass());
    }

    @Test
    public void featuredDealsComeFromTheDealsApi() throws Exception {
        answer = "{\"deals\":[{\"title\":\"Brunch for two\",\"featuredImg\":{\"medium\":\"m.jpg\"}},{\"title\":\"Gym pass\"}]}";

        List<HiDubaiDealResponse> deals = DealsService_.getInstance_(RuntimeEnvironment.getApplication()).getDeals();

        assertEquals("/deals/v1/deals/tag/hidubai_featured_deals", path);
        // The second deal has no featuredImg, so only the first image is checked.
        assertEquals(Arrays.asList("Brunch for two", "Gym pass"), Arrays.asList(deals.get(0).getTitle(), deals.get(1).getTitle()));
        assertEquals("m.jpg", deals.get(0).getFeaturedImg().getMedium());
    }

    @Subscribe
    public void onTokenExpired(BaseFragment.TokenExpiryException e) {
        events.add(e);
    }

    @Subscribe
    public void onForbidden(BaseFragment.HttpForbiddenException e) {
        events.add(e);
    }
}
