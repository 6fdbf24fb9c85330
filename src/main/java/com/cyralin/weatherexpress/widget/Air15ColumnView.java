/*
 * Draws a horizontally scrollable bar chart of daily air-quality index values, with a floating tag
 * that rides a trend line above the bars. setData turns each bean into a ColumnEntry holding the
 * bar centre, bar top, colour and labels. It then sets the view width from the entry count and
 * rebuilds the trend path. setScrollDis or setPosition picks a point along that path, stores it in
 * position and rebuilds the tag shape there. onDraw paints three grid lines, then the bars with
 * their date labels, then the tag with the selected entry's value and short quality text.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.Utils;
import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Air15dayBean;
import com.cyralin.weatherexpress.utils.AirQualityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: WeatherExpress
 * Description: 15天空气质量pm柱状图
 */
public class Air15ColumnView extends View {

    private int totalHeight =0;
    private int totalWidth;

    /**
     * Vertical distance between the three grid lines. One spacing equals 150 index points on the
     * 150 scale, or 250 on the 250 scale.
     */
    private int gridSpacing; //表格间距

    private int gridTop; //topY
    private int gridBottom; //bottomY
    private int barWidth;
    private int barGap;
    private int leftPadding;
    /**
     * Extra width added once to the content: one bar, plus one gap, plus 5dp.
     */
    private int columnStep;
    private int columnCount = 0;

    private Paint gridPaint;
    private Paint barPaint;
    private TextPaint labelPaint;
    private float labelHeight;

    private List<ColumnEntry> columns = new ArrayList<>();

    private int reserved;

    /**
     * Scaled scroll offset in pixels, kept between 0 and totalWidth - columnStep - leftPadding by
     * clampScrollDistance.
     */
    private float scrollDistance; //滑动偏移
    /**
     * Screen width minus 50dp. This is the raw scroll distance at which the scaled offset reaches
     * its end.
     */
    private int maxScroll;

    private Paint indicatorPaint;
    private Path indicatorPath;
    /**
     * x and y of the tag anchor on the trend path, written by PathMeasure.getPosTan. It stays
     * (0,0) until a point is computed.
     */
    private float[] position = new float[2];

    private PathMeasure pathMeasure;

    /**
     * Index of the entry whose value and colour the tag shows.
     */
    private int selectedIndex = 0;

    public Air15ColumnView(Context context) {
        this(context, null);
    }

    public Air15ColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Air15ColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * relativeDay is passed to formatDate, and noSixMonth picks the 150-per-spacing scale over
     * 250. A null list returns and leaves the previous columns in place. A null bean still adds an
     * entry with zero fields and null labels, so later bars keep their slots.
     */
    public void setData(List<Air15dayBean> data, boolean relativeDay, boolean noSixMonth) {
        if (data == null) return;
        columns.clear();
        for (int i = 0; i < data.size(); i++) {
            Air15dayBean bean = data.get(i);
            ColumnEntry entry = new ColumnEntry();
            if (bean != null) {
                entry.qualityLabel = shortenQuality(bean.getQuality());
                entry.qualityValue = bean.getQuality_Index();
                entry.dateLabel = formatDate(bean.getDate(), bean.getWeek(), relativeDay);
                // Centre of bar i, where each slot is barWidth + barGap wide. At density 3
                // (barWidth 81px, barGap 27px), i = 2 gives 162 + 40 + 54 = 256.
                entry.x = leftPadding + barWidth * i + barWidth / 2 + barGap * i;
                if (noSixMonth) {
                    // Bar top is measured up from the bottom grid line at totalHeight -
                    // gridBottom. On this scale an index of 300 lifts the bar two spacings, to
                    // gridTop.
                    entry.top = totalHeight - gridBottom - indexToHeight150(parseIntSafe(bean.getQuality_Index()));
                } else {
                    entry.top = totalHeight - gridBottom - indexToHeight250(parseIntSafe(bean.getQuality_Index()));
                }
                entry.color = AirQualityUtils.getQualityColor(bean.getQuality_Index());
            }
            columns.add(entry);
        }
        columnCount = columns.size();
        // Width is columnStep plus n bars plus (n - 1) gaps, since leftPadding is 0. For 15
        // columns at density 3 this is 123 + 1215 + 378 = 1716px.
        totalWidth = leftPadding + columnStep + barWidth * columnCount + columnCount * barGap - barGap;
        // The path is rebuilt here because its points come from the x and top values just
        // computed.
        buildTrendPath();
        postInvalidate();
    }

    /**
     * The raw distance is scaled and clamped, then divided by totalWidth - leftPadding -
     * columnStep to get a fraction of the path's arc length. A fraction of 0.5 therefore lands
     * halfway along the polyline, not halfway in x.
     */
    public void setScrollDis(int dis) {
        scrollDistance = clampScrollDistance(dis);
        if (pathMeasure != null) {
            float length = pathMeasure.getLength();
            pathMeasure.getPosTan(length *
                            (scrollDistance * 1.0f / (totalWidth - leftPadding - columnStep)),
                    position, new float[2]);
        }
        // The slot under the anchor x, floored: with a 108px slot, x = 256 gives 2. If no path
        // measure exists yet, the previous position is reused.
        selectedIndex = (int) (position[0] / (barWidth + barGap));
        indicatorPath = buildIndicatorPath();
        postInvalidate();
    }

    /**
     * Moves the tag to entry index by treating index whole slots as the scroll offset. Unlike
     * setScrollDis, this offset is not clamped, and selectedIndex is taken as given rather than
     * derived from the point found.
     */
    public void setPosition(int index) {
        selectedIndex = index;
        scrollDistance = (barWidth + barGap) * index;
        if (pathMeasure != null) {
            float length = pathMeasure.getLength();
            pathMeasure.getPosTan(length *
                            (scrollDistance * 1.0f / (totalWidth - leftPadding - columnStep)),
                    position, new float[2]);
        }
        indicatorPath = buildIndicatorPath();
        postInvalidate();
    }

    private void initDimens(Context context) {
        // Spacing, top and bottom margins equal CoordinateView's, so both views draw their grid
        // lines at the same heights.
        gridSpacing = WindowStatusBarUtil.dip2px(30.0);
        gridTop = WindowStatusBarUtil.dip2px(40.0);
        gridBottom = WindowStatusBarUtil.dip2px(30.0);

        barWidth = WindowStatusBarUtil.dip2px(27.0);
        barGap = WindowStatusBarUtil.dip2px(9.0);
        leftPadding = 0;
        columnStep = barWidth + barGap + WindowStatusBarUtil.dip2px(5.0);

        // Two spacings of chart sit between the top margin and the bottom band that holds the date
        // labels.
        totalHeight = 2 * gridSpacing + gridTop + gridBottom;
        // Provisional width, used until setData recomputes it from the entry count.
        totalWidth = leftPadding + columnStep + barWidth + barWidth * columnCount + barGap * columnCount;

        maxScroll = Utils.getScreenWidth(context) - WindowStatusBarUtil.dip2px(50.0);

        initPaints();
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.parseColor("#1affffff"));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        // Bars are drawn as lines whose stroke is one bar wide, so a line centred on entry.x fills
        // the whole bar.
        barPaint.setStrokeWidth(barWidth);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(WindowStatusBarUtil.dip2px(12.0));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.parseColor("#ccffffff"));
        // Text line height, used to place the date labels and to centre the tag text vertically.
        labelHeight = labelPaint.descent() - labelPaint.ascent();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 创建指示器
     */
    private Path buildIndicatorPath() {
        // Builds a tag 51dp wide and 20dp tall above the anchor point. It has a square bottom-left
        // corner at position, a rounded top-left corner, a flat top and a semicircular right end.
        Path path = new Path();
        float tagWidth = WindowStatusBarUtil.dip2px(51.0);
        float tagHeight = WindowStatusBarUtil.dip2px(20.0);
        path.moveTo(position[0], position[1]);
        path.lineTo(position[0], position[1] - tagHeight / 2);
        // Sweeps clockwise 90° from the left-middle point (180°) to the top, rounding the top-left
        // corner with radius tagHeight/2.
        path.arcTo(new RectF(position[0], position[1] - tagHeight, position[0] + tagHeight, position[1]), 180, 90, false);
        path.lineTo(position[0] + tagWidth - tagHeight / 2, position[1] - tagHeight);
        // Draws a half circle from the top (-90°) through the right side to the bottom. close()
        // then draws the flat bottom back to the anchor.
        path.arcTo(new RectF(position[0] + tagWidth - tagHeight, position[1] - tagHeight, tagWidth + position[0], position[1]), -90, 180, false);
        path.close();
        return path;
    }

    /**
     * Builds a polyline through points 20dp above each bar top, starting at x = leftPadding level
     * with the first bar, and hands it to the reused PathMeasure. With fewer than two columns the
     * loop adds nothing and the path is empty.
     */
    private void buildTrendPath() {
        if (pathMeasure == null) pathMeasure = new PathMeasure();

        Path path = new Path();

        int bias = WindowStatusBarUtil.dip2px(20.0);

        if (columns != null) {
            for (int i = 0; i < columns.size() - 1; i++) {
                ColumnEntry entry = columns.get(i);
                ColumnEntry entryNext = columns.get(i + 1);
                if (i == 0) {
                    path.moveTo(leftPadding, columns.get(i).top - bias);
                    path.lineTo(entry.x, entry.top - bias);
                } else {
                    path.lineTo(entry.x, entry.top - bias);
                }
                path.lineTo(entryNext.x, entryNext.top - bias);
                if (i == columns.size() - 1) {
                    path.lineTo(entryNext.x + barWidth / 2, entryNext.top - bias);
                }
            }
        }
        // forceClosed false keeps the measured length to the polyline itself, without a closing
        // segment back to the start.
        pathMeasure.setPath(path, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size comes only from the computed fields; the parent's measure specs are not consulted.
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the layering: grid behind the bars, tag on top.
        drawGrid(canvas);
        drawColumns(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        // The tag is skipped until a scroll call has built its path, and whenever the selected
        // index lies past the last entry.
        if (indicatorPath != null && selectedIndex < columns.size()) {
            indicatorPaint.setColor(columns.get(selectedIndex).color);
            canvas.drawPath(indicatorPath, indicatorPaint);
            // Text is centred 25dp right of the anchor, about the tag's middle. Its baseline
            // centres the line height within the 20dp tag, then lifts it another 3dp.
            canvas.drawText(columns.get(selectedIndex).qualityValue + columns.get(selectedIndex).qualityLabel,
                    position[0] + WindowStatusBarUtil.dip2px(50.0) / 2,
                    position[1] - (WindowStatusBarUtil.dip2px(20.0) - labelHeight) / 2 - WindowStatusBarUtil.dip2px(3.0),
                    labelPaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        // Lines sit at gridTop, one spacing below it and two spacings below it. The last one is
        // the bars' baseline, totalHeight - gridBottom.
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(0, gridTop + gridSpacing * i, totalWidth, gridTop + gridSpacing * i, gridPaint);
        }
    }

    private void drawColumns(Canvas canvas) {
        for (int i = 0; i < columns.size(); i++) {
            barPaint.setColor(columns.get(i).color);
            // Each bar runs from the baseline up to entry.top, so an index of 0 gives a
            // zero-length line.
            canvas.drawLine(columns.get(i).x, totalHeight - gridBottom,
                    columns.get(i).x, columns.get(i).top, barPaint);
            if (columns.get(i).dateLabel != null) {
                // The date baseline sits 10dp plus one text height below the bar baseline.
                canvas.drawText(columns.get(i).dateLabel, columns.get(i).x,
                        totalHeight - gridBottom + WindowStatusBarUtil.dip2px(10.0) + labelHeight, labelPaint);
            }
        }
    }


    /**
     * 计算柱子的高度
     * 300 / 150:则划分150为gridSpacing
     */
    private int indexToHeight150(int index) {
        // Clamps the index to 0..500 and scales it so 150 equals one spacing. With a 90px spacing,
        // 75 gives 45px and 500 gives 300px.
        if (index > 500) index = 500;
        if (index < 0) index = 0;
        return (int) (index * 1f / 150 * gridSpacing);
    }

    /**
     * 计算柱子的高度
     * 500 / 250:则划分250为gridSpacing
     */
    private int indexToHeight250(int index) {
        // Same clamp, with 250 per spacing. At a 90px spacing, 125 gives 45px, and 500 gives
        // exactly two spacings, reaching gridTop.
        if (index > 500) index = 500;
        if (index < 0) index = 0;
        return (int) (index * 1f / 250 * gridSpacing);
    }

    /**
     * Any parse failure, including null or non-numeric text, yields 0.
     */
    private int parseIntSafe(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Derived drawing values for one bar: x is the bar centre and top is the bar's upper y.
     */
    private static class ColumnEntry {
        public int color;
        public int x;
        public int top;
        public String dateLabel;
        public String qualityLabel;
        public String qualityValue;
    }

    /**
     * 名字只显示头两个字
     * <p>
     * 例如轻度污染：显示为“轻度”
     */
    private String shortenQuality(String quality) {
        // Only names longer than three characters are cut to two, so 轻度污染 becomes 轻度 and a
        // three-character name stays whole. Null returns null.
        if (quality == null) return quality;
        if (quality.length() > 3) {
            return quality.substring(0, 2);
        }
        return quality;
    }

    /**
     * 格式化日期：按星期字段替换为相对日期，并在前两个字符后插入"/"
     */
    private String formatDate(String date, String week, boolean relativeDay) {
        // A week value of 今天 or 明天 replaces the date text; with relativeDay these shift back a day
        // to 昨天 and 今天. Any text longer than two characters then gets a slash after its second
        // character, so 0315 becomes 03/15.
        if (date == null) return date;

        if (relativeDay) {
            if ("今天".equals(week)) {
                date = "昨天";
            } else if ("明天".equals(week)) {
                date = "今天";
            }
        } else {
            if ("今天".equals(week)) {
                date = "今天";
            } else if ("明天".equals(week)) {
                date = "明天";
            }
        }

        if (!TextUtils.isEmpty(date) && date.length() > 2) {
            date = date.substring(0, 2) + "/" + date.substring(2);
        }

        return date;
    }

    /**
     * Scales the raw distance by (totalWidth - columnStep - leftPadding) / (totalWidth -
     * maxScroll), so a raw scroll of totalWidth - maxScroll reaches the full path range. With
     * totalWidth 1716, maxScroll 1000 and columnStep 123, raw 358 gives about 796.5. When the
     * content is no wider than maxScroll, the result is always 0.
     */
    private float clampScrollDistance(int distance) {
        float clampDis = 0.0f;
        if (totalWidth > maxScroll) {
            clampDis = (totalWidth - columnStep - leftPadding) * 1.0f / (totalWidth - maxScroll) * distance;
        }
        if (clampDis < 0) {
            clampDis = 0;
        }
        if (clampDis > totalWidth - columnStep - leftPadding) {
            clampDis = totalWidth - columnStep - leftPadding;
        }
        return clampDis;
    }

}
