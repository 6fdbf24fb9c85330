/*
 * Draws one cell of a temperature line chart: the current value as a ringed dot with its number
 * above it, joined by half-curves to the left and right edges. setData stores the colors and the
 * previous, current and next temperatures, rebuilds the gradient through setShader and requests a
 * redraw. onMeasure rebuilds the gradient again once the measured size is known. tempToY maps a
 * temperature between minTemp and maxTemp to a y coordinate, and onDraw uses it for the dot and
 * both segments, each edge ending at the midpoint between two values. The position field switches
 * one segment to a dashed stroke and dims the label.
 */
package com.selritro.weather.weather.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melrivik.baselibrary.utils.ContextProvider;
import com.melrivik.baselibrary.utils.DisplayUtil;
import app.common.library.utils.DensityUtil;

public class FifTemperatureView extends View {

    /**
     * With the defaults max 1 and min 0, tempToY divides by 1 if it runs before setData.
     */
    private int maxTemp = 1;
    private int minTemp = 0;
    private int currentTemp = 0;
    private int nextTemp = 0;
    private int prevTemp = 0;
    private int position = 0;
    /**
     * These pixel defaults are replaced with dp-converted sizes in the constructor.
     */
    private int radius = 6;
    private int bottomMargin = 20;
    private int padding = 5;
    private String lineColor = "#05C085";
    private String gradientColor = "#05C085";
    private Paint linePaint, shadowPaint, textPaint, circleStrokePaint, circleFillPaint;
    private int pointY;
    private int textOffsetX = 0;

    public FifTemperatureView(Context context) {
        this(context, null);
    }

    public FifTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        radius = DisplayUtil.INSTANCE.dip2px(3);
        // bottomMargin is used both as the shadow stroke width and as the top allowance in
        // tempToY.
        bottomMargin = DisplayUtil.INSTANCE.dip2px(1.5f);
        padding = DisplayUtil.INSTANCE.dip2px(5);
        circleStrokePaint = new Paint();
        circleFillPaint = new Paint();
        linePaint = new Paint();
        shadowPaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.dip2px(ContextProvider.getContext(), 15));
        shadowPaint.setStrokeWidth(bottomMargin);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dip2px(ContextProvider.getContext(), 1.5f));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setColor(Color.parseColor("#FFFF8000"));
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setStrokeWidth(DensityUtil.dip2px(ContextProvider.getContext(), 1.5f));
        circleFillPaint.setColor(Color.parseColor("#FFFFFF"));
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setAntiAlias(true);
    }

    /**
     * Higher temperatures give smaller y, nearer the top, and multiplying before dividing keeps
     * integer precision; e.g. height 120, radius 6, bottomMargin 3, padding 10, range 10..30, temp
     * 20 gives 120 − 6 − 111·10/20 − 10 = 120 − 6 − 55 − 10 = 49.
     */
    private int tempToY(int temp) {
        int y = 0;
        try {
            y = getMeasuredHeight() - radius - (getMeasuredHeight() - bottomMargin - radius) * (temp - minTemp) / (maxTemp - minTemp) - padding;
        } catch (Exception e) {
            // maxTemp == minTemp: place the point halfway up the range
            y = getMeasuredHeight() - radius - (getMeasuredHeight() - bottomMargin - radius) / 2 - padding;
        }
        return y;
    }

    public final void setData(String lineColor, String gradientColor, int max, int min, int prev, int current, int next, int position) {
        // Shadow layers set on a paint are drawn on path strokes only with software rendering on
        // many Android versions, and shadowPaint relies on one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.prevTemp = prev;
        this.maxTemp = max;
        this.minTemp = min;
        this.currentTemp = current;
        this.nextTemp = next;
        this.position = position;
        this.lineColor = lineColor;
        this.gradientColor = gradientColor;
        // The ring and the label take the line color, while the inner fill keeps the paint set up
        // in the constructor.
        circleStrokePaint.setColor(Color.parseColor(lineColor));
        textPaint.setColor(Color.parseColor(lineColor));
        // setShader reads the measured size, so a call made before the first measure builds the
        // gradient with width 0, and onMeasure builds it again.
        setShader(true);
        invalidate();

    }


    /**
     * With lowToHigh true, one gradient is shared by line and shadow, running from gradientColor
     * at the left edge's midpoint y to lineColor at the center x and current y, with blur radius
     * 17. With false, it applies the plain line color and blur radius 20. Both set shadow alpha
     * 120.
     */
    private void setShader(boolean lowToHigh) {
        if (lowToHigh) {
            // The end y averages currentTemp with itself, so it equals tempToY(currentTemp).
            Shader shader = new LinearGradient(0, (tempToY(prevTemp) + tempToY(currentTemp)) / 2, getMeasuredWidth() / 2,
                    (tempToY(currentTemp) + tempToY(currentTemp)) / 2, Color.parseColor(gradientColor), Color.parseColor(lineColor), Shader.TileMode.CLAMP);
            linePaint.setShader(shader);
            shadowPaint.setShader(shader);
            shadowPaint.setAlpha(120);
            shadowPaint.setShadowLayer(17, 0, 5, Color.parseColor(lineColor));
        } else {
            linePaint.setColor(Color.parseColor(lineColor));
            shadowPaint.setAlpha(120);
            shadowPaint.setShadowLayer(20, 0, 5, Color.parseColor(lineColor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gradient endpoints depend on the measured width and height, so they are recomputed
        // after every measure.
        setShader(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pointY = tempToY(currentTemp);
        // A prevTemp of 888 means there is no previous value, and the left segment is skipped.
        if (prevTemp != 888) {
            // When position is 1, the left segment is dashed: the line paint becomes fully
            // transparent, so only the dashed, opaque shadow stroke shows. Otherwise a solid line
            // is drawn over a shadow at alpha 120.
            if (position == 1) {
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                linePaint.setAlpha(0);
                shadowPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                shadowPaint.setAlpha(255);
            } else {
                linePaint.setAlpha(255);
                linePaint.setPathEffect(null);
                shadowPaint.setPathEffect(null);
                shadowPaint.setAlpha(120);
            }
            // The left edge y is the mean of the previous and current y, the same y a neighbouring
            // cell reaches using this pair; e.g. 40 and 60 give an edge at 50.
            int controlY = (tempToY(prevTemp) + pointY) / 2;
            int middleX = getMeasuredWidth() / 2;
            int y2 = pointY;
            Path path = new Path();
            path.moveTo(0, controlY);
            // Putting the control point at the current y makes the curve arrive flat at the dot.
            path.quadTo((0 + middleX) / 2, y2, middleX, y2);
            canvas.drawPath(path, shadowPaint);
            canvas.drawPath(path, linePaint);

        }
        // A nextTemp of 888 skips the right segment. It mirrors the left one, with position 0
        // selecting the dashed style.
        if (nextTemp != 888) {
            // Before the right segment is drawn, setShader(false) applies the line color and the
            // radius-20 shadow blur.
            setShader(false);
            shadowPaint.setAlpha(255);
            if (position == 0) {
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 8));
                linePaint.setAlpha(0);
                shadowPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                shadowPaint.setAlpha(255);
            } else {
                linePaint.setAlpha(255);
                linePaint.setPathEffect(null);
                shadowPaint.setAlpha(120);
                shadowPaint.setPathEffect(null);
            }
            int middleX = getMeasuredWidth() / 2;
            int y2 = pointY;
            int x3 = getMeasuredWidth();
            int y3 = (tempToY(nextTemp) + pointY) / 2;
            Path path = new Path();
            path.moveTo(middleX, y2);
            // The control point sits three quarters across, at the dot's y, so the curve leaves
            // the dot horizontally; e.g. width 80 gives middle 40 and control x 60.
            path.quadTo(x3 - middleX / 2, y2, x3, y3);
            canvas.drawPath(path, shadowPaint);
            canvas.drawPath(path, linePaint);
        }
        pointY = tempToY(currentTemp);
        int cx = getMeasuredWidth() / 2;
        // At position 0 the label is drawn at alpha 153 of 255, about 60%. The ring is always
        // opaque.
        if (position == 0) {
            circleStrokePaint.setAlpha(255);
            textPaint.setAlpha(153);
        } else {
            circleStrokePaint.setAlpha(255);
            textPaint.setAlpha(255);
        }
        // The fill is drawn before the ring, so the disc covers the line ends under the dot and
        // the ring sits on top.
        canvas.drawCircle(cx, pointY, radius, circleFillPaint);
        canvas.drawCircle(cx, pointY, radius, circleStrokePaint);
        // The label shifts further left as it gets more digits, to roughly center it on cx: 13dp
        // for 100 and up, 8dp for 10–99, otherwise 3dp. A value of 25 therefore starts 8dp left of
        // cx, with its baseline 10dp above the dot.
        if (currentTemp >= 100) {
            textOffsetX = DensityUtil.dip2px(ContextProvider.getContext(), 13);
        } else if (currentTemp >= 10 && currentTemp < 100) {
            textOffsetX = DensityUtil.dip2px(ContextProvider.getContext(), 8);
        } else {
            textOffsetX = DensityUtil.dip2px(ContextProvider.getContext(), 3);
        }
        canvas.drawText("" + currentTemp, cx - textOffsetX, pointY - DensityUtil.dip2px(ContextProvider.getContext(), 10), textPaint);
    }

}
