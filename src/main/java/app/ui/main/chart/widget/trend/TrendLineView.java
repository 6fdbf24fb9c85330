/*
 * Draws one column of a trend chart: a marker at mid-width for the current value, and curves
 * toward the half-way heights of the left and right neighbours, so views placed side by side form
 * one continuous line. Each drawn side gets a faint, wide shadow band 8 px below it. setData
 * stores the values and colour and requests a redraw. onDraw draws the lines and then the marker,
 * which is either a filled circle or a bitmap.
 */
package app.ui.main.chart.widget.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.privovan.shunxin.R;
import app.common.library.utils.ScreenUtils;

public class TrendLineView extends View {
    private Paint linePaint;
    private Paint shadowPaint;
    private Paint pointPaint;
    private int maxValue = 1;
    private int minValue = 0;
    private int currentValue = 0;
    private int rightValue = 0;
    private int leftValue = 0;
    /**
     * This is decoded in a field initializer, which runs after the View constructor, so
     * getResources() already has a context.
     */
    private Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_char_point);

    private int pointRadius = 8;
    private int shadowWidth = 20;
    /**
     * Both drawing methods recompute this from currentValue at their start.
     */
    private int currentY;
    private int yOffset = 5;
    private boolean circlePoint = false;

    public TrendLineView(Context context) {
        this(context, null);
    }

    public TrendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TrendLineView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // yOffset is not converted here, so it stays 5 pixels. The pixel sizes are set before
        // initPaints reads shadowWidth.
        pointRadius = ScreenUtils.instance.dp2px(4);
        shadowWidth = ScreenUtils.instance.dp2px(10);
        initPaints(context, attrs);
    }

    private void drawTrendLines(Canvas canvas) {
        currentY = valueToY(currentValue);

        // 888 marks a missing neighbouring value, so that side is not drawn
        if (leftValue != 888) {
            // This is the midpoint between the neighbour's y and the current y. The neighbouring
            // view's right curve ends at the same height, so the two lines meet.
            int y2 = (valueToY(leftValue) + currentY) / 2;
            int x2 = getWidth() / 2;
            int y1 = currentY;
            // 左侧直线
            if (currentValue != leftValue) {
                Path path = new Path();
                path.moveTo(0, y2);
                // The control point sits at a quarter of the width and at the marker's height, so
                // the curve levels off as it reaches the marker.
                path.quadTo((x2 + 0) / 2, y1, x2, y1);
                canvas.drawPath(path, linePaint);
                // 阴影
                y2 = y2 + 8;
                // The shadow reuses the curve 8 px lower, drawn with shadowPaint's wide stroke.
                y1 = y1 + 8;
                path.reset();
                path.moveTo(0, y2);
                path.quadTo((x2 + 0) / 2, y1, x2, y1);
                canvas.drawPath(path, shadowPaint);
            } else {
                // Equal values give y2 equal to y1, so a straight line is drawn instead.
                canvas.drawLine(0, y2, x2, y1, linePaint);
                // 阴影
                y2 = y2 + 8;
                y1 = y1 + 8;
                canvas.drawLine(0, y2, x2, y1, shadowPaint);
            }
        }

        if (rightValue != 888) {
            int x1 = getWidth() / 2;
            int y1 = currentY;
            int x2 = getWidth();
            int y2 = (valueToY(rightValue) + currentY) / 2;
            // 右侧直线
            if (currentValue != rightValue) {
                Path path = new Path();
                path.moveTo(x1, y1);
                // The control x is x2 - x1/2, the three-quarter point: a width of 200 gives 150.
                path.quadTo(x2 - x1 / 2, y1, x2, y2);
                canvas.drawPath(path, linePaint);
                // 阴影
                y1 = y1 + 8;
                y2 = y2 + 8;
                path.reset();
                path.moveTo(x1, y1);
                path.quadTo(x2 - x1 / 2, y1, x2, y2);
                canvas.drawPath(path, shadowPaint);
            } else {
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                // 阴影
                y1 = y1 + 8;
                y2 = y2 + 8;
                canvas.drawLine(x1, y1, x2, y2, shadowPaint);
            }
        }
    }

    private void drawPoint(Canvas canvas) {
        currentY = valueToY(currentValue);
        int pointX = getWidth() / 2;
        int pointY = currentY;

        if (circlePoint) {
            canvas.drawCircle(pointX, pointY, pointRadius, pointPaint);
        } else {
            // The bitmap's left edge sits at mid-width, and it is centred vertically on the value.
            canvas.drawBitmap(pointBitmap, pointX, pointY - pointBitmap.getHeight() / 2, pointPaint);
        }
    }

    /**
     * 根据数据转成坐标
     */
    private int valueToY(int value) {
        int y = 0;
        try {
            int height = getHeight() - pointRadius;
            int contentHeight = getHeight() - shadowWidth - pointRadius;
            // Integer maths. With height 100, pointRadius 8, shadowWidth 20 and yOffset 5,
            // minValue maps to y 87 and maxValue to y 15. If maxValue equals minValue every value
            // maps to the bottom of the content range.
            int range = maxValue - minValue;
            y = height - (range == 0 ? 0 : (value - minValue) * contentHeight / range) - yOffset;
        } catch (Exception e) {

        }
        return y;
    }

    private void initPaints(Context context, AttributeSet attrs) {
        pointPaint = new Paint();
        linePaint = new Paint();
        shadowPaint = new Paint();

        shadowPaint.setStrokeWidth(shadowWidth);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint.setColor(Color.parseColor("#FFFF8000"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
    }

    /**
     * This resets the path effect and sets the stroke width back to 4, so a setLineWidth call
     * lasts only if it comes after setData.
     */
    public void setData(int color, int maxValue, int minValue, int leftValue, int currentValue, int rightValue, boolean circlePoint) {
        this.leftValue = leftValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.circlePoint = circlePoint;
        this.currentValue = currentValue;
        this.rightValue = rightValue;
        pointPaint.setColor(color);
        linePaint.setColor(color);
        linePaint.setPathEffect(null);
        shadowPaint.setColor(color);
        // This is set after setColor, which replaces the alpha with the colour's own.
        shadowPaint.setAlpha(10);
        linePaint.setStrokeWidth(4);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrendLines(canvas);
        drawPoint(canvas);
    }

    /**
     * The new width applies from the next redraw until the next setData call.
     */
    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }
}
