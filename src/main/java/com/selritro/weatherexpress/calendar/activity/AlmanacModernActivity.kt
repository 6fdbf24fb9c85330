/*
 * Shows one day's modern-language almanac as a tab strip over a ViewPager, in one of two modes
 * chosen from the passed type: a ten-tab "stand" layout or a twelve-tab two-hour-period layout.
 * initData reads the type and date from the intent extras, inflates the custom tab views for the
 * mode and hands two callbacks to the model's loadDatas. Each callback builds one
 * AlmanacModernListFragment per title and then calls bindPages. bindPages wires the adapter and
 * TabLayout, attaches the custom views and stores their parts in SparseArrays keyed by tab index.
 * refreshTab later reads those arrays to restyle a tab when the selection changes, and onDestroy
 * empties them.
 */
package com.selritro.weatherexpress.calendar.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cyralin.baselibrary.base.AacActivity
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.PageStatsUtil
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.baselibrary.widget.BlodTextView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.data.bean.AlmanacModernType
import com.cyralin.weatherexpress.calendar.adapter.AlmanacModernPageAdapter
import com.selritro.weatherexpress.calendar.util.AlmanacCalculator
import com.selritro.weatherexpress.calendar.fragment.AlmanacModernListFragment
import com.selritro.weatherexpress.calendar.model.AlmanacModernModel
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import java.util.ArrayList

/**
 * 现代文详情
 */
class AlmanacModernActivity : AacActivity() {

    private val model: AlmanacModernModel by inject()
    /**
     * Null means no type was passed; isOldCalendar then returns false, so the screen uses the
     * twelve-tab period layout.
     */
    private var modernType: AlmanacModernType? = null
    private var standDrawable: Drawable? = null
    private var timeJiDrawable: Drawable? = null
    private var timeXiongDrawable: Drawable? = null
    private var timeNowDrawable: Drawable? = null
    private var defaultColor: Int = 0
    private var jiColor: Int = 0
    private var xiongColor: Int = 0
    /**
     * Tab index of the current two-hour period, from AlmanacCalculator.getNowTimeIndex; refreshTab
     * keeps a marker background on this tab whenever it is not selected.
     */
    private var nowIndex: Int = 0
    private var dayDate: LocalDate = LocalDate.now()
    /**
     * Position of the tab last styled as selected, or -1 until bindPages sets it; the unselect
     * callback restyles this position rather than the event's tab.
     */
    private var selectedPosition = -1
    private val fragments = ArrayList<AlmanacModernListFragment>()
    private val titles = ArrayList<String>()
    /**
     * These SparseArrays are keyed by tab index 0..n-1, in the same order as fragments and titles.
     */
    private val jiFlags = SparseArray<Boolean>()
    private val standCoverViews = SparseArray<ImageView>()
    private val standNameViews = SparseArray<TextView>()
    private val timeCoverViews = SparseArray<ImageView>()
    private val timeBottomViews = SparseArray<TextView>()
    private val timeTopViews = SparseArray<TextView>()
    private val topChars = SparseArray<String>()
    private val bottomChars = SparseArray<String>()
    private val standViews = SparseArray<View>()
    private val timeViews = SparseArray<View>()
    override fun getBaseViewModel(): BaseViewModel? {
        return model
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The spacer view is sized to the status bar height so that the toolbar sits below it.
        findViewById<View>(R.id.aam_statebar)?.apply {
            layoutParams?.height = StatusBarUtil.getStatusBarHeight(this@AlmanacModernActivity)
        }
        // View inflation and loading happen only when the intent carries extras; without them no
        // tabs or pages are created.
        intent?.extras?.run {
            if (containsKey(AlmanacModernListFragment.getModernTypeKey())) {
                // A value of another type under this key makes the cast throw ClassCastException.
                modernType = getSerializable(AlmanacModernListFragment.getModernTypeKey()) as AlmanacModernType
            }
            if (containsKey(AlmanacModernListFragment.getLocalDateKey())) {
                dayDate = getSerializable(AlmanacModernListFragment.getLocalDateKey()) as LocalDate
            }
            findViewById<BlodTextView>(R.id.public_toolbar_title).apply {
                // isOldCalendar reads the modernType set just above, so the toolbar title follows
                // the passed type.
                text = if (isOldCalendar()) "黄历现代文" else "现代文"
            }
            model.run {
                val oldType = isOldCalendar()
                val inflater = LayoutInflater.from(AppContext.getContext())
                // The number of inflated views must cover every title later bound: bindPages looks
                // up standViews or timeViews by tab index, and an index with no view fails there.
                if (oldType) {
                    for (index in 0..9) {
                        standViews.put(index, inflater.inflate(R.layout.almanac_modern_stand_item, null))
                    }
                } else {
                    for (index in 0..11) {
                        timeViews.put(index, inflater.inflate(R.layout.almanac_modern_time_item, null))
                    }
                }
                nowIndex = AlmanacCalculator.getNowTimeIndex(dayDate)
                initDayLocalDate(dayDate)
                // The model receives both binders; bindTimeData expects a yi/ji pair per period,
                // and bindStandData expects yi, ji and one list for each further tab.
                loadDatas(modernType, bindTimeData, bindStandData)
            }
            defaultColor = resources.getColor(R.color.public_color_808080)
            standDrawable = resources.getDrawable(R.drawable.almanac_top_choose_stand)
            timeJiDrawable = resources.getDrawable(R.drawable.almanac_top_choose_time_ji)
            jiColor = resources.getColor(R.color.public_color_4FA94F)
            timeXiongDrawable = resources.getDrawable(R.drawable.almanac_top_choose_time_xiong)
            xiongColor = resources.getColor(R.color.public_color_CE393D)
            timeNowDrawable = application.resources.getDrawable(R.drawable.almanac_top_choose_time_now)
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<RelativeLayout>(R.id.public_back).apply {
            // 一秒内不响应重复点击
            setOnClickListener {
                it.isClickable = false
                finish()
                // The click handler keeps its own view reference, so the view is made clickable
                // again one second after finish() is called.
                it.postDelayed({ it.isClickable = true }, 1000L)
            }
        }
    }

    private fun isJi(index: Int): Boolean {
        // Indices never stored in jiFlags, such as -1 before any selection, count as not 吉.
        return jiFlags.get(index) ?: false
    }

    override fun getLayoutId(): Int {
        return R.layout.almanac_activity_modern
    }

    /**
     * The page name sent to PageStatsUtil depends on the mode; onResume reports entry and onStop
     * reports exit under the same name.
     */
    private fun getType() : String{
         return if (isOldCalendar()) "oldcalendar_details" else "time_details"
    }

    @Override
    override fun onResume() {
        super.onResume()
        PageStatsUtil.trackPage(getType(), true)
    }

    @Override
    override fun onStop() {
        super.onStop()
        PageStatsUtil.trackPage(getType(), false)
    }

    /**
     * Callback for period mode. The fragments must exist before bindPages runs, because bindPages
     * hands the fragments list to the adapter.
     */
    private val bindTimeData =
        { titles: List<String>, dayDate: LocalDate, datas: List<List<ArrayList<String>>> ->
            createTimeFragments(titles, dayDate, datas)
            bindPages(titles)
        }

    private fun createTimeFragments(
        titles: List<String>,
        dayDate: LocalDate,
        datas: List<List<ArrayList<String>>>
    ) {
        // Each title index is one period. datas needs at least titles.size entries, and each
        // datas[index] needs at least two lists, yi at 0 and ji at 1.
        for (index in titles.indices) {
            val yiJiData: List<ArrayList<String>> = datas[index]
            val yiData: ArrayList<String> = yiJiData[0]
            val jiData: ArrayList<String> = yiJiData[1]
            // The hour stem index feeds the three direction lookups, which are stored in the fixed
            // order xi, cai, fu shen.
            val karma = AlmanacCalculator.getHourStemIndex(dayDate.toDate(), index)
            val direction: ArrayList<String> = AlmanacCalculator.run {
                arrayListOf<String>().apply {
                    add(getXiShenDirection(karma))
                    add(getCaiShenDirection(karma))
                    add(getFuShenDirection(karma))
                }
            }

            // The period index is doubled into an hour for getHourBranch, so index 3 gives 6; the
            // branch is then combined with the date into the period's gan-zhi label, with 时
            // appended.
            val cs = AlmanacCalculator.getHourBranch(index * 2)
            val ke = "${AlmanacCalculator.getHourGanZhi(dayDate.toDate(), cs)}时"
            val chongSha = AlmanacCalculator.getChongSha(index)
            // Period 0 starts at 23:00 and each later index adds two hours, so index 4 gives
            // "07:00-08:59"; any index above 11 gets an empty string.
            val hour = when (index) {
                0 -> "23:00-00:59"
                1 -> "01:00-02:59"
                2 -> "03:00-04:59"
                3 -> "05:00-06:59"
                4 -> "07:00-08:59"
                5 -> "09:00-10:59"
                6 -> "11:00-12:59"
                7 -> "13:00-14:59"
                8 -> "15:00-16:59"
                9 -> "17:00-18:59"
                10 -> "19:00-20:59"
                11 -> "21:00-22:59"
                else -> "" // 无效的时辰序号
            }
            // A period counts as good when its title contains 吉; bindPages applies the same test
            // to choose tab colours.
            val isGood = titles[index].contains("吉")
            val fragment = AlmanacModernListFragment()
            // Every period page shares the good/bad type and the date; only the per-period values
            // differ between pages.
            fragment.arguments = Bundle().apply {
                putInt(AlmanacModernListFragment.getModernTypeKey(), AlmanacModernListFragment.getTypeGoodBad())
                putString(AlmanacModernListFragment.getTitleKey(), ke)
                putStringArrayList(AlmanacModernListFragment.getYiKey(), yiData)
                putStringArrayList(AlmanacModernListFragment.getJiKey(), jiData)
                putBoolean(AlmanacModernListFragment.getIsGoodKey(), isGood)
                putStringArrayList(AlmanacModernListFragment.getDirectionsKey(), direction)
                putString(AlmanacModernListFragment.getCsKey(), chongSha)
                putString(AlmanacModernListFragment.getDurationTimeKey(), hour)
                putSerializable(AlmanacModernListFragment.getLocalDateKey(), dayDate)
            }
            fragments.add(fragment)
        }
    }

    /**
     * Callback for stand mode; like bindTimeData, it builds the fragments first and then binds the
     * pages.
     */
    private val bindStandData =
        { titles: List<String>, dayDate: LocalDate, contents: List<String>, datas: List<ArrayList<String>> ->
            createStandFragments(titles, dayDate, contents, datas)
            bindPages(titles)
        }

    private fun createStandFragments(
        titles: List<String>,
        dayDate: LocalDate,
        contents: List<String>,
        datas: List<ArrayList<String>>
    ) {
        // In datas, index 0 is yi and index 1 is ji, and tab i > 0 takes datas[i + 1], so datas
        // needs titles.size + 1 entries: with 10 titles, tab 9 reads datas[10]. contents needs one
        // entry per title.
        val yiData: ArrayList<String> = datas[0]
        val jiData: ArrayList<String> = datas[1]
        for (index in titles.indices) {
            // Only the first tab gets the default type with the yi/ji lists; later tabs get the
            // second type with their own list and no yi/ji.
            if (index == 0) {
                fragments.add(
                    AlmanacModernListFragment.newInstance(
                        AlmanacModernListFragment.getTypeDefault(), dayDate,
                        title = titles[index],
                        content = contents[index],
                        almanacList = null,
                        yiList = yiData,
                        jiList = jiData
                    )
                )
            } else {
                fragments.add(
                    AlmanacModernListFragment.newInstance(
                        AlmanacModernListFragment.getTypeSecond(), dayDate,
                        title = titles[index],
                        content = contents[index],
                        almanacList = datas[index + 1],
                        yiList = null,
                        jiList = null
                    )
                )
            }
        }
    }

    /**
     * Each title needs at least two characters, because the first and second characters become the
     * top and bottom text of a period tab.
     */
    private fun bindPages(titles: List<String>) {
        this.titles.clear()
        this.titles.addAll(titles)
        // Flags and characters are computed for every title in both modes, although the characters
        // are shown only in period mode.
        for (index in this.titles.indices) {
            val title: String = this.titles[index]
            val isJi: Boolean = title.contains("吉")
            jiFlags.put(index, isJi)
            topChars.put(index, title[0].toString())
            bottomChars.put(index, title[1].toString())
        }
        val adapter = AlmanacModernPageAdapter(supportFragmentManager)
        adapter.setFragmentsAndTitles(fragments, this.titles)
        // An offscreen limit of titles.size - 1 keeps every fragment alive while the user swipes.
        findViewById<ViewPager>(R.id.view_page_almanac_modern).offscreenPageLimit = titles.size - 1
        findViewById<ViewPager>(R.id.view_page_almanac_modern).adapter = adapter
        // setupWithViewPager creates one tab per adapter page, using the adapter's titles; the
        // custom views attached below replace the tabs' look.
        findViewById<TabLayout>(R.id.tab_layout_almanac_modern).setupWithViewPager(
            findViewById(
                R.id.view_page_almanac_modern
            )
        )
        // TabLayout reports the old tab as unselected before the new tab as selected.
        // selectedPosition therefore still holds the old index in onTabUnselected, and it is
        // updated only after the new tab is styled.
        findViewById<TabLayout>(R.id.tab_layout_almanac_modern).addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.position.run {
                    refreshTab(this, true, isJi(this))
                    selectedPosition = this
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                refreshTab(selectedPosition, false, isJi(selectedPosition))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
        // Each tab's custom view is taken from the pre-inflated views at the same index, and its
        // parts are saved so that refreshTab can restyle the tab without looking the views up
        // again.
        for (index in 0 until findViewById<TabLayout>(R.id.tab_layout_almanac_modern).tabCount) {
            val tab = findViewById<TabLayout>(R.id.tab_layout_almanac_modern).getTabAt(index)
            val itemView: View // 自定义样式
            if (isOldCalendar()) {
                itemView = standViews[index]
                val cover = itemView.findViewById<ImageView>(R.id.modern_stand_cover_bg)
                standCoverViews.put(index, cover)
                val nameTextView = itemView.findViewById<TextView>(R.id.tv_modern_stand_name)
                nameTextView.setTextColor(resources.getColor(R.color.public_color_808080))
                nameTextView.text = this.titles.get(index)
                standNameViews.put(index, nameTextView)
            } else {
                itemView = timeViews[index]
                val topTextView = itemView.findViewById<TextView>(R.id.tv_modern_time_top)
                val coverView = itemView.findViewById<ImageView>(R.id.modern_time_cover_bg)
                timeCoverViews.put(index, coverView)
                val bottomTextView = itemView.findViewById<TextView>(R.id.tv_modern_time_bottom)
                topTextView.text = topChars.get(index)
                topTextView.setTextColor(resources.getColor(R.color.public_color_808080))
                bottomTextView.text = bottomChars.get(index)
                timeBottomViews.put(index, bottomTextView)
                timeTopViews.put(index, topTextView)
                if (isJi(index)) {
                    bottomTextView.setTextColor(jiColor)
                } else {
                    bottomTextView.setTextColor(xiongColor)
                }
                // The current period's cover gets the now marker at setup; refreshTab puts it back
                // whenever this tab loses selection.
                if (nowIndex == index) {
                    coverView?.apply {
                        background = application.resources.getDrawable(R.drawable.almanac_top_choose_time_now)
                    }
                }
            }
            tab?.customView = itemView
        }
        // Without modernType the first tab is used; otherwise its index must be a valid tab position. The
        // explicit refreshTab is needed because setupWithViewPager already selected tab 0 before
        // the listener was added. If index is 0, setting currentItem fires no selection event, so
        // nothing else would style that tab.
        selectedPosition = modernType?.index ?: 0
        refreshTab(selectedPosition, true, isJi(selectedPosition))
        // For a target of 3, the listener first restyles position 3 as unselected, because
        // selectedPosition is already 3, and then as selected again. Tab 0 was never styled, so no
        // styling is left behind on it.
        findViewById<ViewPager>(R.id.view_page_almanac_modern).currentItem = selectedPosition
    }

    private fun isOldCalendar(): Boolean {
        // Returns true for either of the two stand types; a null type or any other type value
        // selects period mode.
        if (modernType != null && modernType!!.type == AlmanacModernListFragment.getTypeDefault()) {
            return true
        } else if (modernType != null && modernType!!.type == AlmanacModernListFragment.getTypeSecond()) {
            return true
        }
        return false
    }

    /**
     * Restyles one tab, and returns without change when any stored view for that index is missing,
     * such as for -1 or an index past the tab count.
     */
    private fun refreshTab(selectedTab: Int, selecting: Boolean, isJiTime: Boolean) {
        if (isOldCalendar()) {
            val cover: ImageView = standCoverViews.get(selectedTab) ?: return
            val textView = standNameViews.get(selectedTab) ?: return
            if (selecting) {
                cover.background = standDrawable
                textView.setTextColor(Color.WHITE)
            } else {
                cover.background = null
                textView.setTextColor(defaultColor)
            }
        } else {
            val cover: ImageView = timeCoverViews.get(selectedTab) ?: return
            val topTextView: TextView = timeTopViews.get(selectedTab) ?: return
            val bottomTextView: TextView = timeBottomViews.get(selectedTab) ?: return
            // A selected period tab shows white text over the 吉 cover or the xiong cover, chosen
            // by the flag passed in.
            if (selecting) {
                topTextView.setTextColor(Color.WHITE)
                bottomTextView.setTextColor(Color.WHITE)
                if (isJiTime) {
                    cover.background = timeJiDrawable
                } else {
                    cover.background = timeXiongDrawable
                }
            } else {
                cover.background = null
                topTextView.setTextColor(defaultColor)
                if (isJiTime) {
                    bottomTextView.setTextColor(jiColor)
                } else {
                    bottomTextView.setTextColor(xiongColor)
                }
                // This runs after the background is cleared, so the current period keeps its
                // marker when deselected; while selected, it shows the 吉 or xiong cover instead.
                if (nowIndex == selectedTab) {
                    cover.background = timeNowDrawable
                }
            }
        }
    }

    /**
     * Empties the fragment list and the SparseArrays, so the activity no longer holds references
     * to the fragments or the tab views.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
        jiFlags.clear()
        standCoverViews.clear()
        standNameViews.clear()
        timeCoverViews.clear()
        timeBottomViews.clear()
        timeTopViews.clear()
        topChars.clear()
        bottomChars.clear()
        timeViews.clear()
        standViews.clear()
    }
}
