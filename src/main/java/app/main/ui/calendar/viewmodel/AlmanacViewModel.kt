/*
 * Builds one day's almanac from a Lunar computed for the given date. Three fields come from the
 * advices table and the rest come straight from the Lunar object. Static helpers list the day's
 * two-hour periods and map a clock hour to one of them.
 */
package app.main.ui.calendar.viewmodel

import app.common.base.viewmodel.ApiViewModel
import com.nlf.calendar.Lunar
import com.privovan.shunxin.calendar.db.Advices
import com.privovan.shunxin.calendar.db.CalendarDatabase
import org.joda.time.LocalDate as CalendarDate

/**
 * 黄历页 ViewModel（AlmanacActivity 的 BaseVmActivity 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面在后台线程按所选日期取黄历数据：胎神、吉神宜趋、
 * 凶神宜忌查日历库的 advices 表，其余由农历（cn.6tail:lunar）算出。
 */
class AlmanacViewModel : ApiViewModel() {

    fun getAlmanacData(date: CalendarDate): AlmanacData {
        val lunar = Lunar.fromDate(date.toDate())
        // The advices row is keyed by Math.abs of the lunar month and the day's ganzhi. With no
        // matching row, an empty Advices is used, and orEmpty turns its missing texts into empty
        // strings.
        val advices = CalendarDatabase.advicesDao()
            .queryAdvices(Math.abs(lunar.month).toString(), lunar.dayInGanZhi)
            .firstOrNull() ?: Advices()
        return AlmanacData(
            wx = lunar.dayNaYin,
            cs = "冲${lunar.dayChongDesc} 煞${lunar.daySha}",
            zhishen = "${lunar.dayTianShen}（${lunar.dayTianShenLuck}）",
            jianchu = "${lunar.zhiXing}日",
            jsyq = advices.favonian.orEmpty(),
            taishen = advices.fetus.orEmpty(),
            xsyj = advices.terrible.orEmpty(),
            stars28 = "${lunar.xiu}${lunar.zheng}${lunar.animal}（${lunar.xiuLuck}）",
            pzbj = "${lunar.pengZuGan} ${lunar.pengZuZhi}",
            xishen = lunar.dayPositionXiDesc,
            fushen = lunar.dayPositionFuDesc,
            caishen = lunar.dayPositionCaiDesc
        )
    }

    companion object {
        /** 某天的十二时辰（子时至亥时）与各时辰吉凶，如 "子时" to "吉" */
        fun hourLuck(date: CalendarDate): List<Pair<String, String>> {
            val lunar = Lunar.fromDate(date.toDate())
            // take(12) keeps at most the first twelve periods that the library returns, each
            // paired with its luck text.
            return lunar.times.take(12).map { time -> "${time.zhi}时" to time.tianShenLuck }
        }

        /** 现在所在时辰的序号（子时 0 … 亥时 11） */
        fun hourIndex(hourOfDay: Int): Int = ((hourOfDay + 1) / 2) % 12
    }
}
