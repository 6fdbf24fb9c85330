/*
 * Draws one cell of a temperature line chart: the current temperature as a dot, joined to the left
 * and right edges by half-curves that end at the midpoint y between neighbouring values. tempToY
 * maps a temperature between minTemp and maxTemp to y using the laid-out height, and onDraw uses
 * it for both segments and the dot. A prevTemp or nextTemp of 888 leaves that side empty. The dot
 * is a filled circle or a bitmap, chosen by useCirclePoint.
 */
package com.selritro.weather.weather.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melrivik.baselibrary.utils.DisplayUtil;
import com.selritro.weather.R;

public class TemperatureView extends View {

    private int maxTemp = 1;
    private int minTemp = 0;
    private int currentTemp = 0;
    private boolean useCirclePoint = false;
    private int nextTemp = 0;
    private int prevTemp = 0;
    /**
     * Field initializers run after the View superclass constructor returns, so getResources is
     * available here.
     */
    private Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_char_point);
    private int radius = 8;
    private int padding = 5;
    private Paint linePaint, pointPaint;
    private int pointY;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        radius = DisplayUtil.INSTANCE.dip2px(4);
        pointPaint = new Paint();
        linePaint = new Paint();
        linePaint.setStrokeWidth(6);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#FFFF8000"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
    }

    /**
     * The mapping matches FifTemperatureView's but uses getHeight and a fixed 20px top allowance;
     * e.g. height 100, radius 8, padding 5, range 0..20, temp 10 gives 100 − 8 − 72·10/20 − 5 =
     * 51.
     */
    private int tempToY(int temp) {
        int y = 0;
        try {
            y = getHeight() - radius - (getHeight() - 20 - radius) * (temp - minTemp) / (maxTemp - minTemp) - padding;
        } catch (Exception e) {
            // maxTemp == minTemp: place the point halfway up the range
            y = getHeight() - radius - (getHeight() - 20 - radius) / 2 - padding;
        }
        return y;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pointY = tempToY(currentTemp);
        if (prevTemp != 888) {//888表示空
            int controlY = (tempToY(prevTemp) + pointY) / 2;
            int middleX = getWidth() / 2;
            int y2 = pointY;
            // When the neighbour's temperature is equal, controlY equals pointY, so the segment is
            // a flat straight line rather than a curve.
            if (currentTemp != prevTemp) {
                Path path = new Path();
                path.moveTo(0, controlY);
                path.quadTo((0 + middleX) / 2, y2, middleX, y2);
                canvas.drawPath(path, linePaint);
            } else {
                canvas.drawLine(0, controlY, middleX, y2, linePaint);

            }
        }
        if (nextTemp != 888) {
            int middleX = getWidth() / 2;
            int y2 = pointY;
            int x3 = getWidth();
            int y3 = (tempToY(nextTemp) + pointY) / 2;
            if (currentTemp != nextTemp) {
                Path path = new Path();
                path.moveTo(middleX, y2);
                // The control point sits three quarters across the width at the dot's y, so the
                // curve leaves the dot horizontally.
                path.quadTo(x3 - middleX / 2, y2, x3, y3);
                canvas.drawPath(path, linePaint);
            } else {
                canvas.drawLine(middleX, y2, x3, y3, linePaint);

            }
        }

        pointY = tempToY(currentTemp);
        int cx = getWidth() / 2;
        if (useCirclePoint) {
            canvas.drawCircle(cx, pointY, radius, pointPaint);
        } else {
            // The bitmap's top-left is offset by half its size, which centers it on (cx, pointY).
            canvas.drawBitmap(pointBitmap, cx - pointBitmap.getWidth() / 2, pointY - pointBitmap.getHeight() / 2, pointPaint);
        }
    }

}
