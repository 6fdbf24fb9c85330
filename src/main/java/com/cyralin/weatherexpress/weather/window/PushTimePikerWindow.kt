/*
 * Lets the user pick an hour and a minute on two wheels and returns the choice through a callback.
 * Hours cover startTime through endTime. Minutes come in ten-minute steps. The constructor's
 * selectedHour and selectedMinute are list positions, not clock values. The callback, by contrast,
 * receives the real hour and minute.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import com.bytedance.applog.tracker.Tracker
import com.lxj.xpopup.core.CenterPopupView
import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.weatherexpress.R
import com.zyyoona7.wheel.WheelView

class PushTimePikerWindow(context: Context,
                          private val startTime:Int,
                          private val endTime:Int,
                          private val selectedHour:Int,
                          private val selectedMinute:Int,
                          private val timeSelectedCallback: (hour:Int,minute:Int) -> Unit) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val hours = mutableListOf<Int>()
        val minutes = mutableListOf<Int>()
        // The range is inclusive, so 6..22 gives 17 hours; if startTime is greater than endTime,
        // the wheel gets no data.
        for (hour in startTime..endTime){
            hours.add(hour)
        }
        // Six values: 0, 10, 20, 30, 40, 50.
        for (minute in 0..50 step 10){
            minutes.add(minute)
        }

        findViewById<WheelView>(R.id.picker_hour).setData(hours)
        findViewById<WheelView>(R.id.picker_minute).setData(minutes)

        //可以单独设置初始位置
        findViewById<WheelView>(R.id.picker_hour).setSelectedItemPosition(selectedHour)
        findViewById<WheelView>(R.id.picker_minute).setSelectedItemPosition(selectedMinute)

        findViewById<ShapeView>(R.id.tv_cancel).setOnClickListener {
            Tracker.onClick(it)
            // Cancel closes without calling the callback.
            dismiss()
        }
        findViewById<ShapeView>(R.id.tv_ok).setOnClickListener {
            Tracker.onClick(it)
            val timeSelectedLis = timeSelectedCallback
            val selectedHour = findViewById<WheelView>(R.id.picker_hour).selectedItemData
            val selectedMinute = findViewById<WheelView>(R.id.picker_minute).selectedItemData
            // The casts hold because both wheels were filled with Int lists.
            timeSelectedLis( selectedHour as Int ,selectedMinute as Int )
            // Dismissed only after the callback has the values.
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_time_picker
    }

    private var agreeListener:(()->Unit)? = null

    fun setAgreeClickListener(listener: () -> Unit) {
        agreeListener = listener
    }

    override fun onShow() {
        super.onShow()

    }

    override fun onDismiss() {
        super.onDismiss()

    }

}
