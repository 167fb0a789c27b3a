// Stand-in for the ytpa YouTube player library (not served by Maven): opens the video's YouTube page in whatever app views it.
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class YouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("video_id");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        finish();
        overridePendingTransition(getIntent().getIntExtra("anim_enter", 0), getIntent().getIntExtra("anim_exit", 0));
    }
}
