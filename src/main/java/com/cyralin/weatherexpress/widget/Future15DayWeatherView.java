/*
 * Draws a multi-day forecast chart with one column per FutureBean. Each column holds labels, a day
 * icon and a night icon, day and night temperature dots joined by Bézier segments, and an optional
 * air-quality text and colored bar. setData drives all the work: setMaxMinTemp finds padded
 * temperature ranges, then updateSize and computeContentHeight fix the total size and every
 * vertical baseline, then setPonits maps temperatures to pixels, and buildCurves joins
 * neighbouring points into paths. onDraw only reads these cached fields. The layout pass must run
 * before points are placed, because every point's y is measured upward from nightIconTop. A tap
 * reports the column under it to an OnItemClickListener.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oa.eastfirst.util.Utils;
import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.FutureBean;
import com.cyralin.weatherexpress.utils.AirQualityUtils;
import com.cyralin.weatherexpress.utils.WeatherIconUtils;

import java.util.ArrayList;
import java.util.List;

public class Future15DayWeatherView extends View {

    /**
     * Translucent fills that drawColumnBackground alternates by column index parity.
     */
    private static final int evenColumnColor = Color.parseColor("#10000000");
    private static final int oddColumnColor = Color.parseColor("#10ffffff");
    private static final int dimmedTextColor = Color.parseColor("#80ffffff"); // 略微透明白色 用于夜间温度点、文字和曲线
    /**
     * Radius of each temperature dot; buildCurves also shifts every segment's ends sideways by
     * this amount so lines meet the dots at their edges.
     */
    private static final int dotRadius = WindowStatusBarUtil.dp2px(3.0);
    /**
     * Fixed in the constructor; it sets totalWidth, each point's x position and the tap-to-column
     * mapping in onTouchEvent.
     */
    private final int columnWidth;

    /**
     * Height of each temperature band. setPonits divides it by the padded range to get pixels per
     * degree, and computeContentHeight reserves twice this between the two icon rows.
     */
    private final int chartPadding = WindowStatusBarUtil.dp2px(35.0);

    /**
     * After setMaxMinTemp these are one above the highest and one below the lowest parsed value,
     * so max minus min is at least 2.
     */
    private int maxDayTemp;
    private int minDayTemp;

    private int maxNightTemp;
    private int minNightTemp;

    /**
     * A dot's pixel position inside the view plus the text drawn beside it.
     */
    private static class TempPoint {
        public Point position;
        public String label;
    }

    /**
     * All of these y values are filled by computeContentHeight and read by drawDay; they stay 0
     * until setData receives a non-empty list.
     */
    private float weekBaseline; // 周几baseline
    private float dateBaseline; // 日期baseline
    private float dayWeatherBaseline; // 白天天气baseline
    private float dayIconTop; // 白天天气icon top
    private float nightIconTop; // 晚间天气icon top
    private float nightWeatherBaseline; // 晚间天气baseline
    private float airTextBaseline; // 空气aqi baseline
    private float airBoxTop; // 空气质量指数box 坐标

    /**
     * Shared by computeContentHeight and setPonits, so changing either gap moves the icon rows and
     * the curves together.
     */
    private final int lineGap = WindowStatusBarUtil.dp2px(2.0);
    private final int textGap = WindowStatusBarUtil.dp2px(30.0);

    private TextPaint primaryTextPaint; // 周几，天气，空气描述 画笔
    private TextPaint secondaryTextPaint; // 日期 画笔
    private TextPaint airTextPaint; // 空气描述行高测量 画笔
    private Paint iconPaint;
    private TextPaint temperaturePaint; // 温度画笔

    private Paint airFillPaint; // 空气条目画笔
    private float airBoxWidth = WindowStatusBarUtil.dp2px(35.0); // 空气box width
    private float airBoxHeight = WindowStatusBarUtil.dp2px(3.0); // 空气box height

    private Paint columnPaint; // 背景份额间隔画笔
    private Paint dotPaint; // 点画笔
    private Paint linePaint; // 折线画笔

    private float iconWidth;

    /**
     * Width is the column count times columnWidth. onMeasure reports both values for non-EXACTLY
     * specs, and the height also sets how far each column background extends.
     */
    private float totalWidth; // 控件总宽度
    private float totalHeight; // 控件总高度

    private TempPoint[] dayPoints; // 白天天气温度点
    private TempPoint[] nightPoints; // 夜间天气温度点

    /**
     * When true, drawDay relabels relative days and isHighlightedDay checks entry 2 instead of
     * entry 3.
     */
    private boolean useRelativeDays = false; // 是否使用相对天数

    private Context context;
    private float columnOffsetX; // 份额偏移量
    private List<FutureBean> futures;
    /**
     * One Path per adjacent pair of points, so n entries give n-1 paths; both lists are cleared
     * and rebuilt on every non-empty setData.
     */
    private List<Path> dayCurves = new ArrayList<>();
    private List<Path> nightCurves = new ArrayList<>();

    /**
     * Read by computeContentHeight and drawDay. The height is only recomputed inside setData, so
     * set this before supplying data.
     */
    private boolean showAirQuality = true;

    public Future15DayWeatherView(Context context) {
        this(context, null);
    }

    public Future15DayWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Future15DayWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Six columns together span the screen width that Utils reports.
        columnWidth = Utils.getScreenWidth(context) / 6;
        init();
    }

    private void init() {
        // Paints must exist before any height computation, because computeContentHeight measures
        // text with them.
        initPaints();
        updateSize();
    }

    public void setShowAirQuality(boolean showAirQuality) {
        this.showAirQuality = showAirQuality;
    }

    /**
     * A null or empty list only schedules a redraw: the previous futures, points and curves stay
     * and are drawn again. The flag, however, is stored in both cases.
     */
    public void setData(List<FutureBean> futureWeathers, boolean isShowYesterday) {
        this.useRelativeDays = isShowYesterday;

        if (futureWeathers == null || futureWeathers.size() == 0) {
            postInvalidate();
        } else {
            this.futures = futureWeathers;
            // The order matters: ranges come first, then sizes (which also set nightIconTop), then
            // points built from both, then curves built from the points.
            setMaxMinTemp(futureWeathers);
            updateSize();
            // Makes onMeasure pick up the new totalWidth and totalHeight.
            requestLayout();
            setPonits(futureWeathers);
            buildCurves(dayCurves, dayPoints);
            buildCurves(nightCurves, nightPoints);
            postInvalidate();
        }
    }

    /**
     * Does nothing until futures is set, so the call from init leaves both sizes at 0.
     */
    private void updateSize() {
        if (futures != null) {
            // 更新宽度
            totalWidth = futures.size() * columnWidth;
            totalHeight = computeContentHeight();
        }
    }

    /**
     * 根据内容计算高度
     */
    private float computeContentHeight() {
        // 周几 y坐标
        float top = WindowStatusBarUtil.dp2px(10.0);
        // Ascent is negative, so descent minus ascent is one full line height, and the baseline
        // sits that far below the top.
        float baseline = top + (primaryTextPaint.descent() - primaryTextPaint.ascent());

        weekBaseline = baseline;

        // 日期 y坐标
        top = baseline + WindowStatusBarUtil.dp2px(5.0);
        baseline = top + (secondaryTextPaint.descent() - secondaryTextPaint.ascent());

        dateBaseline = baseline;

        // 白天天气
        top = baseline + WindowStatusBarUtil.dp2px(10.0);
        baseline = top + (primaryTextPaint.descent() - primaryTextPaint.ascent());
        dayWeatherBaseline = baseline;

        // 白天天气 icon
        top = baseline + WindowStatusBarUtil.dp2px(10.0);
        dayIconTop = top;

        // The sunny icon is decoded at the same 25dp sampling as the real icons, only to obtain a
        // size for spacing both icon rows and for iconWidth.
        Bitmap sun = decodeSampledBitmap(context.getResources(), com.cyralin.weatherexpress.R.drawable.bg_sunny, WindowStatusBarUtil.dp2px(25.0), WindowStatusBarUtil.dp2px(25.0));
        // 夜间天气
        baseline = top + sun.getHeight() + chartPadding * 2 + textGap * 2 + lineGap + sun.getHeight() + WindowStatusBarUtil.dp2px(3.0) + (primaryTextPaint.descent() - primaryTextPaint.ascent());
        // This also serves as the anchor from which setPonits measures both temperature bands
        // upward.
        nightIconTop = top + sun.getHeight() + chartPadding * 2 + textGap * 2 + lineGap;
        nightWeatherBaseline = baseline;

        // With air quality hidden, the baseline stays at the night text, and the height ends 11dp
        // below it.
        if (showAirQuality) {
            top = baseline + WindowStatusBarUtil.dp2px(20.0);
            baseline = top + (airTextPaint.descent() - airTextPaint.ascent());
            airTextBaseline = baseline;

            top = baseline + WindowStatusBarUtil.dp2px(10.0);
            baseline = top + airBoxHeight;
            airBoxTop = top;
        }

        iconWidth = sun.getWidth();

        return baseline + WindowStatusBarUtil.dp2px(11.0);
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {
        primaryTextPaint = new TextPaint();
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setColor(Color.WHITE);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);
        primaryTextPaint.setTextSize(WindowStatusBarUtil.dp2px(16.0));

        secondaryTextPaint = new TextPaint();
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setColor(Color.parseColor("#80ffffff"));
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);
        secondaryTextPaint.setTextSize(WindowStatusBarUtil.dp2px(12.0));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        temperaturePaint = new TextPaint();
        temperaturePaint.setAntiAlias(true);
        temperaturePaint.setColor(Color.parseColor("#ffffff"));
        temperaturePaint.setTextAlign(Paint.Align.CENTER);
        temperaturePaint.setTextSize(WindowStatusBarUtil.dp2px(12.0));

        airTextPaint = new TextPaint();
        airTextPaint.setAntiAlias(true);
        airTextPaint.setColor(Color.parseColor("#ffffff"));
        airTextPaint.setTextAlign(Paint.Align.CENTER);
        airTextPaint.setTextSize(WindowStatusBarUtil.dp2px(12.0));

        airFillPaint = new Paint();
        airFillPaint.setAntiAlias(true);
        airFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        airFillPaint.setColor(Color.WHITE);

        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        columnPaint.setColor(evenColumnColor);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(WindowStatusBarUtil.dp2px(1.0));
        linePaint.setColor(Color.parseColor("#ffffff"));
    }

    /**
     * 计算控件画曲线的每个点坐标
     */
    private void setPonits(List<FutureBean> futureBeens) {
        if (futureBeens == null) {
            return;
        }
        dayPoints = new TempPoint[futureBeens.size()];
        nightPoints = new TempPoint[futureBeens.size()];

        // 每度温度对应的像素高度
        int daysDY = chartPadding / (maxDayTemp - minDayTemp);
        int nightsDY = chartPadding / (maxNightTemp - minNightTemp);
        if (daysDY < 0) {
            daysDY = 0;
        }
        if (nightsDY < 0) {
            nightsDY = 0;
        }

        // temp carries across fields and entries: a value that fails to parse keeps whatever temp
        // last held, which for a night field is the same entry's day value.
        int temp = 0;

        int x = 0;
        // 计算温度圆点坐标
        for (int i = 0; i < futureBeens.size(); i++) {
            FutureBean bean = futureBeens.get(i);

            try {
                temp = Integer.parseInt(bean.getTemp_day());
            } catch (Exception e) {

            }

            // Keeps the multiplier below non-negative so the point never falls under its band.
            if (temp < minDayTemp) {
                temp = minDayTemp;
            }

            TempPoint dayPoint = new TempPoint();
            // The day band's bottom is textGap, lineGap and chartPadding above nightIconTop, and
            // the point rises daysDY per degree over the minimum. Example: min 14, temp 20, 8 px
            // per degree gives 48px above that bottom.
            dayPoint.position = new Point(x + columnWidth / 2, (int) (nightIconTop - textGap - lineGap - chartPadding - daysDY * (temp - minDayTemp)));
            dayPoint.label = temp + "°";

            dayPoints[i] = dayPoint;

            try {
                temp = Integer.parseInt(bean.getTemp_night());
            } catch (Exception e) {

            }

            if (temp < minNightTemp) {
                temp = minNightTemp;
            }

            TempPoint nightPoint = new TempPoint();
            // The night band's bottom is textGap above nightIconTop, which places it lineGap below
            // the day band.
            nightPoint.position = new Point(x + columnWidth / 2, (int) (nightIconTop - textGap - nightsDY * (temp - minNightTemp)));
            nightPoint.label = temp + "°";

            nightPoints[i] = nightPoint;

            x += columnWidth;
        }
    }


    /**
     * 生成曲线路径
     */
    private void buildCurves(List<Path> curves, TempPoint[] points) {
        Point p0 = new Point();
        Point p1 = new Point();

        curves.clear();

        if (points == null) {
            return;
        }

        // Pairs i and i+1, so fewer than two points produce no paths.
        for (int i = 0; i < points.length - 1; i++) {
            p0 = points[i].position;
            p1 = points[i + 1].position;

            // p0到p1的中间点
            int x0 = (p0.x + p1.x) / 2;
            int y0 = (p0.y + p1.y) / 2;

            // 控制点
            Point pc1 = new Point();
            Point pc2 = new Point();
            pc1.x = x0;
            pc2.x = x0;
            pc1.y = (p0.y + (y0 + p0.y) / 2) / 2;
            pc2.y = (p1.y + (y0 + p1.y) / 2) / 2;

            Path path = new Path();

            path.moveTo(p0.x + dotRadius, p0.y);
            // 画贝塞尔曲线
            path.cubicTo(pc1.x, pc1.y, pc2.x, pc2.y, p1.x - dotRadius, p1.y);

            curves.add(path);
        }
    }


    /**
     * 测量控件宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY uses the parent's size; any other mode returns the computed content size, even
        // when it exceeds an AT_MOST limit.
        int widthDesired;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // 我们的控件的计算宽度
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                widthDesired = widthSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                widthDesired = (int) totalWidth;
                break;
        }

        int heightDesired;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 我们的控件的计算高度
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightDesired = heightSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                heightDesired = (int) totalHeight;
                break;
        }
        // 设置控件的  宽度，高度
        setMeasuredDimension(widthDesired, heightDesired);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawColumnBackground and drawDay read columnOffsetX as the current column's left edge,
        // so it is reset each pass and advanced only after both calls. Dots and curves are drawn
        // last so they sit on top of the backgrounds.
        columnOffsetX = 0;
        if (futures != null) {
            for (int i = 0; i < futures.size(); i++) {
                drawColumnBackground(canvas, i); // 画背景图

                drawDay(canvas, futures.get(i)); // 画份额内文字
                columnOffsetX += columnWidth;
            }
        }

        drawTemperatures(canvas);

        drawCurves(canvas); // 画曲线
    }

    /**
     * 绘制温度曲线 圆点
     * @param canvas
     */
    private void drawTemperatures(Canvas canvas) {
        if (dayPoints != null) {
            // dotPaint and temperaturePaint are shared by both series, so each series sets its own
            // color before drawing.
            dotPaint.setColor(Color.WHITE);
            temperaturePaint.setColor(Color.WHITE);
            for (int i = 0; i < dayPoints.length; i++) {
                canvas.drawCircle(dayPoints[i].position.x, dayPoints[i].position.y, dotRadius, dotPaint);
                // The day label sits above its dot, with its baseline 13dp above the center,
                // lifted by the descent so descenders clear the dot.
                canvas.drawText(dayPoints[i].label, dayPoints[i].position.x, dayPoints[i].position.y - WindowStatusBarUtil.dp2px(13.0) - temperaturePaint.descent(), temperaturePaint);
            }
        }

        if (nightPoints != null) {
            dotPaint.setColor(dimmedTextColor);
            temperaturePaint.setColor(dimmedTextColor);
            for (int i = 0; i < nightPoints.length; ++i) {
                canvas.drawCircle(nightPoints[i].position.x, nightPoints[i].position.y, dotRadius, dotPaint);
                // The night label sits below its dot: 10dp down plus one full text line.
                canvas.drawText(nightPoints[i].label, nightPoints[i].position.x, nightPoints[i].position.y + WindowStatusBarUtil.dp2px(10.0) + temperaturePaint.descent() - temperaturePaint.ascent(), temperaturePaint);
            }
        }
    }

    /**
     * 画曲线
     * @param canvas
     */
    private void drawCurves(Canvas canvas) {
        if (dayCurves != null) {
            linePaint.setColor(Color.WHITE);
            for (int i = 0; i < dayCurves.size(); i++) {
                canvas.drawPath(dayCurves.get(i), linePaint);
            }
        }

        if (nightCurves != null) {
            linePaint.setColor(dimmedTextColor);
            for (int i = 0; i < nightCurves.size(); i++) {
                canvas.drawPath(nightCurves.get(i), linePaint);
            }
        }
    }

    /**
     * 绘制每个横向切分份额块
     */
    private void drawColumnBackground(Canvas canvas, int position) {
        // Even indexes use the darker fill and odd indexes the lighter one, and each rectangle
        // spans the full totalHeight.
        if (position % 2 == 0) {
            columnPaint.setColor(evenColumnColor);
        } else {
            columnPaint.setColor(oddColumnColor);
        }

        canvas.drawRect(columnOffsetX, 0, columnOffsetX + columnWidth, totalHeight, columnPaint);
    }

    /**
     * 绘制每个横向切分份额块内的 icon 有时间周数字信息
     */
    private void drawDay(Canvas canvas, FutureBean bean) {
        if (bean == null) {
            return;
        }

        String week = bean.getWeek();

        if (TextUtils.isEmpty(week)) {
            week = "暂无";
        }

        // The two relative labels are shifted one day earlier, so an entry labelled as today in
        // the data is shown as yesterday, and tomorrow is shown as today.
        if (useRelativeDays) {
            if ("今天".equals(week)) {
                week = "昨天";
            } else if ("明天".equals(week)) {
                week = "今天";
            }
        }

        boolean isHighlight;
        // Only the week and date lines take the highlight color; the reset at the highlight check
        // below restores the shared paints so the weather texts and other columns draw in normal
        // colors.
        if (isHighlightedDay(week)) {
            primaryTextPaint.setColor(Color.parseColor("#ffcc00"));
            secondaryTextPaint.setColor(Color.parseColor("#ffcc00"));

            isHighlight = true;
        } else {
            primaryTextPaint.setColor(Color.parseColor("#ffffff"));
            secondaryTextPaint.setColor(Color.parseColor("#80ffffff"));

            isHighlight = false;
        }

        // 绘制周几
        canvas.drawText(week, columnOffsetX + columnWidth / 2, weekBaseline, primaryTextPaint);

        String dateStr = formatDate(bean.getDate());

        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "暂无";
        }

        // 绘制日期
        canvas.drawText(dateStr, columnOffsetX + columnWidth / 2, dateBaseline, secondaryTextPaint);

        if (isHighlight) {
            primaryTextPaint.setColor(Color.parseColor("#ffffff"));
            secondaryTextPaint.setColor(Color.parseColor("#80ffffff"));
        }

        String weather = bean.getWeather_day();
        if (TextUtils.isEmpty(weather)) {
            weather = "暂无";
        }

        // 绘制白天天气信息
        canvas.drawText(weather, columnOffsetX + columnWidth / 2, dayWeatherBaseline, primaryTextPaint);

        // 绘制白天icon
        Bitmap icon = loadWeatherIcon(bean.getDay_Class(), true);

        // Centered using iconWidth from the reference bitmap decoded in computeContentHeight, not
        // the width of this icon.
        canvas.drawBitmap(icon, columnOffsetX + (columnWidth - iconWidth) * 1.0f / 2, dayIconTop, iconPaint);

        // 绘制夜间天气icon
        icon = loadWeatherIcon(bean.getNight_Class(), false);
        canvas.drawBitmap(icon, columnOffsetX + (columnWidth - iconWidth) * 1.0f / 2, nightIconTop, iconPaint);

        // 绘制夜间天气信息
        weather = bean.getWeather_night();
        if (TextUtils.isEmpty(weather)) {
            weather = "暂无";
        }
        canvas.drawText(weather, columnOffsetX + columnWidth / 2, nightWeatherBaseline, primaryTextPaint);

        if (showAirQuality) {
            // 绘制空气质量指数
            String air = getAirQualityText(bean.getAir());
            canvas.drawText(TextUtils.isEmpty(air) ? "暂无" : air, columnOffsetX + columnWidth / 2, airTextBaseline, primaryTextPaint);
            // 绘制空气质量指数box

            airFillPaint.setColor(AirQualityUtils.getColorByIndex(getAirQualityIndex(bean.getAir())));
            canvas.drawRect(columnOffsetX + (columnWidth - airBoxWidth) * 1.0f / 2, airBoxTop, columnOffsetX + (columnWidth - airBoxWidth) * 1.0f / 2 + airBoxWidth, airBoxTop + airBoxHeight, airFillPaint);
        }
    }

    /**
     * 需要点亮的条目
     * @param week
     * @return
     */
    private boolean isHighlightedDay(String week) {
        // Weekend labels always highlight. Relative labels highlight only when the weekday of a
        // reference entry matches one of the listed pairs: entry 2 when useRelativeDays is set,
        // entry 3 otherwise. Lists too short to reach that entry never highlight relative labels.
        if ("周日".equals(week) || "周六".equals(week)) {
            return true;
        } else if ("昨天".equals(week) || "今天".equals(week) || "明天".equals(week)) {
            if (useRelativeDays) {
                if (futures.size() > 2 && futures.get(2) != null) {
                    if ("周二".equals(futures.get(2).getWeek()) && "昨天".equals(week)) {
                        return true;
                    } else if ("周一".equals(futures.get(2).getWeek())) {
                        return true;
                    } else if ("周日".equals(futures.get(2).getWeek()) && "今天".equals(week)) {
                        return true;
                    }
                }
            } else {
                if (futures.size() > 3 && futures.get(3) != null) {
                    if ("周三".equals(futures.get(3).getWeek()) && "昨天".equals(week)) {
                        return true;
                    } else if ("周二".equals(futures.get(3).getWeek()) && ("昨天".equals(week) || "今天".equals(week))) {
                        return true;
                    } else if ("周一".equals(futures.get(3).getWeek()) && ("明天".equals(week) || "今天".equals(week))) {
                        return true;
                    } else if ("周日".equals(futures.get(3).getWeek()) && "明天".equals(week)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 将日期字符串转换成 xx/xx格式
     * @param dateStr
     * @return
     */
    private String formatDate(String dateStr) {
        // Inserts a slash after the first two characters, so "0315" becomes "03/15". Strings of
        // one or two characters are returned unchanged, and null or empty strings become "".
        if (!TextUtils.isEmpty(dateStr)) {
            if (dateStr.length() > 2) {
                dateStr = dateStr.substring(0, 2) + "/" + dateStr.substring(2);
            }
        } else {
            dateStr = "";
        }

        return dateStr;
    }

    private Bitmap decodeSampledBitmap(Resources res, int resId, int maxWidth, int maxHeight) {
        // 只解码出来宽高信息，并不占内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 不用返回Bitmap实例，但写入宽高
        BitmapFactory.decodeResource(res, resId, options);

        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // 按计算出的采样率真正解码
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 获取设定最大宽高的压缩比的“比值”
     * @param options
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // Doubles the sample size while both halved dimensions still exceed the limits after
        // division. Example: a 200×200 image with a 75px limit gives halves of 100; 100/1 > 75
        // makes the size 2, then 100/2 = 50 stops the loop, and the image decodes at 100×100,
        // larger than the limit.
        int inSampleSize = 1;
        // 实际宽高，超过限值的时候，才会压缩
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > maxHeight || outWidth > maxWidth) {

            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;

            while ((halfHeight / inSampleSize > maxHeight)
                    && (halfWidth / inSampleSize > maxWidth)) {
                inSampleSize *= 2; // 每次除以inSampleSize，得到压缩的宽高是maxWidth，maxHeight
            }
        }

        return inSampleSize;
    }

    /**
     * 读取天气 icon
     * @return
     */
    private Bitmap loadWeatherIcon(int weatherId, boolean isDay) {
        Bitmap icon;
        // Day and night resource ids come from WeatherIconUtils, and both are sampled against the
        // same 25dp box.
        if (isDay) {
            icon = decodeSampledBitmap(context.getResources(), WeatherIconUtils.getDayIconResId(weatherId), WindowStatusBarUtil.dp2px(25.0), WindowStatusBarUtil.dp2px(25.0));
        } else {
            icon = decodeSampledBitmap(context.getResources(), WeatherIconUtils.getNightIconResId(weatherId), WindowStatusBarUtil.dp2px(25.0), WindowStatusBarUtil.dp2px(25.0));
        }

        return icon;
    }

    /**
     * 取空气指数描述
     * @param air
     * @return
     */
    private String getAirQualityText(FutureBean.AirBean air) {
        // A null bean or a null quality gives the placeholder. Text of three or more characters is
        // cut to its first two; shorter text, including empty text, is returned as is, and drawDay
        // replaces empty text.
        if (air != null) {
            if (air.getQuality() == null) {
                return "暂无";
            } else {
                if (air.getQuality().length() < 3) {
                    return air.getQuality();
                } else {
                    return air.getQuality().substring(0, 2);
                }
            }
        }
        return "暂无";
    }

    /**
     * 取空气质量指数
     * @param air
     * @return
     */
    private String getAirQualityIndex(FutureBean.AirBean air) {
        // Returns the bean's own index, which may be null, or "-1" when the bean is missing.
        if (air != null) {
            return air.getQuality_Index();
        }

        return "-1";
    }

    private void setMaxMinTemp(List<FutureBean> futureBeans) {
        if (futureBeans == null) {
            return;
        }

        // The first entry seeds all four values. A failed parse keeps the previous value of the
        // same kind, or 0 if the first entry fails.
        maxDayTemp = 0;
        minDayTemp = 0;
        maxNightTemp = 0;
        minNightTemp = 0;

        // 解析失败时沿用上一条的温度
        int dayTemp = 0;
        int nightTemp = 0;

        for (int i = 0; i < futureBeans.size(); i++) {
            FutureBean bean = futureBeans.get(i);

            try {
                dayTemp = Integer.parseInt(bean.getTemp_day());
            } catch (Exception e) {

            }

            try {
                nightTemp = Integer.parseInt(bean.getTemp_night());
            } catch (Exception e) {

            }

            if (i == 0) {
                maxDayTemp = dayTemp;
                minDayTemp = dayTemp;

                maxNightTemp = nightTemp;
                minNightTemp = nightTemp;
            } else {
                if (dayTemp > maxDayTemp) {
                    maxDayTemp = dayTemp;
                }

                if (dayTemp < minDayTemp) {
                    minDayTemp = dayTemp;
                }

                if (nightTemp > maxNightTemp) {
                    maxNightTemp = nightTemp;
                }

                if (nightTemp < minNightTemp) {
                    minNightTemp = nightTemp;
                }
            }
        }

        // Widening each range by one on both sides keeps max minus min at least 2, so setPonits
        // never divides by zero. Example: every day at 20 gives 19..21.
        maxDayTemp++;
        minDayTemp--;

        maxNightTemp++;
        minNightTemp--;
    }

    private OnItemClickListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consumed so that the up event of the tap arrives here.
                return true;
            case MotionEvent.ACTION_UP:
                // Truncating division maps a tap to a column: with columnWidth 180, x 450 gives
                // column 2. The listener receives the bean's raw week label, not the relabeled one
                // drawn on screen.
                final int position = (int) (event.getX() / columnWidth);
                if (futures != null && position < futures.size()) {
                    FutureBean bean = futures.get(position);

                    if (bean != null && listener != null) {
                        listener.onItemClick(bean.getWeek(), position);
                    }
                }
                break;
        }

        // After an up event, the method falls through to the base View handling.
        return super.onTouchEvent(event);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String today, int position);
    }

}
