/*
 * Shows an almanac's modern-language text as a ViewPager of list fragments under a TabLayout with
 * custom tab views, in either a standard/yi-ji mode or a time mode built from two-hour periods.
 * initData reads the type and date from the intent extras, inflates the tab views and asks the
 * injected model to fetch data, handing it two lambdas. When the model invokes timeBinder or
 * standBinder, fragments are built into the shared fragments list and setupPager then wires the
 * adapter, the tab views and the selection. Tab styling lives in SparseArrays keyed by tab index,
 * and applyTabState restyles one tab at a time using selectedIndex. While the screen is visible, a
 * mode-specific preference flag is set to true, and it is set to false on stop.
 */
package com.selritro.weather.calendar.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.tabs.TabLayout
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.library.utils.AppContext as AppContextHolder
import com.melrivik.baselibrary.utils.PrefUtils
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.adapter.AlmanacModernPageAdapter
import com.selritro.weather.calendar.data.bean.AlmanacModernType
import com.selritro.weather.calendar.fragment.AlmanacModernListFragment
import com.selritro.weather.calendar.model.AlmanacModernModel
import com.selritro.weather.calendar.util.AlmanacUtil
import java.util.ArrayList
import kotlinx.android.synthetic.main.almanac_activity_modern.*
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject

class AlmanacModernActivity : AacBaseActivity() {


    /**
     * Read from the intent extras; its modernType decides the mode through isYellowCalendar, and
     * its index picks the default tab, so null means time mode and tab 0.
     */
    private var almanacType: AlmanacModernType? = null

    //标准模式选中
    private var selectedStandDrawable: Drawable? = null

    //时间模式选中 吉
    private var jiTimeDrawable: Drawable? = null

    //时间模式选中 凶
    private var xiongTimeDrawable: Drawable? = null

    //选择当前时辰
    private var nowTimeDrawable: Drawable? = null

    /**
     * Resolved in initData along with the next two colors, and 0 (transparent) until then.
     */
    @ColorInt
    private var grayColor = 0

    @ColorInt
    private var jiColor = 0

    @ColorInt
    private var xiongColor = 0

    //当前时辰
    private var currentTimeIndex = 0


    private val model: AlmanacModernModel by inject()

    private var dayDate = LocalDate.now() //默认使用今天日期

    /**
     * Stays -1 until setupPager stores the default tab; onTabUnselected restyles the tab at this
     * index rather than the tab it receives, and onTabSelected updates it afterwards.
     */
    var selectedIndex = -1  //选中卡片索引



    /**
     * Filled by buildTimeFragments or buildStandFragments in tab order and passed with titles to
     * the pager adapter, so the two lists must line up by index.
     */
    private val fragments = ArrayList<AlmanacModernListFragment>()
    private val titles = ArrayList<String>()

    //标记当前索引位置是否为吉
    private val jiFlags = SparseArray<Boolean>()

    //标准模式
    private val standCoverViews = SparseArray<ImageView>() //标准模式-背景
    private val standNameViews = SparseArray<TextView>() //标准模式-名称

    //时间模式
    private val timeCoverViews = SparseArray<ImageView>() //时间模式-时间背景
    private val timeBottomViews = SparseArray<TextView>() //时间模式-底部文字
    private val timeTopViews = SparseArray<TextView>() //时间模式-头部文字
    /**
     * The first character of each title goes to timeTopTexts and the second to timeBottomTexts,
     * shown on the top and bottom lines of a time tab.
     */
    private val timeTopTexts = SparseArray<String>() //时间模式-头部文字
    private val timeBottomTexts = SparseArray<String>() //时间模式-底部文字

    /**
     * Inflated ahead of time in initData, 10 for standard mode and 12 for time mode; setupPager
     * looks them up by tab index, so more tabs than this would get a null view.
     */
    private val standViews = SparseArray<View>() //标准模式-tab-views
    private val timeViews = SparseArray<View>() //时间模式-tab-views


    override fun getLayoutId() = R.layout.almanac_activity_modern

    override fun getViewModel(): BaseViewModel {
        return getModel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Sizes the status-bar spacer so content starts below the system status bar.
        aam_statebar?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)

        // All setup below depends on the extras; without them, no tab views are inflated, no fetch
        // starts and the colors and drawables are never loaded.
        intent?.extras?.let {
            if (it.containsKey(AlmanacModernListFragment.getTypeKey())) {
                almanacType =
                    it.getSerializable(AlmanacModernListFragment.getTypeKey()) as AlmanacModernType
            }
            if (it.containsKey(AlmanacModernListFragment.getLocalDateKey())) {
                dayDate =
                    it.getSerializable(AlmanacModernListFragment.getLocalDateKey()) as LocalDate
            }

            // The title depends on the mode, so almanacType must be read before this point.
            public_toolbar_title.text = if (isYellowCalendar()) {
                "黄历现代文"
            } else {
                "现代文"
            }

            // Inflated without a parent; each view is attached later as a tab's customView.
            val inflater     = LayoutInflater.from(AppContextHolder.getContext())

            if (isYellowCalendar()) {
                for (k in 0..9) {
                    standViews.put(
                        k,
                        inflater.inflate(R.layout.almanac_modern_stand_item, null)
                    )
                }
            } else {
                for (k in 0..11) {
                    timeViews.put(
                        k,
                        inflater.inflate(R.layout.almanac_modern_time_item, null)
                    )
                }
            }


            // Computed before fetchData so the current-period highlight is known when the binders
            // build the tabs.
            currentTimeIndex = AlmanacUtil.getCurrentTimeIndex(dayDate)
            getModel().calendar = dayDate
            // The model receives both binders; the one it invokes decides whether time or standard
            // fragments are built.
            getModel().fetchData(almanacType, timeBinder, standBinder)

            grayColor = resources.getColor(R.color.public_color_808080)

            selectedStandDrawable = resources.getDrawable(R.drawable.almanac_top_choose_stand)

            jiTimeDrawable = resources.getDrawable(R.drawable.almanac_top_choose_time_ji)
            jiColor = resources.getColor(R.color.public_color_4FA94F)

            xiongTimeDrawable = resources.getDrawable(R.drawable.almanac_top_choose_time_xiong)
            xiongColor = resources.getColor(R.color.public_color_CE393D)

            nowTimeDrawable = application.resources.getDrawable(R.drawable.almanac_top_choose_time_now)
        }
    }

    override fun afterViewInit() {
        super.afterViewInit()
        // Disables the button for 1000 ms so repeated taps don't call finish again while the
        // activity is closing.
        public_back.setOnClickListener {
            it.isClickable = false
            finish()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
    }

    private fun isJi(index: Int): Boolean {
        return jiFlags.get(index) ?: false
    }

    override fun onResume() {
        super.onResume()
        // The key comes from getType, so each mode has its own visible/not-visible flag.
        PrefUtils.write(getType(),true)
    }
    private fun getType(): String {
        return if (isYellowCalendar()) "oldcalendar_details" else "time_details"
    }

    override fun onStop() {
        super.onStop()
        PrefUtils.write(getType(),false)
    }

    /**
     * In standard mode, a selected tab gets the selection drawable and white text, and an
     * unselected tab gets no background and gray text. In time mode, a selected tab gets white
     * text on a ji or xiong background. An unselected time tab gets a gray top line, a bottom line
     * in the ji or xiong color, and no background unless it is the current period. If a tab's
     * views are not registered yet, for example at index -1, the method returns without changes.
     */
    private fun applyTabState(index: Int, isSelected: Boolean, isJi: Boolean) {
        if (isYellowCalendar()) {
            val coverView = standCoverViews.get(index) ?: return
            val nameView = standNameViews.get(index) ?: return
            if (isSelected) {
                coverView.background = selectedStandDrawable
                nameView.setTextColor(Color.WHITE)
            } else {
                coverView.background = null
                nameView.setTextColor(grayColor)
            }
        }else{
            val coverView = timeCoverViews.get(index)  ?: return
            val topView = timeTopViews.get(index) ?: return
            val bottom = timeBottomViews.get(index) ?: return

            if (isSelected) {

                topView.setTextColor(Color.WHITE)
                bottom.setTextColor(Color.WHITE)
                if (isJi){
                    coverView.background = jiTimeDrawable
                }else{
                    coverView.background = xiongTimeDrawable
                }
            }else{
                coverView.background= null
                topView.setTextColor(grayColor)

                if (isJi){
                    bottom.setTextColor(jiColor)
                }else{
                    bottom.setTextColor(xiongColor)
                }
                // This runs after the background is cleared, so the current-period marker takes
                // priority over the plain unselected look.
                if (currentTimeIndex == index) {
                    //当前时辰
                    coverView.background = nowTimeDrawable
                }
            }
        }
    }

    /**
     * True when modernType matches either the stand or yi-ji type; a null almanacType gives false,
     * which means time mode.
     */
    private fun isYellowCalendar():Boolean{
        return almanacType?.modernType == AlmanacModernListFragment.getStandType()
                ||almanacType?.modernType == AlmanacModernListFragment.getYiJiType()
    }

    /**
     * These helpers take the activity as a parameter and work on its private lists and views.
     */
    companion object {

        /**
         * For each title index i, yiJiContents[i] must hold the yi list at [0] and the ji list at
         * [1]. The hour stem index taken modulo 10 chooses three direction strings; for example,
         * 13 gives 3, which yields 喜神正南, 财神正西 and 福神正东. Indexes beyond 11 get an empty
         * durationTime.
         */
        private fun buildTimeFragments(
            context: AlmanacModernActivity,
            titles: List<String>,
            dayDate: LocalDate,
            yiJiContents: List<List<ArrayList<String>>>
        ) {
            for (i in titles.indices) {
                val yijiData = yiJiContents[i]
                val yi = yijiData[0]
                val ji = yijiData[1]

                //吉神
                val startCsIndex = AlmanacUtil.getHourStemIndex(dayDate.toDate(), i)
                val directionDatas = ArrayList<String>().apply {
                    //喜神
                    add(
                        when (startCsIndex % 10) {
                            0, 5 -> "喜神东北"
                            1, 6 -> "喜神西北"
                            2, 7 -> "喜神西南"
                            3, 8 -> "喜神正南"
                            4, 9 -> "喜神东南"
                            else -> ""
                        }
                    )

                    add(
                        when (startCsIndex % 10) {
                            0 -> "财神东北"
                            1 -> "财神西南"
                            2, 3 -> "财神正西"
                            4, 5 -> "财神正北"
                            6, 7 -> "财神正东"
                            8, 9 -> "财神正南"
                            else -> ""
                        }
                    )

                    add(
                        when (startCsIndex % 10) {
                            0, 1 -> "福神东南"
                            2, 3 -> "福神正东"
                            4 -> "福神正北"
                            5 -> "福神正南"
                            6, 7 -> "福神西南"
                            8 -> "福神西北"
                            9 -> "福神正西"
                            else -> ""
                        }
                    )

                }

                val csName = AlmanacUtil.getHourIndex(2 * i)

                // The fragment title is the hour name for this period's index followed by 时.
                val almanacTime = AlmanacUtil.getHourName(dayDate.toDate(), csName) + "时"

                val tabName = AlmanacUtil.getHourDesc(i)

                // Period 0 spans midnight, starting at 23:00, and each later index moves forward
                // two hours, so index 5 is 09:00-10:59.
                val durationTime = when(i){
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
                    else -> ""
                }
                // isJi uses the same 吉 test as jiFlags, so the fragment and its tab agree.
                context.fragments.add(
                    AlmanacModernListFragment.newTimeInstance(
                        type = AlmanacModernListFragment.getDirectionType(),
                        isJi = titles[i].contains("吉"),
                        dayLocalDate = dayDate,
                        directions = directionDatas,
                        cs = tabName,
                        durationTime = durationTime,
                        title = almanacTime,
                        yi = yi,
                        ji = ji
                    )
                )
            }
        }

        /**
         * Tab 0 is the standard page and gets all yi and ji items from yiJiContents[0] and [1].
         * Tab i>0 gets yiJiContents[i + 1], so with 3 tabs, entries 2 and 3 are used and
         * yiJiContents needs at least tabTitles.size + 1 entries. descDatas must be parallel to
         * tabTitles.
         */
        private fun buildStandFragments(
            context: AlmanacModernActivity,
            tabTitles: List<String>,
            dayDate: LocalDate,
            descDatas: List<String>,
            yiJiContents: List<ArrayList<String>>
        ) {
            val allYiDatas = yiJiContents[0]
            val allJiDatas = yiJiContents[1]

            for (i in tabTitles.indices) {
                if (i == 0) {
                    context.fragments.add(
                        AlmanacModernListFragment.newInstance(
                            AlmanacModernListFragment.getStandType(),
                            dayDate,
                            tabTitles[i],
                            descDatas[i],
                            null,
                            allYiDatas,
                            allJiDatas
                        )
                    )
                } else {
                    //黄历宜忌
                    context.fragments.add(
                        AlmanacModernListFragment.newInstance(
                            AlmanacModernListFragment.getYiJiType(),
                            dayDate,
                            tabTitles[i],
                            descDatas[i],
                            yiJiContents[i + 1],
                            null,
                            null
                        )
                    )
                }
            }
        }

        /**
         * Every title must have at least two characters, because the first and second characters
         * are read for the time-mode tab texts even in standard mode.
         */
        private fun setupPager(
            context: AlmanacModernActivity,
            tabTitles: List<String>
        ) {
            context.titles.clear()
            context.titles.addAll(tabTitles)

            for (i in context.titles.indices) {
                val timeContent = context.titles[i]
                val isJi = timeContent.contains("吉")
                //记录该index位置是否为吉
                context.jiFlags.put(i, isJi)
                context.timeTopTexts.put(i, timeContent[0].toString())
                context.timeBottomTexts.put(i, timeContent[1].toString())
            }

            val adapter = AlmanacModernPageAdapter(context.supportFragmentManager)
            adapter.setData(context.fragments, context.titles)
            // Keeps every page alive; for example, 12 tabs gives a limit of 11, so tabs never
            // rebuild their fragments when switching.
            context.view_page_almanac_modern.offscreenPageLimit = tabTitles.size - 1
            context.view_page_almanac_modern.adapter = adapter
            // This creates the tabs from the adapter, so tabCount below equals the number of
            // titles.
            context.tab_layout_almanac_modern.setupWithViewPager(context.view_page_almanac_modern)
            context.tab_layout_almanac_modern.addOnTabSelectedListener(object :
                TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val index = tab.position
                    context.applyTabState(index, true, context.isJi(index))
                    context.selectedIndex = index
                }

                // TabLayout reports the old tab here before onTabSelected runs, so selectedIndex
                // still points at the previous tab.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val index = context.selectedIndex
                    //未选中
                    context.applyTabState(index, false, context.isJi(context.selectedIndex))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            })

            //设置一下tab的文字显示
            for (i in 0 until context.tab_layout_almanac_modern.tabCount){
                val tab = context.tab_layout_almanac_modern.getTabAt(i)
                // Each tab's custom view is wired here, and its inner views are recorded so
                // applyTabState can restyle them later.
                if (context.isYellowCalendar()){
                    val view = context.standViews.get(i)
                    val coverBgView = view.findViewById<ImageView>(R.id.modern_stand_cover_bg)
                    context.standCoverViews.put(i,coverBgView)

                    val nameView = view.findViewById<TextView>(R.id.tv_modern_stand_name)
                    nameView.setTextColor(context.resources.getColor(R.color.public_color_808080))
                    nameView.text = context.titles[i]
                    context.standNameViews.put(i,nameView)

                    //设置tab布局
                    tab?.customView = view
                }else{
                    val view = context.timeViews.get(i)
                    val topTextView = view.findViewById<TextView>(R.id.tv_modern_time_top)
                    val coverBgView = view.findViewById<ImageView>(R.id.modern_time_cover_bg)
                    context.timeCoverViews.put(i,coverBgView)

                    val bottomTextView = view.findViewById<TextView>(R.id.tv_modern_time_bottom)
                    topTextView.text = context.timeTopTexts.get(i)
                    topTextView.setTextColor(context.resources.getColor(R.color.public_color_808080))
                    bottomTextView.text = context.timeBottomTexts.get(i)
                    context.timeBottomViews.put(i,bottomTextView)
                    //记录顶部文字view
                    context.timeTopViews.put(i,topTextView)

                    //未选中时 设置颜色
                    if (context.isJi(i)) {
                        bottomTextView.setTextColor(context.jiColor)
                    } else {
                        bottomTextView.setTextColor(context.xiongColor)
                    }
                    // The current period is marked at build time too, because applyTabState only
                    // repaints tabs that change selection.
                    if (context.currentTimeIndex == i) {
                        //当前时辰
                        coverBgView?.background = context.application.resources.getDrawable(R.drawable.almanac_top_choose_time_now)
                    }
                    //设置tab布局
                    tab?.customView = view
                }

            }



            // The default tab is styled directly, since the listener was added after
            // setupWithViewPager had already selected the first tab.
            val defaultIndex = context.almanacType?.index ?: 0
            //记录选中索引
            context.selectedIndex = defaultIndex
            //选中默认索引
            context.applyTabState(
                defaultIndex,
                true,
                context.isJi(defaultIndex)
            )

            // Moves the pager to the default tab; a change of page fires the listener, which first
            // unstyles and then restyles the tab at selectedIndex.
            context.view_page_almanac_modern.currentItem = context.selectedIndex
        }
    }

    /**
     * Fragments must be built before setupPager, because setupPager hands the fragments list to
     * the adapter right away.
     */
    private var timeBinder: (List<String>, LocalDate, List<List<ArrayList<String>>>) -> Unit =
        { tabTitles: List<String>, dayDate: LocalDate, yiJiContents: List<List<ArrayList<String>>> ->
            buildTimeFragments(this@AlmanacModernActivity, tabTitles, dayDate, yiJiContents)
            setupPager(this@AlmanacModernActivity, tabTitles)
        }

    //设置不同模式下数据更新
    private var standBinder: (List<String>, LocalDate, List<String>, List<ArrayList<String>>) -> Unit =
        { tabTitles, dayDate, descDatas, yiJiContents ->
            buildStandFragments(
                this@AlmanacModernActivity,
                tabTitles,
                dayDate,
                descDatas,
                yiJiContents
            )
            setupPager(this@AlmanacModernActivity, tabTitles)
        }

    /**
     * Releases the stored views, fragments and texts so the SparseArrays no longer hold them after
     * destruction.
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
        timeTopTexts.clear()
        timeBottomTexts.clear()
        timeViews.clear()
        standViews.clear()
    }


    /**
     * Returns the injected model; getViewModel hands this same instance to the base activity.
     */
    @JvmName("modernModel")
    private fun getModel(): AlmanacModernModel {
        return model
    }
}
