/*
 * Creates the ExoPlayer and the media source for a stream URI; the caller pairs the two by handing
 * the source to the player. Every resource type currently yields an HLS source.
 */
package com.ralvivel.app.walif.utils.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Builds the player and the media sources of the app's full-screen video player.
 */
public class ExoPlayerUtils {

    /**
     * The media types getMediaSourceByType can build; HLS is the only one.
     */
    public enum ExoPlayerMediaResourceTypes {
        HLS
    }

    public static SimpleExoPlayer getBasicExoPlayer(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }

    public static MediaSource getMediaSourceByType(Context context, ExoPlayerMediaResourceTypes type, Uri uri) {
        // The user agent is built from the app's package name, and the data source factory reads
        // the stream.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        switch (type) {
            case HLS:
            // Default shares the HLS branch, so an unlisted type still gets an HLS source and the
            // switch always returns.
            default:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
