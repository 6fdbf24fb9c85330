/*
 * Shows one day's almanac for the date handed to launch, or for today when none is passed, and
 * sends taps on its sections to AlmanacModernActivity. launch puts the date into the intent.
 * initData reads it into localDate, fills most views at once from AlmanacUtil and c_2, and starts
 * two coroutines that load on the IO dispatcher and write their views on Main. initData also fills
 * two maps from view id to index. onClick uses those maps to build an AlmanacModernType and
 * forwards it together with localDate. Besides localDate and the maps, the file shares
 * AppHolder.weatherViewModel.selectedDate: TimeSelectListener writes it and the end of initData
 * reads it.
 */
package com.selritro.weather.calendar.activity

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
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.visible
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.widget.BlodTextView
import com.melrivik.baselibrary.widget.CanGongTextView
import com.necer.g.c_2
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.data.bean.AlmanacModernType
import com.selritro.weather.calendar.fragment.AlmanacModernListFragment
import com.selritro.weather.calendar.model.AlmanacMainModel
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.selritro.weather.calendar.util.AlmanacUtil
import com.selritro.weather.calendar.wegdit.ButtomTimeSelect
import com.selritro.weather.calendar.wegdit.ButtomTimeSelectHelper
import com.selritro.weather.weather.app.AppHolder
import java.io.Serializable
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject

class AlmanacActivity : AacBaseActivity(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun launch(LocalDate: LocalDate) {
            // The date travels as a Serializable extra under "localDate", the key initData reads
            // back. NEW_TASK is set because the start goes through AppContextHolder.context, and
            // Android needs that flag when the starting context is not an Activity.
            val context = AppContextHolder.context
            val intent = Intent(AppContextHolder.context, AlmanacActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("localDate", LocalDate)
            context.startActivity(intent)
        }
    }

    /**
     * Injected by Koin on first access and handed to the base class through getViewModel. In this
     * file it is used only for loadAlmanac on the IO dispatcher.
     */
    protected val mainModel: AlmanacMainModel by inject()
    override fun getViewModel(): BaseViewModel {
        return mainModel
    }

    /**
     * Set once in initData from the intent extra. Every detail-screen intent built in onClick
     * forwards it as it stands.
     */
    private var localDate: LocalDate? = null

    /**
     * Maps a clickable view id to the index that onClick puts into AlmanacModernType. Both maps
     * are filled in initData, and a view whose id is in neither map and not matched by id in
     * onClick starts nothing.
     */
    private var viewIdStandMaps = HashMap<Int, Int>()
    /**
     * The hour cells take 0..11 in layout order. tv_time_yiji starts at 0 and may be overwritten
     * at the end of initData.
     */
    private var viewIdTimeMaps = HashMap<Int, Int>()

    private val timeSelectListener: ButtomTimeSelect.DateSelectListener = TimeSelectListener()

    /**
     * Declared nested rather than inner, so it holds no reference to the activity and reaches
     * shared state only through AppHolder.weatherViewModel.
     */
    class TimeSelectListener : ButtomTimeSelect.DateSelectListener {
        override fun onFinish() {
            ButtomTimeSelectHelper.close(this)
        }

        override fun onDateSelected(calendarData: Calendar) {
            // Converts through java.util.Date, taking its date fields in the default time zone.
            // The shared value is written only when c_2.b returns false for the current and new
            // dates.
            val localDate = LocalDate.fromDateFields(calendarData.time)
            if (!c_2.b(AppHolder.weatherViewModel.selectedDate.value, localDate)) {
                AppHolder.weatherViewModel.selectedDate.value = localDate
            }
        }
    }

    private val spaceSeparator = " "

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setColor(this, Color.WHITE)
        findViewById<View?>(R.id.almanac_status_bar)?.let {
            it.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this@AlmanacActivity)
        }

        // A missing extra falls back to LocalDate.now(), which is never null, so the cast receives
        // either the passed LocalDate or today.
        val serializableExtra = intent?.getSerializableExtra("localDate")
        val now = LocalDate.now()
        localDate =
            (serializableExtra ?: now ?: Serializable::class.java.newInstance()) as LocalDate
        // Date stepping and the lucky-day button are hidden and back is shown; afterViewInit still
        // attaches listeners to all four.
        findViewById<ImageButton>(R.id.button_date_up).visible(false)
        findViewById<ImageButton>(R.id.button_date_down).visible(false)
        findViewById<ImageView>(R.id.tv_choose_good).visible(false)
        findViewById<ImageView>(R.id.back).visible(true)

        // One index per almanac section for the detail screen; modern_language, tv_almanac_yi and
        // tv_almanac_ji all map to 0.
        viewIdStandMaps[R.id.modern_language] = 0
        viewIdStandMaps[R.id.tv_almanac_yi] = 0
        viewIdStandMaps[R.id.tv_almanac_ji] = 0
        viewIdStandMaps[R.id.layout_wx] = 3
        viewIdStandMaps[R.id.layout_chongsha] = 1
        viewIdStandMaps[R.id.layout_zhishen] = 2
        viewIdStandMaps[R.id.layout_jangchu] = 8
        viewIdStandMaps[R.id.layout_jieshen] = 4
        viewIdStandMaps[R.id.layout_taishen] = 6
        viewIdStandMaps[R.id.layout_xiongshen] = 5
        viewIdStandMaps[R.id.layout_xinxiu] = 9
        viewIdStandMaps[R.id.layout_pengzu] = 7

        // tv_almanac_yi and tv_almanac_ji are put here as well, but onClick checks viewIdStandMaps
        // first, which also holds them, so their taps take the stand-map branch.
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
        viewIdTimeMaps[R.id.tv_time_yiji] = 0
        viewIdTimeMaps[R.id.tv_almanac_yi] = 0
        viewIdTimeMaps[R.id.tv_almanac_ji] = 0
        localDate?.let { date ->
            findViewById<BlodTextView>(R.id.tv_calendar_title).text = date.toString("yyyy年M月d日")
            val cs = AlmanacUtil.getChongSha(date)
            // With false, formatText turns every space into a line break, e.g. "A B" shows as
            // "A\nB".
            findViewById<TextView>(R.id.tv_almanac_cs).text = formatText(cs, false)
            val zs = AlmanacUtil.getZhiShen(date)
            findViewById<TextView>(R.id.tv_almanac_zs).text = zs
            val wx = AlmanacUtil.getWuXing(date)
            findViewById<TextView>(R.id.tv_almanac_wx).text = wx
// 加载jsyq和xsyj数据
            lifecycleScope.launch(Dispatchers.Main) {
                val almanac = Dispatchers.IO {
                    mainModel.loadAlmanac(date)
                }
                almanac?.let {
                    // With true, formatText splits at spaces into at most four lines, so "A B C D
                    // E" shows as "A\nB\nC\nD" and the fifth part is dropped.
                    val jsyq = almanac.jsyq ?: ""
                    findViewById<TextView>(R.id.tv_almanac_jsyq).text = formatText(jsyq, true)
                    val xsyj = almanac.xsyj ?: ""
                    findViewById<TextView>(R.id.tv_almanac_xsyj).text = formatText(xsyj, true)
                    // Puts the last two characters on their own line, e.g. "ABCDEF" becomes
                    // "ABCD\nEF"; a shorter jrts goes on the second line whole.
                    var perJr = almanac.jrts ?: ""
                    findViewById<TextView>(R.id.tv_almanac_jrts).text =
                        "${perJr.dropLast(2)}\n${
                            perJr.takeLast(
                                2
                            )
                        }"
                }
            }

            val pzbj = AlmanacUtil.getPengZuBaiJi(date)
            // Spaces are removed, then a break follows every fourth character, e.g. "ABCD EFGH"
            // becomes "ABCD\nEFGH".
            findViewById<TextView>(R.id.tv_almanac_pzbj).text = spaceEveryFourChars(pzbj)
            val hr12shen = AlmanacUtil.getTwelveShen(date)
            findViewById<TextView>(R.id.tv_almanac_12shen).text = hr12shen
            // Every occurrence of 宿星 is removed, not only a trailing one.
            val shen28 = AlmanacUtil.getTwentyEightStar(date).replace("宿星", "")
            findViewById<TextView>(R.id.tv_almanac_28star).text = shen28
            val jxList = AlmanacUtil.getHourLuckList(date)
            //刷新时辰选中
            val hourIndex = AlmanacUtil.getHourIndex(date)
            (1 until findViewById<LinearLayout>(R.id.ll_hour_jx_cn).childCount).forEach {
                val item: View =
                    findViewById<LinearLayout>(R.id.ll_hour_jx_cn).getChildAt(it)
                if (item is TextView) {
                    val index = it - 1
                    val shichen = AlmanacUtil.getShiChen(index * 2)
                    val shichenTips = AlmanacUtil.getShiChenTips(date.toDate(), shichen)
                    item.text = shichenTips + jxList[index]
                    item.setOnClickListener(this)
                    // The clock hour is read for each cell. The slot equal to getHourIndex(date)
                    // is highlighted whatever day date is, except when the clock hour is 23, when
                    // no cell is highlighted.
                    val curtHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    if (index == hourIndex && curtHour != 23) {
                        item.setTextColor(Color.parseColor("#C8893D"))
                    } else {
                        item.setTextColor(item.resources.getColor(R.color.color_333))
                    }
                }
            }
            //查询阴历信息
            c_2.q(date)?.let {
                findViewById<CanGongTextView>(R.id.tv_almanac_lunar).text = it.baX.bbn + it.baX.bbm
                findViewById<TextView>(R.id.tv_almanac_lunar_cn).text = it.bbc
            }
            // 加载宜忌
            lifecycleScope.launch(Dispatchers.Main) {
                // alData is used directly after the IO call. A null yi or ji becomes an empty
                // string, which setTextOrNone shows as 无.
                var alData = Dispatchers.IO { AlmanacDataLoader.queryYiJi(date) }
                findViewById<TextView>(R.id.tv_almanac_yi).setTextOrNone(alData.yi ?: "")
                findViewById<TextView>(R.id.tv_almanac_ji).setTextOrNone(alData.ji ?: "")
            }
            //获取二十四节气
            c_2.t(date).takeIf {
                !TextUtils.isEmpty(
                    it
                )
            }?.let {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).visibility = View.VISIBLE
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).setText(it)
            } ?: run {
                findViewById<CanGongTextView>(R.id.tv_almanac_solar_term).visibility = View.GONE
            }
            //获取节假日
            AlmanacUtil.getHoliday(date.toDate()).takeIf {
                !TextUtils.isEmpty(it)
            }?.let {
                findViewById<TextView>(R.id.tv_almanac_hs).text = it
                findViewById<TextView>(R.id.tv_almanac_hs)
                    .setTextColor(Color.parseColor("#ffd4a474"))
            } ?: run {
                findViewById<TextView>(R.id.tv_almanac_hs).text =
                    c_2.v(date) + " " + c_2.u(date)
                findViewById<TextView>(R.id.tv_almanac_hs)
                    .setTextColor(Color.parseColor("#FF999999"))
            }
            //所选日期为今天时记录当前时辰序号，否则为0
            AppHolder.weatherViewModel.selectedDate.value?.let {
                val toDay = LocalDate.now()
                var hour = AlmanacUtil.getHourIndex(it)
                if (hour != -1 && it.dayOfMonth == toDay.dayOfMonth && it.monthOfYear == toDay.monthOfYear && it.year == toDay.year) {
                    viewIdTimeMaps[R.id.tv_time_yiji] = hour
                } else {
                    viewIdTimeMaps[R.id.tv_time_yiji] = 0
                }
            }

        }
    }

    override fun observeViewModel() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_almanac
    }

    override fun afterViewInit() {
        // Registers this activity as the listener for every section view; the hour cells got it in
        // initData. Back calls a_2.onClick before finish, as onClick does for the other views.
        super.afterViewInit()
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
            a_2.onClick(it)
            finish()
        }
    }

    /**
     * containsComma为true时按空格拆分，最多取4段，每段一行；
     * 否则把空格替换为换行。出错时返回原字符串。
     */
    fun formatText(emptyString: String, containsComma: Boolean): String {
        // When an exception is caught, text is returned. In the false branch that text may already
        // hold the line breaks.
        var text = emptyString
        val result = StringBuilder()
        try {
            if (containsComma) {
                val splitStrings = text.split(spaceSeparator).toTypedArray()
                val maxSplitCount = Math.min(splitStrings.size, 4)

                for (i in 0 until maxSplitCount) {
                    result.append(splitStrings[i] + if (i != maxSplitCount - 1) "\n" else "")
                }
            } else {
                text = text.replace(spaceSeparator, "\n")
                result.append(text)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return text
        }
        return result.toString()
    }

    private fun spaceEveryFourChars(emptyString: String): String {
        // If an exception is caught, the string is returned after spaces are removed but without
        // the breaks.
        var oderString = emptyString
        val sb = StringBuilder()
        try {
            // 去掉空格
            oderString = oderString.replace(spaceSeparator, "")
            // 每四个字符后换行，最后一个字符后不换行
            oderString.forEachIndexed { index, char ->
                if ((index + 1) % 4 == 0 && index + 1 != oderString.length) {
                    // After trimIndent the raw string is the character followed by one newline.
                    // The check on the length keeps a break off the end, e.g. "ABCDEFGH" becomes
                    // "ABCD\nEFGH" with no trailing newline.
                    sb.append(
                        """
                            $char
                            
                        """.trimIndent()
                    )
                } else {
                    sb.append(char)
                }
            }
        } catch (exception: Exception) {
            // 异常处理
            exception.printStackTrace()
            return oderString
        }
        return sb.toString()
    }

    /**
     * Nothing happens when the receiver is null. Empty content shows 无; otherwise each single
     * space is doubled, e.g. "A B" becomes "A  B".
     */
    private fun TextView?.setTextOrNone(content: String) {
        if (null != this) {
            if (TextUtils.isEmpty(content)) {
                this.text = "无"
            } else {
                this.text = content.replace(" ", "  ")
            }
        }
    }

    /**
     * Branches are tested in order and the first match wins. modern_language is also a key of
     * viewIdStandMaps but is caught first and sent with getStandType. Every other key of that map,
     * tv_almanac_yi and tv_almanac_ji included, goes with getYiJiType.
     */
    override fun onClick(v: View) {
        a_2.onClick(v)
        if (v.getId() == R.id.tv_choose_good) {
            val context = AppContextHolder.context
            val intent = Intent(
                AppContextHolder.context, ChooseLuckyDayActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } else if (v.getId() == R.id.modern_language) {
            val context = AppContextHolder.context
            val intent = Intent(
                AppContextHolder.context, AlmanacModernActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The mapped index and a type constant are put under getTypeKey(), and the date under
            // getLocalDateKey().
            intent.putExtra(
                AlmanacModernListFragment.getTypeKey(), AlmanacModernType(
                    viewIdStandMaps[v.getId()] ?: Int::class.javaObjectType.newInstance(),
                    AlmanacModernListFragment.getStandType()
                )
            )

            intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), localDate)
            context.startActivity(intent)
        } else if (viewIdStandMaps.containsKey(v.getId())) {
            val context = AppContextHolder.context
            val intent = Intent(
                AppContextHolder.context, AlmanacModernActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(
                AlmanacModernListFragment.getTypeKey(), AlmanacModernType(
                    viewIdStandMaps[v.getId()] ?: Int::class.javaObjectType.newInstance(),
                    AlmanacModernListFragment.getYiJiType()
                )
            )

            intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), localDate)
            context.startActivity(intent)
        } else if (viewIdTimeMaps.containsKey(v.getId())) {
            val context = AppContextHolder.context
            val intent = Intent(
                AppContextHolder.context, AlmanacModernActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(
                AlmanacModernListFragment.getTypeKey(), AlmanacModernType(
                    viewIdTimeMaps[v.getId()] ?: Int::class.javaObjectType.newInstance(),
                    AlmanacModernListFragment.getDirectionType()
                )
            )

            intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), localDate)
            context.startActivity(intent)
        } else if (v.getId() == R.id.tv_almanac_yi || v.getId() == R.id.tv_almanac_ji) {
            val context = AppContextHolder.context
            val intent = Intent(
                AppContextHolder.context, AlmanacModernActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(
                AlmanacModernListFragment.getTypeKey(), AlmanacModernType(
                    viewIdTimeMaps[v.getId()] ?: Int::class.javaObjectType.newInstance(),
                    AlmanacModernListFragment.getDirectionType()
                )
            )

            intent.putExtra(AlmanacModernListFragment.getLocalDateKey(), localDate)
            context.startActivity(intent)
        }
    }

}
