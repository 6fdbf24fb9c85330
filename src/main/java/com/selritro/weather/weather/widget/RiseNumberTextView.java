/*
 * Animates the shown number from a start value to an end value over a set duration. It counts in
 * whole numbers after setRange, and otherwise as values with two decimals. It calls an optional
 * listener when the animation reaches its end. The running flag blocks a second start while an
 * animation is in progress. Only the final frame of the update callback clears it.
 */
package com.selritro.weather.weather.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends AppCompatTextView {
    /**
     * 1 while an animation is in progress, 0 otherwise.
     */
    int running = 0;
    private float endValue;
    private long duration = 1500;
    /**
     * 1 selects integer animation and any other value selects float; the default is float, and
     * only setRange changes it.
     */
    private int valueType = 2;
    private float startValue;
    /**
     * Formats float frames with at least one integer digit and exactly two decimals: 3.5 shows as
     * "3.50" and 0.123 as "0.12".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    OnEndListener onEndListener = null;

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置整数的起止值，动画按整数变化
     */
    public final void setRange(int start, int end) {
        // Stored as floats and cast back to int in start.
        startValue = start;
        endValue = end;
        valueType = 1;
    }

    public final void start() {
        // Calls made while an animation runs are ignored, so a new range takes effect only on the
        // first start after it ends.
        if (running == 1) {
            return;
        }
        running = 1;
        if (valueType == 1) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) startValue, (int) endValue);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    setText(animation.getAnimatedValue().toString());
                    // Reaching the end gives fraction 1, which clears the flag and notifies the
                    // listener once per run.
                    if (animation.getAnimatedFraction() >= 1) {
                        running = 0;
                        if (onEndListener != null) {
                            onEndListener.onEnd();
                        }
                    }
                }
            });
            valueAnimator.start();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The animated Float is turned into a string and parsed back before
                    // formatting.
                    setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                    if (animation.getAnimatedFraction() >= 1) {
                        running = 0;
                        if (onEndListener != null) {
                            onEndListener.onEnd();
                        }
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Read only in start, so it affects later runs only.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public interface OnEndListener {
        void onEnd();
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }
}
