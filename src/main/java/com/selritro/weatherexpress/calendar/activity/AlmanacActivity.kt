/*
 * Shows the almanac details for one date and sends taps on its sections to detail screens. The
 * date arrives through launch as a Serializable intent extra, and bindContent reads it back,
 * falling back to today. bindContent fills most views straight from AlmanacCalculator. Two
 * coroutines load the remaining text on the IO dispatcher and apply it back on the main thread.
 * The two id-to-index maps are filled in bindContent and read in onClick, which starts
 * AlmanacModernActivity with an AlmanacModernType built from the tapped view's index plus a type
 * constant, and the current localDate.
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
import com.cyralin.baselibrary.log.Logger
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.baselibrary.widget.BlodTextView
import com.cyralin.baselibrary.widget.CanGongTextView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.data.model.AlmanacModernType
import com.cyralin.weatherexpress.calendar.wegdit.ButtomTimeSelect
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.selritro.weatherexpress.calendar.almanac.AlmanacCalculator
import com.selritro.weatherexpress.calendar.almanac.AlmanacRepository
import com.selritro.weatherexpress.calendar.fragment.AlmanacModernListFragment
import com.selritro.weatherexpress.calendar.model.AlmanacMainModel
import java.io.Serializable
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject

class AlmanacActivity : AacActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun launch(LocalDate: LocalDate) {
            AppContext.getContext().startActivity(
                Intent(AppContext.getContext(), AlmanacActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("localDate", LocalDate)
                }
            )
        }

        @JvmStatic
        fun setSpacedText(activity: AlmanacActivity, view: TextView?, str: String) {
            view?.let {
                (if (TextUtils.isEmpty(str)) "无" else str.replace(" ", "  ")).also {
                    view.text = it
                }
            }

        }
    }

    /**
     * Resolved lazily through Koin on first access. The same instance is handed to the base class
     * via getViewModel and used to load almanac text in bindContent.
     */
    protected val mainModel: AlmanacMainModel by inject()

    /**
     * Maps a clickable section's view id to the index placed in the AlmanacModernType when it is
     * tapped, e.g. layout_pengzu to 2.
     */
    private val viewIdStandMaps = HashMap<Int, Int>()
    /**
     * Maps each of the twelve hour TextViews to its slot 0 to 11. The R.id.yi entry holds the
     * selected hour slot used by the tv_time_yiji tap.
     */
    private val viewIdTimeMaps = HashMap<Int, Int>()
    private var localDate: LocalDate? = null

    override fun getViewModel(): BaseViewModel  = mainModel

    override fun getLayoutId(): Int = R.layout.activity_almanac

    override fun bindContent(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.almanac_status_bar)?.apply {
            layoutParams?.apply {
                // Sizes the placeholder view to the real status bar height, so the content below
                // starts beneath it.
                height = StatusBarUtil.getStatusBarHeight(this@AlmanacActivity)
            }
        }
        // Uses the date passed by launch when present, otherwise today. The result is cast to
        // LocalDate, so an extra of another type would throw here.
        localDate = (intent?.getSerializableExtra("localDate") ?: LocalDate.now()
        ?: Serializable::class.java.newInstance()) as LocalDate

        Logger.logView(findViewById<ImageButton>(R.id.button_date_up), false)
        Logger.logView(findViewById<ImageButton>(R.id.button_date_down), false)
        Logger.logView(findViewById<ImageView>(R.id.tv_choose_good), false)
        Logger.logView(findViewById<ImageView>(R.id.back), true)

        // tv_almanac_yi and tv_almanac_ji are also entered in viewIdTimeMaps below. onClick tests
        // this map first, so it decides which branch those two ids take.
        viewIdStandMaps[R.id.modern_language] = 0
        viewIdStandMaps[R.id.tv_almanac_yi] = 0
        viewIdStandMaps[R.id.tv_almanac_ji] = 0
        viewIdStandMaps[R.id.layout_xinxiu] = 3
        viewIdStandMaps[R.id.layout_jieshen] = 1
        viewIdStandMaps[R.id.layout_pengzu] = 2
        viewIdStandMaps[R.id.layout_taishen] = 8
        viewIdStandMaps[R.id.layout_jangchu] = 4
        viewIdStandMaps[R.id.layout_wx] = 6
        viewIdStandMaps[R.id.layout_zhishen] = 5
        viewIdStandMaps[R.id.layout_xiongshen] = 9
        viewIdStandMaps[R.id.layout_chongsha] = 7

        //时间
        viewIdTimeMaps[R.id.tv_almanac_zi_hour] = 0
        viewIdTimeMaps[R.id.tv_almanac_chou_hour] = 1
        viewIdTimeMaps[R.id.tv_almanac_yin_hour] = 2
        viewIdTimeMaps[R.id.tv_almanac_mou_hour] = 3
        viewIdTimeMaps[R.id.tv_almanac_chen_hour] = 4
        viewIdTimeMaps[R.id.tv_almanac_si_hour] = 5
        viewIdTimeMaps[R.id.tv_almanac_wu_hour] = 6
        viewIdTimeMaps[R.id.tv_almanac_wei_hour] = 7
        viewIdTimeMaps[R.id.tv_almanac_shen_hour] = 8
        viewIdTimeMaps[R.id.tv_almanac_you_hour] = 9
        viewIdTimeMaps[R.id.tv_almanac_xu_hour] = 10
        viewIdTimeMaps[R.id.tv_almanac_hai_hour] = 11

        //宜，忌， 时间宜忌
        viewIdTimeMaps[R.id.yi] = 0
        viewIdTimeMaps[R.id.tv_almanac_yi] = 0
        viewIdTimeMaps[R.id.tv_almanac_ji] = 0


        localDate?.apply {
            findViewById<BlodTextView>(R.id.tv_calendar_title).text =
                this.toString("yyyy年M月d日")
            val c = AlmanacCalculator.getChongSha(this)
            findViewById<TextView>(R.id.tv_almanac_cs).text =
                formatMultiline(emptyString = c, isHour = false)
            val zishen = AlmanacCalculator.getZhiShen(this)
            findViewById<TextView>(R.id.tv_almanac_zs).text =
                zishen
            val w = AlmanacCalculator.getWuXing(this)
            findViewById<TextView>(R.id.tv_almanac_wx).text =
                w

            this@AlmanacActivity.lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // A null result skips the whole apply block, so the three text views keep
                    // their layout text.
                    mainModel.loadAlmanac(this@apply)
                }?.apply {
                    findViewById<TextView>(R.id.tv_almanac_jsyq).text =
                        formatMultiline(jsyq ?: "", true)
                    findViewById<TextView>(R.id.tv_almanac_xsyj).text =
                        formatMultiline(xsyj ?: "", true)
                    //最后两个字另起一行
                    findViewById<TextView>(R.id.tv_almanac_jrts).text = (StringBuilder().also { sb ->
                        (jrts ?: "").toString().let {
                            if (it.length < 2) {
                                sb.append(it)
                            } else {
                                // Moves the last two characters onto their own line, e.g. "ABCDEF"
                                // becomes "ABCD\nEF". Strings shorter than two characters are
                                // shown unchanged.
                                sb.append(it.substring(0, it.length - 2)).append("\n").append(it.substring(it.length - 2))
                            }
                        }

                    }).toString()
                }
            }

            val ganzhiBj = AlmanacCalculator.getPengZuBaiJi(this)
            findViewById<TextView>(R.id.tv_almanac_pzbj).text = wrapText(ganzhiBj)
            val twelvegod = AlmanacCalculator.getTwelveGods(this)
            findViewById<TextView>(R.id.tv_almanac_12shen).text = twelvegod
            // Removes every occurrence of "宿星" from the star name before it is shown.
            val star = AlmanacCalculator.getTwentyEightStar(this).replace("宿星", "")
            findViewById<TextView>(R.id.tv_almanac_28star).text =
                star

            //时辰
            val timeYiList = AlmanacCalculator.getHourLuckList(this)
            // Read once per bind. It is compared with each child's slot below to choose the
            // highlighted hour.
            val currentHourIndex = AlmanacCalculator.getHourIndex(this)

            // Starts at child 1, so child 0 of ll_hour_jx_cn is left alone. Child i shows hour
            // slot i - 1, and timeYiList must hold at least childCount - 1 entries.
            for (i in 1 until findViewById<LinearLayout>(R.id.ll_hour_jx_cn).childCount) {
                val child: View = findViewById<LinearLayout>(R.id.ll_hour_jx_cn).getChildAt(i)
                if (child is TextView) {
                    // Passes the even hour that starts each slot, e.g. i = 7 gives slot 6 and hour
                    // 12.
                    val ganzhi = AlmanacCalculator.getHourBranch((i - 1) * 2)

                    val shichen = AlmanacCalculator.getHourGanZhi(this.toDate(), ganzhi)
                    val hourText = StringBuilder(shichen)
                        .append(timeYiList[i - 1])
                    child.text = hourText.toString()
                    // The hour views get their click listener here rather than in setListeners.
                    // onClick finds them through viewIdTimeMaps.
                    child.setOnClickListener(this@AlmanacActivity)

                    //如果时间中有当前时间需要高亮
                    val currentTimeIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    // Highlights the slot equal to currentHourIndex, but never while the wall
                    // clock hour is 23. The clock hour comes from the device's current time, not
                    // from localDate.
                    if ((i - 1) == (currentHourIndex) && currentTimeIndex != 23) {
                        child.setTextColor(Color.parseColor("#C8893D"))
                    } else {
                        child.setTextColor(child.getResources().getColor(R.color.color_333))
                    }
                }
            }

            //当前日期的农历
            c_2.p(this)?.apply {
                findViewById<CanGongTextView>(R.id.tv_almanac_lunar).text = (
                        aOP.aPi + aOP.aPh)
                findViewById<TextView>(R.id.tv_almanac_lunar_cn).text =
                        aOU
            }

            this@AlmanacActivity.lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // The result is used without a null check, so yi and ji fall back to empty
                    // strings, which setSpacedText shows as "无".
                    AlmanacRepository.getYiJi(this@apply)
                }.apply {
                    setSpacedText(this@AlmanacActivity, findViewById<TextView>(R.id.tv_almanac_yi), yi ?: "")
                    setSpacedText(this@AlmanacActivity, findViewById<TextView>(R.id.tv_almanac_ji), ji ?: "")
                }
            }

            //节气
            val jieqi = c_2.s(this)
            // The solar term label is hidden when there is no term for the date and shown
            // otherwise, so its visibility is reset on every bind.
            if (TextUtils.isEmpty(jieqi)) {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).visibility = View.GONE
            } else {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).visibility = View.VISIBLE
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).text = jieqi
            }

            val shichong = AlmanacCalculator.getShiChong(this.toDate())
            // When getShiChong returns nothing, the label shows two values from c_2 joined by a
            // space, in grey. Otherwise it shows the shichong text in the other color.
            if (TextUtils.isEmpty(shichong)) {
                val timeStr =
                    c_2.u(this) + " " + c_2.t(
                        this
                    )
                findViewById<TextView>(R.id.tv_almanac_hs).text = timeStr
                findViewById<TextView>(R.id.tv_almanac_hs).setTextColor(Color.parseColor("#FF999999"))
            } else {
                findViewById<TextView>(R.id.tv_almanac_hs).text = shichong
                findViewById<TextView>(R.id.tv_almanac_hs).setTextColor(Color.parseColor("#ffd4a474"))
            }

            //默认选中
            //选中逻辑
            //取app日历的时间，高亮时间
            val oldDate = WeatherApp.instance.selectedDate.value
            // If no date is selected app-wide, the R.id.yi entry keeps its default of 0.
            oldDate?.let {
                //判断选中的日期是否是今天
                val now = LocalDate.now()
                //当前选中时辰
                var selectHour = AlmanacCalculator.getHourIndex(it)
                // Uses the computed hour slot only when the selected date is today and
                // getHourIndex did not return -1. Any other date falls back to slot 0.
                if (it.dayOfMonth == now.dayOfMonth && it.monthOfYear == now.monthOfYear && it.year == now.year && selectHour != -1) {
                    viewIdTimeMaps[R.id.yi] = selectHour
                } else {
                    //默认都选中23点的时辰
                    viewIdTimeMaps[R.id.yi] = 0
                }
            }

        }

    }

    /**
     * Wires the section, date and pick-day views to onClick. The back button alone finishes the
     * activity directly.
     */
    override fun setListeners() {
        super.setListeners()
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
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    /**
     * With isHour set, the text is split on single spaces and at most the first four parts are
     * kept, one per line, with no trailing newline. For example, "a b c d e" becomes "a\nb\nc\nd".
     * Otherwise every space becomes a newline. If an exception is thrown, the text is returned as
     * it stood at that point.
     */
    fun formatMultiline(emptyString: String, isHour: Boolean): String? {
        var emptyString = emptyString
        val stringBuilder = StringBuilder()
        try {
            if (isHour) {
                //最多取前四段，每段一行
                val components = emptyString.split(separator).toTypedArray()
                for (i in 0 until min(components.size, 4)) {
                    stringBuilder.append(components[i] + (if (i != (min(components.size, 4) - 1)) "\n" else ""))
                }
            } else {
                emptyString = emptyString.replace(separator, "\n")
                stringBuilder.append(emptyString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyString
        }
        return stringBuilder.toString()
    }

    /**
     * Removes all spaces, then breaks the line after every fourth character except the last one.
     * For example, "ABCDEFGH" becomes "ABCD\nEFGH" and "ABCDE" becomes "ABCD\nE".
     */
    private fun wrapText(emptyString: String): String? {
        var emptyString = emptyString
        val result = StringBuilder()
        try {
            emptyString = emptyString.replace(separator, "")
            val length = emptyString.length
            //每四个字换行，最后一个字后不换行
            for (i in 0 until length) {
                val offset = (i + 1) % 4
                if (offset == 0 && i + 1 != emptyString.length) {
                    // trimIndent drops the leading and trailing blank lines of the raw string, so
                    // only the character followed by one newline is appended.
                    result.append(
                        """
                            ${emptyString[i]}

                            """.trimIndent()
                    )
                } else {
                    result.append(emptyString[i])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyString
        }
        return result.toString()
    }

    /**
     * when takes the first matching branch. An id found in several places follows the earliest
     * test: modern_language, then viewIdStandMaps, then viewIdTimeMaps, then the explicit id
     * checks.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        when {
            // modern_language is also a key in viewIdStandMaps, but this earlier branch sends
            // typeDefault instead of typeSecond.
            viewId == R.id.modern_language ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), AlmanacModernActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(AlmanacModernListFragment.modernTypeKey, AlmanacModernType(viewIdStandMaps.get(viewId) ?: Int::class.java.newInstance(), AlmanacModernListFragment.typeDefault))
                        putExtra(AlmanacModernListFragment.localDateKey, localDate)
                    }
                )
            viewIdStandMaps.containsKey(viewId) ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), AlmanacModernActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(AlmanacModernListFragment.modernTypeKey, AlmanacModernType(viewIdStandMaps.get(viewId) ?: Int::class.java.newInstance(), AlmanacModernListFragment.typeSecond))
                        putExtra(AlmanacModernListFragment.localDateKey, localDate)
                    }
                )
            viewIdTimeMaps.containsKey(viewId) ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), AlmanacModernActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(AlmanacModernListFragment.modernTypeKey, AlmanacModernType(viewIdTimeMaps.get(viewId) ?: Int::class.java.newInstance(), AlmanacModernListFragment.typeGoodBad))
                        putExtra(AlmanacModernListFragment.localDateKey, localDate)
                    }
                )

            viewId == R.id.tv_almanac_yi || viewId == R.id.tv_almanac_ji ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), AlmanacModernActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(AlmanacModernListFragment.modernTypeKey, AlmanacModernType(viewIdTimeMaps.get(viewId) ?: Int::class.java.newInstance(), AlmanacModernListFragment.typeGoodBad))
                        putExtra(AlmanacModernListFragment.localDateKey, localDate)
                    }
                )

            viewId == R.id.tv_time_yiji ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), AlmanacModernActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Sends the hour slot chosen in bindContent (the R.id.yi entry) rather
                        // than anything tied to the tapped view.
                        putExtra(AlmanacModernListFragment.modernTypeKey, AlmanacModernType(viewIdTimeMaps.get(R.id.yi) ?: Int::class.java.newInstance(), AlmanacModernListFragment.typeGoodBad))
                        putExtra(AlmanacModernListFragment.localDateKey, localDate)
                    }
                )

            viewId == R.id.tv_choose_good ->
                AppContext.getContext().startActivity(
                    Intent(AppContext.getContext(), ChooseLuckyDayActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
        }


    }

    /**
     * Single space, used as the split and replace token by formatMultiline and wrapText. Being a
     * property, it is initialized at construction, before bindContent runs.
     */
    private val separator = " "
    private val timeSelectListener: ButtomTimeSelect.TimeSelectCallback =
        object : ButtomTimeSelect.TimeSelectCallback {
            /**
             * 时间选择时回调
             */
            override fun onDateSelected(calendarData: Calendar) {
                // Converts the picked Calendar to a LocalDate. The date is assigned to the
                // app-wide selectedDate, which bindContent reads, only when c_2.b returns false
                // for the current and new dates.
                val selectedDate = LocalDate.fromDateFields(calendarData.time)
                if (c_2.b(
                        WeatherApp.instance.selectedDate.value,
                        selectedDate
                    )
                ) {
                    return
                } else {
                    WeatherApp.instance.selectedDate.value = selectedDate
                }
            }
        }

    /**
     * Nothing on this screen is refreshed on a theme change.
     */
    override fun onThemeChanged() {

    }

}
