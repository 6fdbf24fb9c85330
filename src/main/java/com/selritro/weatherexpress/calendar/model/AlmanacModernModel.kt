/*
 * Builds almanac display data for one day. The ViewModel holds the date, and two loader classes
 * run the lookups on coroutines and pass the results to a callback. ParallelLoader builds
 * label-prefixed info lines and twelve hour groups of yi/ji word lists at the same time.
 * DetailLoader pairs ten fixed titles and ten description strings with the day's word lists. Both
 * loaders read the model's date field, so it should be set before load is called. Every text value
 * passes through splitWords, which turns a space-separated string into a word list.
 */
package com.selritro.weatherexpress.calendar.model

import android.text.TextUtils
import com.cyralin.baselibrary.base.BaseViewModel
import com.selritro.weatherexpress.calendar.almanac.AlmanacCalculator
import com.selritro.weatherexpress.calendar.almanac.AlmanacLabels
import com.selritro.weatherexpress.calendar.almanac.AlmanacRepository
import com.selritro.weatherexpress.calendar.db.AlmanacDailyNotes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.a.a.m

class AlmanacModernModel : BaseViewModel() {

    /**
     * Shared input for both loaders. The async jobs read it when they run, so a change made after
     * load starts may or may not be seen.
     */
    var date: m? = null

    /**
     * 并行加载器，完成后回调 (infoList, almanacDate, monthList)
     */
    class ParallelLoader(
        private val model: AlmanacModernModel,
        private val callback: (infoList: List<String>, almanacDate: m, monthList: List<List<ArrayList<String>>>) -> Unit
    ) {
        /**
         * Both jobs start in the given scope before either is awaited, so the info lines and hour
         * groups are computed at the same time. The callback runs once, after both finish. If
         * either job throws, await rethrows and the callback is not reached.
         */
        suspend fun load(scope: kotlinx.coroutines.CoroutineScope) {
            val infoListJob = scope.async {
                // 每个标签前缀拼接对应的内容
                val infoList = mutableListOf<String>()
                // values is indexed by prefix position, so it must hold at least as many entries
                // as labelPrefixes. For example, prefix "P" with value "v" gives the line "Pv".
                val values = AlmanacCalculator.getInfoValues(model.date)
                for (i in AlmanacLabels.labelPrefixes.indices) {
                    val stringBuilder = StringBuilder(AlmanacLabels.labelPrefixes[i])
                    stringBuilder.append(values[i])
                    infoList.add(stringBuilder.toString())
                }
                infoList
            }
            // loadMonthInfo accepts a null date, so the raw field is passed here without the
            // fallback used for almanacDate.
            val monthListJob = scope.async {
                model.loadMonthInfo(model.date)
            }

            val infoList = infoListJob.await()
            // m.Jh() is called even when date is set. The chain takes model.date first, then the
            // Jh result, and builds an instance by reflection only if both are null. That
            // reflective call needs an accessible no-argument constructor.
            val now = m.Jh()
            val almanacDate = model.date ?: now ?: m::class.java.newInstance()
            val monthList = monthListJob.await()

            callback(infoList, almanacDate, monthList)
        }
    }

    /**
     * 详情加载器，完成后回调 (titleList, almanacDate, resultList, dayInfo)
     */
    class DetailLoader(
        private val model: AlmanacModernModel,
        private val callback: (titleList: List<String>, almanacDate: m, resultList: List<String>, dayInfo: List<ArrayList<String>>) -> Unit
    ) {

        /**
         * Starts the description job and the day-info job, builds the title list and date while
         * they run, then awaits both before the single callback.
         */
        suspend fun load(scope: kotlinx.coroutines.CoroutineScope) {
            // 各项的说明文案
            val compendiumJob = scope.async {
                // Ten entries, index-aligned with titleList; the first two are empty strings.
                listOf(
                    "",
                    "",
                    "\u53e4\u4eba\u8ba4\u4e3a\u6bcf\u5929\u90fd\u6709\u4e00\u4e2a\u661f\u795e\u503c\u65e5\uff0c\u82e5\u9047\u9752\u9f99\u3001\u660e\u5802\u3001\u91d1\u532e\u3001\u5929\u5fb7\u3001\u7389\u5802\u3001\u53f8\u4ee4\u516d\u4e2a\u5409\u795e\u503c\u65e5\uff0c\u8bf8\u4e8b\u7686\u5b9c\uff0c\u4e3a\u201c\u9ec4\u9053\u5409\u65e5\u201d;\n\u5982\u9047\u5929\u884c\u3001\u6731\u96c0\u3001\u767d\u864e\u3001\u5929\u7262\u3001\u7384\u6b66\u3001\u52fe\u9648\u516d\u4e2a\u51f6\u795e\u5f53\u9053\u6216\u9047\u5230\u5929\u8c61\u5f02\u5e38\u5982\u65e5\u98df\u3001\u6708\u98df\u3001\u65e5\u4e2d\u9ed1\u5b50\u3001\u5f57\u661f\u89c1\u3001\u53d8\u661f\u89c1\u3001\u9668\u77f3\u5760\u843d\u7b49\uff0c\u8fd9\u4e00\u5929\u5c31\u662f\u4e0d\u5409\u65e5\uff0c\u5219\u4e3a\u201c\u9ed1\u9053\u51f6\u65e5\u3002\u201d",
                    "\u4eca\u65e5\u7684\u67f1\u65e5\u5e72\u652f\u7eb3\u97f3\u3002",
                    "\u5b9c\u63a5\u8fd1\uff0c\u4f1a\u6709\u5409\u5229\u7684\u795e\u660e\uff0c\u5409\u795e\u6216\u51f6\u795e\u7edf\u79f0\u4e3a\u795e\u715e\uff0c\u4e00\u822c\u4ee3\u8868\u7684\u662f\u5929\u5e72\u5730\u652f\u7279\u6b8a\u7ec4\u5408\u7684\u5173\u7cfb\uff0c\u6709\u5e74\u3001\u6708\u3001\u65e5\u3001\u65f6\u56db\u7c7b\u795e\u715e\u3002",
                    "\u5e94\u8fdc\u79bb\uff0c\u4f1a\u6709\u51b2\u72af\u4e0d\u597d\u7684\u4e8b\u53d1\u751f\u7684\u795e\u660e\uff0c\u5409\u795e\u6216\u51f6\u795e\u7edf\u79f0\u4e3a\u795e\u715e\uff0c\u4e00\u822c\u4ee3\u8868\u7684\u662f\u5929\u5e72\u5730\u652f\u7279\u6b8a\u7684\u7ec4\u5408\u5173\u7cfb\uff0c\u6709\u5e74\u3001\u6708\u3001\u65e5\u3001\u65f6\u56db\u7c7b\u795e\u715e\u3002",
                    "\u53e4\u8001\u7684\u4f20\u8bf4\u91cc\uff0c\u4e00\u76f4\u6709\u6240\u8c13\u7684\u300c\u80ce\u795e\u300d\u5b58\u5728\uff0c\u5728\u519c\u6c11\u5386\u4e0a\u53ef\u89c1\u300c\u80ce\u795e\u300d\u7684\u9879\u76ee\uff0c\u80ce\u795e\u662f\u4fdd\u62a4\u80ce\u513f\u7684\u795e\u660e\uff0c\u4e0e\u80ce\u513f\u7684\u6210\u957f\u5b89\u5371\u606f\u606f\u76f8\u5173\uff0c\u56e0\u6b64\u80ce\u795e\u6bcf\u65e5\u7684\u4f4d\u7f6e\u6240\u5728\uff0c\u5c31\u4e0d\u53ef\u968f\u610f\u6572\u6253\u6216\u79fb\u52a8\u7269\u4ef6\uff0c\u4f1a\u8ba9\u300c\u80ce\u795e\u300d\u4e0d\u9ad8\u5174\u4f7f\u5f97\u80ce\u513f\u4e0d\u5229\uff0c\u751a\u81f3\u9020\u6210\u5b55\u5987\u7684\u6d41\u4ea7\u3002",
                    "\u5f6d\u7956\u767e\u5fcc\u6307\u7684\u662f\u5728\u5929\u5e72\u5730\u652f\u8bb0\u65e5\u4e2d\u7684\u67d0\u65e5\u6216\u5f53\u65e5\u91cc\u7684\u67d0\u65f6\u4e0d\u8981\u505a\u67d0\u4e8b\u5426\u5219\u4f1a\u53d1\u751f\u67d0\u4e8b\u3002",
                    "\u5efa\u9664\u5341\u4e8c\u795e\u5373\u6307\u5efa\u3001\u9664\u3001\u6ee1\u3001\u5e73\u3001\u5b9a\u3001\u6267\u3001\u7834\u3001\u5371\u3001\u6210\u3001\u6536\u3001\u5f00\u3001\u95ed\u3002\u5728\u519c\u6c11\u5386\u4e0a\u6709\u4e00\u6bb5\u5b57\uff0c\u53eb\u503c\u661f\u680f\u5185\u5373\u4ee5\u6b64\u5341\u4e8c\u5b57\u4e3a\u5e8f\uff0c\u5468\u800c\u590d\u59cb\u3002",
                    "\u4e8c\u5341\u516b\u661f\u5bbf\uff0c\u6709\u540d\u4e8c\u5341\u516b\u820d\u6216\u4e8c\u5341\u516b\u661f\uff0c\u5b83\u628a\u5357\u4e2d\u5929\u7684\u6052\u661f\u5206\u4e3a\u4e8c\u5341\u516b\u7fa4\uff0c\u4e14\u5176\u6cbf\u9ec4\u9053\u6216\u5929\u7403\u8d64\u9053\uff08\u5730\u7403\u8d64\u9053\u5ef6\u4f38\u5230\u5929\u4e0a\uff09\u6240\u5206\u5e03\u7684\u4e00\u5708\u661f\u5bbf\u3002\u5b83\u5206\u4e3a\u56db\u7ec4\uff0c\u53c8\u79f0\u4e3a\u56db\u8c61\u3001\u56db\u517d\u3001\u56db\u7ef4\u3001\u56db\u65b9\u795e\uff0c\u6bcf\u7ec4\u5404\u6709\u4e03\u4e2a\u661f\u5bbf\uff0c\u5176\u8d77\u6e90\u81f3\u4eca\u5c1a\u4e0d\u5b8c\u5168\u6e05\u695a"
                )
            }

            // 加载当日各项内容
            val dayInfoJob = scope.async {
                val now = m.Jh()
                // Same fallback chain as ParallelLoader, so loadDayInfo always receives a non-null
                // date. The almanacDate built below skips the Jh step.
                val date = model.date ?: now ?: m::class.java.newInstance()
                model.loadDayInfo(date)
            }

            // 构建标题列表（10 项）
            val titleList = listOf("宜忌", "冲煞", "值神", "五行",
                "吉神", "凶神", "胎神", "彭祖", "建除", "星宿")
            // 当前日期，为空时新建实例
            val almanacDate = model.date ?: m::class.java.newInstance()

            // Both jobs are already running, so the await order only decides which failure
            // surfaces first.
            val results = compendiumJob.await()
            val dayInfo = dayInfoJob.await()

            // 将标题列表和内容结果合并传递
            callback(
                titleList,
                almanacDate,
                results,
                dayInfo
            )
        }
    }

    /**
     * 加载当日各项内容，每项拆分为词列表
     */
    suspend fun loadDayInfo(date: m): List<ArrayList<String>> {
        // The result has eleven lists in a fixed order: yi, ji, chong-sha, zhi-shen, wu-xing, the
        // notes' jiShen, xiongShen and taiShen, then peng-zu, jian-chu and xing-su. titleList has
        // ten entries.
        val allList = mutableListOf<ArrayList<String>>()
        val oneToday = AlmanacRepository.queryYiJi(date)
        // todayType holds the ji text. A null field becomes an empty string, so splitWords returns
        // an empty list for it.
        var todayType = oneToday.ji ?: ""
        var yi = oneToday.yi ?: ""
        allList.add(splitWords(yi))
        allList.add(splitWords(todayType))

        val strDayChong = AlmanacCalculator.getChongSha(date)
        allList.add(splitWords(strDayChong))

        val strKar = AlmanacCalculator.getZhiShen(date)
        allList.add(splitWords(strKar))

        val strDayShaZhu = AlmanacCalculator.getWuXing(date)
        allList.add(splitWords(strDayShaZhu))

        // A missing notes row is replaced by an instance built by reflection. Its fields then hold
        // whatever the no-argument constructor sets, and nulls fall back to empty lists.
        val noteDaily = AlmanacRepository.queryDayNotes(date) ?: AlmanacDailyNotes::class.java.newInstance()
        // The local names here differ from their sources: chongSha holds jiShen,
        // strDayLuckDirection holds xiongShen, and dayXiongDirection holds taiShen.
        val chongSha = noteDaily.jiShen ?: ""
        allList.add(splitWords(chongSha))

        val strDayLuckDirection = noteDaily.xiongShen ?: ""
        allList.add(splitWords(strDayLuckDirection))

        val dayXiongDirection = noteDaily.taiShen ?: ""
        allList.add(splitWords(dayXiongDirection))

        allList.add(splitWords(AlmanacCalculator.getPengZu(date)))

        val strDayCaiShen = AlmanacCalculator.getJianChu(date)
        allList.add(splitWords(strDayCaiShen))

        allList.add(splitWords(AlmanacCalculator.getXingSu(date)))

        return allList
    }

    /**
     * 按日期加载 12 组信息，每组两项
     */
    suspend fun loadMonthInfo(date: m?): List<List<ArrayList<String>>> {
        val list = mutableListOf<List<ArrayList<String>>>()
        // A null date is passed straight to getDayKey, and the returned key selects the hour row
        // that queryHours loads.
        val strJieHuInfo = AlmanacCalculator.getDayKey(date)

        val fest = AlmanacRepository.queryHours(strJieHuInfo)

        // Index i reads the hour(i+1) fields, so i = 0 uses hour1Yi and hour1Ji. Each group is [yi
        // words, ji words], and every branch adds both, so the result always has twelve
        // two-element groups.
        for (i in 0..11) {
            val item = mutableListOf<ArrayList<String>>()
            when (i) {
                0 -> {
                    item.add(splitWords(fest.hour1Yi ?: ""))
                    item.add(splitWords(fest.hour1Ji ?: ""))
                }
                1 -> {
                    item.add(splitWords(fest.hour2Yi ?: ""))
                    item.add(splitWords(fest.hour2Ji ?: ""))
                }
                2 -> {
                    item.add(splitWords(fest.hour3Yi ?: ""))
                    item.add(splitWords(fest.hour3Ji ?: ""))
                }
                3 -> {
                    item.add(splitWords(fest.hour4Yi ?: ""))
                    item.add(splitWords(fest.hour4Ji ?: ""))
                }
                4 -> {
                    item.add(splitWords(fest.hour5Yi ?: ""))
                    item.add(splitWords(fest.hour5Ji ?: ""))
                }
                5 -> {
                    item.add(splitWords(fest.hour6Yi ?: ""))
                    item.add(splitWords(fest.hour6Ji ?: ""))
                }
                6 -> {
                    item.add(splitWords(fest.hour7Yi ?: ""))
                    item.add(splitWords(fest.hour7Ji ?: ""))
                }
                7 -> {
                    item.add(splitWords(fest.hour8Yi ?: ""))
                    item.add(splitWords(fest.hour8Ji ?: ""))
                }
                8 -> {
                    item.add(splitWords(fest.hour9Yi ?: ""))
                    item.add(splitWords(fest.hour9Ji ?: ""))
                }
                9 -> {
                    item.add(splitWords(fest.hour10Yi ?: ""))
                    item.add(splitWords(fest.hour10Ji ?: ""))
                }
                10 -> {
                    item.add(splitWords(fest.hour11Yi ?: ""))
                    item.add(splitWords(fest.hour11Ji ?: ""))
                }
                11 -> {
                    item.add(splitWords(fest.hour12Yi ?: ""))
                    item.add(splitWords(fest.hour12Ji ?: ""))
                }
            }
            list.add(item)
        }
        return list
    }

    private fun splitWords(content: String): ArrayList<String> {
        // Empty content gives a new empty list rather than a list holding one empty string.
        return if (TextUtils.isEmpty(content)) {
            arrayListOf()
        } else {
            // The text is split on each single space and empty pieces are kept: "a  b" gives [a,
            // "", b], and " a" gives ["", a].
            val array = content.split(" ".toRegex()).toTypedArray()
            // remove drops only the first empty piece. "a  b" becomes [a, b], but three spaces in
            // a row would still leave one empty entry.
            ArrayList(array.toList()).also { it.remove("") }
        }
    }

    companion object
}
