/*
 * Draws an air-quality gauge: a radial glow disc, a ring, a filled lower half-disc with a vertical
 * gradient, and the index number beside its level text. Sizes, paints and the half-disc path are
 * set up once in the constructor from fixed dp values. The order matters because the paints need
 * the sizes and the value paint needs the typeface. setIndex derives every colour from the index,
 * installs new shaders on the glow and arc paints, remeasures both texts and schedules a redraw.
 * One TextPaint serves both text sizes, so its size is set before each measure and each draw.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.WindowStatusBarUtil;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.utils.AirQualityUtils;

/**
 * Title: 详情页面空气质量view
 */
public class AirIndexView extends View {

    private Paint ringPaint;//圆环paint
    private Paint arcPaint; //圆弧paint
    private Paint glowPaint; //光晕paint
    private TextPaint valuePaint; //文字paint

    private int radius;
    private int strokeWidth;
    private int glowPadding;
    private int viewWidth;
    private int viewHeight;

    private Path arcPath;

    private Typeface typeface;

    private String indexValue = "0";
    private String levelText = "暂无";//空气等级
    private int gradientStart = 0;
    private int ringColor = 0;
    private int glowColor = 0;
    private int gradientEnd = 0;

    /**
     * Line height of the number at 70dp. It is measured once and used for both baselines.
     */
    private int valueTextHeight = 0;
    private int valueTextWidth = 0;

    private int levelTextWidth = 0;


    private Context context;

    public AirIndexView(Context context) {
        this(context, null);
    }

    public AirIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        this.context = context;
        // Loaded before initPaints, which assigns it to the value paint.
        typeface = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), "numtt.ttf");
        initSizes();
        initPaints();
        buildArcPath();
    }

    /**
     * 创建圆弧路径
     */
    private void buildArcPath() {
        arcPath = new Path();
        // Starts at the circle's rightmost point. Sweeping 180° from 0° goes clockwise through the
        // bottom, and the fill closes the arc along the diameter into a lower half-disc.
        arcPath.moveTo(viewWidth / 2 + radius, viewHeight / 2);
        arcPath.arcTo(new RectF(viewWidth / 2 - radius, viewHeight / 2 - radius,
                viewWidth / 2 + radius, viewHeight / 2 + radius), 0, 180, true);
    }

    /**
     * 初始化工作
     */
    private void initSizes() {
        radius = WindowStatusBarUtil.dip2px(100.0);
        strokeWidth = WindowStatusBarUtil.dip2px(3.0);
        glowPadding = WindowStatusBarUtil.dip2px(10.0);
        // The square side is (100 + 3 + 10) × 2 = 226dp, so the glow circle drawn at radius +
        // glowPadding + strokeWidth just reaches the edges.
        viewWidth = viewHeight = (radius + strokeWidth + glowPadding) * 2;
    }

    /**
     * 初始化Paint
     */
    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#ffffff"));

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xffffffff);
        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(70.0));
        valuePaint.setTypeface(typeface);

        // Height and width are taken at the 70dp number size; the size then drops to 18dp for the
        // level text.
        valueTextHeight = (int) (valuePaint.descent() - valuePaint.ascent());
        valueTextWidth = (int) valuePaint.measureText(indexValue);

        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(18.0));
        levelTextWidth = (int) valuePaint.measureText(levelText);
    }


    /**
     * 设置空气质量指数
     *
     * @param index 空气指标
     */
    public void setIndex(String index) {
        indexValue = index;
        // All four colours come from the index string. Before the first call, the arc and glow
        // paints have no shader.
        ringColor = AirQualityUtils.getQualityColor(index);
        glowColor = AirQualityUtils.getGlowColor(index);
        gradientStart = AirQualityUtils.getGradientStartColor(index);
        gradientEnd = AirQualityUtils.getGradientEndColor(index);

        ringPaint.setColor(ringColor);
        // The gradient runs from gradientEnd at the bottom edge up to gradientStart at the centre.
        // CLAMP keeps the end colours beyond those points.
        arcPaint.setShader(new LinearGradient(viewWidth / 2, viewHeight,
                viewWidth / 2, viewHeight / 2, gradientEnd, gradientStart, Shader.TileMode.CLAMP));

        // The glow stays gradientStart out to 60% of the 113dp radius and peaks in glowColor at
        // 90%, about 102dp, just outside the 100dp ring. It returns to gradientStart at the edge.
        glowPaint.setShader(new RadialGradient(viewWidth / 2, viewHeight / 2, radius + glowPadding + strokeWidth,
                new int[]{gradientStart, gradientStart, glowColor, gradientStart},
                new float[]{0.0f, 0.6f, 0.9f, 1.0f}, Shader.TileMode.CLAMP));

        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(70.0));
        valueTextWidth = (int) valuePaint.measureText(indexValue);
        levelText = AirQualityUtils.getQualityLevel(index);
        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(18.0));
        levelTextWidth = (int) valuePaint.measureText(levelText);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius + glowPadding + strokeWidth, glowPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, ringPaint);
        canvas.drawPath(arcPath, arcPaint);

        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(70.0));
        // Each text is centred half the other text's width away from the middle. The number and
        // level text therefore sit side by side with their measured boxes overlapping 5dp, and the
        // pair is centred about 2.5dp left of the view's centre.
        canvas.drawText(indexValue, viewWidth / 2 - levelTextWidth / 2,
                viewHeight / 2 + valueTextHeight / 2 - WindowStatusBarUtil.dip2px(15.0), valuePaint);

        valuePaint.setTextSize(WindowStatusBarUtil.dip2px(18.0));
        // Shares the number's baseline: centre plus half the 70dp line height, minus 15dp.
        canvas.drawText(levelText, viewWidth / 2 + valueTextWidth / 2 - WindowStatusBarUtil.dip2px(5.0),
                viewHeight / 2 + valueTextHeight / 2 - WindowStatusBarUtil.dip2px(15.0), valuePaint);
    }


}
