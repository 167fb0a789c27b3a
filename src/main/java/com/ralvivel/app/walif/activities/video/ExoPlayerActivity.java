/*
 * Plays one HLS stream in a full-screen ExoPlayer view, using the address held in resourceURL. The
 * player is built lazily by initExoPlayer, which needs both resourceURL and videoPlayerView to be
 * set first. ExoPlayerActivity_ fills them from the intent extras and the layout, then calls it.
 * After that, onPause pauses playback, onResume restarts or builds the player, and onDestroy
 * releases it. A playback error shows a dialog that closes the activity.
 */
package com.ralvivel.app.walif.activities.video;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.utils.exoplayer.ExoPlayerUtils;

public class ExoPlayerActivity extends AppCompatActivity implements Player.EventListener {

    public static final String TAG = "ExoPlayerActivity";

    /**
     * Extra key for the stream address. It has the same value as the key ExoPlayerActivity_ reads
     * in injectExtras_ and writes in IntentBuilder_.resourceURL.
     */
    public static final String MEDIA_RESOURCE_URL = "resourceURL";

    String resourceURL;

    RelativeLayout exoVideoPlayerRL;

    PlayerView videoPlayerView;

    SimpleExoPlayer player;

    /**
     * Does nothing when no address was supplied, so the view stays empty. onResume calls this
     * again each time while player is still null.
     */
    void initExoPlayer(){
        if(resourceURL!=null){
            Log.d(TAG, "InitExoPlayer - resource = " + resourceURL);
            videoPlayerView.requestFocus();
            // Stops the screen from dimming while the video view is shown.
            videoPlayerView.setKeepScreenOn(true);

            initializePlayer();
        }
    }

    void releasePlayer(){
        if(player != null){
            player.release();
            // Clearing the field lets initializePlayer build a fresh player later instead of
            // touching a released one.
            player = null;
        }
    }

    void initializePlayer(){
        // The null guard makes repeated calls harmless. For example, onViewChanged and then
        // onResume on a first launch build just one player.
        if(player == null){
            player = ExoPlayerUtils.getBasicExoPlayer(this);
            player.addListener(this);
            // The source is always treated as HLS, whatever the address points to.
            MediaSource mediaSource = ExoPlayerUtils.getMediaSourceByType(this, ExoPlayerUtils.ExoPlayerMediaResourceTypes.HLS, Uri.parse(resourceURL));
            player.prepare(mediaSource);
            videoPlayerView.setPlayer(player);
            videoPlayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so the playback position and buffer survive a trip to the
        // background.
        if(player!=null)
            player.setPlayWhenReady(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // By the first resume the player normally exists already from onViewChanged, so this only
        // restarts playback. The build branch is reached while no address has produced a player.
        if(player==null)
            initExoPlayer();
        else
            player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error ends the screen: the dialog's button dismisses it and then finishes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.unable_to_stream_video));
        builder.setMessage(getString(R.string.unable_to_stream_video_err_msg));
        builder.setPositiveButton(getString(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
