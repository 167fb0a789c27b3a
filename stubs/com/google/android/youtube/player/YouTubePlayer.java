// Stand-in for the YouTube Android Player API (not served by Maven): the player styles.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT
    }
}
