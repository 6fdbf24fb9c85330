/*
 * Draws a sunrise-to-sunset widget: a dashed upper half-circle over a horizon line, labels under
 * the two ends, and optionally a filled area under the arc up to the current time with a sun
 * bitmap at its edge. setSunTimes turns "H:MM" texts into minutes since midnight, setCurretHour
 * clamps the current minute and passes it to setProgress, and setProgress animates or sets
 * currentValue and invalidates. onDraw maps currentValue to a distance along the arc's diameter
 * and then to an angle on the arc. The geometry fields are fixed at construction, and the shaders
 * are built once from them.
 */
package com.cyralin.weatherexpress.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.util.DensityUtil;
import com.cyralin.weatherexpress.R;

/**
 * 日出日落
 */

public class SunriseView extends View {
    /**
     * 此View考生在一个矩形内 ，利用canvas画东西总有坐标系偏差，此处定义其 左上角的坐标与View 相同
     * */


    /**
     * 日出
     */
    private String sunrise;

    /**
     * 日落
     */
    private String sunset;
    /**
     * 半径
     */
    private int radius = DensityUtil.dip2px(40.0);
    /**
     * 弧线距 左侧的距离
     * */
    private int marginLeft = DensityUtil.dip2px(20.0);
    /**
     * 文字距 弧线的距离
     * */
    private int textGap = DensityUtil.dip2px(5.0);

    /**
     * 文字的高度
     * */
    private int textHeight;
    /**
     * 弧线的向下的偏移量
     * */
    private int topOffset = DensityUtil.dip2px(3.0);

    /**
     * 弧线所在的矩形-宽度
     * */
    private int arcWidth = radius * 2;
    /**
     * 弧线所在的矩形-高度
     * */
    private int arcHeight = radius ;

    /**
     * 日落的时间(分钟数)
     * */
    private int sunsetMinutes = 18 * 60;
    /**
     * 日出的时间(分钟数)
     * */
    private int sunriseMinutes = 6 * 60;

    /**
     * 当前时间
     * */
    private int currentValue;

    /**
     * 当前时间是否已过日出（为true时绘制太阳）
     * */
    private boolean isNight = false;

    /**
     * 是否绘制背景
     * */
    private boolean drawBackground = false;

    private Context context;


    /**
     * 虚线画笔
     * */
    private Paint arcPaint;

    /**
     * 底线画笔
     * */
    private Paint linePaint;

    /**
     * 填充画笔
     * */
    private Paint fillPaint;

    /**
     * 文字画笔
     * */
    private TextPaint textPaint;

    private Path arcPath;
    private Path progressPath;

    /**
     *  底边的渐变
     * */
    private LinearGradient leftGradient,leftMidGradient,rightMidGradient,rightGradient;
    private Paint bitmapPaint;
    private Bitmap sunBitmap;

    private int bitmapWidth;


    public SunriseView(Context context){
        this(context,null);
    }
    public SunriseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunriseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initResources must run before initPaints, because it enlarges topOffset and the
        // gradients in initPaints are placed using that new value.
        initResources();
        initPaints();
    }

    private void initResources(){
        //移动的太阳图片
        sunBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sun);
        bitmapWidth = sunBitmap.getWidth();
        // Half the sun's width is added so the sun fits at the arc's top. There drawProgress
        // places its top at topOffset minus half the width, which is back at the original 3dp from
        // the view's top.
        topOffset = topOffset+bitmapWidth/2;

        arcPath = new Path();
        progressPath = new Path();
        initGradients();
    }
    private void initPaints() {
        //绘制虚线
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3);
        // Dashes are 10px drawn and 5px skipped, with a phase of 3.
        arcPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 3));//虚线

        // The sweep gradient is centred on the midpoint of the horizon under the arc, which is the
        // centre of the arc's circle.
        SweepGradient sweepGradient = new SweepGradient(marginLeft + arcWidth/2, arcHeight + topOffset, Color.parseColor("#3300d2ff"), Color.parseColor("#ffffff"));
        arcPaint.setShader(sweepGradient);//渐变色

        //绘制下方的线条
        linePaint =  new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        // 绘制填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //添加渐变色
        LinearGradient linearGradient = new LinearGradient(marginLeft,
                arcHeight + topOffset,
                marginLeft + arcWidth,
                arcHeight + topOffset, Color.parseColor("#3300d2ff"), Color.parseColor("#33b9f9ff"), Shader.TileMode.CLAMP);



        fillPaint.setShader(linearGradient);

        //绘制文字
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dip2px(12.0));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The full line height (descent minus ascent) is the step between the two label rows and
        // is also used by onMeasure.
        textHeight = (int) (textPaint.descent()-textPaint.ascent());


        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    private void initGradients() {
        // The colour 0 is fully transparent, so the outer segments fade in toward the arc from the
        // view's left edge and, in rightGradient, fade out toward its right edge. The two middle
        // gradients peak at the arc's midpoint.
        leftGradient = new LinearGradient(0, arcHeight + topOffset, marginLeft,
                arcHeight + topOffset, 0, Color.parseColor("#3300d2ff"), Shader.TileMode.CLAMP);

        leftMidGradient =new LinearGradient(marginLeft, arcHeight + topOffset, marginLeft +
                arcWidth / 2, arcHeight + topOffset, Color.parseColor("#3300d2ff"), Color.parseColor("#33b9f9ff"), Shader.TileMode.CLAMP);

        rightMidGradient = new LinearGradient(marginLeft +
                arcWidth / 2, arcHeight + topOffset, marginLeft + arcWidth, arcHeight +
                topOffset, Color.parseColor("#33b9f9ff"), Color.parseColor("#3300d2ff"), Shader.TileMode.CLAMP);

        rightGradient = new LinearGradient(marginLeft + arcWidth, arcHeight + topOffset, marginLeft *
                2 + arcWidth, arcHeight + topOffset, Color.parseColor("#3300d2ff"), 0, Shader.TileMode.CLAMP);
    }


    /**
     * A null or empty text leaves both the label and the minutes unchanged. A text that fails to
     * parse still becomes the label while the old minutes stay, which default to 360 and 1080. No
     * redraw is requested here.
     */
    public void setSunTimes(String sunrise,String sunset){
        if(!TextUtils.isEmpty(sunrise)) {
            this.sunrise = sunrise;
            if(parseMinutes(sunrise)>=0) {
                sunriseMinutes = parseMinutes(sunrise);
            }
        }
        if(!TextUtils.isEmpty(sunset)) {
            this.sunset = sunset;
            if(parseMinutes(sunset)>=0) {
                sunsetMinutes = parseMinutes(sunset);
            }
        }
    }

    public void setDrawBg(boolean drawBg){
        drawBackground = drawBg;
        postInvalidate();
    }

    /**
     * Always turns the fill on. With the defaults 360/1080, 300 is shown at once and clamps to the
     * left end, 1200 is cut to 1080 and animated, and 720 is animated. isNight is true for every
     * time after sunrise, and only then is the sun drawn.
     */
    public void setCurretHour(int currentMinutes){
        drawBackground = true;
        // A time exactly at sunrise counts as before sunrise, so it is not animated and no sun is
        // drawn.
        if(currentMinutes<=sunriseMinutes){//当前时间在日出之前
            isNight = false;
            setProgress(currentMinutes,false);
        }else if(currentMinutes>sunsetMinutes){//当前时间在日落之后
            currentMinutes = sunsetMinutes;
            isNight = true;
            setProgress(currentMinutes,true);
        }else{//日落之前，日出之后
            isNight = true;
            setProgress(currentMinutes,true);
        }
    }


    public void setProgress(int progress,boolean anim){
        if(anim){//需要动画
            // Each animated call starts a new animator from sunriseMinutes, so the sun always
            // travels from the left end to the target over 3 seconds.
            ValueAnimator animator = ValueAnimator.ofInt(sunriseMinutes, progress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentValue = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animator.setDuration(3000);
            animator.start();
        }else{//不需要动画
            currentValue = progress;
            postInvalidate();
        }
    }

    /**
     * 解析日出 日落的时间
     * */
    private int parseMinutes(String text){
        int time = -1;
        if(text!=null&&text.contains(":")){
            String[] strings = text.split(":");
            int hour = -1;
            int minuts = -1;
            try {
                hour = Integer.parseInt(strings[0]);
                minuts = Integer.parseInt(strings[1]);
            }catch (Exception e){

            }
            if(hour>=0&&minuts>=0){
                time= hour*60+minuts;
            }
        }
        return time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the measure specs. With the default radius the width is 80dp of arc
        // plus 20dp on each side, 120dp. The height reaches from the top margin through the arc,
        // the gap and two text rows.
        setMeasuredDimension(arcWidth+marginLeft*2,topOffset+arcHeight+textGap+textHeight*2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn last, so it lies over the arc, labels and horizon.
        drawArc(canvas);
        drawLabels(canvas);
        drawHorizon(canvas);
        if (drawBackground) {
            drawProgress(canvas);
        }
    }

    /**
     *绘制上方 虚线
     */
    private void drawArc(Canvas canvas) {
        arcPath.reset();
        arcPath.moveTo(marginLeft, arcHeight + topOffset);
        // The rectangle bounds the whole circle. Starting at 180° (the left end) and sweeping 180°
        // clockwise on screen traces the upper half.
        arcPath.arcTo(new RectF(marginLeft,topOffset, marginLeft+arcWidth, arcHeight * 2+topOffset),180,180,true);
        canvas.drawPath(arcPath, arcPaint);
    }



    /**
     * 绘制日出日落文字
     */
    private void drawLabels(Canvas canvas) {
        // Text of two characters or fewer is not drawn.
        if (sunrise!= null && sunrise.length() > 2) {
            textPaint.setColor(Color.parseColor("#ffffff"));
            // With CENTER alignment, each label is centred under its end of the arc. The baselines
            // are one and two text heights below the horizon plus the gap.
            canvas.drawText("日出", marginLeft, topOffset + arcHeight + textGap+textHeight, textPaint);
            canvas.drawText(sunrise, marginLeft, topOffset + arcHeight + textGap+textHeight*2, textPaint);
        }
        if (sunset!= null && sunset.length() > 2) {
            textPaint.setColor(Color.parseColor("#ffc57a"));
            canvas.drawText("日落", marginLeft + arcWidth, topOffset + arcHeight + textGap+textHeight, textPaint);
            canvas.drawText(sunset, marginLeft + arcWidth, topOffset + arcHeight + textGap+textHeight*2, textPaint);
        }
    }

    private void drawHorizon(Canvas canvas) {
        linePaint.setShader(leftGradient);
        canvas.drawLine(0, arcHeight+topOffset, marginLeft,
                arcHeight + topOffset, linePaint); // 绘制最左面的线段
        linePaint.setShader(leftMidGradient);
        canvas.drawLine(marginLeft, topOffset + arcHeight,
                marginLeft + arcWidth / 2, arcHeight + topOffset, linePaint); // 绘制左边的线段

        linePaint.setShader(rightMidGradient);
        canvas.drawLine(marginLeft + arcWidth / 2, arcHeight +topOffset,
                marginLeft + arcWidth, arcHeight + topOffset, linePaint); // 绘制右边的现象段

        linePaint.setShader(rightGradient);
        canvas.drawLine(marginLeft + arcWidth, arcHeight + topOffset, marginLeft *
                2 + arcWidth, arcHeight+topOffset, linePaint); // 绘制最右面的线段
    }

    // 绘制进度
    private void drawProgress(Canvas canvas) {
        progressPath.reset();
        progressPath.moveTo(marginLeft, arcHeight+topOffset);
        // Maps the time to a horizontal distance from the arc's left end. With 360/1080 and a
        // current value of 720, it gives (360/720)·arcWidth, which equals the radius, the
        // midpoint. The result is then clamped to 0..arcWidth.
        int progressLayer = (int) ((currentValue-sunriseMinutes)*1f/(sunsetMinutes-sunriseMinutes)*arcWidth);
        if(progressLayer>arcWidth){
            progressLayer = arcWidth;
        }
        if(progressLayer<0){
            progressLayer = 0;
        }

        RectF arcRect ;
        double angle2 =0;
        // A point x along the diameter lies r−x from the centre, so the angle from the left end is
        // acos(1−x/r). For example, x=r/2 gives 60°. The second branch uses π−acos(x/r−1), which
        // equals the same value.
        if (progressLayer <= arcWidth / 2) {
            float ratio = 1f*progressLayer/radius;
            angle2 = Math.acos(1-ratio);
        } else {
            float ratioPastCentre =((1f*progressLayer/radius)-1);
            angle2 = Math.PI - Math.acos(ratioPastCentre);
        }
        arcRect = new RectF(marginLeft,topOffset, marginLeft+arcWidth, arcHeight * 2+topOffset);
        // forceMoveTo starts the arc at its left end, the same point as the moveTo. lineTo then
        // drops straight down to the horizon, and close runs back along the horizon, which bounds
        // the area under the arc.
        progressPath.arcTo(arcRect, 180f, (float) (180f * (angle2) / Math.PI), true);
        progressPath.lineTo(marginLeft + progressLayer, arcHeight+topOffset);
        progressPath.close();
        canvas.drawPath(progressPath, fillPaint);
        if(isNight){//绘制太阳
            // The sun's centre is at (marginLeft+x, centreY−r·sinθ), which lies on the arc. The
            // bitmap is offset by half its width in both directions.
            canvas.drawBitmap(sunBitmap, progressLayer-bitmapWidth/2+marginLeft, (float) (topOffset+radius - Math.sin(angle2)*radius-bitmapWidth/2), bitmapPaint);
        }
    }
}
