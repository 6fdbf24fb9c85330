/*
 * A horizontal unlock slider drawn as a translucent rounded track with a white circular knob.
 * onTouchEvent moves knobX, and onDraw reads it, so every touch ends in invalidate. Each touch is
 * consumed, and the listener is told at most once per release.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider: dragging the knob past three quarters of the track unlocks.
 */
public class SlideLockView extends View {
    public interface LockListener {
        void onUnlock();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockListener lockListener;
    private float knobX;
    private boolean dragging;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the finger lands within one height of the left edge, on the
            // knob. With height 60, a touch at x=50 drags and one at x=80 does not.
            dragging = event.getX() <= getHeight();
        }
        if (dragging) {
            // While dragging, each event, down and up included, moves the knob to the finger's x,
            // clamped to 0..width.
            knobX = Math.max(0, Math.min(event.getX(), getWidth()));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Unlocking needs the release x beyond three quarters of the width: on a 400 px track,
            // 301 unlocks and 300 does not. The knob snaps back either way.
            if (dragging && knobX > getWidth() * 0.75f && lockListener != null) {
                lockListener.onUnlock();
            }
            knobX = 0;
            dragging = false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(0x55FFFFFF);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The centre is clamped to radius..width-radius so the circle stays inside the track;
        // knobX 0 draws it at the left end.
        canvas.drawCircle(Math.max(radius, Math.min(knobX, getWidth() - radius)), radius, radius, paint);
    }
}
