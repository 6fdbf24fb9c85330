/*
 * Shows a centered time picker with an hour wheel and a minute wheel, and reports the chosen pair
 * through timeListener when OK is pressed. startTime, endTime, selectedHour and selectedMinute are
 * read once in onCreate, so they must be set before the popup is created. Cancel only dismisses.
 */
package com.selritro.weather.weather.window

import com.lxj.xpopup.core.CenterPopupView
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.zyyoona7.wheel.WheelView

/**
 * 推送时间选择弹窗
 */
class PushTimePikerWindow protected constructor() :
    CenterPopupView(null) {

    override fun getImplLayoutId() = R.layout.dialog_time_picker

    private var agreeListener: (() -> Unit) ? = null    // 用户同意协议

    private var timeListener: ((Int, Int) -> Unit) ? = null    // 时间选择回调
    /**
     * Inclusive bounds of the hour wheel; 8 and 22 list 15 hours, and if startTime exceeds endTime
     * the list is empty.
     */
    var startTime: Int = 0    // 开始时间
    var endTime: Int = 0    // 结束时间
    /**
     * Positions in the wheel lists, not values: with startTime 8, selectedHour 2 selects hour 10.
     */
    private var selectedHour: Int = 0    // 选择的小时下标
    private var selectedMinute: Int = 0    // 选择的分钟下标

    override fun onCreate() {
        super.onCreate()

        val hourList: MutableList<Int> = arrayListOf()
        val minuteList: MutableList<Int> = arrayListOf()

        for (i in startTime..endTime) {
            hourList.add(i)
        }
        // Six minute entries, 0, 10, 20, 30, 40 and 50, so selectedMinute 3 means minute 30.
        for (i in 0..50 step 10) {
            minuteList.add(i)
        }

        findViewById<WheelView<*>>(R.id.picker_hour).run {
            // A star-projected WheelView<*> only accepts List<Nothing> in setData, so the list is
            // cast unchecked to compile.
            setData(hourList as List<Nothing>?)
        }

        findViewById<WheelView<*>>(R.id.picker_minute).run {
            setData(minuteList as List<Nothing>?)
        }

        // Positions are applied after setData so they index into the lists just loaded.
        findViewById<WheelView<*>>(R.id.picker_hour).run {
            selectedItemPosition = selectedHour
        }
        findViewById<WheelView<*>>(R.id.picker_minute).run {
            selectedItemPosition = selectedMinute
        }


        findViewById<ShapeView>(R.id.tv_cancel).setOnClickListener {
            this@PushTimePikerWindow.dismiss()
        }

        findViewById<ShapeView>(R.id.tv_ok).setOnClickListener {
            // The wheels hold Int lists, so the selected items are cast back to Int, and
            // timeListener receives actual hour and minute values rather than positions.
            val hour = findViewById<WheelView<*>>(R.id.picker_hour).selectedItemData as Int
            val minute = findViewById<WheelView<*>>(R.id.picker_minute).selectedItemData as Int
            timeListener?.invoke(hour, minute)
            this@PushTimePikerWindow.dismiss()
        }

    }

    fun setAgreeClickListener(listener: ()->Unit) {
        this.agreeListener = listener
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }


}
