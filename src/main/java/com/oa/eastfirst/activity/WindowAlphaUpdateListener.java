/*
 * Fades the window by copying each animated value into its layout alpha.
 */
package com.oa.eastfirst.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Sets the window's alpha to the animated value. */
class WindowAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Window window;

    WindowAlphaUpdateListener(Activity activity, Window window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The animator must produce Float values, e.g. ofFloat from 1f to 0.5f, or this cast
        // fails.
        params.alpha = (Float) animation.getAnimatedValue();
        // The params are set back on the window so the change takes effect.
        window.setAttributes(params);
    }
}
