/*
 * Shows a DatePicker dialog that starts on initialDate and, on confirm, passes the picked day to
 * the listener. Every dismissal calls onFinish. setInitialDate works before or after the dialog is
 * shown, because onCreate and setInitialDate both push the date into the picker.
 */
package core.app.module.calendar.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView
import com.privovan.shunxin.R
import java.util.Calendar

/**
 * 日期选择对话框：日历页与黄历页点标题时打开，选定的日期交给 CalendarListener。
 */
class CalendarDialog(context: Context?) : Dialog(context!!) {

    interface CalendarListener {
        fun onDateSelected(calendar: Calendar)
        fun onLunarToggled(isShow: Boolean)
        fun onFinish()
    }

    private var listener: CalendarListener? = null
    private var initialDate: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calendar)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val picker = findViewById<DatePicker>(R.id.date_picker)
            val picked = Calendar.getInstance().apply {
                // clear() zeroes the time fields, so the result is midnight of the picked day
                // rather than carrying the current time.
                clear()
                set(picker.year, picker.month, picker.dayOfMonth)
            }
            // dismiss follows, so the listener receives onDateSelected first and then onFinish.
            listener?.onDateSelected(picked)
            dismiss()
        }
        // Fires for cancel, confirm and back-press alike, so onFinish always comes last.
        setOnDismissListener { listener?.onFinish() }
        showDate()
    }

    /** 打开时选中的日期（已显示时立即跳到它） */
    fun setInitialDate(calendar: Calendar) {
        // Cloned so that later changes to the caller's Calendar do not move the picker.
        initialDate = calendar.clone() as Calendar
        showDate()
    }

    fun setDateSelectListener(listener: CalendarListener) {
        this.listener = listener
    }

    private fun showDate() {
        // Nullable lookup: before onCreate sets the content view, no picker is found and nothing
        // happens; onCreate then shows the date.
        findViewById<DatePicker?>(R.id.date_picker)?.updateDate(
            initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH)
        )
    }
}
