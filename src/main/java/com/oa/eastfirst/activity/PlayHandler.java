/*
 * Runs on the main looper so it may touch views; message 0 ends loading and MSG_PLAY_TICK drives
 * the frame loop by rescheduling itself.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Loading done (0): the first frame, and the loop if asked for; each tick (1): the next frame. */
class PlayHandler extends Handler {
    private final QixiangWeixingActivity activity;

    PlayHandler(QixiangWeixingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.dissmissProgressDialog();
            activity.showCurrentImage();
            if (activity.mPlayRequested) activity.startPlaying();
        } else if (msg.what == QixiangWeixingActivity.MSG_PLAY_TICK && activity.mIsPlaying) {
            // Wraps to the first frame, so with 10 frames index 9 becomes 0; Math.max keeps a
            // count of 0 from dividing by zero.
            activity.mCurrentIndexValue = (activity.mCurrentIndexValue + 1) % Math.max(1, activity.mTotalCount);
            activity.mSeekBar.setProgress(activity.mCurrentIndexValue);
            activity.showCurrentImage();
            // Each tick schedules the next after 500 ms; once mIsPlaying is false the next tick
            // does nothing and the chain ends.
            sendEmptyMessageDelayed(QixiangWeixingActivity.MSG_PLAY_TICK, 500);
        }
    }
}
