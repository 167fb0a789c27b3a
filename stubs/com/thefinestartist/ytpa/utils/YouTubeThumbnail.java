// Stand-in for the ytpa YouTube player library (not served by Maven): a video's thumbnail URL.
package com.thefinestartist.ytpa.utils;

import com.thefinestartist.ytpa.enums.Quality;

public class YouTubeThumbnail {

    public static String getUrlFromVideoId(String videoId, Quality quality) {
        return "https://img.youtube.com/vi/" + videoId + "/" + quality.getFileName() + ".jpg";
    }
}
