/*
 * Holds the shared state and handlers for a video page whose layout is chosen by a subclass
 * through layoutId. setVideo stores the video, index and embed instance, and the lifecycle methods
 * and click handlers then pause or resume the player by the video's encoded_id. The detail-info
 * panel pauses playback when opened, and performShare or performDismiss resume it. Share and CTA
 * clicks report events through FwSDK and the embed instance. Coroutines run on the main thread
 * under parentJob, which is cancelled when the view is destroyed.
 */
package com.velsalin.fireworklibrary.views

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.Video

import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.json.JSONObject

/**
 * Nothing in this class assigns playerView, progressBar or detailInfoLayout, so every use of them
 * is null-safe and does nothing while they are null.
 */
abstract class BaseVideoViewFragment<B : ViewDataBinding> : Fragment(), CoroutineScope, DetailInfoInterface {
    var playerView: VideoView? = null
    var mVideo: Video? = null
    var index = 0
    @Suppress("unused")
    private val parentJob: CompletableJob = Job()
    /**
     * Stable for the life of this instance and computed on first access.
     */
    val testId: Int by lazy { System.identityHashCode(this) }

    @Suppress("CanBePrimaryConstructorProperty")
    val ad_id: Long by lazy { Random.nextLong() }

    /**
     * Launched coroutines run on the main thread and end when parentJob is cancelled in
     * onDestroyView.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    var viewDataBinding: B? = null
    var rootView: View? = null
    abstract val layoutId: Int
    var enablePlayerFullScreen = false
    var autoPlayOnComplete = false
    var progressBar: ProgressBar? = null
    var detailInfoLayout: ViewGroup? = null
    var enableShare: ObservableBoolean = ObservableBoolean(true)
    var embedInstance: EmbedInstance? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Non-null right after inflate for a valid layoutId; the binding and rootView are cleared
        // when the view is destroyed.
        rootView = viewDataBinding!!.root
        return rootView
    }

    /**
     * Playback resumes on start and pauses on stop, keyed by the current video's encoded_id.
     * Nothing happens before setVideo has been called.
     */
    override fun onStart() {
        super.onStart()
        mVideo?.run {
            playerView?.resume(encoded_id)
        }
    }

    override fun onStop() {
        super.onStop()
        mVideo?.let {
            playerView?.pause(it.encoded_id)
        }
    }

    /**
     * backType is set before the key events are sent, so it is already in place when the back
     * press is handled.
     */
    fun onBackPressed(v: View) {
        embedInstance?.backType = "close"
        mVideo?.let {
            playerView?.pause(it.encoded_id)
        }
        // A down and an up event are sent together, so the activity sees a complete back key
        // press.
        requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Only stores the values. Playback is resumed by onStart, so this should be called before the
     * fragment starts.
     */
    fun setVideo(
        video: Video,
        index: Int,
        embedInstance: EmbedInstance?
    ) {
        this.index = index
        mVideo = video
        this.embedInstance = embedInstance
    }

    fun setDuration(duration: Int) {
        progressBar?.run {
            max = duration
        }
    }

    /**
     * Takes a value in the same units as setDuration: with a max of 30000, a progress of 15000
     * fills half the bar.
     */
    fun setProgress(progress: Int) {
        progressBar?.run {
            setProgress(progress)
        }
    }

    /**
     * Views without a tag are ignored. The tag must be a String, or the cast throws.
     */
    fun onClickHandler(v: View) {
        v.tag?.let {
            val tag = it as String
            mVideo?.run {
                // The embed instance handles the CTA unless the SDK handler returns exactly true.
                // A null handler or a false result both fall through.
                if (true != FwSDK.ctaClickHandler?.ctaClicked(tag, action_url)) {
                    embedInstance?.handleCta(v, this)
                }
                // The click is reported whichever side handled the CTA.
                playerView?.reportCtaClicked()
            }
        }
    }

    override fun performShare(v: View, video: Video) {
        share(v, video)
        detailInfoLayout?.visibility = View.GONE
        mVideo?.run {
            playerView?.resume(encoded_id)
        }
    }

    override fun performDismiss() {
        progressBar?.run {
            visibility = View.VISIBLE
        }
        detailInfoLayout?.visibility = View.GONE
        mVideo?.run {
            playerView?.resume(encoded_id)
        }
    }

    fun share(v: View, video: Video) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch this video by Firework")
        // Uses playerUrl when it is present, and falls back to web_share_url otherwise.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, video.playerUrl ?: video.web_share_url)
        this.startActivity(Intent.createChooser(sharingIntent, "Share video link!"))
        prepareVisitorEvents("engagement:click_share_video")
        playerView?.reportSharedClicked()
        embedInstance?.reportShared(video.encoded_id)
    }

    /**
     * Opens the detail panel: it hides the progress bar, pauses the video and shows or hides the
     * logo and the share button. performShare or performDismiss close the panel again.
     */
    fun detailInfo(v: View) {
        progressBar?.run {
            visibility = View.GONE
        }
        playerView?.run {
            // The qualifier reaches the fragment's panel from inside playerView's scope, and
            // height here is the player's, so the panel covers the player exactly.
            this@BaseVideoViewFragment.detailInfoLayout?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
            mVideo?.run {
                pause(this.encoded_id)
            }
        }
        val activityContext = activity
        if (activityContext != null) {
            // An empty listener makes the panel clickable, so taps on it are consumed and do not
            // reach the views beneath.
            detailInfoLayout?.setOnClickListener { }
        }
        view?.findViewById<LinearLayout>(R.id.logoLayout)?.visibility = if (VideoPlayerProperties.branding) View.VISIBLE else View.GONE
        // The share button shows only when the global share setting and this fragment's
        // enableShare are both true.
        view?.findViewById<Button>(R.id.shareBtn)?.visibility = if (VideoPlayerProperties.share && enableShare.get()) View.VISIBLE else View.GONE
        detailInfoLayout?.visibility = View.VISIBLE
    }

    fun prepareVisitorEvents(eventType: String) {
        val params = JSONObject()
        params.put("app_context_type", "embed_player")
        // With org.json, putting a null value removes the key, so "context" is left out when there
        // is no embed instance.
        params.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType))
        when(eventType) {
            "engagement:click_share_video" -> {
                params.put("oauth_app_uid", FwSDK.clientId)
                // A missing video sends an empty string rather than dropping the key.
                params.put("_video_id", mVideo?.encoded_id ?: "")
                params.put("variant", mVideo?.variant ?: "")
                FwSDK.reportVisitorEvent(eventType, embedInstance, params)
            }
            "engagement:create_cta_impression" -> {
                params.put("_video_id", mVideo?.encoded_id ?: "")
                params.put("variant", mVideo?.variant ?: "")
                params.put("play_uid", embedInstance?.playUid)
                FwSDK.reportVisitorEvent(eventType, embedInstance, params)
            }
            "ad:admob_banner_displayed", "ad:admob_banner_closed", "ad:admob_banner_clicked" -> {
                // The three banner events share ad_id, which ties displayed, clicked and closed
                // reports to the same fragment.
                params.put("banner_ad_id", ad_id.toString())
                params.put("_video_id", mVideo?.encoded_id ?: "")
                params.put("loop", 0)
                FwSDK.reportVisitorEvent(eventType, embedInstance, params)
            }
            else -> {
                FwSDK.reportVisitorEvent(eventType, embedInstance, params)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only if not already cancelled, so it also stops coroutines still running from
        // this view.
        parentJob.takeUnless { it.isCancelled }?.cancel()
        viewDataBinding = null
        rootView = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
