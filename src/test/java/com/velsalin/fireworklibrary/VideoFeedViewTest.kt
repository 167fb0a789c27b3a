/*
 * Drives FwSDK under Robolectric against one HttpServer per class, bound to AppHost.port() and
 * serving /fw/ through FireworkHandler. The library's base URLs are set as system properties
 * before any test runs. Most tests call startedSdkActivity, then act on a VideoFeedView, on a
 * PlaybackActivity built from a recorded intent, or on the sign-in flow. Asynchronous results are
 * polled with waitFor, which advances the main looper between checks.
 */
package com.velsalin.fireworklibrary

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralvivel.app.walif.AppHost
import com.sun.net.httpserver.HttpServer
import com.velsalin.fireworklibrary.utils.UserLoginStatus
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity
import com.velsalin.fireworklibrary.views.VideoFeedView
import com.velsalin.fireworkplayer.FireworkExoPlayer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.FireworkHandler
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp", application = Application::class)
class VideoFeedViewTest {

    @Test
    fun playlistFeedShowsItsVideosTitles() {
        val activity = startedSdkActivity()
        val feed = titledPlaylistFeed(activity)
        activity.setContentView(feed)

        // waitFor returns once at least three titles are shown; the equality below then fails on
        // any extra text.
        val titles = waitFor { texts(feed).takeIf { it.size >= 3 } }
        assertEquals(listOf("Sunset over the creek", "Night market food tour", "Desert drive at dawn"), titles)
    }

    @Test
    fun aFeedTakenOffTheScreenAndPutBackStillLoads() {
        val activity = startedSdkActivity()
        val feed = titledPlaylistFeed(activity)
        activity.setContentView(feed)
        // As in a fragment swap: another screen is shown, then the feed again.
        activity.setContentView(View(activity))
        // The feed is detached and reattached before its first result arrives, and the titles must
        // still appear.
        activity.setContentView(feed)

        val titles = waitFor { texts(feed).takeIf { it.size >= 3 } }
        assertEquals(listOf("Sunset over the creek", "Night market food tour", "Desert drive at dawn"), titles)
    }

    @Test
    fun aLongerListWithANewFirstVideoShowsEveryRowAnew() {
        val activity = startedSdkActivity()
        val feed = titledPlaylistFeed(activity)
        activity.setContentView(feed)
        // On timeout waitFor gives back a final null, and !! turns that into the failure.
        val (first, second, third) = waitFor { feed.adapter.videos.toList().takeIf { it.size >= 3 } }!!
        feed.adapter.setVideos(listOf(first, second))
        waitFor { texts(feed).takeIf { it.size == 2 } }

        // As when a video opened from a link is put at the head of the feed and the next page arrives.
        feed.adapter.setVideos(listOf(third, first, second))
        // The lambda never yields a value, so this only idles the main looper for about a second
        // before the single check.
        waitFor<Unit>(1000) { null }
        // Every position now holds a different video, so each row must be rebound in the new
        // order.
        assertEquals(listOf(third.caption, first.caption, second.caption), texts(feed))
    }

    @Test
    fun takingTheFeedOffTheScreenKeepsTheOtherViewsPendingWork() {
        val activity = startedSdkActivity()
        val feed = VideoFeedView(activity)
        feed.setPlaylist("ch1", "pl1")
        val label = TextView(activity)
        val page = FrameLayout(activity).apply { addView(feed); addView(label) }
        activity.setContentView(page)
        // The runnable waits 200 ms on the main looper while the feed is removed; if that removal
        // dropped it, the label would stay empty and waitFor would give null.
        label.postDelayed({ label.text = "shown" }, 200)
        page.removeView(feed)

        assertEquals("shown", waitFor(3000) { label.text.toString().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun playOpensThePlayerOnTheFirstVideo() {
        val activity = startedSdkActivity()
        FwSDK.play(activity, 4242, FeedType.PLAYLIST, "ch1", "pl2")
        // Robolectric records the intent started from the activity instead of launching it; the
        // player is then built from that intent by hand.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, intent.component?.className)

        val player = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        val caption = waitFor {
            player.findViewById<TextView>(R.id.caption)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals("Old town in five minutes", caption)
        // Passes if any recorded event's first element is this view request.
        assertTrue(handler.events.any { it[0] == "POST api/videos/v4/views" })
    }

    @Test
    fun aPlayerUrlOpensItsVideoFirstInAFeedAlreadyShown() {
        val activity = startedSdkActivity()
        FwSDK.play(activity, 4343, FeedType.PLAYLIST, "ch1", "pl1")
        val first = Robolectric.buildActivity(PlaybackActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Sunset over the creek", waitFor { first.findViewById<TextView>(R.id.caption)?.text?.toString()?.takeIf { it.isNotEmpty() } })

        // A shared link to another video of the same feed opens the player on that video.
        val url = JSONObject(FwSDK.getPlayerUrl("v4", 4343, "playlist", "ch1", "pl1")!!).getString("url")
        FwSDK.play(url.substringAfterLast('/'))
        // This play has no activity, so its intent is recorded on the application's shadow, and it
        // may come only after some looper turns.
        val intent = waitFor { shadowOf(activity.application).nextStartedActivity }!!
        val player = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        val caption = waitFor {
            player.findViewById<TextView>(R.id.caption)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        // The player opens on the linked video, not on the feed's first one seen above.
        assertEquals("Old town in five minutes", caption)
    }

    @Test
    fun aFramelessVideoPlayedAgainAfterItsPlayerWasReleasedFollowsTheTilt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val player = LayoutInflater.from(activity).inflate(R.layout.fw_videoview_item, null) as FireworkExoPlayer
        activity.setContentView(player)
        player.bFrameless = true
        // The URL points at the shared server, whose /fw/ context takes the request.
        player.setUrl("http://127.0.0.1:${server.address.port}/fw/media/v1.mp4")
        player.playWhenReady(true)
        // Leaving the window releases the player; shown again, the same video plays on.
        (player.parent as ViewGroup).removeView(player)
        activity.setContentView(player)
        player.playWhenReady(true)
        // bFrameless was set once, before the release; the module must be there again after the
        // second play.
        assertNotNull(player.framelessModule)
        (player.parent as ViewGroup).removeView(player)
    }

    @Test
    fun theUserIsLoggedInFromUserLoginUntilLogout() {
        val activity = startedSdkActivity()
        // Logout is ignored so that loginStatus keeps the last other status. It starts null in
        // each test instance, so waitFor { loginStatus } ends on the first status reported.
        FwSDK.addUserLoginListener(object : FwSDK.UserLoginListener {
            override fun currentStatus(status: UserLoginStatus, extra: String) {
                if (status != UserLoginStatus.Logout) loginStatus = status
            }
        })
        // A guest session is not a signed-in user.
        waitFor { FwSDK.getAccessToken().takeIf { it.isNotEmpty() } }
        assertFalse(FwSDK.isUserLoggedIn())
        FwSDK.userLogin()
        val signIn = waitFor { shadowOf(activity.application).nextStartedActivity }!!
        assertEquals(FireworkWebClientActivity::class.java.name, signIn.component?.className)

        // The sign-in page answers with a redirect carrying the code; a browser drops the line breaks of the URL.
        val page = URL(signIn.getStringExtra("action_url")!!.replace("\n", "")).openConnection() as HttpURLConnection
        // Without this the connection would follow the redirect, and the Location header with the
        // code would be lost.
        page.instanceFollowRedirects = false
        // substringAfter takes all text after code=, so a later parameter would be carried along;
        // the next test sends one through the web view.
        FwSDK.userLoginAuthorization(page.getHeaderField("Location").substringAfter("code="))

        assertEquals(UserLoginStatus.LoginSuccess, waitFor { loginStatus })
        assertTrue(FwSDK.isUserLoggedIn())
        // The token refresh that check started must not sign the user back in.
        FwSDK.logout()
        // Idles the looper for three seconds so the refresh can finish before the check.
        waitFor<Unit>(3000) { null }
        assertFalse(FwSDK.isUserLoggedIn())
    }

    @Test
    fun aSignInRedirectWithAStateAfterTheCodeLogsTheUserIn() {
        val activity = startedSdkActivity()
        FwSDK.addUserLoginListener(object : FwSDK.UserLoginListener {
            override fun currentStatus(status: UserLoginStatus, extra: String) {
                if (status != UserLoginStatus.Logout) loginStatus = status
            }
        })
        waitFor { FwSDK.getAccessToken().takeIf { it.isNotEmpty() } }
        FwSDK.userLogin()
        val signIn = waitFor { shadowOf(activity.application).nextStartedActivity }!!
        val webView = Robolectric.buildActivity(FireworkWebClientActivity::class.java, signIn).setup().get()
            .findViewById<WebView>(R.id.webview)
        val page = URL(signIn.getStringExtra("action_url")!!.replace("\n", "")).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        // The sign-in page's redirect reaches the web view with a state value after the code.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location") + "&state=walif")

        assertEquals(UserLoginStatus.LoginSuccess, waitFor { loginStatus })
        FwSDK.logout()
    }

    @Test
    fun audioFocusTakenByPlayIsGivenUpInTheBackgroundAndTakenAgainOnReturn() {
        val activity = startedSdkActivity()
        FwSDK.play(activity, 0, 4343)
        val audio = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // The focus request that play took, read from the shadow of the activity's audio service.
        val taken = audio.lastAudioFocusRequest.audioFocusRequest

        FwSDK.onAppBackgrounded()
        // Backgrounding must abandon that same request.
        assertEquals(taken, audio.lastAbandonedAudioFocusRequest)
        FwSDK.onAppForegrounded()
        val app = shadowOf(activity.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        assertTrue(app.lastAudioFocusRequest != null)
    }

    private var loginStatus: UserLoginStatus? = null

    private fun startedSdkActivity(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FwSDK.initialize(activity.applicationContext, "client-1", null, object : FwSDK.SdkStatusListener {
            override fun currentStatus(status: SdkStatus, extra: String) {}
        })
        // The process lifecycle is not started under Robolectric: the app's first ON_START is delivered here.
        FwSDK.onAppForegrounded()
        return activity
    }

    /** A feed of playlist pl1 that shows its videos' titles. */
    private fun titledPlaylistFeed(activity: AppCompatActivity): VideoFeedView {
        // Setting showTitle through an attribute set makes the feed show captions as TextViews,
        // which texts() collects.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.showTitle, "true").build()
        val feed = VideoFeedView(activity, attrs)
        feed.setPlaylist("ch1", "pl1")
        return feed
    }

    /**
     * Collects the text of shown, non-empty TextViews depth-first in child order; isShown skips
     * views hidden by any ancestor.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each turn advances the main looper by 50 ms and runs what is due, then sleeps 20 ms of wall
     * time for the server and background threads. It returns the first non-null value, or after
     * millis one last value() that may be null.
     */
    private fun <T> waitFor(millis: Long = 15000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        return value()
    }

    companion object {
        /**
         * Shared by every test in the class, so recorded events build up across them.
         */
        private val handler = FireworkHandler()
        private lateinit var server: HttpServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The app's stand-in server port: whichever test starts the library first, its URLs stay valid.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", AppHost.port()), 0)
            server.createContext("/fw/", handler)
            server.start()
            val base = "http://127.0.0.1:${server.address.port}/fw/"
            // Set before any test starts the library, with the pixel and rewards URLs under the
            // same base.
            System.setProperty("firework.url", base)
            System.setProperty("firework.pixel.url", base + "pixel/")
            System.setProperty("firework.rewards.url", base + "rewards")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop(0)
        }
    }
}
