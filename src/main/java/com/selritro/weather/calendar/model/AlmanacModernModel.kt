/*
 * Builds almanac data for one date on a background coroutine and hands it to view callbacks.
 * fetchData picks one of two inner jobs by display type. AlmanacDetailJob gathers day-level
 * titles, descriptions and detail word lists, while AlmanacFetchJob gathers stem-branch labels and
 * a twelve-row hourly table. Both jobs read the shared calendar field, so it must be set before
 * fetchData is called. Each job runs its two loads concurrently with async inside coroutineScope
 * before calling back, and loadDayDetail and loadTimeTable turn stored strings into word lists
 * through splitWords.
 */
package com.selritro.weather.calendar.model

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.melrivik.baselibrary.base.BaseViewModel
import com.selritro.weather.calendar.data.bean.AlmanacModernType
import com.selritro.weather.calendar.fragment.AlmanacModernListFragment
import com.selritro.weather.calendar.db.AlmanacDayRecord
import com.selritro.weather.calendar.db.MonthRecord
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.selritro.weather.calendar.util.AlmanacNames
import com.selritro.weather.calendar.util.AlmanacUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

class AlmanacModernModel: BaseViewModel() {

    companion object

    /**
     * Date the jobs load for. AlmanacFetchJob dereferences it with !!, so in the hourly mode a
     * null here throws NullPointerException inside the launched coroutine.
     */
    var calendar:LocalDate? = null

    /** 标准、宜忌模式取当天的数据交给 standBinder，时辰模式取十二时辰的数据交给 timeBinder */
    @Suppress("UNCHECKED_CAST")
    fun fetchData(
        type: AlmanacModernType?,
        timeBinder: (List<String>, LocalDate, List<List<ArrayList<String>>>) -> Unit,
        standBinder: (List<String>, LocalDate, List<String>, List<ArrayList<String>>) -> Unit
    ) = viewModelScope.launch {
        // Only the standard and yi-ji modes take the day-detail path, and every other value falls
        // to the hourly path. The job callbacks pass values as Any?, so each branch casts them
        // back to the binder's parameter types.
        if (type?.modernType == AlmanacModernListFragment.getStandType() || type?.modernType == AlmanacModernListFragment.getYiJiType()) {
            AlmanacDetailJob { titles, day, descriptions, details ->
                standBinder(titles, day as LocalDate, descriptions as List<String>, details as List<ArrayList<String>>)
            }.run()
        } else {
            AlmanacFetchJob { names, day, hours -> timeBinder(names as List<String>, day as LocalDate, hours as List<List<ArrayList<String>>>) }.run()
        }
    }

    // Loads the stem-branch labels and the hourly table in parallel, then passes both to the callback
    inner class AlmanacFetchJob(private val function: (names: Any?, day: Any?, hours: Any?) -> Unit) {
        suspend fun run(){
            // coroutineScope waits for both async children, and a failure in either cancels the
            // other and propagates out of run.
            coroutineScope {
                var names = async {
                    val list = ArrayList<String>()
                    val labels = AlmanacUtil.getStemBranchLabels(calendar!!)
                    // Pairs each prefix with the label at the same index, so getStemBranchLabels
                    // must return at least labelPrefixes.size entries or labels[i] throws.
                    for (i in 0 until AlmanacNames.labelPrefixes.size) {
                        list.add(AlmanacNames.labelPrefixes[i] + labels[i])
                    }
                    list
                }
                val timeTable = async {
                    loadTimeTable(calendar!!)
                }

                // Both awaits finish before the callback runs, and the day falls back to today
                // when calendar is null.
                function(names.await(),
                    LocalDate.now().let { now -> calendar ?: now ?: LocalDate::class.java.newInstance() },
                    timeTable.await())
            }

        }
    }



    // Loads the item descriptions and the day details in parallel, then passes them with the titles to the callback
    inner class AlmanacDetailJob(private val function: (titles: List<String>, day: Any?, descriptions: Any?, details: Any?) -> Unit) {
        suspend fun run() {
            coroutineScope {
                // Fixed help texts paired by index with the titles below: the first two titles
                // (yi-ji and chong-sha) get empty strings, and the rest explain the entries from
                // the duty god through the lunar mansion.
                val descriptions = async { listOf(
                    "",
                    "",
                    "古人认为每天都有一个星神值日，若遇青龙、明堂、金匮、天德、玉堂、司令六个吉神值日，诸事皆宜，为“黄道吉日”;\n" +
                            "如遇天行、朱雀、白虎、天牢、玄武、勾陈六个凶神当道或遇到天象异常如日食、月食、日中黑子、彗星见、变星见、陨石坠落等，这一天就是不吉日，则为“黑道凶日。”",
                    "今日的柱日干支纳音。",
                    "宜接近，会有吉利的神明，吉神或凶神统称为神煞，一般代表的是天干地支特殊组合的关系，有年、月、日、时四类神煞。",
                    "应远离，会有冲犯不好的事发生的神明，吉神或凶神统称为神煞，一般代表的是天干地支特殊的组合关系，有年、月、日、时四类神煞。",
                    "古老的传说里，一直有所谓的「胎神」存在，在农民历上可见「胎神」的项目，胎神是保护胎儿的神明，与胎儿的成长安危息息相关，因此胎神每日的位置所在，就不可随意敲打或移动物件，会让「胎神」不高兴使得胎儿不利，甚至造成孕妇的流产。",
                    "彭祖百忌指的是在天干地支记日中的某日或当日里的某时不要做某事否则会发生某事。",
                    "建除十二神即指建、除、满、平、定、执、破、危、成、收、开、闭。在农民历上有一段字，叫值星栏内即以此十二字为序，周而复始。",
                    "二十八星宿，有名二十八舍或二十八星，它把南中天的恒星分为二十八群，且其沿黄道或天球赤道（地球赤道延伸到天上）所分布的一圈星宿。它分为四组，又称为四象、四兽、四维、四方神，每组各有七个星宿，其起源至今尚不完全清楚"
                ) }
                val details = async {
                     // When calendar is null, the details are loaded for today.
                     loadDayDetail(LocalDate.now().let { now -> calendar ?: now ?: LocalDate::class.java.newInstance() })
                }

                // Ten section titles in display order whose indexes match descriptions. The detail
                // rows instead follow the order set in loadDayDetail.
                val titles = ArrayList<String>()
                titles.add("宜忌")
                titles.add("冲煞")
                titles.add("值神")
                titles.add("五行")
                titles.add("吉神")
                titles.add("凶神")
                titles.add("胎神")
                titles.add("彭祖")
                titles.add("建除")
                titles.add("星宿")

                function(titles,
                    calendar ?: LocalDate::class.java.newInstance(),
                    descriptions.await(),
                    details.await())
            }
        }
    }

    /**
     * Collects eleven word lists for a date in a fixed order: ji before yi, then the year, month
     * and day stem-branch, then the day record's festival, solar term and note, then the lunar
     * month, lunar day and zodiac. A missing string becomes an empty list, so positions never
     * shift.
     */
    suspend fun loadDayDetail(date: LocalDate): MutableList<ArrayList<String>> {

        val ret = ArrayList<ArrayList<String>>()
        val yiji = AlmanacDataLoader.getYiJiInfo(date!!)
        val yi = yiji.yi ?: ""
        val ji = yiji.ji ?: ""
        ret.add(splitWords(ji))
        ret.add(splitWords(yi))
        ret.add(splitWords(AlmanacUtil.getYearGanZhi(date)))
        ret.add(splitWords(AlmanacUtil.getMonthGanZhi(date)))
        ret.add(splitWords(AlmanacUtil.getDayGanZhi(date)))

        // A missing day record is replaced by a reflectively created blank AlmanacDayRecord, and
        // the elvis defaults below turn any null field into an empty list.
        var record = AlmanacDataLoader.getDayRecord(date) ?: AlmanacDayRecord::class.java.newInstance()
        ret.add(splitWords(record?.festival ?: ""))
        ret.add(splitWords(record?.solarTerm ?: ""))
        ret.add(splitWords(record?.note ?: ""))
        ret.add(splitWords(AlmanacUtil.getLunarMonthName(date)))
        ret.add(splitWords(AlmanacUtil.getLunarDayName(date)))
        ret.add(splitWords(AlmanacUtil.getZodiac(date)))

        return ret
    }

    /**
     * Builds twelve rows, one per hour slot from 0 to 11. Each row holds the slot's name words and
     * then its text words, all read from the single MonthRecord found for the key that getMonthKey
     * derives from date.
     */
    suspend fun loadTimeTable(date: LocalDate): MutableList<MutableList<ArrayList<String>>> {
        val ret = mutableListOf<MutableList<ArrayList<String>>>()

        val key = AlmanacUtil.getMonthKey(date!!)
        var row: MonthRecord = AlmanacDataLoader.getMonthRecord(key)

        // The when maps index i to the hourN fields, and each branch adds exactly two lists, so
        // every row has size 2.
        for (i in 0..11) {
            val list = ArrayList<ArrayList<String>>()
            when (i) {
                0 -> {
                    list.add(splitWords(row?.hour0Name ?: ""))
                    list.add(splitWords(row?.hour0Text ?: ""))
                }
                1 -> {
                    list.add(splitWords(row?.hour1Name ?: ""))
                    list.add(splitWords(row?.hour1Text ?: ""))
                }
                2 -> {
                    list.add(splitWords(row?.hour2Name ?: ""))
                    list.add(splitWords(row?.hour2Text ?: ""))
                }
                3 -> {
                    list.add(splitWords(row?.hour3Name ?: ""))
                    list.add(splitWords(row?.hour3Text ?: ""))
                }
                4 -> {
                    list.add(splitWords(row?.hour4Name ?: ""))
                    list.add(splitWords(row?.hour4Text ?: ""))
                }
                5 -> {
                    list.add(splitWords(row?.hour5Name ?: ""))
                    list.add(splitWords(row?.hour5Text ?: ""))
                }
                6 -> {
                    list.add(splitWords(row?.hour6Name ?: ""))
                    list.add(splitWords(row?.hour6Text ?: ""))
                }
                7 -> {
                    list.add(splitWords(row?.hour7Name ?: ""))
                    list.add(splitWords(row?.hour7Text ?: ""))
                }
                8 -> {
                    list.add(splitWords(row?.hour8Name ?: ""))
                    list.add(splitWords(row?.hour8Text ?: ""))
                }
                9 -> {
                    list.add(splitWords(row?.hour9Name ?: ""))
                    list.add(splitWords(row?.hour9Text ?: ""))
                }
                10 -> {
                    list.add(splitWords(row?.hour10Name ?: ""))
                    list.add(splitWords(row?.hour10Text ?: ""))
                }
                11 -> {
                    list.add(splitWords(row?.hour11Name ?: ""))
                    list.add(splitWords(row?.hour11Text ?: ""))
                }
            }
            ret.add(list)

        }
        return ret
    }

    /**
     * Splits on single spaces, and empty input gives an empty list. For example, "a  b" splits to
     * [a, "", b] and becomes [a, b]. remove drops only the first empty entry, so "a   b" still
     * keeps one empty string.
     */
    private fun splitWords(content: String): ArrayList<String> {
        if(TextUtils.isEmpty(content)) return ArrayList()

        val ret = ArrayList(content.split(Regex(" ")))
        ret.remove("")
        return ret
    }

}
