package com.oa.eastfirst.activity;

import android.view.View;

/** Play / pause of the frame loop; before the frames are in, play starts once they are. */
class PlayClickListener implements View.OnClickListener {
    private final QixiangWeixingActivity activity;

    PlayClickListener(QixiangWeixingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsPlaying) {
            activity.stopPlaying();
        } else if (activity.mImageLoader == null) {
            activity.mPlayRequested = true;
        } else {
            activity.startPlaying();
        }
    }
}
