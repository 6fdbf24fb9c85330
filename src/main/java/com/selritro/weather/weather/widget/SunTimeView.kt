/*
 * Draws a sunrise-to-sunset arc image with a sun icon placed on a half-circle according to how far
 * the current time lies between sunrise and sunset. setSunTimes turns two "HH:mm" strings into
 * sunProgress and asks for a new layout. onMeasure converts sunProgress into the background and
 * sun rectangles. onDraw only scales the two bitmaps into those rectangles. Because positions are
 * computed during measurement, a progress change shows only after another layout pass.
 */
package com.selritro.weather.weather.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.selritro.weather.R
import com.selritro.weather.information.util.DensityUtils
import com.selritro.weather.weather.helper.DateUtils
import java.util.Calendar

class SunTimeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private val paint: Paint
    private var sunPoint = Point()
    private var backgroundRect: Rect
    private var sunRect: Rect
    private var boundsRect: Rect
    @JvmField
    var sunProgress: Float = 0.toFloat()
    private val sunPosition = floatArrayOf(0f, 0f) //0：x;1:y;
    private val backgroundBitmap: Bitmap
    private val sunBitmap: Bitmap
    private var arcRadius: Int = 0
    private var sunPadding: Int = 0


    init {
        paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        backgroundRect = Rect()
        sunRect = Rect()
        boundsRect = Rect()
        // Both bitmaps are decoded once per view and are scaled into their rectangles at draw
        // time.
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.sunrise_sunset_bg)
        sunBitmap = BitmapFactory.decodeResource(resources, R.drawable.sun)
        // The arc radius and half the sun icon size are converted from dp to pixels once, here.
        arcRadius = DensityUtils.dip2px(getContext(), 97f)
        sunPadding = DensityUtils.dip2px(getContext(), 15f)
    }

    fun setSunTimes(sunrise: String, sunset: String) {
        val instance = Calendar.getInstance()
        val sunriseData = DateUtils.parseTime(sunrise, "HH:mm")
        val sunsetData = DateUtils.parseTime(sunset, "HH:mm")
        // Sunrise and sunset are placed on today's date by copying the current time and
        // overwriting only the hour and minute.
        var startTiem = Calendar.getInstance()
        startTiem.time = instance.time
        startTiem.set(Calendar.HOUR_OF_DAY, sunriseData.hours)
        startTiem.set(Calendar.MINUTE, sunriseData.minutes)
        var endTiem = Calendar.getInstance()
        endTiem.time = instance.time
        endTiem.set(Calendar.HOUR_OF_DAY, sunsetData.hours)
        endTiem.set(Calendar.MINUTE, sunsetData.minutes)
        var longTime = DateUtils.diffMinutes(startTiem, endTiem)
        var nowTime = DateUtils.diffMinutes(startTiem, instance)
        // Ratio of the two DateUtils.diffMinutes results. For example, if they yield 360 and 720,
        // progress is 0.5.
        sunProgress = (nowTime / (longTime * 1.0f))
        // The sun position is computed in onMeasure, so a layout pass is needed before the redraw
        // shows the new progress.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var centerPoint = Point()
        centerPoint.x = measuredWidth / 2
        centerPoint.y = measuredHeight / 2
        //设置背景图的位置
        backgroundRect = Rect(centerPoint.x - measuredHeight + sunPadding, 0 + sunPadding, centerPoint.x + measuredHeight - sunPadding, measuredHeight)
        //构建矩形
        boundsRect = Rect(centerPoint.x - measuredHeight, 0, centerPoint.x + measuredHeight, measuredHeight)

        val centerX = centerPoint.x.toDouble()
        // The angle is π times progress. Its sin gives the height above the bottom edge and its
        // cos the horizontal offset from the centre, both scaled by arcRadius. For progress 0.25,
        // both are about 0.707 × arcRadius.
        val sinYValue = Math.sin(Math.PI * sunProgress)
        val sunRiseY = Math.abs(sinYValue * arcRadius).toFloat()
        var sunRiseX = Math.abs(Math.cos(Math.PI * sunProgress) * arcRadius).toFloat()
        sunPosition[1] = sunRiseY
        // The cos term is taken as an absolute value, so the side is chosen here: past the
        // midpoint the sun goes right of centre, otherwise left.
        if (sunProgress > 0.5) {
            sunPosition[0] = centerX.toFloat() + sunRiseX
        } else {
            sunPosition[0] = centerX.toFloat() - sunRiseX
        }

        sunPoint.x = sunPosition[0].toInt()
        // Canvas y grows downward, so the arc height is subtracted from the measured height.
        sunPoint.y = measuredHeight - sunPosition[1].toInt()
        // The sun icon is a square of side 2 × sunPadding centred on the computed point.
        sunRect = Rect(sunPoint.x - sunPadding, sunPoint.y - sunPadding, sunPoint.x + sunPadding, sunPoint.y + sunPadding)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Bitmap filtering smooths both images when they are scaled into rectangles of a different
        // size.
        canvas?.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas?.drawBitmap(backgroundBitmap, null, backgroundRect, paint)
        canvas?.drawBitmap(sunBitmap, null, sunRect, paint)
    }
}
