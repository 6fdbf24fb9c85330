/*
 * Renders the almanac page for one day and redraws it from the observable currentDate on
 * AppHolder.appViewModel(). initData fills two maps from view ids to detail-page indexes and may
 * start a feed ad. afterViewInit wires the clicks, and observeViewModel repaints every panel each
 * time currentDate changes. The date arrows, the picker and the jump-to-today button only write
 * currentDate and never touch views, so all drawing goes through the observer. Clicks on mapped
 * views open AlmanacModernActivity with an AlmanacModernType built from the view's map index and
 * the current date.
 */
package com.selritro.weather.calendar.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.base.ext.setVisibleOrGone as visible
import app.common.library.utils.AppContext as AppContextHolder
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.cyralin.weatherexpress.R as ExpressR
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.data.bean.AlmanacModernType
import com.selritro.weather.calendar.db.AlmanacDayRecord
import com.selritro.weather.calendar.fragment.AlmanacModernListFragment
import com.selritro.weather.calendar.model.AlmanacMainModel
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.selritro.weather.calendar.util.AlmanacUtil
import com.selritro.weather.calendar.wegdit.ButtomTimeSelect
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.fenvenex.shadow.mediation.source.c_2
import kotlinx.android.synthetic.main.activity_almanc_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * 黄历页面
 */
class AlmancMainActivity : AacBaseActivity(), View.OnClickListener {
    /**
     * Injected by Koin on first access and returned from getViewModel; its loadAlmanac is called
     * off the main thread in the observer.
     */
    protected val almanacModel: AlmanacMainModel by inject()

    /**
     * Maps a yi/ji panel view id to the index sent to the detail page; onClick pairs it with
     * yiJiType, or with standType for modern_language.
     */
    private val yiJiViewIndexes = HashMap<Int, Int>()
    /**
     * Maps hour views and the time yi/ji entry to the index sent with directionType; the
     * tv_time_yiji entry is rewritten by updateYiJiHourIndex on each date change.
     */
    private val hourViewIndexes = HashMap<Int, Int>()
    /**
     * Callback of the bottom date picker; it turns the chosen Calendar into a Joda LocalDate and
     * writes it to the shared currentDate, which triggers the observer.
     */
    private val timeSelectListener: ButtomTimeSelect.DateSelectListener =
        object : ButtomTimeSelect.DateSelectListener {
            override fun onDateSelected(calendarData: Calendar) {
                // fromDateFields reads the calendar's Date in the default time zone, so only year,
                // month and day survive.
                val localDate = org.joda.time.LocalDate.fromDateFields(calendarData.getTime())
                if (!com.necer.g.c_2.b(AppHolder.appViewModel().currentDate.value, localDate)) {
                    AppHolder.appViewModel().currentDate.value = localDate
                }
            }
        }

    override fun getViewModel(): BaseViewModel? = almanacModel

    override fun initData(bundle: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
        almanac_status_bar?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)
        // Falls back to today when no date has been set yet.
        currentDate = AppHolder.appViewModel().currentDate.value ?: LocalDate.now()
        back.visible(true)

        // The numbers are the detail-page indexes, not display order; modern_language,
        // tv_almanac_yi and tv_almanac_ji all open index 0.
        yiJiViewIndexes.put(ExpressR.id.modern_language, 0)
        yiJiViewIndexes.put(ExpressR.id.tv_almanac_yi, 0)
        yiJiViewIndexes.put(ExpressR.id.tv_almanac_ji, 0)
        yiJiViewIndexes.put(ExpressR.id.layout_wx, 3)
        yiJiViewIndexes.put(ExpressR.id.layout_chongsha, 1)
        yiJiViewIndexes.put(ExpressR.id.layout_zhishen, 2)
        yiJiViewIndexes.put(ExpressR.id.layout_jangchu, 8)
        yiJiViewIndexes.put(ExpressR.id.layout_jieshen, 4)
        yiJiViewIndexes.put(ExpressR.id.layout_taishen, 6)
        yiJiViewIndexes.put(ExpressR.id.layout_xiongshen, 5)
        yiJiViewIndexes.put(ExpressR.id.layout_xinxiu, 9)
        yiJiViewIndexes.put(ExpressR.id.layout_pengzu, 7)


        // The twelve double-hour views take indexes 0 to 11 in order, starting at the zi hour.
        hourViewIndexes.put(R.id.tv_almanac_zi_hour, 0)
        hourViewIndexes.put(R.id.tv_almanac_chou_hour, 1)
        hourViewIndexes.put(R.id.tv_almanac_yin_hour, 2)
        hourViewIndexes.put(R.id.tv_almanac_mou_hour, 3)
        hourViewIndexes.put(R.id.tv_almanac_chen_hour, 4)
        hourViewIndexes.put(R.id.tv_almanac_si_hour, 5)
        hourViewIndexes.put(R.id.tv_almanac_wu_hour, 6)
        hourViewIndexes.put(R.id.tv_almanac_wei_hour, 7)
        hourViewIndexes.put(R.id.tv_almanac_shen_hour, 8)
        hourViewIndexes.put(R.id.tv_almanac_you_hour, 9)
        hourViewIndexes.put(R.id.tv_almanac_xu_hour, 10)
        hourViewIndexes.put(R.id.tv_almanac_hai_hour, 11)

        //宜忌时辰查看二级页面索引
        hourViewIndexes.put(ExpressR.id.tv_time_yiji, 0)
        hourViewIndexes.put(ExpressR.id.tv_almanac_yi, 0)
        hourViewIndexes.put(ExpressR.id.tv_almanac_ji, 0)

        // The ad is only requested when ads are not hidden, so lastAdLoadTime stays -1 otherwise
        // and reloadAdIfStale never reloads.
        if (!WeatherExt.isAdHidden()) {
            loadAd()
        }
    }

    override fun afterViewInit() {
        super.afterViewInit()
        //回到今天
        fl_jump_today.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                a_2.onClick(view)
                // Disables the button for one second so repeated taps do not set the date over and
                // over; the delayed post turns it back on.
                view.setClickable(false)
                AppHolder.appViewModel().currentDate.value = org.joda.time.LocalDate.now()
                view.postDelayed({ view.setClickable(true) }, 1000)
            }
        })
        //顶部日期点击事件
        tv_calendar_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                a_2.onClick(view)
                val localDate = AppHolder.appViewModel().currentDate.value
                val date: Date = localDate?.toDate() ?: Date()
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                // The picker opens on the current shared date, or on now when none is set, and
                // reports back through timeSelectListener.
                val timeSelect = ButtomTimeSelect(
                    calendar,
                    timeSelectListener
                )
                timeSelect.show(supportFragmentManager, "AFtimeSelcted")
            }
        })

        //事件点击
        tv_choose_good.setOnClickListener(this)
        modern_language.setOnClickListener(this)
        layout_wx.setOnClickListener(this)
        layout_chongsha.setOnClickListener(this)
        layout_zhishen.setOnClickListener(this)
        layout_jangchu.setOnClickListener(this)
        layout_jieshen.setOnClickListener(this)
        layout_taishen.setOnClickListener(this)
        layout_xiongshen.setOnClickListener(this)
        layout_xinxiu.setOnClickListener(this)
        layout_pengzu.setOnClickListener(this)
        //时辰宜忌
        tv_time_yiji.setOnClickListener(this)
        button_date_up.setOnClickListener(this)
        button_date_down.setOnClickListener(this)
        tv_almanac_yi.setOnClickListener(this)
        tv_almanac_ji.setOnClickListener(this)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                a_2.onClick(view)
                finish()
            }
        })
    }

    override fun observeViewModel() {
        // Runs on every currentDate change and rebuilds all panels from that date; synchronous
        // lookups are done inline, while the day record and yi/ji text load on IO coroutines.
        AppHolder.appViewModel().currentDate.addObserver(this,
            Observer<org.joda.time.LocalDate> { date ->
                tv_calendar_title.setText(date.toString("yyyy年M月d日"))
                //传日期返回冲煞
                val cs = AlmanacUtil.getChongSha(date)
                // With false, formatTextLines swaps every space for a newline, so each chong-sha
                // item gets its own line.
                tv_almanac_cs.setText(formatTextLines(cs, false))

                //宜忌时辰
                updateYiJiHourIndex()

                //传日期返回值神方位
                val zs = AlmanacUtil.getZhiShen(date)
                tv_almanac_zs.setText(zs)
                val wx = AlmanacUtil.getWuXing(date)
                tv_almanac_wx.setText(wx)

                // Reads the stored day record on the IO dispatcher and applies it back on Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    val recordDayDb: AlmanacDayRecord? = withContext(Dispatchers.IO) {
                        almanacModel.loadAlmanac(date)
                    }
                    // The date check drops results for a date the user has already left, so a slow
                    // load cannot overwrite a newer day.
                    if (recordDayDb != null && date == AppHolder.appViewModel().currentDate.value) {
                        var jrts: String? = ""

                        var value1 = recordDayDb.jsyq
                        if (value1 == null) {
                            value1 = ""
                        }
                        val jsyq = value1
                        // With true, only the first four space-separated parts are kept, one per
                        // line.
                        tv_almanac_jsyq.text = formatTextLines(jsyq, true)

                        value1 = recordDayDb.xsyj
                        if (value1 == null) {
                            value1 = ""
                        }
                        val xsyj = value1
                        tv_almanac_xsyj.text = formatTextLines(xsyj, true)
                        value1 = recordDayDb.jrts
                        if (value1 == null) {
                            value1 = ""
                        }
                        jrts = value1
                        // Puts a line break before the last two characters, e.g. "ABCDE" becomes
                        // "ABC\nDE"; a two-character value becomes a newline followed by both
                        // characters.
                        if (jrts.length >= 2) {
                            tv_almanac_jrts.text = jrts.substring(0, jrts.length - 2) + "\n" + jrts.substring(
                                jrts.length - 2
                            )
                        } else {
                            tv_almanac_jrts.text = jrts
                        }

                    }
                }

                val pzbj = AlmanacUtil.getPengZu(date)
                // Peng-zu text is shown four characters per line after spaces are removed.
                tv_almanac_pzbj.text = wrapEveryFourChars(pzbj)

                val shens = AlmanacUtil.getTwelveShen(date)
                tv_almanac_12shen.text = shens

                // Strips the "宿星" suffix so only the star name is shown.
                val starName = AlmanacUtil.getStar28(date).replace("宿星", "")
                tv_almanac_28star.text = starName
                val hourLuckList = AlmanacUtil.getHourLuckList(date)
                val startHourIndex = AlmanacUtil.getHourIndex(date)
                // Starts at child 1, so the first child is not treated as an hour row; child i
                // shows hourLuckList[i - 1] and uses hour i * 2 - 2 as its chen, e.g. i = 1 uses
                // hour 0, i = 12 uses hour 22.
                for (i in 1..<ll_hour_jx_cn.childCount) {
                    val childAt = ll_hour_jx_cn.getChildAt(i)
                    if (childAt is TextView) {
                        //时辰
                        val chen = AlmanacUtil.getChen(i * 2 - 2)
                        val hour = AlmanacUtil.getHourText(date.toDate(), chen)
                        var hourStr: StringBuilder = StringBuilder(hour)
                        hourStr.append(hourLuckList.get(i - 1))
                        childAt.text = hourStr.toString()
                        childAt.setOnClickListener(this@AlmancMainActivity)
                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        // The row matching getHourIndex is highlighted in gold, except when the
                        // clock reads hour 23; all other rows are reset to the normal colour,
                        // since rows are reused across dates.
                        if (i - 1 == startHourIndex && currentHour != 23) {
                            childAt.setTextColor(Color.parseColor("#C8893D"))
                        } else {
                            childAt.setTextColor(childAt.getResources().getColor(R.color.color_333))
                        }
                    }
                }

                //农历
                val localDate = com.necer.g.c_2.q(date)
                if (null != localDate) {
                    tv_almanac_lunar.setText(localDate.baX.bbn + localDate.baX.bbm)
                    tv_almanac_lunar_cn.setText(localDate.bbc)
                }


                //宜忌
                lifecycleScope.launch(Dispatchers.Main) {
                    val datum = withContext(Dispatchers.IO) {
                        AlmanacDataLoader.loadYiJi(date)
                    }
                    // Same guard as the day record: text for a date that is no longer current is
                    // discarded.
                    if (date != AppHolder.appViewModel().currentDate.value) return@launch
                    // Missing yi or ji text is passed as "", which setTextOrDefault shows as "无".
                    setTextOrDefault(this@AlmancMainActivity, tv_almanac_yi, datum.yi ?: "")
                    setTextOrDefault(this@AlmancMainActivity, tv_almanac_ji, datum.ji ?: "")
                }

                //设置节气信息
                val text1 = com.necer.g.c_2.t(date)
                if (TextUtils.isEmpty(text1)) {
                    tv_almanac_solar_term.visibility = View.GONE
                } else {
                    tv_almanac_solar_term.visibility = View.VISIBLE
                    tv_almanac_solar_term.text = text1
                }


                val hsbyStr = AlmanacUtil.getHsText(date.toDate())
                // When getHsText returns nothing, the fallback text built from the two date
                // lookups is shown in grey; otherwise the returned text is shown in the accent
                // colour.
                if (TextUtils.isEmpty(hsbyStr)) {
                    val text =
                        (com.necer.g.c_2.v(date)) + " " + (com.necer.g.c_2.u(date))

                    tv_almanac_hs.text = text
                    tv_almanac_hs.setTextColor(Color.parseColor("#FF999999"))
                } else {
                    tv_almanac_hs.text = hsbyStr
                    tv_almanac_hs.setTextColor(Color.parseColor("#ffd4a474"))
                }

                //如果是今天就隐藏回到今天，否则显示
                if (com.necer.g.c_2.m(date)) {
                    fl_jump_today.visible(false)
                } else {
                    fl_jump_today.visible(true)
                }
            })
    }

    /**
     * Picks the hour index that the tv_time_yiji click passes on: the current hour's index when
     * the shown date is today, otherwise 0.
     */
    private fun updateYiJiHourIndex() {
        val localDate = AppHolder.appViewModel().currentDate.value
        if (localDate != null) {
            val today = org.joda.time.LocalDate.now()
            val current = AlmanacUtil.getHourIndex(localDate)
            var hourIndex = current
            // getHourIndex returning -1 falls back to index 0.
            if (current == -1) {
                hourIndex = 0
            } else {
                // Compares year, month and day one by one; any date other than today opens the
                // first hour.
                if (localDate.dayOfMonth != today.dayOfMonth || localDate.monthOfYear != today.monthOfYear || localDate.year != today.year) {
                    hourIndex = 0
                }

            }
            // Overwrites the 0 put in initData, so this must run before the user taps tv_time_yiji
            // for the new date.
            hourViewIndexes.put(ExpressR.id.tv_time_yiji, hourIndex)
        }
    }

    /**
     * 按分隔符处理文本：拆分后最多取前四段逐行拼接，或把分隔符替换为换行
     * @param text
     * @return 出错时返回已处理到的文本
     */
    fun formatTextLines(text: String, isReplaceLine: Boolean): String {
        // Used with true for the day record's jsyq and xsyj text and with false for chong-sha;
        // e.g. "a b c d e" with true gives "a\nb\nc\nd" and with false gives "a\nb\nc\nd\ne".
        val result = StringBuilder()
        var data = text
        try {
            if (isReplaceLine) {
                // An empty string splits into one empty part, so the result is also empty.
                val parts = data.split(separator)
                val length = Math.min(parts.size, 4)
                for (i in 0..<length) {
                    // No newline is added after the last kept part, so the text never ends in a
                    // blank line.
                    val strings = if (i != length - 1) "\n" else ""
                    val info = parts[i] + strings
                    result.append(info)
                }
            } else {
                data = data.replace(separator, "\n")
                result.append(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return data
        }
        return result.toString()
    }


    /**
     * A single space; both formatters and setTextOrDefault treat spaces as item separators.
     */
    private val separator = " "

    /**
     * 去掉分隔符后每四个字换一行
     * @param text
     * @return 出错时返回已处理到的文本
     */
    fun wrapEveryFourChars(text: String): String {
        // E.g. "ABCD EFGHIJ" loses its space and becomes "ABCD\nEFGH\nIJ"; text of exactly eight
        // characters gives "ABCD\nEFGH" with no trailing newline.
        val result = StringBuilder()
        var data = text
        try {
            data = data.replace(separator, "")

            for (i in 0..<data.length) {
                val charCount = i + 1
                // charCount is 1-based, so a newline follows every fourth character, but not the
                // last one.
                if (charCount % 4 == 0 && charCount != data.length) {
                    // After trimIndent, this raw string is the character followed by a single
                    // newline.
                    val info = """
                            ${data[i]}

                            """.trimIndent()
                    result.append(info)
                } else {
                    result.append(data[i])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return data
        }
        return result.toString()
    }

    private var currentDate: LocalDate? = null

    override fun onClick(v: View) {
        a_2.onClick(v)
        val id: Int = v.getId()
        // Both arrows step the shared date by one day, starting from today when it is unset; the
        // observer then redraws the page.
        if (id == ExpressR.id.button_date_up) { //往上一天
            var newDate = AppHolder.appViewModel().currentDate.value
            if (newDate == null) {
                newDate = LocalDate.now()
            }
            newDate = newDate.minusDays(1)
            // Steps that would leave the years 1901 to 2099 are ignored and the ad is not
            // reloaded.
            if (newDate.year < 1901) {
                return
            } else {
                AppHolder.appViewModel().currentDate.value = newDate
            }
            // Each accepted day step may refresh the feed ad.
            reloadAdIfStale()
            return
        } else if (id == ExpressR.id.button_date_down) { //往下一天
            var newDate = AppHolder.appViewModel().currentDate.value
            if (newDate == null) {
                newDate = LocalDate.now()
            }
            newDate = newDate.plusDays(1)
            if (newDate.year > 2099) {
                return
            } else {
                AppHolder.appViewModel().currentDate.value = newDate
            }
            reloadAdIfStale()
            return
        } else if (id == ExpressR.id.tv_choose_good) {
            val intent = Intent(AppContextHolder.getContext(), ChooseLuckyDayActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getContext().startActivity(intent)
        } else if (id == ExpressR.id.modern_language) {
            val currentDate = AppHolder.appViewModel().currentDate.value ?: LocalDate.now()

            val intent = Intent(AppContextHolder.getContext(), AlmanacModernActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Opens the detail page in standType at the modern_language index, which is 0.
            intent.putExtra(AlmanacModernListFragment.typeKey, AlmanacModernType(yiJiViewIndexes.get(ExpressR.id.modern_language)?:0, AlmanacModernListFragment.standType))
            intent.putExtra(AlmanacModernListFragment.localDateKey, currentDate)
            AppContextHolder.getContext().startActivity(intent)
        } else if (yiJiViewIndexes.containsKey(id)) {

            // Any yi/ji panel id opens the detail page in yiJiType at its mapped index, for the
            // current date or today.
            val intent = Intent(AppContextHolder.getContext(), AlmanacModernActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(AlmanacModernListFragment.typeKey, AlmanacModernType(yiJiViewIndexes[id]?:0, AlmanacModernListFragment.yiJiType))
            intent.putExtra(AlmanacModernListFragment.localDateKey, AppHolder.appViewModel().currentDate.value?: LocalDate.now())
            AppContextHolder.getContext().startActivity(intent)
        }

        else if (hourViewIndexes.containsKey(id)) {
            // Hour rows and tv_time_yiji open the detail page in directionType; for tv_time_yiji
            // the index is the one set by updateYiJiHourIndex.
            val intent = Intent(AppContextHolder.getContext(), AlmanacModernActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(AlmanacModernListFragment.typeKey, AlmanacModernType(hourViewIndexes[id]?:0, AlmanacModernListFragment.directionType))
            intent.putExtra(AlmanacModernListFragment.localDateKey, AppHolder.appViewModel().currentDate.value?: LocalDate.now())
            AppContextHolder.getContext().startActivity(intent)
        }

//宜忌详细
        else if (id == ExpressR.id.tv_almanac_yi || id == ExpressR.id.tv_almanac_ji) {
            val intent = Intent(AppContextHolder.getContext(), AlmanacModernActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(AlmanacModernListFragment.typeKey, AlmanacModernType(hourViewIndexes[id]?:0, AlmanacModernListFragment.directionType))
            intent.putExtra(AlmanacModernListFragment.localDateKey, AppHolder.appViewModel().currentDate.value?: LocalDate.now())
            AppContextHolder.getContext().startActivity(intent)
        }
    }

    private var feedAd: c_2? = null
    private var lastAdLoadTime: Long = -1

    /**
     * Resumes the previously loaded ad and its video before asking AdUtils for a new feed ad in
     * aia_ad; the callback keeps the new ad and its load time.
     */
    private fun loadAd() {
        feedAd?.onResume()
        feedAd?.resumeVideo()

        AdUtils.showFeedAd("oldcalendarsmall", this, aia_ad, object : showFeedListener() {
            override fun onLoad(aiaAd: c_2 ): Boolean {
                feedAd = aiaAd
                lastAdLoadTime = System.currentTimeMillis()
                return true
            }

        }, 0f)
    }

    /**
     * Reloads the feed ad only if one has loaded before and more than two seconds have passed, so
     * quick taps on the day arrows do not request an ad each time.
     */
    private fun reloadAdIfStale() {
        if (lastAdLoadTime == -1L) {
            return
        }
        // abs keeps the gap positive even if the wall clock moved backwards.
        val diffMs = abs(System.currentTimeMillis() - lastAdLoadTime)
        if (diffMs > 2L * 1000L) {
            loadAd()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_almanc_main
    }

    companion object {
        /**
         * Shows "无" when the value is null or empty; otherwise every space is doubled to widen the
         * gaps between items, e.g. "a b" becomes "a  b". A null view is ignored.
         */
        private fun setTextOrDefault(
            any: Any?,
            view: TextView?,
            value: String?
        ) {
            if (null != view) {
                if (TextUtils.isEmpty(value)) {
                    view.setText("无")
                } else {
                    view.setText(value!!.replace(" ", "  "))
                }
            }
        }
    }
}
