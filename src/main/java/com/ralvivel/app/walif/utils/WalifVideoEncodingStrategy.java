/*
 * Sets the output format for the android-transcoder library. Video is always re-encoded as H.264
 * in a fixed 1280x720 frame (720x1280 for portrait input) at 25 fps, with a key frame every 3
 * seconds and a configurable bitrate of 8 Mbps by default. Audio is re-encoded as AAC only when
 * both an audio bitrate and a channel count are given; otherwise createAudioOutputFormat returns
 * null.
 */
package com.ralvivel.app.walif.utils;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

public class WalifVideoEncodingStrategy implements MediaFormatStrategy {

    private static final String TAG = "720pFormatStrategy";

    private static final int LONGER_LENGTH = 1280;
    private static final int SHORTER_LENGTH = 720;
    private final int mVideoBitrate;
    private final int mAudioChannels;
    private final int mAudioBitrate;

    /**
     * Sentinel -1 means the value was not given. Either audio value left at -1 stops the audio
     * format from being built.
     */
    public static final int AUDIO_CHANNELS_AS_IS = -1;
    public static final int AUDIO_BITRATE_AS_IS = -1;

    private static final int DEFAULT_VIDEO_BITRATE = 8000000; // 8 Mbps

    public WalifVideoEncodingStrategy() {
        this(DEFAULT_VIDEO_BITRATE);
    }

    /**
     * Video bitrate is in bits per second; both audio values stay at their sentinels.
     */
    public WalifVideoEncodingStrategy(int bitrate) {
        this(bitrate, AUDIO_BITRATE_AS_IS, AUDIO_CHANNELS_AS_IS);
    }

    public WalifVideoEncodingStrategy(int videoBitrate, int audioBitrate, int audioChannels) {
        mVideoBitrate = videoBitrate;
        mAudioBitrate = audioBitrate;
        mAudioChannels = audioChannels;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        int outWidth, outHeight;
        int inWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int inHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Only the orientation of the input is read, and a square counts as landscape. 1920x1080
        // and 1080x1080 both give 1280x720, 1080x1920 gives 720x1280, and a 640x480 input also
        // becomes 1280x720.
        if (inWidth >= inHeight) {
            outWidth = LONGER_LENGTH;
            outHeight = SHORTER_LENGTH;
        } else {
            outWidth = SHORTER_LENGTH;
            outHeight = LONGER_LENGTH;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // The interval is in seconds, so at 25 fps a key frame falls every 75 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        return format;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        if (mAudioBitrate == AUDIO_BITRATE_AS_IS || mAudioChannels == AUDIO_CHANNELS_AS_IS) return null;

        // Use original sample rate, as resampling is not supported yet.
        final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), mAudioChannels);
        // Uses the AAC Low Complexity profile. The channel count comes from the constructor, not
        // from the input track.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);
        return format;
    }
}
