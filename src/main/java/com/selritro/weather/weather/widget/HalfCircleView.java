/*
 * Draws a semicircular gauge: a grey track over the top half of a square whose side is the view
 * width, a colored arc proportional to progress over maxProgress, and the progress number in bold
 * near the square's center. setProgress picks the arc color from the band the value falls in and
 * redraws. setCircleLineStrokeWidth changes the stroke and redraws. One Paint and one RectF are
 * reused across draws, so each draw resets style, color and width before using them.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrivik.baselibrary.utils.TypefaceManager;
import com.selritro.weather.information.util.DensityUtils;

/**
 * 半圆进度控件
 */
public class HalfCircleView extends View {
    /**
     * Full scale of the gauge; a progress equal to it fills the whole 180-degree arc.
     */
    private int maxProgress = 500;
    private int progress = 0;
    private int circleLineStrokeWidth = 12;
    private final int textStrokeWidth = 3;
    int color = Color.parseColor("#FFAE13");
    private final RectF arcBounds;
    private final Paint paint;

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTypeface(TypefaceManager.getInstance().getTypeface(context));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 以控件宽度作为弧的外接矩形边长
        int radius = getRadius();
        // Inset by half the stroke width so the stroke, which is centered on the path, stays
        // inside the view; with a width of 300 and a stroke of 12 the bounds run from 6 to 294.
        arcBounds.left = circleLineStrokeWidth / 2;
        arcBounds.top = circleLineStrokeWidth / 2;
        arcBounds.right = radius - circleLineStrokeWidth / 2;
        arcBounds.bottom = radius - circleLineStrokeWidth / 2;
        canvas.drawColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        // Set on every draw because the previous draw left the shared paint in the progress color
        // and FILL style.
        paint.setColor(Color.parseColor("#E8E8E8"));
        paint.setStrokeWidth(circleLineStrokeWidth);
        // The track starts at 180 degrees (the left end) and sweeps 180 clockwise over the top.
        // The progress arc uses the same start with a sweep of progress/maxProgress*180, so 125 of
        // 500 gives 45 degrees. The float casts matter: with integer division any value below the
        // maximum would sweep 0.
        paint.setStyle(Paint.Style.STROKE);

        //画半圆
        canvas.drawArc(arcBounds, 180, 180, false, paint);

        //进度条
        paint.setColor(color);
        //画进度
        canvas.drawArc(arcBounds, 180, (float) progress / (float) (maxProgress) * 180, false, paint);
        //设置文字
        paint.setStrokeWidth(textStrokeWidth);
        String text = String.valueOf(progress);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 30));
        int textWidth = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        // Centers the measured text width on radius/2, with the baseline 5dp above the square's
        // center; for a width of 300 and a text width of 60 the text spans x 120 to 180.
        canvas.drawText(text, radius / 2 - textWidth / 2, radius / 2 - DensityUtils.dip2px(getContext(), 5), paint);
    }

    /**
     * Returns the full width, which onDraw uses as the side of the arc's bounding square.
     */
    private int getRadius() {
        return getWidth();
    }

    public void setProgress(int progress) {
        // Ranges are checked in order as (0,50], (50,100] and so on, with 0 in the first; 120
        // lands in the third branch. Values below 0 or above 500 get a transparent arc, but the
        // number is still drawn.
        if (progress >= 0 && progress <= 50) {
            color = Color.parseColor("#ff05C085");
        } else if (50 < progress && progress <= 100) {
            color = Color.parseColor("#FFAE13");
        } else if (100 < progress && progress <= 150) {
            color = Color.parseColor("#F08E4A");
        } else if (150 < progress && progress <= 200) {
            color = Color.parseColor("#E86E6E");
        } else if (200 < progress && progress <= 300) {
            color = Color.parseColor("#C9619A");
        } else if (300 < progress && progress <= 500) {
            color = Color.parseColor("#C9619A");
        } else {
            color = Color.TRANSPARENT;
        }
        this.progress = progress;
        // invalidate must run on the UI thread; other threads use setProgressNotInUiThread.
        invalidate();
    }

    //子线程中更新文本值
    public void setProgressNotInUiThread(int progress) {
        // Only the value changes here, so the arc keeps the color chosen by the last setProgress
        // call; postInvalidate queues the redraw on the UI thread.
        this.progress = progress;
        this.postInvalidate(); //主线程中刷新控件
    }

    public void setCircleLineStrokeWidth(int width) {
        // Applies from the next draw: both arcs use this width, and the bounds are inset by half
        // of it.
        this.circleLineStrokeWidth = width;
        invalidate();
    }
}
