/*
 * Draws one column of a trend chart: a dot at mid-width for the current value, plus curves joining
 * it to the half-way heights toward the left and right neighbours, so views placed side by side
 * meet at their shared edges. setData stores the values and colour and requests a redraw. onDraw
 * then draws the lines and finally the dot on top. The dash mode decides which side is dashed and
 * faded and which is solid with a faint shadow band beneath it; the dot is faded in mode 0.
 */
package app.ui.main.chart.widget.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.common.library.utils.ScreenUtils;

/**
 * 折线图
 */
public class DashedTrendLineView extends View {
    /**
     * Shared by both sides. drawTrendLines changes its path effect and alpha for each side, so
     * each side sets both before it draws.
     */
    private Paint linePaint;
    private Paint shadowPaint;
    private Paint fillPaint;
    private int maxValue = 1;
    private int minValue = 0;
    private int currentValue = 0;
    private int rightValue = 0;
    private int leftValue = 0;
    private int pointRadius = 8;
    private int shadowWidth = 20;
    private int pointY;
    private int yOffset = 5;
    private int dashMode = 0; // dash mode, 0: left: realline | right: dashline ; 1: left: dashline | right: realline

    public DashedTrendLineView(Context context) {
        this(context, null);
    }

    public DashedTrendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DashedTrendLineView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Pixel sizes are set before initPaints runs, because shadowPaint takes shadowWidth as its
        // stroke width.
        pointRadius = ScreenUtils.instance.dp2px(4);
        shadowWidth = ScreenUtils.instance.dp2px(10);
        yOffset = ScreenUtils.instance.dp2px(5);
        initExtra(context, attrs);
        initPaints(context, attrs);
    }

    private void drawTrendLines(Canvas canvas) {
        pointY = valueToY(currentValue);

        // 888 marks a missing neighbouring value, so that side is not drawn
        if (leftValue != 888) {
            if (dashMode == 1)  {
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                linePaint.setAlpha(100);
            } else {
                linePaint.setAlpha(255);
                linePaint.setPathEffect(null);
            }
            // Start height is the average of the two y values: a left neighbour at y 40 and the
            // current value at y 80 start the curve at 60. The neighbouring view's right curve
            // ends at that same height.
            int y2 = (valueToY(leftValue) + pointY) / 2;
            int x2 = getWidth() / 2;
            int y1 = pointY;
            // 左侧直线
            if (currentValue != leftValue) {
                Path path = new Path();
                path.moveTo(0, y2);
                // The control point sits at a quarter of the width and at the dot's height, so the
                // curve arrives level at the dot.
                path.quadTo((x2 + 0) / 2, y1, x2, y1);
                canvas.drawPath(path, linePaint);
                // 阴影
                if(dashMode != 1) {
                    // The shadow is the same curve moved 8 px down and drawn with the wide, faint
                    // shadowPaint. It is drawn only when this side is solid.
                    y2 = y2 + 8;
                    y1 = y1 + 8;
                    path.reset();
                    path.moveTo(0, y2);
                    path.quadTo((x2 + 0) / 2, y1, x2, y1);
                    canvas.drawPath(path, shadowPaint);
                }
            } else {
                // Equal values make y2 equal to y1, so a straight level line is enough.
                canvas.drawLine(0, y2, x2, y1, linePaint);
                // 阴影
                if(dashMode != 1) {
                    y2 = y2 + 8;
                    y1 = y1 + 8;
                    canvas.drawLine(0, y2, x2, y1, shadowPaint);
                }
            }
        }

        if (rightValue != 888) {
            if (dashMode == 0)  {
                // In mode 0 the right side is dashed with phase 8 at alpha 100. Any other mode
                // draws it solid at full alpha.
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 8));
                linePaint.setAlpha(100);
            } else {
                linePaint.setAlpha(255);
                linePaint.setPathEffect(null);
            }
            int x1 = getWidth() / 2;
            int y1 = pointY;
            int x2 = getWidth();
            int y2 = (valueToY(rightValue) + pointY) / 2;
            // 右侧直线
            if (currentValue != rightValue) {
                Path path = new Path();
                path.moveTo(x1, y1);
                // With width 200, x1 is 100 and the control x is 200 - 50 = 150. The curve leaves
                // the dot level and bends toward the right edge height.
                path.quadTo(x2 - x1 / 2, y1, x2, y2);
                canvas.drawPath(path, linePaint);
                // 阴影
                if(dashMode != 0) {
                    // The right-side shadow is drawn only when dashMode is not 0, which is when
                    // this side is solid.
                    y1 = y1 + 8;
                    y2 = y2 + 8;
                    path.reset();
                    path.moveTo(x1, y1);
                    path.quadTo(x2 - x1 / 2, y1, x2, y2);
                    canvas.drawPath(path, shadowPaint);
                }
            } else {
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                // 阴影
                if(dashMode != 0) {
                    y1 = y1 + 8;
                    y2 = y2 + 8;
                    canvas.drawLine(x1, y1, x2, y2, shadowPaint);
                }
            }
        }
    }

    /**
     * The dot's alpha follows the mode: 100 in mode 0 and 255 otherwise. It is drawn after the
     * lines, so it covers their ends.
     */
    private void drawPoint(Canvas canvas) {
        pointY = valueToY(currentValue);
        int pointX = getWidth() / 2;
        if(dashMode == 0) {
            fillPaint.setAlpha(100);
        } else {
            fillPaint.setAlpha(255);
        }
        canvas.drawCircle(pointX, pointY, pointRadius, fillPaint);
    }

    /**
     * 根据数据转成坐标
     */
    private int valueToY(int value) {
        int y = 0;
        try {
            // With height 100, pointRadius 8, shadowWidth 20 and a yOffset of 10, minValue maps to
            // 82 and maxValue maps to 10. Larger values sit higher.
            int height = getHeight() - pointRadius;
            int contentHeight = getHeight() - shadowWidth - pointRadius;
            // Same mapping as the solid view but with a dp-based yOffset; equal maxValue and
            // minValue map every value to the bottom of the content range.
            int range = maxValue - minValue;
            y = height - (range == 0 ? 0 : (value - minValue) * contentHeight / range) - yOffset;
        } catch (Exception e) {

        }
        return y;
    }

    private void initPaints(Context context, AttributeSet attrs) {
        fillPaint = new Paint();
        linePaint = new Paint();
        shadowPaint = new Paint();

        shadowPaint.setStrokeWidth(shadowWidth);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // This default colour applies only until setData sets the colour of every paint.
        fillPaint.setColor(Color.parseColor("#FFFF8000"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a colour string it cannot read. In that
     * case the values are already stored, but no redraw is requested.
     */
    public void setData(String color, int maxValue, int minValue, int leftValue, int currentValue, int rightValue, int dashMode) {
        this.leftValue = leftValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.currentValue = currentValue;
        this.rightValue = rightValue;
        this.dashMode = dashMode;
        fillPaint.setColor(Color.parseColor(color));
        linePaint.setColor(Color.parseColor(color));
        shadowPaint.setColor(Color.parseColor(color));
        // This must come after setColor, which replaces the alpha with the colour's own.
        shadowPaint.setAlpha(10);
        invalidate();
    }

    private void initExtra(Context context, AttributeSet attrs) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrendLines(canvas);
        drawPoint(canvas);
    }

    /**
     * The new width shows at the next redraw, since no invalidate is called here.
     */
    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }


}
