/*
 * Hosts an ad player view for one video and starts the ad once that video becomes the now-playing
 * item. The host calls setVideo before the view is created and may register a SkipImaListener.
 * onCreateView inflates the layout and hands the video to the ImaVideoView, with this fragment as
 * its ad listener. onViewCreated subscribes to the SDK's now-playing stream. Ad completion and a
 * skip click are both reported to the host through onSkipIma.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwFragmentImaViewBinding
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import io.reactivex.disposables.Disposable

class ImaViewFragment : Fragment(), FireworkExoPlayer.ImaListener {

    private var mVideo: Video? = null
    private var videoId: String? = null

    lateinit var binding: FwFragmentImaViewBinding
    private var playerView: ImaVideoView? = null
    var rootView: View? = null
    val handler = Handler(Looper.getMainLooper())
    private var disposable: Disposable? = null
    private var skipImaListener: SkipImaListener? = null
    private var embedInstance: EmbedInstance? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fw_fragment_ima_view, container, false)
        binding.executePendingBindings()
        rootView = binding.root
        rootView?.let {
            playerView = it.findViewById(R.id.imaVideoView)
        }

        // Only set if setVideo ran before the view was created; otherwise the player view gets no
        // video.
        mVideo?.let {
            playerView?.setVideo(it, this)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposable = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe {
            // Because && short-circuits, getContentIfNotHandled is only called for events carrying
            // this fragment's videoId.
            if (it.peekContent() == videoId && it.getContentIfNotHandled() != null) {
                // start the ad after a one second delay
                handler.postDelayed({
                    playerView?.triggerStart()
                }, 1000)
                embedInstance?.videoCountSinceAdPlayed = 0
                // Disposing after the first match means the ad is started at most once per
                // subscription.
                disposable?.dispose()
            }
        }
    }

    override fun onDestroyView() {
        skipImaListener = null
        // Cancels a pending delayed start so triggerStart cannot run after the view is torn down.
        handler.removeCallbacksAndMessages(null)
        binding.eventHandler = null
        playerView?.removeImaAdListener()
        playerView = null
        rootView = null
        disposable?.dispose()
        super.onDestroyView()
    }

    fun setVideo(video: Video, videoId: String, embedInstance: EmbedInstance?) {
        mVideo = video
        this.videoId = videoId
        this.embedInstance = embedInstance
    }

    fun setSkipImaListener(skipImaListener: SkipImaListener) {
        this.skipImaListener = skipImaListener
    }

    /**
     * Completion and skip are treated alike: both tell the host to move past the ad.
     */
    override fun onAdComplete() {
        skipImaListener?.let {
            it.onSkipIma()
        }
    }

    override fun onSkipClick() {
        skipImaListener?.let {
            it.onSkipIma()
        }
    }

    interface SkipImaListener {
        fun onSkipIma()
    }

}
