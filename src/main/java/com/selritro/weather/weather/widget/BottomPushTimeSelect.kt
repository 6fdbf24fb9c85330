/*
 * A bottom-anchored DialogFragment with hour and minute pickers for choosing a push time. The hour
 * range depends on isToday and on whether DeviceUtil.check("VIVO") passes: morning hours for
 * today, evening hours otherwise. setInitialTime must run before onActivityCreated, which builds
 * labels such as "7时" and "10分" and selects the entries that match the initial values. On confirm,
 * when the network is available and a listener is set, the chosen labels are cached in
 * CacheUtils.sp under today or tomorrow keys and the time is passed on as "H:mm". The listener is
 * cleared when the dialog is dismissed.
 */
package com.selritro.weather.weather.widget

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.selritro.weather.R
import com.selritro.weather.calendar.wegdit.view.NumberPickerViewButtom
import app.base.common.utils.NetworkUtils as NetworkUtil
import com.selritro.weather.weather.helper.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar

open class BottomPushTimeSelect(): DialogFragment(), View.OnClickListener {

    interface TimeSelectListener {
        fun onTimeSelected(time: String) // 传递选中的时间
        fun onFinish()                   // 取消选择
    }

    private lateinit var hourPicker: NumberPickerViewButtom
    private lateinit var minutePicker: NumberPickerViewButtom
    private lateinit var affirmView: TextView
    private lateinit var cancelView: TextView

    /**
     * Filled in onActivityCreated; the picker values are indices into these arrays.
     */
    private var hourValues: Array<String> = arrayOf()
    private var minuteValues: Array<String> = arrayOf()
    /**
     * Defaults used only when setInitialTime has not supplied a value; each falls inside the hour
     * range chosen for its case.
     */
    private val defaultTodayHourVivo = "7时"
    private val defaultTodayHour = "6时"
    private val defaultMinute = "0分"
    private val defaultTomorrowHour = "18时"

    // 初始选中的时、分，如"7时"、"0分"
    private var initialHour: String? = null
    private var initialMinute: String? = null

    /**
     * Inclusive hour range for the hour picker, overwritten in onActivityCreated.
     */
    private var startHour: Int = 0
    private var endHour: Int = 23

    private var listener: TimeSelectListener? = null

    private var isToday: Boolean = false

    constructor(listener: TimeSelectListener?, isToday: Boolean) : this() {
        this.listener = listener
        this.isToday = isToday
    }

    /**
     * "8:30" becomes "8时" and "30分", which match picker entries. Labels must match exactly, so
     * "08:30" gives "08时", no hour entry matches, and the picker falls back to its first entry. A
     * string without exactly one colon leaves both fields unchanged.
     */
    fun setInitialTime(time: String) {
        try {
            val parts = time.split(":")
            if (parts.size == 2) {
                initialHour = parts[0] + "时"
                initialMinute = parts[1] + "分"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Anchors the dialog to the bottom of the screen and lets a touch outside it cancel the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Reapplies full width and wrap-content height to the window each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        dialog!!.window!!.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.bottom_push_time_select, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hourPicker = view!!.findViewById(R.id.public_glc_view_hour)
        minutePicker = view!!.findViewById(R.id.public_glc_view_minutes)
        affirmView = view!!.findViewById(R.id.tv_pick_affirm)
        cancelView = view!!.findViewById(R.id.tv_pick_cancel)
        listener = this.listener
        affirmView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        // Resulting hour ranges: today 7–11 on VIVO and 5–11 otherwise; tomorrow 16–21 on VIVO and
        // 16–22 otherwise.
        if (isToday){
            if (DeviceUtil.check("VIVO")){
                startHour = 7;
                endHour = 11;
                if (initialHour == null){
                    initialHour = defaultTodayHourVivo
                }
            }else{
                startHour = 5;
                endHour = 11;
                if (initialHour == null){
                    initialHour = defaultTodayHour
                }
            }
            if (initialMinute == null){
                initialMinute = defaultMinute
            }
        }else{
            if (initialHour == null){
                initialHour = defaultTomorrowHour
            }
            if (initialMinute == null){
                initialMinute = defaultMinute
            }
            if (DeviceUtil.check("VIVO")){
                startHour = 16;
                endHour = 21;
            }else{
                startHour = 16;
                endHour = 22;
            }
        }

        // 初始化小时数据
        hourValues = Array(endHour - startHour + 1) { "" }
        var selectedHour = 0
        for (i in hourValues.indices) {
            hourValues[i] = "${startHour + i}时"
            if (initialHour == hourValues[i]) {
                selectedHour = i
            }
        }
        hourPicker.updateDisplayedValues(hourValues)

        // 初始化分钟数据
        minuteValues = Array(6) { "" }
        var selectedMinute = 0
        for (i in minuteValues.indices) {
            minuteValues[i] = "${i * 10}分"
            if (initialMinute == minuteValues[i]) {
                selectedMinute = i
            }
        }
        minutePicker.updateDisplayedValues(minuteValues)

        // 设置样式
        hourPicker.setSelectedTextColor(resources.getColor(R.color.color_333))
        hourPicker.setNormalTextColor(resources.getColor(R.color.color_8E333333))
        minutePicker.setSelectedTextColor(resources.getColor(R.color.color_333))
        minutePicker.setNormalTextColor(resources.getColor(R.color.color_8E333333))

        // Set only after the displayed values are replaced, so the indices refer to the new
        // arrays.
        hourPicker.value = selectedHour
        minutePicker.value = selectedMinute
    }

    override fun onClick(v: View) {
        a_2.onClick(v)
        when (v.id) {
            R.id.tv_pick_affirm -> {
                // The selection is delivered only with a network connection; either way the dialog
                // is dismissed below.
                if (NetworkUtil.isNetworkAvailable(v.context)) {
                    listener?.let {
                        val hourIdx = hourPicker.value
                        val minuteIdx = minutePicker.value

                        if (isToday){
                            // The stored values are the displayed labels, such as "7时", not bare
                            // numbers.
                            CacheUtils.sp.put("sp_last_today_choose_hour", hourValues[hourIdx])
                            CacheUtils.sp.put("sp_last_today_choose_minutes", minuteValues[minuteIdx])
                        }else{
                            CacheUtils.sp.put("sp_last_tomorrow_choose_hour", hourValues[hourIdx])
                            CacheUtils.sp.put("sp_last_tomorrow_choose_minutes", minuteValues[minuteIdx])
                        }

                        // 解析所选时间，格式化为 H:mm
                        val hourStr = hourValues[hourIdx]
                        val minStr = minuteValues[minuteIdx]
                        // Strips the suffix to get a number: "18时" gives 18 and "30分" gives 30,
                        // which are formatted as "18:30". Hours are not zero-padded, so 7 and 0
                        // give "7:00".
                        val hour = DateUtils.parseInt(hourStr.replace("时", "").trim { c -> c <= ' ' })
                        val min = DateUtils.parseInt(minStr.replace("分", "").trim { c -> c <= ' ' })
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        calendar.set(Calendar.MINUTE, min)
                        val sdf = SimpleDateFormat("H:mm")
                        it.onTimeSelected(sdf.format(calendar.time))
                    }
                } else {
                    "推送时间设置失败，请检查网络！".showToast(Toast.LENGTH_SHORT)
                }
                dismiss()
            }
            R.id.tv_pick_cancel -> {
                listener?.onFinish()
                dismiss()
            }
        }
    }

    /**
     * Dropping the listener means no callback can reach it after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    override fun getTheme(): Int = R.style.bottom_dialog_anima_style
}
