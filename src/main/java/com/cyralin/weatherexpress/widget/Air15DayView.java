/*
 * Draws a row of daily columns, one per bean, each stacking a week label, a date, a quality label
 * and a short coloured bar from top to bottom. computeHeight lays out these bands from the text
 * metrics and stores each baseline, so the paints must exist before it runs. setData then sets the
 * width from the entry count and requests a new layout. onDraw reuses the stored baselines for
 * every column.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.Utils;
import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Air15dayBean;
import com.cyralin.weatherexpress.utils.AirQualityUtils;

import java.util.List;

/**
 * Description: 15天空气质量日期指数指导
 */
public class Air15DayView extends View {

    /**
     * List held as passed to setData; null draws nothing.
     */
    private List<Air15dayBean> days;

    private int bottomGap;
    private int barLength;
    private int totalWidth;
    private int totalHeight;

    private int topOffset;

    // draw
    private int strokeWidth;
    /**
     * One sixth of the screen width, so six columns fit across the screen.
     */
    private int columnWidth;
    private TextPaint weekPaint;
    private TextPaint datePaint;
    private TextPaint qualityPaint;
    private Paint barPaint;

    private float weekY;
    private float dateY;
    private float qualityY;
    private float barY;

    private boolean useRelativeDay = false;

    public Air15DayView(Context context) {
        this(context, null);
    }

    public Air15DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Air15DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * Width is one column per entry. Null data sets the height to 0 and keeps the old width; data
     * computes the height again. Either way the view is laid out again.
     */
    public void setData(List<Air15dayBean> data, boolean relativeDay) {
        days = data;
        useRelativeDay = relativeDay;
        if (days == null) {
            totalHeight = 0;
        } else {
            computeHeight();
            totalWidth = columnWidth * days.size();
        }
        requestLayout();
        postInvalidate();
    }

    private void initDimens(Context context) {
        barLength = WindowStatusBarUtil.dip2px(40.0);
        strokeWidth = WindowStatusBarUtil.dip2px(3.0);
        columnWidth = Utils.getScreenWidth(context) / 6;
        // The same 15dp serves as both the top margin and the bottom margin.
        bottomGap = topOffset = WindowStatusBarUtil.dip2px(15.0);
        initPaints();
        // Height is known before any data arrives, but width stays 0 until setData.
        computeHeight();
    }

    private void initPaints() {
        weekPaint = new TextPaint();
        weekPaint.setAntiAlias(true);
        weekPaint.setColor(Color.parseColor("#80ffffff"));
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setTextSize(WindowStatusBarUtil.dip2px(14.0));

        datePaint = new TextPaint();
        datePaint.setAntiAlias(true);
        datePaint.setColor(Color.parseColor("#80ffffff"));
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize(WindowStatusBarUtil.dip2px(12.0));

        qualityPaint = new TextPaint();
        qualityPaint.setAntiAlias(true);
        qualityPaint.setColor(Color.parseColor("#ffffff"));
        qualityPaint.setTextAlign(Paint.Align.CENTER);
        qualityPaint.setTextSize(WindowStatusBarUtil.dip2px(12.0));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 计算高度
     * 高度要和绘制的时候算
     */
    private void computeHeight() {
        // Bands stack downward: top margin, week line, date line plus 7dp, quality line plus 15dp,
        // 10dp more to the bar, then the bottom margin and the bar's stroke width. Each text
        // baseline sits 5dp above the end of its band, and barY is the y at which the bar line is
        // drawn.
        totalHeight = topOffset;
        totalHeight += weekPaint.descent() - weekPaint.ascent();
        weekY = totalHeight - WindowStatusBarUtil.dip2px(5.0);
        totalHeight += datePaint.descent() - datePaint.ascent() + WindowStatusBarUtil.dip2px(7.0);
        dateY = totalHeight - WindowStatusBarUtil.dip2px(5.0);
        totalHeight += qualityPaint.descent() - qualityPaint.ascent() + WindowStatusBarUtil.dip2px(15.0);
        qualityY = totalHeight - WindowStatusBarUtil.dip2px(5.0);
        totalHeight += WindowStatusBarUtil.dip2px(10.0);
        barY = totalHeight;
        totalHeight += bottomGap + strokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the size is the computed width and height.
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                drawDay(canvas, days.get(i), i);
            }
        }
    }

    /**
     * 绘制一天的空气质量
     */
    private void drawDay(Canvas canvas, Air15dayBean bean, int dayIndex) {
        // A null bean leaves its column blank but still holds its slot, because positions come
        // from dayIndex.
        if (bean == null) return;

        // 周几
        String week = AirQualityUtils.formatWeek(bean.getWeek(), useRelativeDay);
        // Column centre: on a 1080px screen columnWidth is 180, so day 2 is centred at 450.
        canvas.drawText(week, columnWidth / 2 + dayIndex * columnWidth, weekY, weekPaint);

        // date
        String date = AirQualityUtils.formatDate(bean.getDate());
        canvas.drawText(date, columnWidth / 2 + dayIndex * columnWidth, dateY, datePaint);

        // 质量
        String quality = AirQualityUtils.formatQuality(bean.getQuality());
        canvas.drawText(quality, columnWidth / 2 + dayIndex * columnWidth, qualityY, qualityPaint);

        // 绘制横线
        barPaint.setColor(AirQualityUtils.getQualityColor(bean.getQuality_Index()));
        // The bar is barLength long and centred in its column. At density 3 (120px), day 2 runs
        // from 390 to 510.
        canvas.drawLine((columnWidth - barLength) / 2 + dayIndex * columnWidth, barY,
                (columnWidth + barLength) / 2 + dayIndex * columnWidth, barY, barPaint);

    }
}
