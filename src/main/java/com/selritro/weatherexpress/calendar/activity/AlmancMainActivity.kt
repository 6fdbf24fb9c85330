/*
 * Shows an almanac page for the date held in the app-wide `localDateLive`, and opens detail or
 * lucky-day screens from its items. One observer on that LiveData redraws every field each time
 * the date changes. It computes most fields on the main thread and loads two data sets on IO
 * coroutines. The title picker, the today button and the up/down buttons all change the date only
 * by writing to `localDateLive`, so that observer is the single place that redraws the page. Click
 * handling maps view ids to type indices through `standViewMap` and `timeViewMap`, and
 * `updateTodayHighlight` rewrites one entry of `timeViewMap` after every redraw.
 */
package com.selritro.weatherexpress.calendar.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.necer.g.c_2
import com.cyralin.baselibrary.base.AacActivity
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.ext.setVisible
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.baselibrary.widget.BlodTextView
import com.cyralin.baselibrary.widget.CanGongTextView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.data.bean.AlmanacModernType
import com.cyralin.weatherexpress.calendar.wegdit.ButtomTimeSelect
import com.cyralin.weatherexpress.calendar.wegdit.TimeSelectHelper
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.cyralin.weatherexpress.weather.ad.widget.ExtAdMaterialView
import com.cyralin.weatherexpress.weather.ad.widget.MiddleLeftPictureAdStyleM1
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.selritro.weatherexpress.calendar.almanac.AlmanacCalculator
import com.selritro.weatherexpress.calendar.almanac.AlmanacRepository
import com.selritro.weatherexpress.calendar.fragment.AlmanacModernListFragment
import com.selritro.weatherexpress.calendar.model.AlmanacMainModel
import com.fenvenex.shadow.mediation.feed.FeedAd
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.a.a.m
import org.koin.android.ext.android.getKoin

/**
 * Draws almanac fields, routes item clicks to `AlmanacModernActivity` or `ChooseLuckyDayActivity`,
 * and shows one feed ad that may be reloaded when the user moves to another date.
 */
class AlmancMainActivity : AacActivity(), View.OnClickListener {
    private var currentDate: m? = null
    /**
     * Holds the ad passed to the latest `onLoad` callback; `loadAd` resumes it before it asks for
     * a new one.
     */
    private var feedAd: FeedAd? = null

    /**
     * Resolved from Koin on first access through `getAlmanacModel()`, with no synchronization
     * because of `LazyThreadSafetyMode.NONE`.
     */
    private val modelLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AlmanacMainModel>(null, null) }
    /**
     * Maps a clickable item's view id to the first argument of the `AlmanacModernType` that
     * `onClick` puts into the intent.
     */
    private val standViewMap = HashMap<Int, Int>()
    /**
     * Maps hour and yi/ji view ids to the index sent with `getTypeGoodBad()`; the `tv_time_yiji`
     * entry is rewritten by `updateTodayHighlight` after each redraw.
     */
    private val timeViewMap = HashMap<Int, Int>()
    /**
     * One callback instance is shared by every picker opened from the title, so each picker writes
     * to the same LiveData.
     */
    private val timeSelectListener: ButtomTimeSelect.TimeSelectCallback = TimeSelectCallback()
    /**
     * Separator between entries in calculator and data strings; `formatAlmanacText` and
     * `splitEveryFourChars` both split on it or remove it.
     */
    private val separator = " "

    override fun initData(savedInstanceState: Bundle?) {
        val statusView = findViewById<View>(R.id.almanac_status_bar)
        if (statusView != null) {
            val layoutParams = statusView.layoutParams
            // Sizes the placeholder view to the real status bar height, so the content below
            // starts under the status bar.
            layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)
        }

        // 初始化当前日期
        currentDate = WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance()

        // 设置返回按钮可见
        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setVisible(true)

        // 初始化各种映射关系
        setupStandViewMap()
        setupTimeViewMap()

        // 加载广告
        if (!AdSwitch.isAdDisabled()) {
            // Runs only when ads are enabled; `lastAdLoadTime` is set only from this load's
            // callback, so when ads are off `refreshAdIfExpired` never reloads either.
            loadAd()
        }
    }

    // 黄历条目视图 -> 现代文分类索引
    private fun setupStandViewMap() {
        // Several ids share an index: `modern_language`, `tv_almanac_yi` and `tv_almanac_ji` all
        // map to 0; `onClick` pairs `modern_language` with `getTypeDefault()` and the others with
        // `getTypeSecond()`.
        standViewMap[R.id.modern_language] = 0
        standViewMap[R.id.tv_almanac_yi] = 0
        standViewMap[R.id.tv_almanac_ji] = 0
        standViewMap[R.id.layout_wx] = 3
        standViewMap[R.id.layout_chongsha] = 1
        standViewMap[R.id.layout_zhishen] = 2
        standViewMap[R.id.layout_jangchu] = 8
        standViewMap[R.id.layout_jieshen] = 4
        standViewMap[R.id.layout_taishen] = 6
        standViewMap[R.id.layout_xiongshen] = 5
        standViewMap[R.id.layout_xinxiu] = 9
        standViewMap[R.id.layout_pengzu] = 7
    }

    // 时辰视图 -> 时辰索引（子时为0）
    private fun setupTimeViewMap() {
        // Indices 0 to 11 follow the twelve hour views in order, starting at 子.
        timeViewMap[R.id.tv_almanac_zi_hour] = 0
        timeViewMap[R.id.tv_almanac_chou_hour] = 1
        timeViewMap[R.id.tv_almanac_yin_hour] = 2
        timeViewMap[R.id.tv_almanac_mou_hour] = 3
        timeViewMap[R.id.tv_almanac_chen_hour] = 4
        timeViewMap[R.id.tv_almanac_si_hour] = 5
        timeViewMap[R.id.tv_almanac_wu_hour] = 6
        timeViewMap[R.id.tv_almanac_wei_hour] = 7
        timeViewMap[R.id.tv_almanac_shen_hour] = 8
        timeViewMap[R.id.tv_almanac_you_hour] = 9
        timeViewMap[R.id.tv_almanac_xu_hour] = 10
        timeViewMap[R.id.tv_almanac_hai_hour] = 11
        // Starts at 0; `updateTodayHighlight` replaces it with the current hour index whenever the
        // shown date passes its today check.
        timeViewMap[R.id.tv_time_yiji] = 0
        timeViewMap[R.id.tv_almanac_yi] = 0
        timeViewMap[R.id.tv_almanac_ji] = 0
    }

    override fun initListeners() {
        super.initListeners()
        val jumpToday = findViewById<ImageButton>(R.id.fl_jump_today)
        // The 1000 ms is how long the button stays unclickable after a tap, so repeated taps in
        // that window post nothing.
        jumpToday.setOnClickListener(singleClickListener(jumpToday, 1000))
        // Seeds the picker with the shown date, or with the device time when the LiveData is
        // empty, and shows it under the tag "AFtimeSelcted".
        findViewById<BlodTextView>(R.id.tv_calendar_title).setOnClickListener {
            val date = WeatherApp.app.sharedModel().localDateLive.value?.Ji() ?: java.util.Date()
            val calendar = java.util.Calendar.getInstance()
            calendar.time = date
            val buttomTimeSelect = ButtomTimeSelect(calendar, timeSelectListener)
            buttomTimeSelect.show(supportFragmentManager, "AFtimeSelcted")
        }
                // Every remaining item goes to this activity's `onClick`, which tells them apart
                // by view id.
                findViewById<ImageView>(R.id.tv_choose_good).setOnClickListener(this)
        findViewById<TextView>(R.id.modern_language).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_chongsha).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_zhishen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_jangchu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_jieshen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_taishen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_xiongshen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_xinxiu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_pengzu).setOnClickListener(this)
        findViewById<BlodTextView>(R.id.tv_time_yiji).setOnClickListener(this)
        findViewById<ImageButton>(R.id.button_date_up).setOnClickListener(this)
        findViewById<ImageButton>(R.id.button_date_down).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_almanac_yi).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_almanac_ji).setOnClickListener(this)
        // 设置返回按钮点击事件
        val backButton = findViewById<ImageView>(R.id.back)
        // Only closes this screen; the shared date keeps whatever value was last posted.
        backButton.setOnClickListener { view: View? ->
            finish()
        }
    }

    override fun observeViewModel() {
        // Runs on every posted date, including a repeat of the same one, and redraws all fields;
        // the `!!` throws if a null date is ever posted.
        WeatherApp.app.sharedModel().localDateLive.observe(this) { localDate ->
            val tvCalendarTitle = findViewById<BlodTextView>(R.id.tv_calendar_title)
            tvCalendarTitle.text = localDate!!.toString("yyyy年M月d日")
            // 使用农历计算器获取相关信息
            val chongSha = AlmanacCalculator.calculator.chongSha(localDate)
            findViewById<TextView>(R.id.tv_almanac_cs).apply {
                // Passing false turns each separator into a line break and shows every entry.
                text = formatAlmanacText(chongSha, false)
            }
            val zhiShen = AlmanacCalculator.calculator.zhiShen(localDate)
            findViewById<TextView>(R.id.tv_almanac_zs).apply {
                text = zhiShen
            }
            val wuXing = AlmanacCalculator.calculator.wuXing(localDate)
            findViewById<TextView>(R.id.tv_almanac_wx).apply {
                text = wuXing
            }
            // 在后台线程加载黄历数据，主线程更新界面
            lifecycleScope.launch(Dispatchers.Main) {
                // The load runs on IO and the views are set back on the main thread;
                // `lifecycleScope` cancels the coroutine when the activity is destroyed.
                val data = withContext(Dispatchers.IO) {
                    getAlmanacModel().loadAlmanac(localDate)
                }
                // If the user changed date during the load, this result belongs to an old date and
                // is dropped, so it cannot overwrite the newer page.
                if (localDate != WeatherApp.app.sharedModel().localDateLive.value) return@launch
                data?.let {
                    val jsyq = it.jsyq ?: ""
                    findViewById<TextView>(R.id.tv_almanac_jsyq).apply {
                        // Passing true keeps at most four entries, one per line.
                        text = formatAlmanacText(jsyq, true)
                    }
                    val xsyj = it.xsyj ?: ""
                    findViewById<TextView>(R.id.tv_almanac_xsyj).apply {
                        text = formatAlmanacText(xsyj, true)
                    }
                    val jrts = it.jrts ?: ""
                    // Moves the last two characters to their own line: "abcdef" becomes
                    // "abcd\nef", and a two-character "ab" becomes "\nab".
                    findViewById<TextView>(R.id.tv_almanac_jrts).apply {
                        // 最后两个字单独换行显示
                        text = if (jrts.length >= 2) "${jrts.substring(0, jrts.length - 2)}\n${jrts.substring(jrts.length - 2)}" else jrts
                    }
                }
            }
            val pengZuBaiJi = AlmanacCalculator.calculator.pengZuBaiJi(localDate)
            findViewById<TextView>(R.id.tv_almanac_pzbj).apply {
                // Removes separators and breaks the text every four characters.
                text = splitEveryFourChars(pengZuBaiJi)
            }
            val twelveShen = AlmanacCalculator.calculator.twelveShen(localDate)
            findViewById<TextView>(R.id.tv_almanac_12shen).apply {
                text = twelveShen
            }
            val twentyEightStar = AlmanacCalculator.calculator.twentyEightStar(localDate)
            findViewById<TextView>(R.id.tv_almanac_28star).apply {
                // Drops every "宿星" substring from the calculator text before display.
                text = twentyEightStar.replace("宿星", "")
            }
            // 获取时辰吉凶
            val hourJiXiong = AlmanacCalculator.calculator.hourJiXiongCN(localDate)
            // 获取当前时辰索引
            val currentHourIndex = AlmanacCalculator.calculator.getCurrentHourIndex(localDate)
            // Child 0 is left untouched, so child i shows hour index i - 1.
            val llHourJxCn = findViewById<LinearLayout>(R.id.ll_hour_jx_cn)
            // 从索引1开始遍历，跳过第一个textView
            for (i in 1 until llHourJxCn.childCount) {
                val childAt = llHourJxCn.getChildAt(i)
                if (childAt is TextView) {
                    // 获取该时辰的天干索引并生成时间和吉凶信息
                    val hourIndex = i - 1
                    // Passes twice the hour index; for example child 4 has hour index 3 and passes
                    // 6.
                    val hourStemIndex = AlmanacCalculator.calculator.getHourStemIndex(hourIndex * 2)
                    val hourCn = AlmanacCalculator.calculator.getHourStemName(localDate.Ji(), hourStemIndex) + hourJiXiong[hourIndex]
                    childAt.text = hourCn
                    // Each hour view sends its clicks to `onClick`, which handles it through
                    // `timeViewMap` when its id is a key there.
                    childAt.setOnClickListener(this)

                    // 判断当前时辰并设置选中状态的样式
                    val calendar = java.util.Calendar.getInstance()
                    // Reads the device clock on each pass, separately from the selected date.
                    val currentNaturalHour = calendar.get(java.util.Calendar.HOUR_OF_DAY)

                    // 当前时辰高亮（23点除外）
                    if (hourIndex == currentHourIndex && currentNaturalHour != 23) {
                        // Highlights a view only when its index equals `currentHourIndex` and the
                        // device hour is not 23; at 23:xx no view is highlighted.
                        childAt.setTextColor(Color.parseColor("#C8893D")) // 选中状态颜色
                    } else {
                        childAt.setTextColor(childAt.resources.getColor(R.color.color_333)) // 默认颜色
                    }
                }
            }
            // 获取农历信息
            val lunarSolarDay = c_2.p(localDate)
            // When `c_2.p` returns null, both lunar views keep whatever text they showed before.
            if (lunarSolarDay != null) {
                findViewById<CanGongTextView>(R.id.tv_almanac_lunar).apply {
                    text = lunarSolarDay.aOP.aPi + lunarSolarDay.aOP.aPh
                }
                findViewById<TextView>(R.id.tv_almanac_lunar_cn).apply {
                    text = lunarSolarDay.aOU
                }
            }

            // 在后台线程加载宜忌数据，主线程更新界面
            lifecycleScope.launch(Dispatchers.Main) {
                // Loads the yi/ji entity on IO, with the same stale-date guard as the first
                // coroutine.
                val entity = withContext(Dispatchers.IO) {
                    AlmanacRepository.repository.loadEntity(localDate)
                }
                if (localDate != WeatherApp.app.sharedModel().localDateLive.value) return@launch
                val findViewById = findViewById<TextView>(R.id.tv_almanac_yi)
                // Empty yi or ji values show "无" instead of a blank view.
                setTextOrNone(findViewById, entity.yi)
                val tvAlmanacJi = findViewById<TextView>(R.id.tv_almanac_ji)
                setTextOrNone(tvAlmanacJi, entity.ji)
            }
            val solarTerm = c_2.s(localDate)
            // An empty or null term hides the view, so no blank row is left.
            if (TextUtils.isEmpty(solarTerm)) {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).apply {
                    visibility = View.GONE
                }
            } else {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).apply {
                    visibility = View.VISIBLE
                    text = solarTerm
                }
            }
            val festival = AlmanacCalculator.calculator.getFestival(localDate.Ji())
            // With no festival, the two `c_2` strings are joined by a space in grey; otherwise the
            // festival text is shown in a warm color.
            if (TextUtils.isEmpty(festival)) {
                val holidays = c_2.u(localDate) + " " + c_2.t(localDate)
                findViewById<TextView>(R.id.tv_almanac_hs).apply {
                    text = holidays
                }
                findViewById<TextView>(R.id.tv_almanac_hs).setTextColor(Color.parseColor("#FF999999"))
            } else {
                findViewById<TextView>(R.id.tv_almanac_hs).apply {
                    text = festival
                }
                findViewById<TextView>(R.id.tv_almanac_hs).setTextColor(Color.parseColor("#ffd4a474"))
            }
            // 控制今天按钮的显示和隐藏
            if (c_2.l(localDate)) {
                // When `c_2.l` returns true, the jump button is hidden; otherwise it is shown.
                findViewById<android.widget.ImageButton>(R.id.fl_jump_today).apply {
                    setVisible(false)
                }
            } else {
                findViewById<android.widget.ImageButton>(R.id.fl_jump_today).apply {
                    setVisible(true)
                }
            }
            // Runs last, after the shared date has been read, so the `tv_time_yiji` click uses an
            // index that matches the date now shown.
            updateTodayHighlight(this)
        }
    }

    /**
     * 格式化黄历文本
     * 宜忌模式下按分隔符拆分，最多显示四项，每项一行；否则将分隔符替换为换行符
     */
    fun formatAlmanacText(text: String, isYiJi: Boolean): String {
        // Any exception returns the input text unchanged rather than a partial result.
        val stringBuilder = StringBuilder()
        try {
            if (isYiJi) {
                // 解析宜忌内容，拆分为四行
                val yiJiArray = text.split(separator)
                // For example "a b c d e" gives "a\nb\nc\nd": the fifth entry is dropped and no
                // break follows the last entry kept; an empty input gives "".
                val length = yiJiArray.size.coerceAtMost(4) // 默认只显示前四个
                for (i in 0 until length) {
                    val s = if (i == length - 1) "" else "\n"
                    stringBuilder.append(yiJiArray[i] + s)
                }
            } else {
                // 避免出现空格不换行
                stringBuilder.append(text.replace(separator, "\n"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return text
        }
        return stringBuilder.toString()
    }

    /**
     * 去掉分隔符后每4个字符换行
     */
    fun splitEveryFourChars(text: String): String {
        // The separator is removed first, so the four-character count covers only the remaining
        // characters.
        val stringBuilder = StringBuilder()
        try {
            val input: String = text.replace(separator, "")
            for (i in input.indices) {
                // A break follows every fourth character except the final one: "ABCDEFGH" gives
                // "ABCD\nEFGH", and "ABCDE" gives "ABCD\nE".
                if ((i + 1) % 4 == 0 && (i + 1) != input.length) {
                    // `trimIndent` drops the blank first and last lines of this raw string,
                    // leaving the character followed by one newline.
                    stringBuilder.append(
                        """
                            ${input[i]}
                            
                            """.trimIndent()
                    )
                } else {
                    stringBuilder.append(input[i])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return text
        }
        return stringBuilder.toString()
    }

    /**
     * 单击防抖动监听器，点击后回到今天
     */
    private class singleClickListener(private val target: View, private val interval: Long) : View.OnClickListener {

        /**
         * Disables the tapped view, posts `m.Jh()` as the shared date, then schedules the view to
         * become clickable again after `interval` ms.
         */
        override fun onClick(view: View?) {
            view?.isClickable = false
            WeatherApp.app.sharedModel().localDateLive.setValue(m.Jh())
            // Uses the view's own handler, so the re-enable runs on the main thread after the
            // delay.
            view?.postDelayed(ReenableClickRunnable(view), interval)
        }
        private class ReenableClickRunnable(private val view: View?) : Runnable {
            override fun run() {
                view?.isClickable = true
            }
        }
    }

    /**
     * 日期选择回调实现
     */
    private class TimeSelectCallback : ButtomTimeSelect.TimeSelectCallback {
        override fun onDateSelected(calendarData: java.util.Calendar) {
            // Converts the picked `Calendar` through `m.j`, using its `Date`.
            val selectedDate = m.j(calendarData.time)
            val currentDate = WeatherApp.app.sharedModel().localDateLive.value
            // Posts only when `c_2.b(current, selected)` is false; otherwise the observer is not
            // re-run for this pick.
            if (!c_2.b(currentDate, selectedDate)) {
                WeatherApp.app.sharedModel().localDateLive.setValue(selectedDate)
            }
        }

        override fun onFinish() {
            // Called when the picker finishes, handing this callback to
            // `TimeSelectHelper.release`.
            TimeSelectHelper.release(this)
        }
    }

    override fun onClick(v: View) {
        val viewId = v.id
        // Branches are checked top to bottom and only the first match runs, so `modern_language`
        // takes its own branch before the generic `standViewMap` one.
        when {
            viewId == R.id.button_date_up -> {
                val currentDate = WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance()
                // Falls back to `m.Jh()` when no date is posted; the new date is posted only when
                // its year passes the bound check, and the ad refresh runs only in that case.
                val nextDate = currentDate.eX(1)
                // 年份边界检查，避免越界
                if (nextDate.year >= 1901) {
                    WeatherApp.app.sharedModel().localDateLive.setValue(nextDate)
                    // Changing the date may also reload the ad, if the last load is more than 2 s
                    // old.
                    refreshAdIfExpired()
                }
            }
            viewId == R.id.button_date_down -> {
                val currentDate = WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance()
                // Same pattern as the up button, using `eV(1)` and the 2099 year bound.
                val nextDate = currentDate.eV(1)
                // 年份边界检查，避免越界
                if (nextDate.year <= 2099) {
                    WeatherApp.app.sharedModel().localDateLive.setValue(nextDate)
                    refreshAdIfExpired()
                }
            }
            viewId == R.id.tv_choose_good -> {
                val intent = Intent(AppContext.getContext(), ChooseLuckyDayActivity::class.java)
                // The activity is started through `AppContext.getContext()` rather than this
                // activity, so `FLAG_ACTIVITY_NEW_TASK` is set; Android requires this flag when
                // the starting context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.getContext().startActivity(intent)
            }
            viewId == R.id.modern_language -> {
                val intent = Intent(AppContext.getContext(), AlmanacModernActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Sends index 0 from `standViewMap` with `getTypeDefault()`, plus the shown date
                // under `getLocalDateKey()`.
                intent.putExtra(
                    AlmanacModernListFragment.getModernTypeKey(),
                    AlmanacModernType(standViewMap[viewId] ?: Int::class.javaObjectType.newInstance(), AlmanacModernListFragment.getTypeDefault())
                )
                intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance())
                AppContext.getContext().startActivity(intent)
            }
            // Any other item in `standViewMap` opens the same screen with its mapped index and
            // `getTypeSecond()`.
            standViewMap.containsKey(viewId) -> {
                val intent = Intent(AppContext.getContext(), AlmanacModernActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(
                    AlmanacModernListFragment.getModernTypeKey(),
                    AlmanacModernType(standViewMap[viewId] ?: Int::class.javaObjectType.newInstance(), AlmanacModernListFragment.getTypeSecond())
                )
                intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance())
                AppContext.getContext().startActivity(intent)
            }
            // Hour views and `tv_time_yiji` send their `timeViewMap` index with
            // `getTypeGoodBad()`; for `tv_time_yiji` this is the value last set by
            // `updateTodayHighlight`.
            timeViewMap.containsKey(viewId) -> {
                val intent = Intent(AppContext.getContext(), AlmanacModernActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(
                    AlmanacModernListFragment.getModernTypeKey(),
                    AlmanacModernType(timeViewMap[viewId] ?: Int::class.javaObjectType.newInstance(), AlmanacModernListFragment.getTypeGoodBad())
                )
                intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance())
                AppContext.getContext().startActivity(intent)
            }
            viewId == R.id.tv_almanac_yi || viewId == R.id.tv_almanac_ji -> {
                val intent = Intent(AppContext.getContext(), AlmanacModernActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(
                    AlmanacModernListFragment.getModernTypeKey(),
                    AlmanacModernType(timeViewMap[viewId] ?: Int::class.javaObjectType.newInstance(), AlmanacModernListFragment.getTypeGoodBad())
                )
                intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), WeatherApp.app.sharedModel().localDateLive.value ?: m.Jh() ?: m::class.java.newInstance())
                AppContext.getContext().startActivity(intent)
            }
        }
    }

    /**
     * Resumes any previous ad first, then asks `AdUtils` to fill the `aia_ad` view under the slot
     * name "oldcalendarsmall".
     */
    private fun loadAd() {
        feedAd?.onResume()
        feedAd?.resumeVideo()

        val middleLeftPictureAdStyleM1 = findViewById<MiddleLeftPictureAdStyleM1>(R.id.aia_ad)
        AdUtils.showFeedAd1("oldcalendarsmall", this, middleLeftPictureAdStyleM1 as ExtAdMaterialView, object : showFeedListener {
            override fun onLoad(feedAd: FeedAd?): Boolean {
                // Keeps the new ad and stamps the time; this stamp is the only thing that lets
                // `refreshAdIfExpired` reload.
                this@AlmancMainActivity.feedAd = feedAd
                // 记录广告加载时间，用于自动刷新机制
                lastAdLoadTime = System.currentTimeMillis()
                return true
            }
        }, 0f)
    }

    // 广告上次加载时间，-1 表示尚未加载
    private var lastAdLoadTime: Long = -1

    /**
     * 检查广告是否过期，如果过期则重新加载
     */
    private fun refreshAdIfExpired() {
        // Reloads only after at least one successful load and when more than 2000 ms have passed:
        // an ad loaded at t=10,000 is kept for a click at 11,500 (1,500 ms) and reloaded at 12,500
        // (2,500 ms); `abs` also lets a clock moved backwards trigger a reload.
        val currentTime = System.currentTimeMillis()
        // 如果广告加载时间不为-1且与当前时间相差超过2秒，则重新加载广告
        if (lastAdLoadTime != -1L && Math.abs(currentTime - lastAdLoadTime) > 2000) {
            loadAd()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_almanc_main
    }

    override fun getBaseViewModel(): BaseViewModel {
        // The base class receives the same Koin instance that `observeViewModel` uses to load
        // almanac data.
        return getAlmanacModel()
    }

    protected fun getAlmanacModel(): AlmanacMainModel {
        return modelLazy.value
    }

    companion object {
        /**
         * 设置文本或"无"
         */
        private fun setTextOrNone(textView: TextView?, text: String?) {
            // A null view is skipped; null or empty text shows "无".
            textView?.let {
                if (TextUtils.isEmpty(text)) {
                    it.text = "无"
                } else {
                    // Each single space becomes two, so "A B" is shown as "A  B".
                    it.text = text?.replace(" ", "  ")
                }
            }
        }

        /**
         * 更新宜忌时辰入口对应的时辰索引
         */
        private fun updateTodayHighlight(activity: AlmancMainActivity) {
            // Does nothing while no date is posted, so the previous `tv_time_yiji` index stays in
            // place.
            val selectedDate = WeatherApp.app.sharedModel().localDateLive.value
            if (selectedDate != null) {
                val todayDate = m.Jh()
                val currentHourIndex = AlmanacCalculator.calculator.getCurrentHourIndex(selectedDate)
                // Uses the current hour index only when it is not -1 and the shown date matches
                // `m.Jh()` in `dayOfMonth`, `Jj()` and `year`; every other case resets the index
                // to 0.
                if (currentHourIndex != -1 && selectedDate.dayOfMonth == todayDate.dayOfMonth &&
                    selectedDate.Jj() == todayDate.Jj() && selectedDate.year == todayDate.year) {
                    // 选中日期为今天时，使用当前时辰索引
                    activity.timeViewMap[R.id.tv_time_yiji] = currentHourIndex
                } else {
                    activity.timeViewMap[R.id.tv_time_yiji] = 0
                }
            }
        }

    }
}
