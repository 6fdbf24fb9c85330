/*
 * Draws one weather scene at a time into the FrameLayout passed to into, which must be called
 * before any show method. Each show method builds a view: a drawable, a plain white flash or a
 * Particles field. start then clears the container, adds the view full size and repeats its
 * animation forever, while the particle fields animate by redrawing themselves.
 */
package com.cyralin.weatherexpress.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyralin.weatherexpress.R;

import java.util.Random;

/**
 * The sky's animation over a weather page: each show call replaces what the container shows.
 */
public class WeatherAnimator {
    private final Context context;
    private FrameLayout container;

    public WeatherAnimator(Context context) {
        this.context = context;
    }

    public WeatherAnimator into(FrameLayout container) {
        this.container = container;
        return this;
    }

    public void showSunnyDay() {
        ImageView sun = image(R.drawable.icon_sun);
        // The pivot is at half the view's own width and height, so the sun turns about its centre
        // once every 60 s.
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(60000);
        start(sun, turn);
    }

    public void showSunnyNight() {
        start(new Particles(context, false, 0, 0), null);
    }

    public void showCloudyDay(int cloudRes) {
        // Slides from 20% of the parent's width to the left to 20% to the right, without moving
        // vertically. With REVERSE and the infinite count set in start, it drifts back and forth,
        // 20 s each way.
        TranslateAnimation drift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        drift.setDuration(20000);
        drift.setRepeatMode(Animation.REVERSE);
        start(image(cloudRes), drift);
    }

    public void showCloudyNight() {
        ImageView cloud = image(R.drawable.icon_cloud);
        cloud.setAlpha(0.5f);
        start(cloud, null);
    }

    public void showCloudCover(int res) {
        start(image(res), null);
    }

    public void showFog(int res) {
        AlphaAnimation breathe = new AlphaAnimation(0.4f, 1f);
        breathe.setDuration(4000);
        breathe.setRepeatMode(Animation.REVERSE);
        start(image(res), breathe);
    }

    public void showThunder() {
        View flash = new View(context);
        flash.setBackgroundColor(Color.WHITE);
        // The first flash waits 3 s. Each flash then rises to 60% white over 150 ms and fades back
        // because of REVERSE.
        AlphaAnimation blink = new AlphaAnimation(0f, 0.6f);
        blink.setDuration(150);
        blink.setStartOffset(3000);
        blink.setRepeatMode(Animation.REVERSE);
        start(flash, blink);
    }

    /** level 0 light, 1 moderate, 2 heavy. */
    public void showRain(int level) {
        // The streak count grows by 40 per level: level 0 gives 30, 1 gives 70 and 2 gives 110.
        start(new Particles(context, true, 30 + 40 * level, 0), null);
    }

    public void showSnow(int level) {
        // Snow gets 20, 45 or 70 flakes for levels 0 to 2, and slow 1 sets its fall to 0.007 of
        // the height per frame.
        start(new Particles(context, false, 20 + 25 * level, 1), null);
    }

    private ImageView image(int res) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        return view;
    }

    private void start(View view, Animation animation) {
        // Clearing first leaves only the newest scene in the container.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (animation != null) {
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }
    }

    /** Falling rain streaks or snow flakes (speed 0: still stars). */
    private static class Particles extends View {
        private final boolean rain;
        private final float[] x, y;
        private final float speed;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();

        Particles(Context context, boolean rain, int count, int slow) {
            super(context);
            this.rain = rain;
            int n = count == 0 ? 40 : count;
            x = new float[n];
            y = new float[n];
            // Positions are fractions of the view's size, and speed is the fraction a particle
            // falls each frame. Count 0 gives a still field of 40 points, rain falls 0.03 per
            // frame, and snow falls 0.005 + 0.002 × slow.
            speed = count == 0 ? 0 : rain ? 0.03f : 0.005f + 0.002f * slow;
            for (int i = 0; i < n; i++) {
                x[i] = random.nextFloat();
                y[i] = random.nextFloat();
            }
            paint.setColor(0xCCFFFFFF);
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            for (int i = 0; i < x.length; i++) {
                // The modulo wraps a particle that leaves the bottom back to the top. For example,
                // 0.99 + 0.03 becomes 0.02.
                y[i] = (y[i] + speed) % 1f;
                if (rain) {
                    canvas.drawLine(x[i] * w, y[i] * h, x[i] * w - 4, y[i] * h + 30, paint);
                } else {
                    canvas.drawCircle(x[i] * w, y[i] * h, 4, paint);
                }
            }
            // Only moving particles ask for the next frame, so the still field is redrawn only on
            // ordinary invalidation.
            if (speed > 0) {
                postInvalidateOnAnimation();
            }
        }
    }
}
