/*
 * Shows a month calendar and, for the selected day, a lunar date line plus the suit and avoid
 * lists. Each calendar change writes the date into the shared selectedDate and calls showDay.
 * showDay sets the lunar text at once, then loads the lists off the main thread within the host's
 * lifecycle scope.
 */
package core.app.module.calendar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.router.core.api.launcher.Router
import appkit.weather.core.common.ext.getAppViewModel
import calendarapp.common.data.db.repository.CalendarIndexRepository
import com.necer.calendar.MonthCalendar
import com.privovan.shunxin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate as CalendarDate
import com.nlf.calendar.Lunar

/**
 * 日历页的月历：星期表头、月历（mc_calendar）与所选日期的农历和宜忌；点宜忌进黄历页。
 * 月历上选中的日期（点选、翻月）写入共用的 selectedDate。
 */
class CustomCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val monthCalendar: MonthCalendar
    private val tvLunar: TextView
    private val tvYi: TextView
    private val tvJi: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_custom_calendar_view, this, true)
        monthCalendar = findViewById(R.id.mc_calendar)
        tvLunar = findViewById(R.id.tv_calendar_lunar)
        tvYi = findViewById(R.id.tv_calendar_yi)
        tvJi = findViewById(R.id.tv_calendar_ji)
        monthCalendar.setOnCalendarChangedListener { _, _, _, date ->
            if (getAppViewModel().selectedDate.value != date) {
                getAppViewModel().selectedDate.value = date
            }
            showDay(date)
        }
        findViewById<android.view.View>(R.id.ll_calendar_almanac).setOnClickListener {
            Router.getInstance().build("/main/AlmanacActivity").navigation()
        }
        // Fills the texts for the calendar's initial selection at construction.
        showDay(monthCalendar.selectedDate)
    }

    private fun showDay(date: CalendarDate) {
        // Joda's toDate gives midnight of that day in the default time zone, which Lunar.fromDate
        // needs as a java.util.Date.
        val lunar = Lunar.fromDate(date.toDate())
        tvLunar.text = "农历${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日"
        // Without a LifecycleOwner context, the suit and avoid texts keep their previous values.
        val owner = context as? LifecycleOwner ?: return
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // The repository query runs on Dispatchers.Default so the UI thread is not blocked,
            // and the coroutine resumes on Main to set the texts.
            val index = withContext(Dispatchers.Default) { CalendarIndexRepository.queryIndexForDate(date) }
            // 期间又选了别的日子时不再写入
            if (monthCalendar.selectedDate != date) return@launch
            // Null fields show as empty text.
            tvYi.text = index.suit.orEmpty()
            tvJi.text = index.avoid.orEmpty()
        }
    }
}
