/*
 * Draws a horizontally laid-out multi-day forecast chart with one fixed-width column per entry.
 * Each column holds text rows, day and night icons and an AQI badge, and two temperature curves
 * run across the columns for daily highs and lows. setWeathers stores the list and requests
 * layout. onMeasure then sizes the view to the column count, precomputes every column's text and
 * icon rectangles, the temperature range, the curve points and the curve paths, and decodes icons
 * into a cache. onDraw only reads that precomputed state, so it depends on a measure pass having
 * run with the current list, while touch handling shades the pressed column and reports it to a
 * listener on release.
 */
package com.selritro.weather.weather.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrivik.baselibrary.utils.DisplayUtil;
import com.necer.g.c_2;
import com.tellelix.tracker.utils.CollectionsUtil;
import com.selritro.weather.weather.utils.WeatherCache;
import com.privovan.shunxin.weather.net.bean.WeatherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * The layout state (the rect lists, points and paths) is rebuilt in onMeasure and consumed in
 * onDraw and onTouchEvent. The lists run parallel to weathers, so index i in any of them belongs
 * to weathers.get(i).
 */
public class Day15Weather extends View {

    private int highTempColor = Color.parseColor("#F24246");
    private int lowTempColor = Color.parseColor("#2D92FC");

    /**
     * Same hues as the curve colors above with an alpha byte of 0x40, about a quarter opacity;
     * used for the shadow strokes under each curve.
     */
    private int highTempFillColor = Color.parseColor("#40F24246");
    private int lowTempFillColor = Color.parseColor("#402D92FC");

    private int highTempTextColor = Color.parseColor("#CE393D");
    private int lowTempTextColor = Color.parseColor("#2D92FC");

    private int secondaryTextColor = Color.parseColor("#666666");
    private int dateTextColor = Color.parseColor("#999999");
    private int primaryTextColor = Color.parseColor("#333333");

    /**
     * Background for column 1, the column labeled as the current day.
     */
    private int highlightColor = Color.parseColor("#fff1f7ff");
    /**
     * Overlay for the column under the finger, chosen through selectedIndex from onTouchEvent.
     */
    private int selectedColor = Color.parseColor("#FFCCCCCC");

    private int dividerColor = Color.parseColor("#E8E8E8");

    /**
     * Base length for both dash patterns: longDashEffect is 3 units on and 1 off, shortDashEffect
     * 1 on and 1 off, so with 2 dp units the long pattern has 6 dp dashes and 2 dp gaps.
     */
    private int dashUnit = DisplayUtil.INSTANCE.dip2px(2);
    private int pointRadius = DisplayUtil.INSTANCE.dip2px(3);
    private int smallSpacing = DisplayUtil.INSTANCE.dip2px(4);

    /**
     * Every column has this width, so the measured width is this times the entry count, e.g. 7
     * entries give 455 dp regardless of the width the parent offers.
     */
    private int columnWidth = DisplayUtil.INSTANCE.dip2px(65);

    private DashPathEffect longDashEffect = new DashPathEffect(new float[]{dashUnit * 3, dashUnit}, 0);
    private DashPathEffect shortDashEffect = new DashPathEffect(new float[]{dashUnit, dashUnit}, 0);

    /**
     * Source data; when null or empty, nothing is laid out, drawn or hit-tested.
     */
    List<WeatherBean.YbdsBean> weathers;

    /**
     * Full-height column bounds from onMeasure; each of the other rect lists holds one entry per
     * column in the same order.
     */
    List<Rect> columnRects;
    List<Rect> yesterdayRects;
    List<Rect> dateRects;
    List<Rect> dayWeatherRects;
    List<RectF> dayIconRects;
    List<RectF> nightIconRects;
    List<Rect> nightWeatherRects;
    List<Rect> windDirRects;
    List<Rect> windSpeedRects;
    List<Rect> aqiRects;

    private int iconAreaHeight = DisplayUtil.INSTANCE.dip2px(124);
    private int tempChartHeight = DisplayUtil.INSTANCE.dip2px(80);

    /**
     * Centers of the high and low temperature dots, one per column, with x at the column center;
     * built by computeTempPoints.
     */
    List<Point> highPoints;
    List<Point> lowPoints;

    /**
     * Set in onMeasure: maxTemp is the largest parsed daytime high and minTemp the smallest parsed
     * night low across all entries.
     */
    private int tempRange = 0;
    int maxTemp = 0;
    int minTemp = 0;

    /**
     * Top edge in pixels of the temperature chart band; y grows downward, so a point's y is this
     * plus its distance below the highest temperature.
     */
    private int chartBottomOffset = DisplayUtil.INSTANCE.dip2px(147);

    Paint fillPaint;
    Paint paint;
    Paint shadowPaint;
    Paint dashStrokePaint;
    Paint pointStrokePaint;
    Paint pointFillPaint;
    TextPaint textPaint;
    /**
     * Decoded icon bitmaps keyed by drawable resource id, filled in onMeasure and read in the icon
     * draw methods; each id is decoded only the first time it is seen, and entries are kept across
     * later measures.
     */
    private Map<Integer, Bitmap> iconBitmaps = new HashMap<>();
    Paint bitmapPaint;

    /**
     * Scratch path reused for each column divider in onDraw; buildCurves also resets it.
     */
    Path path = new Path();
    /**
     * The Head paths join point 0 to point 1 and are drawn dashed, the Curve paths start at point
     * 1 and are drawn solid, and the Shadow paths span all points and carry the blurred shadow.
     */
    Path highCurveHead = new Path();
    Path highCurvePath = new Path();
    Path lowCurveHead = new Path();
    Path lowCurvePath = new Path();
    Path highShadowPath = new Path();
    Path lowShadowPath = new Path();

    /**
     * Index of the pressed column, or -1 when none is pressed.
     */
    private int selectedIndex = -1;

    public Day15Weather(Context context) {
        super(context);
        initPaints();
    }

    public Day15Weather(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public Day15Weather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Creates all paints once per instance. Color, text size, alpha and path effect are changed on
     * these shared paints right before each draw call, so every draw step must set what it needs
     * rather than rely on an earlier step.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(2));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(2));

        dashStrokePaint = new Paint();
        dashStrokePaint.setStyle(Paint.Style.STROKE);
        dashStrokePaint.setAntiAlias(true);

        pointStrokePaint = new Paint();
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        pointStrokePaint.setAntiAlias(true);
        pointStrokePaint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(2));

        pointFillPaint = new Paint();
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setColor(Color.WHITE);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(2));

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(14));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size, but the height below comes straight from the spec's size,
        // so the view takes whatever height the parent passes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Without data the view just takes the spec size and leaves the rect lists, points and
        // paths from any earlier measure untouched.
        if (CollectionsUtil.isEmpty(weathers)) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(columnWidth * weathers.size(), height);
            // The lists are recreated on every measure with data, so a shorter list leaves no
            // stale columns behind.
            columnRects = new ArrayList<>(weathers.size());

            yesterdayRects = new ArrayList<>(weathers.size());
            dateRects = new ArrayList<>(weathers.size());
            dayWeatherRects = new ArrayList<>(weathers.size());

            dayIconRects = new ArrayList<>(weathers.size());
            nightIconRects = new ArrayList<>(weathers.size());
            nightWeatherRects = new ArrayList<>(weathers.size());
            windDirRects = new ArrayList<>(weathers.size());

            windSpeedRects = new ArrayList<>(weathers.size());
            aqiRects = new ArrayList<>(weathers.size());

            for (int i = 0; i < weathers.size(); i++) {
                // The first entry seeds both extremes and later ones only widen them; unparseable
                // values count as 0 through parseInt.
                if (i == 0) {
                    maxTemp = parseInt(weathers.get(i).getTcd());
                    minTemp = parseInt(weathers.get(i).getTcn());
                } else {
                    WeatherBean.YbdsBean weatherBean = weathers.get(i);
                    if (parseInt(weathers.get(i).getTcd()) > maxTemp) {
                        maxTemp = parseInt(weathers.get(i).getTcd());
                    }
                    if (parseInt(weathers.get(i).getTcn()) < minTemp) {
                        minTemp = parseInt(weathers.get(i).getTcn());
                    }
                }
                // Column i spans [i * columnWidth, (i + 1) * columnWidth), e.g. column 2 starts at
                // 130 dp with 65 dp columns; getMeasuredHeight is valid here because
                // setMeasuredDimension was just called.
                Rect rect = new Rect(columnWidth * i, 0, columnWidth * (i + 1), getMeasuredHeight());
                columnRects.add(rect);

                // The text size set here only affects measurement; each draw method sets its own
                // size again before drawing.
                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(15));
                Rect yesterdayRect = new Rect();

                String yesterday = "昨天";

                // The label is centered horizontally using the width of this fixed sample text,
                // and drawDayLabel later draws the real label starting at that left edge.
                textPaint.getTextBounds(yesterday, 0, yesterday.length(), yesterdayRect);
                int textWidth = yesterdayRect.width();
                // Row heights are fixed dp values rather than measured text heights, and the draw
                // methods center the baseline vertically within them.
                int textHeight = DisplayUtil.INSTANCE.dip2px(20);
                yesterdayRect.left = rect.left + (rect.width() - yesterdayRect.width()) / 2;
                yesterdayRect.right = yesterdayRect.left + textWidth;
                yesterdayRect.top = DisplayUtil.INSTANCE.dip2px(12);
                yesterdayRect.bottom = yesterdayRect.top + textHeight;
                yesterdayRects.add(yesterdayRect);

                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(11));
                Rect dateRect = new Rect();
                // As with the day label, the width of this sample date sets where drawDate starts
                // the real date text.
                String date = "4/25";
                textPaint.getTextBounds(date, 0, date.length(), dateRect);
                textWidth = dateRect.width();
                textHeight = DisplayUtil.INSTANCE.dip2px(15);
                dateRect.left = rect.left + (rect.width() - dateRect.width()) / 2;
                dateRect.right = dateRect.left + textWidth;

                // Tops are fixed offsets from the view top: label row 12 dp, date 38, day text 64,
                // day icon 93, night icon 254, night text 291, wind direction 323, wind speed 345
                // and AQI 374; the temperature band starting at chartBottomOffset lies between the
                // two icon rows.
                dateRect.top = DisplayUtil.INSTANCE.dip2px(12 + 26);
                dateRect.bottom = dateRect.top + textHeight;
                dateRects.add(dateRect);

                String dayWeatherText = weathers.get(i).getWtd();
                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(16));
                Rect dayWeatherRect = new Rect();
                textPaint.getTextBounds(dayWeatherText, 0, dayWeatherText.length(), dayWeatherRect);
                textWidth = dayWeatherRect.width();
                textHeight = DisplayUtil.INSTANCE.dip2px(22);
                dayWeatherRect.left = rect.left + (rect.width() - dayWeatherRect.width()) / 2;
                dayWeatherRect.right = dayWeatherRect.left + textWidth;

                dayWeatherRect.top = DisplayUtil.INSTANCE.dip2px(12 + 52);
                dayWeatherRect.bottom = dayWeatherRect.top + textHeight;
                dayWeatherRects.add(dayWeatherRect);

                int iconSize = DisplayUtil.INSTANCE.dip2px(29);
                RectF dayIconRect = new RectF();
                // Subtraction binds tighter than the shift, so this is (rect.width() - iconSize) /
                // 2, the horizontal centering offset; with 65 dp columns and 29 dp icons it is 18
                // dp.
                dayIconRect.left = rect.left + (rect.width() - iconSize >> 1);
                dayIconRect.right = dayIconRect.left + iconSize;
                dayIconRect.top = DisplayUtil.INSTANCE.dip2px(12 + 81);
                dayIconRect.bottom = dayIconRect.top + iconSize;
                dayIconRects.add(dayIconRect);

                iconSize = DisplayUtil.INSTANCE.dip2px(29);
                RectF nightIconRect = new RectF();
                nightIconRect.left = rect.left + (rect.width() - iconSize >> 1);
                nightIconRect.right = nightIconRect.left + iconSize;
                nightIconRect.top = DisplayUtil.INSTANCE.dip2px(12 + 242);
                nightIconRect.bottom = nightIconRect.top + iconSize;
                nightIconRects.add(nightIconRect);

                String nightWeatherText = weathers.get(i).getWtn();
                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(16));
                Rect nightWeatherRect = new Rect();
                textPaint.getTextBounds(nightWeatherText, 0, nightWeatherText.length(), nightWeatherRect);
                textWidth = nightWeatherRect.width();
                textHeight = DisplayUtil.INSTANCE.dip2px(22);
                nightWeatherRect.left = rect.left + (rect.width() - nightWeatherRect.width()) / 2;
                nightWeatherRect.right = nightWeatherRect.left + textWidth;

                nightWeatherRect.top = DisplayUtil.INSTANCE.dip2px(12 + 279);
                nightWeatherRect.bottom = nightWeatherRect.top + textHeight;
                nightWeatherRects.add(nightWeatherRect);

                String windDirText = weathers.get(i).getWdir();
                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(12));
                Rect windDirRect = new Rect();
                textPaint.getTextBounds(windDirText, 0, windDirText.length(), windDirRect);
                textWidth = windDirRect.width();
                textHeight = DisplayUtil.INSTANCE.dip2px(16);
                windDirRect.left = rect.left + (rect.width() - windDirRect.width()) / 2;
                windDirRect.right = windDirRect.left + textWidth;

                windDirRect.top = DisplayUtil.INSTANCE.dip2px(312 + 11);
                windDirRect.bottom = windDirRect.top + textHeight;
                windDirRects.add(windDirRect);

                String windSpeedText = weathers.get(i).getWs();
                textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(12));
                Rect windSpeedRect = new Rect();
                textPaint.getTextBounds(windSpeedText, 0, windSpeedText.length(), windSpeedRect);
                textWidth = windSpeedRect.width();
                textHeight = DisplayUtil.INSTANCE.dip2px(16);
                windSpeedRect.left = rect.left + (rect.width() - windSpeedRect.width()) / 2;
                windSpeedRect.right = windSpeedRect.left + textWidth;

                windSpeedRect.top = DisplayUtil.INSTANCE.dip2px(334 + 11);
                windSpeedRect.bottom = windSpeedRect.top + textHeight;
                windSpeedRects.add(windSpeedRect);

                // The AQI badge has a fixed 36 by 20 dp size, not one measured from text, because
                // drawAqi stretches a background drawable over it and centers the text inside.
                Rect aqiRect = new Rect();
                textWidth = DisplayUtil.INSTANCE.dip2px(36);
                textHeight = DisplayUtil.INSTANCE.dip2px(20);

                aqiRect.left = rect.left + (rect.width() - textWidth) / 2;
                aqiRect.right = aqiRect.left + textWidth;

                aqiRect.top = DisplayUtil.INSTANCE.dip2px(362 + 12);
                aqiRect.bottom = aqiRect.top + textHeight;
                aqiRects.add(aqiRect);

                // The boolean selects the night variant for the night id and the day variant for
                // the day id; drawDayIcon and drawNightIcon look up with the same flags so they
                // hit this cache.
                int nightId = WeatherCache.INSTANCE.getWeatherIconRes(weathers.get(i).getWtnid(), true);
                int id = WeatherCache.INSTANCE.getWeatherIconRes(weathers.get(i).getWtdid(), false);

                if (iconBitmaps.get(id) == null) {
                    iconBitmaps.put(id, BitmapFactory.decodeResource(getResources(), id));
                }

                if (iconBitmaps.get(nightId) == null) {
                    iconBitmaps.put(nightId, BitmapFactory.decodeResource(getResources(), nightId));
                }
            }
            // Order matters: computeTempPoints needs columnRects and the extremes from the loop,
            // and buildCurves needs the points it produces.
            computeTempPoints();
            buildCurves();
        }
    }

    /**
     * Every path is reset before the size check, so with fewer than two entries all curves stay
     * empty and draw nothing. Each segment is a cubic whose two control points both sit on the
     * later column's left edge, the first at the earlier point's height and the second at the
     * later point's, giving flat ends with the rise centered on the column boundary.
     */
    private void buildCurves() {
        int size = weathers.size();

        highCurveHead.reset();
        highCurvePath.reset();
        lowCurveHead.reset();
        lowCurvePath.reset();
        highShadowPath.reset();
        lowShadowPath.reset();
        path.reset();
        if (size < 2) return;
        int columnSize = columnRects.size();
        highCurveHead.moveTo(highPoints.get(0).x, highPoints.get(0).y);
        highCurveHead.cubicTo(columnRects.get(1).left, highPoints.get(0).y, columnRects.get(1).left, highPoints.get(1).y, highPoints.get(1).x, highPoints.get(1).y);
        lowCurveHead.moveTo(lowPoints.get(0).x, lowPoints.get(0).y);
        lowCurveHead.cubicTo(columnRects.get(1).left, lowPoints.get(0).y, columnRects.get(1).left, lowPoints.get(1).y, lowPoints.get(1).x, lowPoints.get(1).y);
        // Starts at i = 0 so the shadow paths include the first segment, while the solid paths
        // begin at i == 1 because that segment is already in the dashed heads.
        for (int i = 0; i < columnSize; i++) {
            Point point = highPoints.get(i);
            Point lowPoint = lowPoints.get(i);
            if (i == 1) {
                highCurvePath.moveTo(point.x, point.y);
                lowCurvePath.moveTo(lowPoint.x, lowPoint.y);
            } else if (i > 1) {
                Point prevPoint = highPoints.get(i - 1);
                Point prevLowPoint = lowPoints.get(i - 1);
                highCurvePath.cubicTo(columnRects.get(i).left, prevPoint.y, columnRects.get(i).left, point.y, point.x, point.y);
                lowCurvePath.cubicTo(columnRects.get(i).left, prevLowPoint.y, columnRects.get(i).left, lowPoint.y, lowPoint.x, lowPoint.y);
            }
            if (i == 0) {
                highShadowPath.moveTo(point.x, point.y);
                lowShadowPath.moveTo(lowPoint.x, lowPoint.y);
            } else {
                Point prevPoint = highPoints.get(i - 1);
                Point prevLowPoint = lowPoints.get(i - 1);
                highShadowPath.cubicTo(columnRects.get(i).left, prevPoint.y, columnRects.get(i).left, point.y, point.x, point.y);
                lowShadowPath.cubicTo(columnRects.get(i).left, prevLowPoint.y, columnRects.get(i).left, lowPoint.y, lowPoint.x, lowPoint.y);
            }
        }
    }

    /**
     * Maps temperatures to y with larger values higher on screen. Example: tempChartHeight 240 px,
     * maxTemp 30 and minTemp 18 give tempRange 12 and unitVer 20, so a high of 27 gets y = 3 * 20
     * + 10 + chartBottomOffset. Integer division leaves any remainder of the band height unused.
     */
    private void computeTempPoints() {
        tempRange = Math.abs(maxTemp - minTemp);
        // vertical pixels per degree; a zero range would divide by zero
        int unitVer = tempChartHeight / Math.max(tempRange, 1);
        int pointCount = weathers.size();
        highPoints = new ArrayList<>(pointCount);
        lowPoints = new ArrayList<>(pointCount);
        for (int i = 0; i < pointCount; i++) {
            WeatherBean.YbdsBean item = weathers.get(i);
            Rect rect = columnRects.get(i);
            int pointX = rect.left + (rect.width() / 2);
            // Both y values are measured down from maxTemp with the same unitVer, so the two
            // curves share one temperature scale; the added unitVer / 2 shifts every point half a
            // step down.
            int highPointY = Math.abs(maxTemp - parseInt(item.getTcd())) * unitVer + unitVer / 2 + chartBottomOffset;
            int lowPointY = Math.abs(maxTemp - parseInt(item.getTcn())) * unitVer + unitVer / 2 + chartBottomOffset;

            highPoints.add(new Point(pointX, highPointY));
            lowPoints.add(new Point(pointX, lowPointY));
        }
    }

    /**
     * Draws in layers: column backgrounds, dividers and column contents first, then the dashed and
     * solid curves, then the shadow strokes, and last the temperature labels and dots so they sit
     * on top. All geometry comes from onMeasure.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionsUtil.isEmpty(weathers)) return;
        for (int i = 0; i < columnRects.size(); i++) {
            // Today's highlight is painted before the selection overlay, so a pressed today column
            // shows the selection color on top.
            if (i == 1) {
                fillPaint.setColor(highlightColor);
                canvas.drawRect(columnRects.get(i), fillPaint);
            }
            if (i == selectedIndex) {
                fillPaint.setColor(selectedColor);
                canvas.drawRect(columnRects.get(i), fillPaint);
            }
            // Each divider is a one-pixel dashed line on a column's left edge; column 0 gets none
            // since its left edge is the view edge.
            if (i != 0) {
                dashStrokePaint.setStrokeWidth(1);
                dashStrokePaint.setPathEffect(shortDashEffect);
                dashStrokePaint.setColor(dividerColor);
                Rect rect = columnRects.get(i);
                path.reset();
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.left, rect.bottom);
                canvas.drawPath(path, dashStrokePaint);
            }
            // the first (yesterday's) column is drawn dimmed
            if (i == 0) {
                drawDayColumn(weathers.get(i), columnRects.get(i), canvas, 153, i);
            } else {
                drawDayColumn(weathers.get(i), columnRects.get(i), canvas, 255, i);
            }
        }

        // The dashed paint is switched from the thin divider settings to a 2 dp long-dash stroke
        // only here, after all dividers are drawn.
        dashStrokePaint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(2));
        dashStrokePaint.setPathEffect(longDashEffect);
        dashStrokePaint.setColor(highTempColor);
        paint.setColor(highTempColor);
        canvas.drawPath(highCurveHead, dashStrokePaint);
        canvas.drawPath(highCurvePath, paint);

        paint.setColor(lowTempColor);
        dashStrokePaint.setColor(lowTempColor);
        canvas.drawPath(lowCurveHead, dashStrokePaint);
        canvas.drawPath(lowCurvePath, paint);

        shadowPaint.setColor(highTempFillColor);
        // The shadow layer blurs 20 px and shifts 5 px down in the solid curve color beneath the
        // translucent stroke; it stays set on shadowPaint, which draws only these two paths.
        shadowPaint.setShadowLayer(20, 0, 5, highTempColor);
        canvas.drawPath(highShadowPath, shadowPaint);

        shadowPaint.setColor(lowTempFillColor);
        shadowPaint.setShadowLayer(20, 0, 5, lowTempColor);
        canvas.drawPath(lowShadowPath, shadowPaint);

        for (int i = 0; i < columnRects.size(); i++) {
            // Label bounds are measured on each draw from the current values, since this text is
            // not part of the layout built in onMeasure.
            textPaint.setColor(highTempTextColor);
            textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(14));
            textPaint.setAlpha(255);
            Rect highTempRect = new Rect();
            String highTempText = weathers.get(i).getTcd() + "°";
            textPaint.getTextBounds(highTempText, 0, highTempText.length(), highTempRect);
            int textWidth = highTempRect.width();
            int textHeight = highTempRect.height();
            Rect rect = columnRects.get(i);
            highTempRect.left = rect.left + (rect.width() - highTempRect.width()) / 2;
            highTempRect.right = highTempRect.left + textWidth;
            // The high label's bottom sits 10 dp above its dot and the low label's top 10 dp below
            // its dot, so the labels follow the curves.
            highTempRect.bottom = highPoints.get(i).y - DisplayUtil.INSTANCE.dip2px(10);
            highTempRect.top = highTempRect.bottom - textHeight;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centers the font's full top-to-bottom box on the rect's center; top is negative, so
            // with top -40, bottom 10 and center 100 the baseline is 100 - 25 + 40 = 115.
            float baseline = highTempRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(highTempText, highTempRect.left, baseline, textPaint);

            textPaint.setColor(lowTempTextColor);
            textPaint.setAlpha(255);
            textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(14));
            Rect lowTempRect = new Rect();
            String lowTempText = weathers.get(i).getTcn() + "°";
            textPaint.getTextBounds(lowTempText, 0, lowTempText.length(), lowTempRect);
            textWidth = lowTempRect.width();
            textHeight = lowTempRect.height();
            rect = columnRects.get(i);
            lowTempRect.left = rect.left + (rect.width() - lowTempRect.width()) / 2;
            lowTempRect.right = lowTempRect.left + textWidth;
            lowTempRect.top = lowPoints.get(i).y + DisplayUtil.INSTANCE.dip2px(10);
            lowTempRect.bottom = lowTempRect.top + textHeight;
            fontMetrics = textPaint.getFontMetrics();
            baseline = lowTempRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(lowTempText, lowTempRect.left, baseline, textPaint);

            // Each dot is a white filled circle with a colored ring of the same radius over it,
            // which hides the curve joint beneath.
            Point highPoint = highPoints.get(i);
            canvas.drawCircle(highPoint.x, highPoint.y, pointRadius, pointFillPaint);
            pointStrokePaint.setColor(highTempColor);
            canvas.drawCircle(highPoint.x, highPoint.y, pointRadius, pointStrokePaint);

            Point lowPoint = lowPoints.get(i);
            canvas.drawCircle(lowPoint.x, lowPoint.y, pointRadius, pointFillPaint);
            pointStrokePaint.setColor(lowTempColor);
            canvas.drawCircle(lowPoint.x, lowPoint.y, pointRadius, pointStrokePaint);
        }
    }

    /**
     * Draws one column's rows from the rects at index i; an alpha of 153 (about 60 percent) dims
     * the first column and 255 draws the others fully opaque.
     */
    private void drawDayColumn(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha, int i) {
        drawDayLabel(item, yesterdayRects.get(i), canvas, alpha, i);
        drawDate(item, dateRects.get(i), canvas, alpha);
        drawDayWeather(item, dayWeatherRects.get(i), canvas, alpha);
        drawDayIcon(item, dayIconRects.get(i), canvas, alpha);
        drawNightIcon(item, nightIconRects.get(i), canvas, alpha);
        drawNightWeather(item, nightWeatherRects.get(i), canvas, alpha);
        drawWindDir(item, windDirRects.get(i), canvas, alpha);
        drawWindSpeed(item, windSpeedRects.get(i), canvas, alpha);
        drawAqi(item, aqiRects.get(i), canvas, alpha);
    }

    private void drawAqi(WeatherBean.YbdsBean item, Rect aqiRect, Canvas canvas, int alpha) {
        // parseInt turns an empty or unparseable AQI into 0, so a background is still chosen for
        // it.
        Drawable drawable = getResources().getDrawable(WeatherCache.INSTANCE.getAqiBackgroundRes(parseInt(item.getAqi())));
        drawable.setBounds(aqiRect);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        String aqi;
        // An empty AQI shows a fixed placeholder text instead of a level name.
        if (TextUtils.isEmpty(item.getAqi())) {
            aqi = "无";
        } else {
            aqi = WeatherCache.INSTANCE.getAqiLevelText(parseInt(item.getAqi()));
        }
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(13));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Rect aqiTextRect = new Rect();
        textPaint.getTextBounds(aqi, 0, aqi.length(), aqiTextRect);
        float baseline = aqiRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        // setColor replaces the whole color including alpha, so the badge text is drawn at full
        // opacity whatever alpha was set before.
        textPaint.setColor(Color.WHITE);
        aqiTextRect.left = aqiRect.left + (aqiRect.width() - aqiTextRect.width()) / 2;
        canvas.drawText(aqi, aqiTextRect.left, baseline, textPaint);
    }

    private void drawWindSpeed(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha) {
        String windSpeed = item.getWs();
        // setAlpha comes after setColor because setColor would overwrite the alpha with the
        // color's own.
        textPaint.setColor(secondaryTextColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(12));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(windSpeed, rect.left, baseline, textPaint);
    }

    private void drawWindDir(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha) {
        String windDir = item.getWdir();
        textPaint.setColor(secondaryTextColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(12));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(windDir, rect.left, baseline, textPaint);
    }

    private void drawNightWeather(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha) {
        String nightWeather = item.getWtn();
        textPaint.setColor(primaryTextColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(16));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(nightWeather, rect.left, baseline, textPaint);
    }

    /**
     * The lookup repeats the night flag used in onMeasure so it finds the bitmap cached there.
     */
    private void drawNightIcon(WeatherBean.YbdsBean item, RectF rect, Canvas canvas, int alpha) {
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(iconBitmaps.get(WeatherCache.INSTANCE.getWeatherIconRes(item.getWtnid(), true)), null, rect, bitmapPaint);
    }

    /**
     * Skips drawing when the cached bitmap is missing or recycled, and any exception is printed
     * rather than thrown, so one bad icon does not abort the frame.
     */
    private void drawDayIcon(WeatherBean.YbdsBean item, RectF rect, Canvas canvas, int alpha) {
        try {
            bitmapPaint.setAlpha(alpha);
            Bitmap bitmap = iconBitmaps.get(WeatherCache.INSTANCE.getWeatherIconRes(item.getWtdid(), false));
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawDayWeather(WeatherBean.YbdsBean item, Rect dayWeatherRect, Canvas canvas, int alpha) {
        String dayWeather = item.getWtd();
        textPaint.setColor(primaryTextColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(16));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = dayWeatherRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(dayWeather, dayWeatherRect.left, baseline, textPaint);
    }

    private void drawDate(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha) {
        // fct is parsed as an ISO date and shown with an unpadded month and a two-digit day.
        String date = LocalDate.parse(item.getFct()).toString("M/dd");
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(11));
        textPaint.setColor(dateTextColor);
        textPaint.setAlpha(alpha);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(date, rect.left, baseline, textPaint);
    }

    private void drawDayLabel(WeatherBean.YbdsBean item, Rect rect, Canvas canvas, int alpha, int index) {
        String dayLabel;
        // The first two columns get fixed labels; from index 2 on, the parsed forecast date is
        // passed to c_2.v for the label.
        if (index == 0) {
            dayLabel = "昨天";
        } else if (index == 1) {
            dayLabel = "今天";
        } else {
            dayLabel = c_2.v(LocalDate.parse(item.getFct()));
        }
        textPaint.setColor(secondaryTextColor);
        textPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(15));
        textPaint.setAlpha(alpha);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(dayLabel, rect.left, baseline, textPaint);
    }

    /**
     * Only a non-empty list triggers requestLayout, which leads to onMeasure rebuilding all layout
     * state; with null or empty no layout is requested, and onDraw and onTouchEvent return early.
     */
    public void setWeathers(List<WeatherBean.YbdsBean> weathers) {
        this.weathers = weathers;
        if (!CollectionsUtil.isEmpty(weathers)) {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first measure with data, or while the list is empty, there are no columns to hit.
        if (CollectionsUtil.isEmpty(weathers) || CollectionsUtil.isEmpty(columnRects)) return super.onTouchEvent(event);
        // Every event returns true, so after a DOWN this view keeps getting the gesture through
        // its UP or CANCEL. Moves are ignored, so a press stays selected until release or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x is in this view's own coordinates, matching the column rects, which start at
                // 0.
                float x = event.getX();
                for (int i = 0; i < columnRects.size(); i++) {
                    Rect rect = columnRects.get(i);
                    // With half-open bounds a shared edge belongs only to the column on its right,
                    // so one press hits at most one column.
                    if (x >= rect.left && x < rect.right) {
                        selectedIndex = i;
                        postInvalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedIndex != -1) {
                    // Clicks within 600 ms of the last reported one are dropped, and the zero
                    // check lets the first click through; the selection is cleared either way.
                    if (onItemClickListener != null && (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 600)) {
                        lastClickTime = System.currentTimeMillis();
                        onItemClickListener.onItemClick(weathers.get(selectedIndex), selectedIndex);
                    }
                    selectedIndex = -1;
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    private long lastClickTime = 0;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so a missing temperature or AQI counts as 0
     * instead of throwing.
     */
    private static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Receives the tapped entry and its column index.
     */
    public interface OnItemClickListener {
        void onItemClick(WeatherBean.YbdsBean item, int i);
    }

}
