/*
 * Fetches one year's holiday marks through callNativeApi, splits them into rest days and make-up
 * work days, and passes both lists to the single callback set by observeDayMarks. Results that
 * arrive before a callback is set are dropped. A later observeDayMarks replaces the earlier
 * callback.
 */
package app.main.ui.calendar.viewmodel

import app.common.base.viewmodel.ApiViewModel
import appkit.weather.core.common.codec.ReCodeUtils
import appkit.weather.core.common.ext.getApiService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import org.joda.time.LocalDate as CalendarDate

/**
 * 日历页 ViewModel（core.app.module.calendar.ui.CalendarFragment，BaseBindingFragment 的类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面按年份取节假日，把休息日与调休上班日两组日期
 * 回调给月历绘制。
 */
class CalendarViewModel : ApiViewModel() {

    /** 收到一年的节假日时回调：(休息日, 调休上班日)，日期为 yyyy-MM-dd */
    private var dayMarksCallback: ((ArrayList<String>, ArrayList<String>) -> Unit)? = null

    fun observeDayMarks(callback: (ArrayList<String>, ArrayList<String>) -> Unit) {
        dayMarksCallback = callback
    }

    /** 取 date 所在年份的节假日；请求带参数 JSON 的签名，失败时不回调 */
    fun refreshDayMarks(date: CalendarDate) {
        val year = date.year.toString()
        val params = JsonObject().apply {
            addProperty("service", HOLIDAY_SERVICE)
            addProperty("year", year)
        }
        // The sign covers a JSON object holding the service and year. The same two values are also
        // passed to getHolidays as plain parameters, so both places must stay in step.
        val sign = ReCodeUtils.encode(Gson().toJson(params), 0)
        callNativeApi({ getApiService().getHolidays(HOLIDAY_SERVICE, year, sign) }, object : ApiCallback<JsonObject>() {
            override fun onSuccess(result: JsonObject?) {
                val (rest, work) = splitDayMarks(result)
                // A null result still invokes the callback, with two empty lists.
                dayMarksCallback?.invoke(rest, work)
            }
        })
    }

    companion object {
        const val HOLIDAY_SERVICE = "App.Tools.Holiday"

        /** 按 type 分出休息日（1）与调休上班日（2）；其他类型与解析不了的项略过 */
        fun splitDayMarks(days: JsonObject?): Pair<ArrayList<String>, ArrayList<String>> {
            val rest = arrayListOf<String>()
            val work = arrayListOf<String>()
            // Each entry key is kept as the date. The type is read only when the value is a JSON
            // object whose type is a primitive, so a numeric 1 reads as "1" just like the string
            // does.
            days?.entrySet()?.forEach { (date, info) ->
                val type = (info as? JsonObject)?.get("type")?.takeIf { it.isJsonPrimitive }?.asString
                when (type) {
                    "1" -> rest.add(date)
                    "2" -> work.add(date)
                }
            }
            // Zero-padded yyyy-MM-dd strings sort as text in date order.
            rest.sort()
            work.sort()
            return rest to work
        }
    }
}
