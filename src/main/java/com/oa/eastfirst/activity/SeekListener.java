/*
 * Lets a drag on the seek bar pick the frame shown, writing the frame index shared with the play
 * loop.
 */
package com.oa.eastfirst.activity;

import android.widget.SeekBar;

/** Dragging the bar shows that frame. */
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    private final QixiangWeixingActivity activity;

    SeekListener(QixiangWeixingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, so PlayHandler's own setProgress calls do not render twice; drags
        // before the frames load are ignored.
        if (fromUser && activity.mImageLoader != null) {
            activity.mCurrentIndexValue = progress;
            activity.showCurrentImage();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
