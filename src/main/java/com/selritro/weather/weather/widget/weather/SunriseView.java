/*
 * Draws a sun-path diagram: a dashed circle clipped at a horizon line, a translucent wedge shading
 * the arc already travelled, and the sun bitmap at the start, the end, or a point on the arc. All
 * geometry is fixed in dp in the constructor rather than taken from the measured size. onDraw
 * picks one of three layouts from showFullArc, atStart, isNight and progress. Each clip is wrapped
 * in save and restore so it affects only its own drawing.
 */
package com.selritro.weather.weather.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selritro.weather.R;

/**
 * 自定义日出日落
 */
public class SunriseView extends View {

    private boolean atStart;
    private boolean isNight;

    /**
     * 动画执行进度
     */
    private float progress = 0f;

    private Paint arcPaint;
    private Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap sunBitmap;

    private int startX;
    private int endX;
    private int horizonY; // 起点终点的Y坐标
    private int endY;

    private int centerX;// 最大半圆圆心X坐标
    private int centerY;// 最大半圆圆心Y坐标
    private int mRadius;
    private RectF arcBounds; // 圆弧所在矩形

    /**
     * sunX and sunY are the sun's center in the showFullArc layout. The constructor places it at
     * the start point on the horizon.
     */
    private int sunX;
    private int sunY;
    private int sunHalfWidth;
    private int sunHalfHeight;
    private boolean showFullArc;

    public SunriseView(Context context) {
        this(context, null);
    }

    public SunriseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2f);
        dashPaint.setColor(Color.parseColor("#9296A0"));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arcPaint.setColor(Color.parseColor("#332BB5FF"));

        // 起点相对于View左边9dp
        startX = dpToPx(9);
        endX = dpToPx(9 + 1 + 120 + 9);
        // Start and end share one y, the horizon line at 60dp, and every clip stops there.
        horizonY = endY = dpToPx(27 + 33);

        sunX = startX;
        sunY = endY;

        // 虚线半径 = 74dp
        mRadius = dpToPx(74);
        centerX = dpToPx(74);
        // 33dp + 57dp = 90dp
        centerY = dpToPx(33 + 57);

        // This is the bounding square of the circle centered at (74dp, 90dp) with radius 74dp. Its
        // top is at 16dp, so the part above the 60dp horizon is 44dp tall.
        arcBounds = new RectF(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);

        sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun_rise_anim);
        // These half sizes center the bitmap. The clip holes extend half of each to either side,
        // so a hole is half the bitmap's width and height.
        sunHalfWidth = sunBitmap.getWidth() / 2;
        sunHalfHeight = sunBitmap.getHeight() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 太阳在圆弧上
        if (showFullArc) {
            canvas.save();
            canvas.clipRect(startX, 0, endX, horizonY, Region.Op.INTERSECT);
            // DIFFERENCE cuts a hole around the sun so the dashes do not show through the bitmap.
            canvas.clipRect(sunX - sunHalfWidth / 2, sunY - sunHalfHeight / 2,
                    sunX + sunHalfWidth / 2, sunY + sunHalfHeight / 2, Region.Op.DIFFERENCE);
            // 画一条完整的圆弧 角度140度
            canvas.drawArc(arcBounds, 200, 140, true, dashPaint);
            // 阴影
            canvas.clipRect(startX, 0, sunX, horizonY, Region.Op.INTERSECT);
            // Angles start at 3 o'clock and run clockwise, so 200° to 340° is the upper arc.
            // useCenter draws radial edges from the center at 90dp to arc ends at 90 − 74·sin20° ≈
            // 64.7dp, which lie below the horizon and are clipped away. The fill is also limited
            // to x up to sunX.
            canvas.drawArc(arcBounds, 200, 140, true, arcPaint);
            // The clip is restored before the sun is drawn, so the bitmap is not cut by its own
            // hole.
            canvas.restore();
            // 太阳
            canvas.drawBitmap(sunBitmap, sunX - sunHalfWidth, sunY - sunHalfHeight, null);
        } else {
            // 太阳在起点或终点时显示太阳图标，否则只显示虚线
            if (atStart || isNight) {
                canvas.save();
                // The hole and icon go at the start when atStart is set, otherwise at the end, as
                // with isNight alone.
                int holeX = atStart ? startX : endX;
                int holeY = atStart ? horizonY : endY;
                canvas.clipRect(holeX - sunHalfWidth / 2, holeY - sunHalfHeight / 2, holeX + sunHalfWidth / 2, holeY + sunHalfHeight / 2, Region.Op.DIFFERENCE);
                canvas.clipRect(0, 0, getWidth(), horizonY, Region.Op.INTERSECT);
                canvas.drawCircle(centerX, centerY, mRadius, dashPaint);
                canvas.restore();

                // 日出阴影，顺时针绘制
                if (progress == 1f) {
                    canvas.save();
                    // x comes from the circle's parametric form at a fixed angle in radians, and
                    // the shaded wedge runs from startX to that x.
                    int x = centerX + (int) (mRadius * Math.cos(5.756666666666667));
                    // 截取虚线圆弧
                    canvas.clipRect(startX, 0, x, horizonY, Region.Op.INTERSECT);
                    canvas.drawArc(arcBounds, 200, 140, true, arcPaint);
                    canvas.restore();
                }
                if (atStart) {
                    canvas.drawBitmap(sunBitmap, startX - sunHalfWidth, horizonY - sunHalfHeight, null);
                } else {
                    canvas.drawBitmap(sunBitmap, endX - sunHalfWidth, endY - sunHalfHeight, null);
                }
            } else {
                canvas.save();
                // 用地平线截取虚线圆弧
                canvas.clipRect(0, 0, getWidth(), horizonY, Region.Op.INTERSECT);
                canvas.drawCircle(centerX, centerY, mRadius, dashPaint);
                canvas.restore();
            }
        }
    }

    /**
     * The cast truncates toward zero; e.g. 9dp at density 2.75 gives 24.75, stored as 24px.
     */
    private int dpToPx(float dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal,
                getResources().getDisplayMetrics());
    }
}
