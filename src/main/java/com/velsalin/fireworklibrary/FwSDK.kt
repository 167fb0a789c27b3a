/*
 * Keeps SDK-wide state for one process: the app context, OAuth tokens, the session id, shared
 * request headers, the guest id and the callbacks the host app registers. The public initialize
 * only stores its arguments and registers this object with the process lifecycle. The first
 * ON_START then runs the private initialize, which reads manifest metadata, fixes the guest id and
 * starts SDK data loading. After that, each ON_STOP records the idle time, sends pause events,
 * releases audio focus and stops the token refresh. Each ON_START resumes or renews the session,
 * reports pixels and restarts the token refresh. The preferences are opened lazily from
 * applicationContext, so initialize must run before any method that reads them.
 */
package com.velsalin.fireworklibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.GsonBuilder
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.api.PixelWebService
import com.velsalin.fireworklibrary.api.VisitorEventWebService
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.UserLoginStatus
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.VideoFeedFactory
import com.velsalin.fireworkplayer.FireworkPlayer
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * A single shared object that is also a CoroutineScope. Every bare launch in it runs on the main
 * dispatcher under parentJob, so destroy stops all of them together.
 */
@SuppressLint("StaticFieldLeak")
object FwSDK : LifecycleObserver, CoroutineScope {
    /**
     * Stays null until initialize. pref dereferences it with !!, so reading preferences before
     * initialize throws.
     */
    internal var applicationContext: Context? = null
    /**
     * Becomes true only at the first ON_START that has a context, so the private initialize runs
     * once per process.
     */
    private var initialized = false
    /**
     * processAppForegrounded does nothing at all while this is false.
     */
    internal var authorized = false
    private var appUserId: String? = null
    /**
     * Empty until processAppForegrounded assigns a random UUID. It is replaced after more than 30
     * idle minutes.
     */
    internal var sessionId: String = ""
    var clientId = ""
    var aid: String? = null
    internal var CONTEXT = "discover"
    /**
     * Both tokens are held in memory and overwritten by parseResponse. The persisted copies of a
     * signed-in user's tokens live in pref.
     */
    private var accessToken: String? = null
    private var refreshToken: String? = null
    var baseShareUrl: String? = null
    /**
     * Kept in pref under "guest_id" and sent as device_id by populateFieldMap.
     */
    internal var guestId = ""
    /**
     * Assigned only by decoded, from the "user_id" claim of an id_token, and stays empty until
     * then.
     */
    var userId = ""
        private set
    /**
     * Counts videos for the whole process and is never reset here. incrementVideoWatchedCounter
     * reports milestones from it.
     */
    private var videoWatchedCounter = 0
    var fwUserAgent: String? = null
    var checksum = false
    var videoAd: Video? = null
    var imaVideoAd: Video? = null
    internal var redirectUri: String? = null
    /**
     * Holds at most one EmbedInstance per feed id. Entries are added by getEmbedInstance and never
     * removed here.
     */
    internal val map: HashMap<Int, EmbedInstance> = HashMap()
    /**
     * One mutable map that is shared by reference. Callers that hold it see later token updates
     * made by setRequestHeaders.
     */
    internal val headers = HashMap<String, String>()
    var publisherClientId = "PUBLISHER_CLIENT_ID"
    internal var codeVerifier: String? = null
    private var encodedClientId = ""
    internal var dedupe_direct_ads = false
    val nowPlayingDataModel = NowPlayingDataModel
    /**
     * Replaced by each refreshAccessToken call, and cancelled on ON_STOP and on logout.
     */
    private var checkLoginJob: CompletableJob = Job()
    /**
     * Holds half of the server's expires_in value, as set by parseResponse.
     */
    private var expiresIn = 0
    private var refreshTokenExpiredsIn = 0
    var displayAdEmitter: Emitter<AdModel>? = null
    private var sdkStatusListener: SdkStatusListener? = null
    var ctaClickHandler: CtaClickHandler? = null
    var userLoginListener: UserLoginListener? = null
    var rewardListener: RewardListener? = null
    var videoEventListener: VideoEventListener? = null
    var countryCode: String? = null
    var adConfigApp: AdConfig? = null
    /**
     * Rebuilt together with refreshTokenScope each time refreshAccessToken creates a new job, so
     * cancelling one job stops only that refresh.
     */
    var refreshTokenContext: CoroutineContext = Dispatchers.IO + checkLoginJob
    var refreshTokenScope: CoroutineScope = CoroutineScope(refreshTokenContext)
    private var rewardsEnabled: Boolean = false
    private var bound = false
    /**
     * Cleared when a new session starts after a long idle period.
     */
    private val displayedAds = HashSet<String>()

    /**
     * 1 when the manifest's DeviceType metadata is "tv" in any letter case, otherwise 0.
     */
    internal var DEVICE_TYPE: Int = 0
    internal var displayStatusBar = true

    /**
     * Returns an empty string rather than null when no token has been parsed.
     */
    fun getAccessToken(): String {
        return accessToken ?: ""
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getRequestHeader(): HashMap<String, String> {
        return headers
    }

    /**
     * Reads the persisted user token, which is null before a user login and after logout.
     */
    fun getUserLoginAccessToken(): String? {
        return pref.getString("access_token", null)
    }

    /**
     * True only when token equals the persisted user refresh token. This tells a user's token
     * apart from an app-level one.
     */
    internal fun isUserRefreshToken(token: String): Boolean = token == pref.getString("refresh_token", null)

    /**
     * Points both event endpoints at the pixel host. The lazy services read these URLs once, on
     * first access, so this must run before pixelWebService or visitorEventWebService is first
     * used.
     */
    fun setUrls() {
        Key.PLAY_SEGMENTS_URL = Key.PIXEL_URL
        Key.VISITOR_EVENTS_URL = Key.PIXEL_URL
    }

    /**
     * Once it is cancelled by destroy, any later launch on this scope starts already cancelled.
     */
    private val parentJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    /**
     * Overwrites four header keys in place. User-Agent is set only when a context exists.
     */
    private fun setRequestHeaders(accessToken: String, userId: String) {
        headers["Authorization"] = "bearer: " + accessToken
        headers["session_id"] = sessionId
        headers["visitor_id"] = userId
        applicationContext?.let {
            headers["User-Agent"] = Util.getUserAgentInfo(
                it,
                it.packageName.toString()
            )
        }
    }

    /**
     * Only records its arguments and subscribes to process lifecycle events. The real setup waits
     * for ON_START.
     */
    @JvmStatic
    @Synchronized
    fun initialize(
        applicationContext: Context,
        clientId: String,
        userId: String?,
        sdkStatusListener: SdkStatusListener
    ) {
        appUserId = userId
        this.clientId = clientId
        this.applicationContext = applicationContext
        this.sdkStatusListener = sdkStatusListener
        // A lifecycle observer added while the process is already started receives ON_START at
        // once, so setup can begin inside this call.
        observeLifecycle()
    }

    /**
     * Stores the advertising id locally and in FireworkRepository, so both sources report the same
     * value.
     */
    internal fun populateAid(applicationContext: Context) {
        aid = FireworkAdService.populateAid(applicationContext)
        FireworkRepository.setAid(aid)
    }

    /**
     * Clears the caller's map and refills it with identity and platform fields. user_id and
     * visitor_id both carry userId. advertising_id is an empty string when aid is null.
     */
    internal fun populateFieldMap(
        fieldMap: HashMap<String, String>
    ) {
        fieldMap.clear()
        fieldMap["device_id"] = guestId
        fieldMap["advertising_id"] = aid ?: ""
        fieldMap["visitor_id"] = userId
        fieldMap["session_id"] = sessionId
        fieldMap["oauth_app_uid"] = clientId
        fieldMap["user_id"] = userId
        fieldMap["product"] = Util.getProductName()
        fieldMap["product_version"] = Util.getFireowrkSDKVersion()
        fieldMap["platform"] = Util.getPlatform()
        fieldMap["os_name"] = Util.getOS()
        fieldMap["os_version"] = Util.getAndroidVersion()
    }

    private fun observeLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Reads the SDK flags from the app's manifest metadata and sets up the guest id and user
     * agent. It then starts loading SDK data on the main scope.
     */
    private fun initialize(applicationContext: Context, userId: String?) {
        val info = applicationContext.packageManager
            .getApplicationInfo(
                applicationContext.packageName, PackageManager.GET_META_DATA
            )
        // Missing metadata keys fall back to false for the flags and to null for the redirect URI.
        rewardsEnabled = info.metaData?.get("Firework:Rewards") as Boolean? ?: false
        redirectUri = info.metaData?.get("Firework:RedirectUri") as String?
        checksum = info.metaData?.get("Firework:Checksum") as Boolean? ?: false
        // Generate guest id if user id is not provided
        guestId = if (pref.contains("guest_id")) {
            // A stored guest id always wins over userId. For example, a first launch with userId
            // "abc" stores "abc", and a later launch with "xyz" still uses "abc".
            pref.getString("guest_id", UUID.randomUUID().toString()).toString()
        } else {
            if (userId.isNullOrEmpty()) UUID.randomUUID().toString() else userId
        }
        // commit writes synchronously, so the id is on disk before initialization continues.
        pref.edit().putString("guest_id", guestId).commit()
        fwUserAgent =
            Util.getUserAgentInfo(applicationContext, applicationContext.packageName.toString())
        // A failure inside initializeSdkData reaches initExceptionHandler, which reports
        // InitializationFailed.
        launch(initExceptionHandler) { initializeSdkData(applicationContext) }
    }

    /**
     * Reports a login as valid while a stored refresh token exists and has not expired. A true
     * result also restarts the token refresh as a side effect.
     */
    fun isUserLoggedIn(): Boolean {
        val refreshToken = pref.getString("refresh_token", null)
        // A missing created_at defaults to now, so the elapsed time is 0 and the age check passes.
        val createdAt = pref.getLong("created_at", System.currentTimeMillis())
        val refreshTokenExpiredsIn = pref.getInt(
            "refresh_token_expires_in",
            5184000
        )
        if (refreshToken.isNullOrEmpty()) {
            return false
        }
        // The expiry is in seconds. Multiplying by 1000L keeps it in Long range: 5184000 × 1000
        // overflows Int. With the 60-day default, a token created 61 days ago (5270400 s) is
        // expired.
        if (System.currentTimeMillis() - createdAt > refreshTokenExpiredsIn * 1000L) {
            return false
        }
        if (applicationContext != null) {
            // Starts a new refresh loop with expiresIn 0 and cancels any earlier one.
            refreshAccessToken(refreshToken, 0)
        }

        return true
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences are cleared at once, so
     * isUserLoggedIn returns false immediately afterwards. The token refresh is stopped first, and
     * a refresh already under way no longer finds its token stored, so it writes nothing back.
     */
    fun logout() {
        checkLoginJob.cancel()
        pref.edit().apply {
            remove("access_token")
            remove("refresh_token")
            remove("refresh_token_expires_in")
            remove("created_at")
            apply()
        }
        userLoginListener?.currentStatus(UserLoginStatus.Logout, "")
    }

    /**
     * Runs on the main scope. Any failure is passed to the login listener as LoginFailed.
     */
    fun userLogin() {
        launch(userLoginExceptionHandler) { startUserLogin() }
    }

    /**
     * code is the authorization code handed to authorizeUserLogin. Failures take the same
     * LoginFailed path.
     */
    fun userLoginAuthorization(code: String) {
        launch(userLoginExceptionHandler) { authorizeUserLogin(code) }
    }

    /**
     * Cancels parentJob at most once. Every coroutine launched on this object is cancelled with
     * it.
     */
    fun destroy() {
        parentJob.takeUnless { it.isCancelled }?.cancel()
    }

    private fun initializeCacheService() {

    }

    private fun isCacheServiceAvailable(applicationContext: Context): Boolean {
        return false
    }

    /**
     * Reports InitializationFailed with the exception message, logs the error and then launches
     * resetInitExceptionHandler.
     */
    private val initExceptionHandler = CoroutineExceptionHandler { _, exception ->
        FwSDK.updateSdkStatus(SdkStatus.InitializationFailed, exception.message.toString())
        Log.v("ErrorLog", exception.toString())
        launch {
            resetInitExceptionHandler()
        }
    }

    /**
     * This handler and the next three only log. A failed refresh, pixel, segment or event call is
     * dropped without notifying anyone.
     */
    private val refreshTokenExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "RefreshLog", " Refresh Token Failed $exception", false)
    }
    private val pixelExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", "pixel  $exception", false)
    }
    private val playSegmentExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " play segments  $exception", false)
    }
    val nabooExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " naboo events $exception", false)
    }

    private val videoInfoExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " naboo getting video info ", false)
    }

    /**
     * Turns any login coroutine failure into a LoginFailed callback that carries the exception
     * text.
     */
    private val userLoginExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " network connection error: $exception", false)
        FwSDK.userLoginListener?.currentStatus(UserLoginStatus.LoginFailed, exception.toString())
    }

    /**
     * Its error interceptor is added as a network interceptor, so it sees each network response
     * rather than the final one returned to the caller.
     */
    val feedClient: OkHttpClient by lazy {
        val httpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(ServerErrorInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        httpClient.build()
    }

    /**
     * The base URL is captured on first access. Later changes to Key.PLAY_SEGMENTS_URL do not
     * affect this instance.
     */
    val pixelWebService: PixelWebService by lazy {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        val retrofit = Retrofit.Builder()
            .baseUrl(Key.PLAY_SEGMENTS_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(httpClient.build())
            .build()
        retrofit.create(PixelWebService::class.java)
    }
    /**
     * The base URL is captured on first access, as with pixelWebService. Responses are handled as
     * plain strings through the scalars converter.
     */
    val visitorEventWebService: VisitorEventWebService by lazy {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ServerErrorInterceptor())

        val retrofit = Retrofit.Builder()
            .baseUrl(Key.VISITOR_EVENTS_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(httpClient.build())
            .build()
        retrofit.create(VisitorEventWebService::class.java)
    }
    /**
     * Gson with serializeNulls sends null fields as JSON null instead of omitting them. Its
     * timeouts are shorter than the event clients' 60 seconds.
     */
    val fireworkWebService: FireworkWebService by lazy {
        val httpClient = OkHttpClient.Builder()
        httpClient.readTimeout(20, TimeUnit.SECONDS)
        httpClient.connectTimeout(15, TimeUnit.SECONDS)
        httpClient.addInterceptor(ServerErrorInterceptor())

        val nabooRetrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .baseUrl(Key.FIREWORK_BASE_URL)
            .client(httpClient.build())
            .build()
        nabooRetrofit.create(FireworkWebService::class.java)
    }

    /**
     * Sets the in-memory tokens and headers from a token response and returns the refresh token
     * together with the refresh delay.
     */
    internal fun parseResponse(jsonObject: JSONObject, user: Boolean = false): Pair<String?, Int> {
        expiresIn = jsonObject.optInt("expires_in", 1800)
        // Halving the server value means a default of 1800 gives 900, which is the value returned
        // to the caller.
        expiresIn /= 2
        refreshToken = jsonObject.optString("refresh_token", "")
        accessToken = jsonObject.optString("access_token", "")
        refreshTokenExpiredsIn = jsonObject.optInt("refresh_token_expires_in", 5184000)
        if (accessToken != null) {
            setRequestHeaders(accessToken!!, userId)
        }
        val idToken = jsonObject.optString("id_token", "")
        // Only a signed-in user's tokens (user) are written to preferences, and only when no
        // id_token came back. With an id_token present, only userId and encodedClientId are
        // updated, and the stored refresh state is left as it was.
        if (idToken.isNotBlank()) {
            decoded(idToken)
        } else if (user) {
            pref.edit().apply {
                putString("access_token", accessToken)
                putString("refresh_token", refreshToken)
                putInt("refresh_token_expires_in", refreshTokenExpiredsIn)
                putLong("created_at", System.currentTimeMillis())
                apply()
            }
        }
        return Pair(refreshToken, expiresIn)
    }

    /**
     * Does nothing when no status listener is registered.
     */
    fun updateSdkStatus(status: SdkStatus, extra: String) {
        sdkStatusListener?.currentStatus(status, extra)
    }

    fun addUserLoginListener(listener: UserLoginListener?) {
        FwSDK.userLoginListener = listener
    }

    fun addRewardListener(rewardListener: RewardListener?) {
        FwSDK.rewardListener = rewardListener
    }

    /**
     * Drops the reward unless the Firework:Rewards metadata is true and a reward listener is set.
     * The notification then runs on the main scope.
     */
    fun rewardEarned(encoded_id: String, caption: String?, adType: AdType, reward: Int) {
        if (!rewardsEnabled) return
        rewardListener?.also { rewardListener ->
            this.launch {
                notifyRewardEarned(encoded_id, reward, caption, adType, rewardListener)
            }
        }
    }

    fun addVideoEventListener(videoEventListener: VideoEventListener) {
        FwSDK.videoEventListener = videoEventListener
    }

    /**
     * Zero means no background period is pending. It is set on ON_STOP and cleared by
     * processAppForegrounded.
     */
    private var idleTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        idleTime = System.currentTimeMillis()
        // Both calls pass null context and instance. The properties object therefore ends up
        // empty, and each event is sent without properties.
        prepareVisitorEvents("session:session_pause", null, null)
        prepareVisitorEvents("system:deactivate_app", null, null)
        applicationContext?.let { abandonAudioFocus(it) }
        // Stops the token refresh while the app is in the background. The next foreground starts a
        // new one.
        checkLoginJob?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

        // With no context yet, initialized stays false, so a later ON_START tries again. The first
        // successful start skips the foreground processing.
        if (!initialized) {
            applicationContext?.let {
                initialized = true
                initialize(it, appUserId)
            }
            return
        }
        // Audio focus given up when the app went to the background is taken again.
        if (focusAudioManager != null) applicationContext?.let { getAudioFocus(it) }
        processAppForegrounded()
    }

    /**
     * Compares whole epoch minutes. For example, going to the background in minute 1000 and
     * returning in minute 1031 gives 31, which is more than 30, so a new session starts. Returning
     * in minute 1030 resumes the old session instead.
     */
    internal fun processAppForegrounded() {
        if (authorized) {
            val currentTimeInMins = TimeUnit.MINUTES.convert(
                System.currentTimeMillis(),
                TimeUnit.MILLISECONDS
            )
            val idleTimeInMins = TimeUnit.MINUTES.convert(idleTime, TimeUnit.MILLISECONDS)

            val timeDifference = currentTimeInMins - idleTimeInMins
            if (idleTime > 0 && timeDifference > 30) {
                this.sessionId = newSessionId()
                displayedAds.clear()
                prepareVisitorEvents("session:session_create", null, null)
            } else if (idleTime > 0) {
                resumeSession(getRequestHeader())
            }
            idleTime = 0
            // Covers the first foreground after setup, when no session exists and idleTime is 0.
            if (sessionId.isNullOrEmpty()) {
                sessionId = newSessionId()
                prepareVisitorEvents("session:session_create", null, null)
            }
            launch(pixelExceptionHandler) { reportForegroundPixels() }
            // Uses the in-memory refresh token. Nothing is refreshed until parseResponse has
            // stored one.
            refreshToken?.let { refreshAccessToken(it, 0) }

        }
    }

    /**
     * Launches sendResumeSession on the main scope. Failures are logged through
     * pixelExceptionHandler.
     */
    private fun resumeSession(
        headers: HashMap<String, String>
    ) {
        launch(pixelExceptionHandler) { sendResumeSession() }
    }

    /**
     * Runs on the main scope. Failures are only logged.
     */
    fun reportVisitorEvent(
        eventType: String,
        embedInstance: EmbedInstance? = null,
        eventProperties: JSONObject? = null
    ) {
        launch(pixelExceptionHandler) { sendVisitorEvent(eventType, embedInstance, eventProperties) }
    }

    fun reportPlaySegmentEvent(segmentObject: JSONObject) {
        launch(playSegmentExceptionHandler) { sendPlaySegmentEvent(segmentObject) }
    }

    internal fun newSessionId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * These report calls pass the shared headers map and fireworkWebService to FireworkRepository,
     * so they carry whatever token is current.
     */
    fun reportCtaImpression(jsonString: String) {
        FireworkRepository.reportEmbedCtaImpression(jsonString, headers, fireworkWebService)
    }

    fun reportActionClicked(url: String, jsonString: String) {
        FireworkRepository.reportActionClicked(
            jsonString,
            headers,
            fireworkWebService,
            url
        )
    }

    fun reportShareVideo(id: String, jsonString: String) {
        FireworkRepository.reportShareVideo(id, jsonString, headers, fireworkWebService)
    }

    fun reportEmbedClickEvent(
        video: Video?,
        visibleThumbnails: String,
        mode: String,
        embedInstance: EmbedInstance?
    ) {

    }

    fun reportEmbedImpression(mode: String, embedInstance: EmbedInstance?) {

    }

    fun reportVastEvent(url: String) {
        launch(pixelExceptionHandler) { sendVastEvent(url) }
    }

    /**
     * Metadata that is missing or not a string leaves DEVICE_TYPE at its current value.
     */
    private fun setDeviceType(applicationContext: Context) {
        val info: ApplicationInfo = applicationContext.packageManager
            .getApplicationInfo(
                applicationContext.packageName, PackageManager.GET_META_DATA
            )
        val deviceType = info.metaData?.get("DeviceType")
        if (deviceType is String) {
            if (deviceType.lowercase() == "tv") {
                DEVICE_TYPE =
                    1
            } else {
                DEVICE_TYPE =
                    0
            }
        }
    }

    /**
     * Builds the "fwmedia" player cache and installs a process-wide RxJava error handler. That
     * handler replaces any handler the host app set, and it does nothing with the throwables it
     * receives.
     */
    internal fun initializeGlobalObjects(applicationContext: Context) {
        FireworkPlayer.buildCache(applicationContext, "fwmedia")

        FireworkPlayer.rotationListener = RotationAngleListener()
        RxJavaPlugins.setErrorHandler { throwable ->
            // Undeliverable exceptions are swallowed
            if (throwable is UndeliverableException) {
            }
        }
        if (!bound && isCacheServiceAvailable(applicationContext)) {
            initializeCacheService()
        }
    }

    /**
     * Focus changes are ignored. The listener exists only so focus can be requested and abandoned
     * before API 26.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }
    private var audioFocusRequest: AudioFocusRequest? = null
    private var focusAudioManager: AudioManager? = null

    /**
     * Stores the AudioManager so that onAppForegrounded knows focus was requested before. On API
     * 26 and later it keeps the request, which abandonAudioFocus needs.
     */
    fun getAudioFocus(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusAudioManager = audioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributes.Builder().run {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    build()
                })
                .build()
            audioFocusRequest = builder
            audioManager.requestAudioFocus(builder)
        } else {
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Abandons the request with the same API level path that was used to request it. On API 26 and
     * later nothing is abandoned unless a request was stored.
     */
    private fun abandonAudioFocus(applicationContext: Context) {
        val listener = audioFocusListener
        val audioManager = focusAudioManager
            ?: applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(listener)
        }
    }

    /**
     * Synchronized so that two threads cannot create two instances for the same feed id. Each call
     * also marks the instance authorized whenever an access token is present.
     */
    @Synchronized
    fun getEmbedInstance(feedId: Int): EmbedInstance {
        var value: EmbedInstance
        if (map.containsKey(feedId)) {
            if (accessToken != null) {
                map[feedId]!!.isAuthorized.value = true
            }
            value = map[feedId]!!
        } else {
            value = EmbedInstance(feedId, fireworkWebService)
            map[feedId] = value
            if (accessToken != null) {
                map[feedId]!!.isAuthorized.value = true
            }

        }
        return value
    }

    /**
     * Splits the token on dots, logs the header and reads user_id and oaid from the payload. A
     * token with fewer than two segments, or a payload missing either claim, throws out of this
     * method.
     */
    fun decoded(JWTEncoded: String) {
        try {
            val split = JWTEncoded.split("\\.".toRegex()).toTypedArray()
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]))
            val json = JSONObject(getJson(split[1]))
            userId = json.getString("user_id")
            encodedClientId = json.getString("oaid")
        } catch (e: UnsupportedEncodingException) {
            Log.v("SdkLog", e.toString())
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun getJson(strEncoded: String): String {
        // JWT segments use the URL-safe alphabet.
        val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }


    /**
     * Fetches the app ad config only while none is stored. Two calls made before the first fetch
     * finishes each start a fetch.
     */
    internal fun getAdConfigForApp() {
        if (adConfigApp == null) {
            launch(nabooExceptionHandler) { fetchAdConfig() }
        }
    }

    /**
     * Without a context the listener immediately gets null. Otherwise the service's single native
     * listener is replaced, so only the latest caller is notified.
     */
    fun getNativeDisplayAd(adUnit: String, adListener: FwAdListener?) {
        val context = applicationContext
        if (context == null) {
            adListener?.adReceived(null)
        } else {
            FireworkAdService.fireworkNativeAdListener = NativeDisplayAdListener(adListener)
            FireworkAdService.getNativeDisplayAd(context, adUnit)
        }
    }

    /**
     * Runs fetchImaAd inside a child scope, so the caller suspends until it finishes.
     */
    suspend fun getImaAd(adUnit: String?): AdModel? = coroutineScope { fetchImaAd(adUnit) }

    /**
     * Returns null for a null adUnit. Otherwise it stores a placeholder Video whose file_url is
     * the ad unit, and returns an IMA ad model at once.
     */
    fun getImaSyncAd(adUnit: String?): AdModel? {
        adUnit ?: return null

        imaVideoAd = Video(
            file_url = adUnit,
            encoded_id = "ima_interstitial",
            video_type = "ima_interstitial"
        )
        return AdModel(AdType.IMA_AD)
    }

    /**
     * Follows the same pattern as getNativeDisplayAd: null right away when there is no context,
     * otherwise the service's rewarded listener is replaced.
     */
    fun getRewardedAd(adUnit: String, adListener: FwAdListener?) {
        Log.v("AdLog", " Request rewarded ad")
        val context = applicationContext
        if (context == null) {
            adListener?.adReceived(null)
        } else {
            FireworkAdService.fireworkRewardedAdListener = FwSDKRewardedAdListener(adListener)
            FireworkAdService.getRewardedAd(context, adUnit)
        }
    }

    /**
     * Private preferences file shared by every persisted value here. The first access requires
     * applicationContext.
     */
    private val pref: SharedPreferences by lazy {
        applicationContext!!.getSharedPreferences(
            "com.velsalin.fireworklibrary.FwSDK",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Computed once per process. A bundle id saved by overWriteApp after the first read takes
     * effect only in a later process.
     */
    val bundleId: String? by lazy {
        pref.getString("Firework:BundleId", null)
            ?: run { applicationContext?.packageName }
    }

    private val versionName: String? by lazy {
        applicationContext?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
    }

    fun getVideoAd(
        adSettingId: String?,
        placementId: String?,
        adId: String?,
        adListener: FwAdListener?
    ) {
        launch { fetchVideoAd(adSettingId, placementId, adId, adListener) }
    }

    /**
     * Persisted asynchronously with apply. Passing null for a value removes that key.
     */
    fun overWriteApp(applicationContext: Context, bundleId: String?, appId: String?) {
        pref.edit().putString("Firework:BundleId", bundleId)
            .putString("Firework:AppId", appId)
            .apply()
    }

    /**
     * Sends an event only when the count is exactly 10, 20, 30 or 40. Counts past 40 send nothing.
     */
    fun incrementVideoWatchedCounter(embedInstance: EmbedInstance?) {
        videoWatchedCounter++
        when (videoWatchedCounter) {
            10 -> prepareVisitorEvents(
                "engagement:watch_10_videos_reached",
                "embed_player",
                embedInstance
            )
            20 -> prepareVisitorEvents(
                "engagement:watch_20_videos_reached",
                "embed_player",
                embedInstance
            )
            30 -> prepareVisitorEvents(
                "engagement:watch_30_videos_reached",
                "embed_player",
                embedInstance
            )
            40 -> prepareVisitorEvents(
                "engagement:watch_40_videos_reached",
                "embed_player",
                embedInstance
            )
        }
    }

    /**
     * Builds event properties from the arguments and the event type. It then reports with
     * properties when any were set, and without them otherwise.
     */
    fun prepareVisitorEvents(
        eventType: String,
        appContextType: String?,
        embedInstance: EmbedInstance?,
        video: Video? = null,
        degree: Int? = 0
    ) {
        val eventProperties = JSONObject()
        // A null embedInstance gives a null context. put with a null value adds no key.
        val context = embedInstance?.getContextByFeedType(embedInstance.feedType)
        eventProperties.put("app_context_type", appContextType)
        eventProperties.put("context", context)
        // App launch events skip the property building and go out through a separate launch event.
        if (eventType == "system:launch_app") {
            val map = HashMap<String, String>()
            map["event_type"] = eventType

            val event = VisitorEvents.prepareAppLaunchEvent(map)
            launch(pixelExceptionHandler) { sendAppLaunchEvent(event) }
            return
        }
        when (eventType) {
            "engagement:click_cta" -> {
                if (video != null) {
                    eventProperties.put("action_type", video.action_type?.lowercase())
                    eventProperties.put("action_url", video.action_url)
                    eventProperties.put("oauth_app_uid", clientId)
                    eventProperties.put("_video_id", video.encoded_id)
                    eventProperties.put("play_uid", embedInstance?.playUid)
                }
            }

            "session:login" -> {
                eventProperties.put("login_type", "guest")
                eventProperties.put("user_type", "guest")
                eventProperties.put("session_id", sessionId)
            }

            "engagement:rotate_reveal_video" -> {
                eventProperties.put("degree", degree)
            }

            "feed:create_embed_instance" -> {
                eventProperties.put("presentation", embedInstance?.presentationType)
            }

        }
        // For example, ("session:session_pause", null, null) leaves the object with length 0, so
        // the else branch reports the bare event.
        if (eventProperties.length() > 0) {
            reportVisitorEvent(eventType, embedInstance, eventProperties)
        } else {
            reportVisitorEvent(eventType)
        }

    }

    fun setBasePlayerUrl(baseUrl: String) {
        baseShareUrl = baseUrl
    }

    internal fun debug(s: String) {
        Log.v(
            "ThreadBug",
            "${System.currentTimeMillis() / 1000} : ${Thread.currentThread().name} : $s "
        )
    }

    fun play(encodedParameters: String) {
        launch(videoInfoExceptionHandler) { fetchVideoInfo(encodedParameters) }
    }

    /**
     * Builds the feed and its embed instance first. It starts PlaybackActivity only when the SDK
     * has a context.
     */
    fun play(
        activity: Activity, feedId: Int, feedType: FeedType, channelId: String?, playlistId: String?
    ) {
        VideoFeedFactory.getVideoFeed(feedId, feedType, channelId, playlistId)
        getEmbedInstance(feedId)
        if (applicationContext != null) {
            val intent = Intent(activity, PlaybackActivity::class.java)
            intent.putExtra("poisition", 0)
            intent.putExtra("app_id", clientId)
            intent.putExtra("page_type", "")
            intent.putExtra("bundle_id", bundleId)
            intent.putExtra("feed_id", feedId)
            intent.putExtra("enable_share", true)
            intent.putExtra("auto_play_next_video", true)
            activity.startActivity(intent)
        }
    }

    /**
     * Creates the embed instance for feedId if it is missing, then lets it start playback.
     */
    fun play(activity: Activity, index: Int, feedId: Int) {
        getEmbedInstance(feedId).playVideo(activity, index, feedId)
    }

    /**
     * Performs a blocking Retrofit call, so it must run off the main thread. It returns null when
     * the response is not successful.
     */
    internal fun getPlayerUrl(
        videoId: String, feedId: Int, feedType: String, channelId: String?, playlistId: String?
    ): String? {
        val playerUrlJson = JSONObject()
        playerUrlJson.put("base_url", baseShareUrl)
        playerUrlJson.put("feed_type", feedType)
        playerUrlJson.put("video_id", videoId)
        playerUrlJson.put("feed_id", feedId)
        channelId?.let { playerUrlJson.put("channel_id", channelId) }
        playlistId?.let { playerUrlJson.put("playlist_id", playlistId) }
        val url = Key.FIREWORK_BASE_URL + "api/player_urls"
        val response = fireworkWebService.getPlayerUrl(
            url, playerUrlJson.toString()
        ).execute()
        return response.body()
    }

    /**
     * Cancels the previous refresh job first, so only one refresh loop runs at a time. The new one
     * runs on the IO dispatcher.
     */
    internal fun refreshAccessToken(refreshToken: String?, expiresIn: Int) {
        checkLoginJob?.cancel()
        checkLoginJob = Job()
        refreshTokenContext = Dispatchers.IO + checkLoginJob
        refreshTokenScope = CoroutineScope(refreshTokenContext)
        refreshTokenScope.launch(refreshTokenExceptionHandler) {
            refreshAccessTokenRequest(expiresIn, refreshToken)
        }
    }

    /**
     * Created on first access and then reused.
     */
    val displayAdObservable: Flowable<AdModel> by lazy { FwSDKDisplayAdObservable() }

    /**
     * Posts a form-encoded refresh_token grant. On 200 or 201 it returns the body with each line
     * trimmed and joined. Any other status returns the code with "error", for example Pair(401,
     * "error"). I/O exceptions propagate to the caller.
     */
    internal fun getToken(refreshToken: String): Pair<Int, String> {

        val obj = URL(Util.host + "/oauth/token")
        val conn = obj.openConnection()
        conn.setRequestProperty("Accept", "application/json")
        fwUserAgent?.let {
            conn.setRequestProperty("User-Agent", it)
        }
        conn.doOutput = true
        val postData = "grant_type=refresh_token&client_id=" + clientId +
                "&redirect_uri=REDIRECT_URI&refresh_token=" + refreshToken
        (conn.getOutputStream()).use {
            it.write(postData.toByteArray())
            it.flush()
            it.close()
        }
        val response = StringBuilder()
        val resCode = (conn as HttpURLConnection).responseCode
        if (resCode == HttpURLConnection.HTTP_CREATED || resCode == HttpURLConnection.HTTP_OK) {
            conn.inputStream.bufferedReader().useLines { lines ->
                lines.forEach { response.append(it.trim()) }
            }
            return Pair(resCode, response.toString())
        }
        return Pair(resCode, "error")
    }

    /**
     * The 32-byte SHA-256 digest Base64-encodes to 44 characters. Base64.DEFAULT adds a trailing
     * newline.
     */
    fun getHash(input: String): String {
        val digestHash = MessageDigest.getInstance("SHA-256").digest(
            input.toByteArray(StandardCharsets.UTF_8)
        )
        return Base64.encodeToString(digestHash, Base64.DEFAULT)
    }

    /**
     * Receives every updateSdkStatus call, including InitializationFailed.
     */
    interface SdkStatusListener {
        fun currentStatus(status: SdkStatus, extra: String)
    }

    /**
     * Notified with Logout by logout and with LoginFailed when a login coroutine fails.
     */
    interface UserLoginListener {
        fun currentStatus(status: UserLoginStatus, extra: String)
    }

    /**
     * Called only when rewards are enabled in the manifest metadata.
     */
    interface RewardListener {
        fun rewardEarned(encodedId: String, caption: String?, adType: AdType, rewardAmount: Int)
    }

    interface CtaClickHandler {
        fun ctaClicked(label: String?, actionUrl: String?): Boolean
    }

    interface VideoEventListener {
        fun event(event: String, jsonObject: JSONObject)
    }

    /**
     * adReceived(null) is sent right away when an ad is requested before initialize.
     */
    interface FwAdListener {
        fun adReceived(ad: AdModel?)
    }
}
