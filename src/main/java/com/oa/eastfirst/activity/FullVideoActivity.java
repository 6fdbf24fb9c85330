/*
 * Plays the QixiangInfo passed as "video" full screen in landscape, starting at the "position"
 * extra in milliseconds, and returns the position reached as the activity result when back is
 * pressed.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.VideoView;

import com.oa.eastfirst.entity.QixiangInfo;

/** A list's video in landscape, from the "position" given; back returns the position reached. */
public class FullVideoActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoView = new VideoView(this);
        setContentView(videoView);
        QixiangInfo info = (QixiangInfo) getIntent().getSerializableExtra("video");
        // With no "video" extra nothing is loaded or played.
        if (info != null) {
            videoView.setVideoPath(info.getUrl());
            // Seeks before start so playback resumes where the list left off; a missing extra
            // starts at 0.
            videoView.seekTo(getIntent().getIntExtra("position", 0));
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, or the caller would not receive
        // it.
        setResult(RESULT_OK, new Intent().putExtra("position", videoView.getCurrentPosition()));
        super.onBackPressed();
    }
}
