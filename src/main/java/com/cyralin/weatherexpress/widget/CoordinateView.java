/*
 * Draws a fixed-size vertical scale: three faint horizontal lines, each with a right-aligned value
 * label just above it. Its spacing and margins equal those of Air15ColumnView's grid, so the lines
 * share heights with that chart. The flag chooses 300/150/0 labels, which match the chart's
 * 150-per-spacing scale, or 500/250/0, which match its 250 scale.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.WindowStatusBarUtil;

/**
 * Title: WeatherExpress
 * Description: 坐标标尺
 */
public class CoordinateView extends View {

    private int width;
    private int height;

    private int rowSpacing;

    private int gridTop;
    private int gridBottom;

    private Paint gridPaint;
    private TextPaint labelPaint;
    private int labelHeight;

    private boolean is300Below = true;

    public CoordinateView(Context context) {
        this(context, null);
    }

    public CoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    private void initDimens(Context context) {
        rowSpacing = WindowStatusBarUtil.dip2px(30.0);
        gridTop = WindowStatusBarUtil.dip2px(40.0);
        gridBottom = WindowStatusBarUtil.dip2px(30.0);
        // Two 30dp spacings between a 40dp top margin and a 30dp bottom margin give 130dp, the
        // same total height as Air15ColumnView.
        height = 2 * rowSpacing + gridTop + gridBottom;
        width = WindowStatusBarUtil.dip2px(50.0);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.parseColor("#1affffff"));

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(WindowStatusBarUtil.dip2px(10.0));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(Color.parseColor("#ccffffff"));
        labelHeight = (int) (labelPaint.descent() - labelPaint.ascent());
    }

    /**
     * Only stores the flag; the labels change on the next redraw, which this call does not
     * request.
     */
    public void setIs300Below(boolean is300Below) {
        this.is300Below = is300Below;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always 50dp wide by 130dp tall.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGridLines(canvas);
        drawLabels(canvas);
    }

    private void drawGridLines(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            // Lines sit at gridTop and one and two spacings below it. The lowest one matches the
            // bar baseline in Air15ColumnView.
            canvas.drawLine(0, gridTop + rowSpacing * i, width, gridTop + rowSpacing * i, gridPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        if (is300Below) {
            // Each label is right-aligned 10dp in from the right edge, with its baseline 10dp
            // above its line: 300 on top, 150 in the middle, 0 at the bottom.
            canvas.drawText("300", width - WindowStatusBarUtil.dip2px(10.0), gridTop - WindowStatusBarUtil.dip2px(10.0), labelPaint);
            canvas.drawText("150", width - WindowStatusBarUtil.dip2px(10.0), gridTop + rowSpacing - WindowStatusBarUtil.dip2px(10.0), labelPaint);
            canvas.drawText("0", width - WindowStatusBarUtil.dip2px(10.0), gridTop + 2 * rowSpacing - WindowStatusBarUtil.dip2px(10.0), labelPaint);
        } else {
            // Same placement for the 250-per-spacing scale.
            canvas.drawText("500", width - WindowStatusBarUtil.dip2px(10.0), gridTop - WindowStatusBarUtil.dip2px(10.0), labelPaint);
            canvas.drawText("250", width - WindowStatusBarUtil.dip2px(10.0), gridTop + rowSpacing - WindowStatusBarUtil.dip2px(10.0), labelPaint);
            canvas.drawText("0", width - WindowStatusBarUtil.dip2px(10.0), gridTop + 2 * rowSpacing - WindowStatusBarUtil.dip2px(10.0), labelPaint);
        }
    }
}
