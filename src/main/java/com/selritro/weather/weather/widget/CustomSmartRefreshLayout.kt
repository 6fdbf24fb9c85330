/*
 * A SmartRefreshLayout that catches any exception thrown while drawing a child or dispatching a
 * touch event, prints it and returns false instead of letting it propagate.
 */
package com.selritro.weather.weather.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CustomSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        return try {
            super.drawChild(canvas, child, drawingTime)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(e)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Returning false reports the event as unhandled, so if this happens on a down event
            // the rest of that gesture is not sent to this layout.
            false
        }
    }
}
