/*
 * Builds a calendar page with a header showing the current day and a month calendar, and, when the
 * control config allows it, a news stream below with channel tabs in a ViewPager. initView fills
 * the header and decides whether the stream is shown. onViewReady wires the buttons, and
 * initObserver reacts to tab-jump events and holiday lists. The selectedDate LiveData on
 * AppHolder.appViewModel() is the shared state: the title observer, the date picker listener, the
 * jump-today button and onResume all read or write it. setupViewPager builds tabs from the codes
 * returned by loadChannelCodes, and onStickyChanged swaps the toolbars and preference flags when
 * the stream sticks to the top.
 */
package com.selritro.weather.calendar.fragment

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrivik.baselibrary.base.AacFragment
import com.melrivik.baselibrary.ext.safeList
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.PrefUtils
import com.melrivik.baselibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.widget.BlodTextView
import com.melrivik.baselibrary.widget.DINNumberTextView
import com.necer.b.b_2
import com.necer.b.d_2
import com.necer.calendar.MonthCalendar
import com.necer.g.c_2
import com.necer.g.f
import com.necer.g.g
import com.cyralin.weatherexpress.R as WeatherExpressR
import com.selritro.weather.R
import com.selritro.weather.calendar.data.bean.HolidayBean
import com.selritro.weather.calendar.model.CalendarModel
import com.selritro.weather.calendar.wegdit.ButtomTimeSelect
import com.selritro.weather.calendar.wegdit.CustomCalendarView
import com.selritro.weather.information.adapter.InfoVpAdapter
import com.selritro.weather.information.bean.AllChannelBean
import com.selritro.weather.information.bean.InfoFragmentSkip
import com.selritro.weather.information.bean.MainTabBar
import com.selritro.weather.information.bean.TabBean
import com.selritro.weather.information.bean.TabData
import com.selritro.weather.information.dialog.PopupDialog
import com.selritro.weather.information.state.InfoListHolder
import com.selritro.weather.information.stream.InfoStreamCallback
import com.selritro.weather.information.stream.InfoStreamPresenter
import com.selritro.weather.information.utils.AssetsUtils
import com.selritro.weather.information.utils.DensityUtils
import com.selritro.weather.information.utils.DeviceUtil
import com.selritro.weather.information.widget.tablayout.TabLayout
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.net.bean.ControlBean
import com.selritro.weather.weather.prefs.PrefKeys
import kotlinx.android.synthetic.main.fragment_calendar.*
import java.util.ArrayList
import java.util.Calendar
import org.a.a.m
import org.koin.android.ext.android.inject

/**
 * Acts as the callback target for InfoStreamPresenter and as the attach listener for iv_channel.
 */
class CalendarFragment: AacFragment<CalendarModel>(),View.OnAttachStateChangeListener, InfoStreamCallback {
    /**
     * Assigned only in initView when the stream is enabled, so other callers reach it through ?.
     */
    var infoStreamPresenter:InfoStreamPresenter? = null
    /**
     * Index of the current news tab. setupViewPager treats -1 as "last tab", onPageSelected
     * overwrites it, and the channel popup opens on it.
     */
    private var tabPosition = 0
    private var dialog: PopupDialog? = null
    /**
     * Remembers which TabLayout instance already received a TabStyleListener, so repeated
     * setupViewPager calls do not stack listeners on the same indicator.
     */
    private var styledTabLayout: TabLayout? = null
    /**
     * Counts resumes that pass the canShowAd gate. showAd runs from the second counted resume
     * onward.
     */
    private var resumeCount:Int = 0
    /**
     * Read from the "isBack" argument, defaulting to false. It only controls whether the back
     * button is visible.
     */
    private var isBack:Boolean = false
    private val injectedModel: CalendarModel by inject()
    private val model: CalendarModel = injectedModel
    /**
     * While false, onResume returns early, so resumes are neither counted nor used to push
     * selectedDate into the month calendar.
     */
    var canShowAd:Boolean = false
    /**
     * Picker callback that writes the picked time into selectedDate, which also fires
     * PageTitleObserver. It then hands the same value to the month calendar's d.
     */
    private val timeSelectListener = object:ButtomTimeSelect.DateSelectListener{
        override fun onDateSelected(calendar: Calendar) {
            AppHolder.appViewModel().selectedDate.value = m.l(calendar.time)
            (requireView().findViewById<View>(R.id.calendar_view) as CustomCalendarView?)?.findViewById<MonthCalendar>(WeatherExpressR.id.mc_calendar)?.d(AppHolder.appViewModel().selectedDate.value)
        }

        // Closing the picker needs no extra work here.
        override fun onFinish() {
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    /**
     * Ordering matters: the title observer is registered before selectedDate is assigned further
     * down, so that assignment already updates the title and the jump-today button.
     */
    override fun initView() {
       arguments?.let {
           isBack = it.getBoolean("isBack",false)
       }
        back.setVisible(isBack)
        requireView().findViewById<View>(R.id.calendar_status_bar)?.let{
            // Posted to the view's queue, so the height change and requestLayout run after
            // initView has returned.
            it.post {
                requireView().findViewById<View>(R.id.calendar_status_bar)?.layoutParams?.height =
                    StatusBarUtil.getStatusBarHeight(activity)
                requireView().findViewById<View>(R.id.calendar_status_bar)?.requestLayout()
            }
        }
        AppHolder.appViewModel().selectedDate.observeSafely(this, PageTitleObserver())
        val nowDateTime: m = m.HW()
        val localDateTimeYear: Int = nowDateTime.year
        val localDateTimeMonth: Int = nowDateTime.HY()
        val localDateTimeDay: Int = nowDateTime.dayOfMonth
        val calendar: b_2 = c_2.q(nowDateTime)
        val lunarDate: d_2 = g.m(localDateTimeYear, localDateTimeMonth, localDateTimeDay)
        // With localDateTimeMonth 2 and localDateTimeDay 8 this yields "2月8日", and the week text
        // is appended after a space.
        val today: String = "$localDateTimeMonth月$localDateTimeDay日"
        val week: String = c_2.v(nowDateTime)
        // 天干地支纪年
        val tianGan: String = g.ca(lunarDate.bbj)
        val diZhi: String = g.cb(lunarDate.bbj)
        // Joins the two parts derived from lunarDate.bbj, then appends 年.
        val tianGanDiZhiYear: String = "$tianGan$diZhi年"
        // Concatenates bbn and then bbm of calendar.baX with no separator. The result becomes the
        // second half of foot.
        val gregorianFestival: String =
            calendar.baX.bbn + calendar.baX.bbm

        val sb = StringBuilder()
        sb.append(today).append(" ").append(week) //2月8日 星期一
        val core = sb.toString()

        val sb_ = StringBuilder()
        // foot is the year text, a space, then the festival text. When the festival text is empty,
        // foot ends in a space.
        sb_.append(tianGanDiZhiYear).append(" ").append(gregorianFestival)
        val foot = sb_.toString()
        requireView().findViewById<DINNumberTextView>(R.id.calendar_tv_pcf_day).text = core
        requireView().findViewById<TextView>(R.id.calendar_tv_pcf_lunarday).text = foot
        // Set only after the header views are filled. It triggers PageTitleObserver.
        AppHolder.appViewModel().selectedDate.value = m()
        // Falls back to a default ControlBean when no control data has arrived, and to a default
        // SwtichAllBean when swtich_all is null or empty. Only the first entry of swtich_all is
        // consulted.
        val swtichAll = AppHolder.appViewModel().controlData.value?:ControlBean()
        val swtichAllBean = if (swtichAll.swtich_all != null && swtichAll.swtich_all!!.isNotEmpty()) {
            swtichAll.swtich_all!![0]
        }else{
            ControlBean.SwtichAllBean()
        }

        // The stream appears only when infostream is exactly "1" and news is neither blocked nor
        // hidden. Otherwise only the divider line is shown.
        if (swtichAllBean.infostream == "1" && !WeatherExt.isNewsBlocked() && !WeatherExt.isNewsHidden()) {
            ll_info_stream_calendar.setVisible(true)
            view_line_calendar.setVisible(false)
            // The pager is built on tab 0 before the presenter exists, and the channel code is
            // reset to "__all__".
            setupViewPager(0)
            InfoListHolder.channelCode = "__all__"
            try {
                infoStreamPresenter = InfoStreamPresenter(
                    context,
                    requireView().findViewById(R.id.calendar_tsv),
                    requireView().findViewById(R.id.ll_info_stream_calendar)
                )
                // The callback is registered before init, making this fragment the receiver of
                // isNewsListVisible and onStickyChanged.
                infoStreamPresenter!!.setCallback(this)
                infoStreamPresenter!!.init()
            }catch (e:Exception){

            }
        }else{
            ll_info_stream_calendar.setVisible(false)
            view_line_calendar.setVisible(true)
        }
        // Each time iv_channel attaches, onViewAttachedToWindow resets its progress to 0.
        iv_channel.addOnAttachStateChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        if (!canShowAd) return
        // Trace: first counted resume has resumeCount 0, so no ad and it becomes 1. The next
        // resume sees 1 and calls showAd.
        if(resumeCount>=1){
            val calendarView = requireView().findViewById<CustomCalendarView>(R.id.calendar_view)
            calendarView?.showAd()
        }
        resumeCount++
        requireView().findViewById<CustomCalendarView>(R.id.calendar_view).post {
            requireView().findViewById<CustomCalendarView>(R.id.calendar_view).findViewById<MonthCalendar>(WeatherExpressR.id.mc_calendar)?.d(AppHolder.appViewModel().selectedDate.value)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each InfoFragmentSkip event rebuilds the pager on the event's pos. A null event uses the
        // pos of a default InfoFragmentSkip.
        LiveDataStore.of("InfoFragmentSkip").observeSafely(this, Observer<InfoFragmentSkip> {
            setupViewPager((it?:InfoFragmentSkip()).pos)
        })
        // On each holiday list, f.bdc and f.bdd are replaced with new empty lists before c_2.a is
        // called once per entry with its year, rest days and work days.
        AppHolder.appViewModel().holidayList.observeSafely(this, Observer<List<HolidayBean>> {
            f.bdc = ArrayList()
            f.bdd = ArrayList()
            it.forEach {
                c_2.a(it.year.toString(), it.rest_days, it.work_days)
            }
            (requireView().findViewById<CustomCalendarView>(R.id.calendar_view)?.findViewById<MonthCalendar>(WeatherExpressR.id.mc_calendar)?.calendarPainter as com.necer.f.d_2).rj()
        })
    }

    /**
     * Shows the bottom picker as a child fragment tagged "timeSelcted", seeded with the given
     * Calendar.
     */
    private fun showTimeSelect(calendar: Calendar, listener: ButtomTimeSelect.DateSelectListener) {
        ButtomTimeSelect(calendar, listener).show(childFragmentManager, "timeSelcted")
    }

    /**
     * Every handler here disables its view and re-enables it 1000 ms later, so a burst of taps
     * triggers the action only once.
     */
    override fun onViewReady() {
        fl_jump_today.setOnClickListener { view ->
            view.isClickable = false
            // Assigns a fresh m to selectedDate, which refreshes the title, then calls qZ on the
            // month calendar.
            AppHolder.appViewModel().selectedDate.value = m()
            (requireView().findViewById<View>(R.id.calendar_view) as CustomCalendarView?)?.findViewById<MonthCalendar>(
                WeatherExpressR.id.mc_calendar
            )?.qZ()
            view.postDelayed({
                view.isClickable = true
            }, (1 * 1000).toLong())
        }
        tv_calendar_title.setOnClickListener { view ->
            view.isClickable = false
            val timeData = AppHolder.appViewModel().selectedDate.value
            val calendar = Calendar.getInstance()
            // Seeds the picker with the HX of the current selectedDate value.
            calendar.time = timeData?.HX()
            showTimeSelect(calendar, timeSelectListener)
            view.postDelayed({
                view.isClickable = true
            }, (1 * 1000).toLong())
        }
        back.setOnClickListener { view ->
            view.isClickable = false
            // Finishes the host activity; the button is only visible when isBack was passed.
            activity?.finish()
            view.postDelayed({
                view.isClickable = true
            }, (1 * 1000).toLong())
        }
        public_jump_top.setOnClickListener { view ->
            view.isClickable = false
            // Scrolls the stream container back to the top, clears the presenter's sticky state
            // and posts a MainTabBar with isTop false.
            calendar_tsv.setNeedScroll(true)
            calendar_tsv.smoothScrollTo(0, 0)
            infoStreamPresenter?.setSticky(false)
            LiveDataStore.of("MainTabBar").value =
                MainTabBar().apply { isTop = false }
            view.postDelayed({
                view.isClickable = true
            }, (1 * 1000).toLong())
        }
        iv_channel.setOnClickListener { view ->
            view.isClickable = false
            // The popup is created only when the fragment has an activity. It opens on tabPosition
            // and is not shown while the activity is finishing.
            dialog = activity?.let { PopupDialog(it) }
            dialog?.let {
                it.setSelectedPosition(tabPosition)
                if (activity?.isFinishing == false) {
                    dialog?.show()
                }
            }
            view.postDelayed({
                view.isClickable = true
            }, (1 * 1000).toLong())
        }
    }

    /**
     * On every attach of the news ViewPager, clears its private mFirstLayout flag by reflection.
     * getDeclaredField searches only the runtime class itself, so on a ViewPager subclass the
     * lookup throws; that exception is caught and printed.
     */
    private var pagerAttachListener:View.OnAttachStateChangeListener = object  :View.OnAttachStateChangeListener{
        override fun onViewAttachedToWindow(view: View) {
            if (view is ViewPager){
                try {
                    // 通过反射把 ViewPager 的 mFirstLayout 置为 false
                    val fx = view.javaClass.getDeclaredField("mFirstLayout")
                    fx.isAccessible = true
                    fx.setBoolean(view,false)
                }catch (e:Exception){
                        e.printStackTrace()
                }
            }
        }
        override fun onViewDetachedFromWindow(view: View) {

        }
    }

    /**
     * Creates a new InfoVpAdapter on every call, resizes the stream container to fill the screen
     * under the title bar, then builds tabs unless the new adapter already has pages.
     */
    private fun setupViewPager(position: Int) {
        this@CalendarFragment.tabPosition = position
        val newsPagerAdapter = InfoVpAdapter(this.childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).adapter = newsPagerAdapter
        // The three checks run in order and the last one wins: a true checkNavigationBarShow sets
        // the height even when isNavigationBarShown was false.
        var navigationBarHeight = 0
        if (DeviceUtil.hasNavigationBar(context) && DeviceUtil.isNavigationBarEnabled(context)){
            navigationBarHeight = DeviceUtil.getNavigationBarHeight(context)
        }
        if (!DeviceUtil.isNavigationBarShown(context)){
            navigationBarHeight = 0
        }
        if (DeviceUtil.checkNavigationBarShow(activity ?: FragmentActivity())) {
            navigationBarHeight = DeviceUtil.getNavigationBarHeight(context)
        }
        val titleBar = DeviceUtil.getStatusBarHeight(context)
        DensityUtils.dip2px(activity ?: FragmentActivity(), 42f)
        Log.w("dbg", "DeviceUtil.getScreenHeightPx(activity.nN()):${DeviceUtil.getScreenHeightPx(activity ?: FragmentActivity())}"
                +"titleBar:$titleBar"+"navigationBarHeight:$navigationBarHeight")
        Log.e(
            "TAG",
            "dealWithViewPager: ${
                DensityUtils.dip2px(
                    activity ?: FragmentActivity(), 44f
                )
            }"
        )
        // 信息流区域高度 = 屏幕高度 - 状态栏 - 44dp 标题栏 - 导航栏
        val params = requireView().findViewById<RelativeLayout>(R.id.ll_info_stream_calendar).layoutParams
        // Example: a 2340 px screen, an 80 px status bar, 44 dp giving 132 px and no navigation
        // bar leaves 2340 - 80 - 132 - 0 = 2128 px.
        params.height =
            DeviceUtil.getScreenHeightPx(activity ?: FragmentActivity()) - titleBar - DensityUtils.dip2px(
                activity ?: FragmentActivity(),
                44f
            ) - navigationBarHeight
        requireView().findViewById<RelativeLayout>(R.id.ll_info_stream_calendar).layoutParams = params

        // If the freshly created adapter already reports pages, only page 0 is selected and no tab
        // list is built.
        if (newsPagerAdapter.count > 0) {
            requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).currentItem = 0
            return
        }

        // Tabs follow the order of the codes, not the channel list. Each match stores the
        // channel's index in its source list as position, and duplicate codes produce duplicate
        // tabs.
        val newTabs: MutableList<TabBean> = ArrayList()
        val codes = loadChannelCodes()
        if (codes != null) {
            val allChannel = CacheUtils.getBean("sp_info_all_channel",
                AllChannelBean.DataBeanX::class.java)
            if (allChannel!=null&&allChannel.data!=null){
                for (i in codes.indices) {
                    for (j in allChannel?.data!!.indices) {
                        if (codes!![i] == allChannel?.data!![j].code) {
                            val bean = TabBean()
                            bean.code = allChannel?.data!![j].code
                            bean.position = j
                            // The local-news channel is added only when InfoListHolder.localCity
                            // is non-empty. It takes the city as its title and copies it into
                            // InfoListHolder.city.
                            if (bean.code == "news_local") {
                                if (!TextUtils.isEmpty(InfoListHolder.localCity)) {
                                    bean.title = InfoListHolder.localCity
                                    InfoListHolder.city = InfoListHolder.localCity
                                    newTabs.add(bean)
                                }
                            } else {
                                bean.title = allChannel?.data!![j].title
                                newTabs.add(bean)
                            }
                        }
                    }
                }
            }else {
                // When no cached channel list exists, the same matching runs against
                // info_all_tab_data.json from assets. Any failure there leaves newTabs empty.
                try {
                    val allTabJson = AssetsUtils.getFromAssets(context, "info_all_tab_data.json")
                    val allDatas = Gson().fromJson(allTabJson, TabData::class.java)
                    if (allDatas != null && allDatas.tab_list != null && allDatas.tab_list!!.isNotEmpty()) {
                        for (i in codes.indices) {
                            for (j in allDatas.tab_list!!.indices) {
                                if (codes!![i] == allDatas.tab_list?.get(j)?.code) {
                                    val bean = TabBean()
                                    bean.code = allDatas.tab_list?.get(j)?.code
                                    bean.position = j
                                    if (bean.code == "news_local") {
                                        if (!TextUtils.isEmpty(InfoListHolder.localCity)) {
                                            bean.title = InfoListHolder.localCity
                                            InfoListHolder.city = InfoListHolder.localCity
                                            newTabs.add(bean)
                                        }
                                    } else {
                                        bean.title = allDatas.tab_list?.get(j)?.title
                                        newTabs.add(bean)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        // With no tabs, the adapter keeps no tab list and no page, indicator or attach listeners
        // are set.
        if(newTabs.isNotEmpty()){
            newsPagerAdapter.setTabs(newTabs)
            // -1 selects the last tab; for example, with five tabs the current item becomes 4.
            if (tabPosition == -1) {
                requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).currentItem = newTabs.size - 1
            } else {
                requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).currentItem = tabPosition
            }
            // Removing before adding keeps exactly one registration of pagerAttachListener across
            // repeated calls.
            requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).removeOnAttachStateChangeListener(pagerAttachListener)
            requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).addOnAttachStateChangeListener(pagerAttachListener)
            // Replaces any listener from a previous call. On each selection it records the index
            // and, when it is within the newTabs captured by this call, publishes that tab's code
            // and title to InfoListHolder.
            requireView().findViewById<ViewPager>(R.id.weather_news_viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                override fun onPageSelected(i: Int) {
                    tabPosition = i
                    if (newTabs.size>i){
                        InfoListHolder.channelCode = newTabs.safeList()[i].code
                        InfoListHolder.channelTitle = newTabs.safeList()[i].title
                    }
                }
                override fun onPageScrollStateChanged(i: Int) {}
            })
            val indicator = requireView().findViewById<TabLayout>(R.id.weather_news_indicator)
            if (styledTabLayout !== indicator) {
                styledTabLayout = indicator
                indicator.addOnTabSelectedListener(TabStyleListener())
            }
            // The style listener is attached before the indicator is bound to the pager.
            requireView().findViewById<TabLayout>(R.id.weather_news_indicator).setupWithViewPager(requireView().findViewById(R.id.weather_news_viewpager))
        }
    }

    /**
     * Picks channel codes by priority: the user's saved order, then the first info_stream column
     * of the cached ControlBean, then info_order_tab_data.json from assets. Returns null only when
     * the asset JSON parses to null; other failures yield an empty list.
     */
    private fun loadChannelCodes():List<String>?{
        val codes:MutableList<String> = ArrayList()
        val json = CacheUtils.getString("sp_info_local_order_channel", "")
        var localOrderListSP: MutableList<TabBean>? = null
        if (json != null) {
            if (json.isNotEmpty()){
                val content: String = org.apache.commons.lang3.b_2.eV(json)
                // Drops the first and last characters of the eV result. What remains must be a
                // JSON array of TabBean, and a parse failure just leaves the saved order unused.
                val realCont = content.substring(1, content.length - 1)
                try {
                    localOrderListSP = Gson().fromJson<MutableList<TabBean>>(realCont,
                        object : TypeToken<ArrayList<TabBean>>() {
                        }.type)
                } catch (e: Exception) {
                }
            }
        }
        if (localOrderListSP!=null&&localOrderListSP.isNotEmpty()){
            for (index in localOrderListSP.indices) {
                val code = localOrderListSP.safeList().get(index).code
                codes.add(code!!)
            }
            return codes
        }


        val infoOrder = CacheUtils.getBean("sp_info_order_channel",
            ControlBean::class.java)
        // Uses the first info_stream entry's column only when it is non-null and non-empty. An
        // empty info_stream is checked through a default InfoStream, which leads to the asset
        // fallback.
        if(infoOrder!=null&&infoOrder.info_stream!=null&&
            (if (infoOrder.info_stream.safeList().isNotEmpty()) infoOrder.info_stream!![0] else ControlBean.InfoStream()).column != null
            && (if (infoOrder.info_stream.safeList().isNotEmpty()) infoOrder.info_stream!![0] else ControlBean.InfoStream()).column.let { it == null || it.isNotEmpty() }){
            return (if (infoOrder.info_stream.safeList().isNotEmpty()) infoOrder.info_stream!![0] else ControlBean.InfoStream()).column

        }else {
            try {
                val channelJson = AssetsUtils.getFromAssets(activity ?: FragmentActivity(), "info_order_tab_data.json")
                val defaultTabData = Gson().fromJson<TabData>(channelJson,
                    TabData::class.java) ?: return null
                if (defaultTabData.tab_list != null) {
                    for (index in defaultTabData.tab_list!!.indices) {
                        val code = defaultTabData.tab_list.safeList().get(index).code
                        codes!!.add(code!!)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return codes
    }


    /**
     * True only when the news pager exists and is exactly VISIBLE; INVISIBLE and GONE both count
     * as not visible.
     */
    override fun isNewsListVisible(): Boolean {
        val viewPager = requireView().findViewById<ViewPager>(R.id.weather_news_viewpager)
        if (viewPager!=null){
            if(viewPager.visibility == View.VISIBLE){
                return true
            }else{
                return false
            }
        }else{
            return false
        }

    }
    /**
     * iv_channel.bx runs only on the first sticky-true call over the fragment's lifetime.
     */
    private var firstShowPending = true
    /**
     * mainTabPending and newsTabPending alternate, so the MainTabBar post and the preference
     * writes happen once per change of direction, not on every call.
     */
    private var mainTabPending = true
    private var newsTabPending = true
    /**
     * Trace: the first true posts MainTabBar and writes calendar=false, newslist=true; a second
     * true skips that. The next false writes calendar=true, newslist=false and re-arms the true
     * branch. Both flags start true, so a first call with false also writes the preferences.
     */
    override fun onStickyChanged(isTop: Boolean) {
        Log.w("dbg","------->吸顶$isTop")
            if(isTop){
                if (firstShowPending){
                    firstShowPending = false
                    iv_channel.bx()
                }
                calendar_news_toolbar.setVisible(true)
                calendar_toolbar.setVisible(false)
                if(activity!=null){
                    // Light status-bar text over the sticky news toolbar; dark text is restored
                    // when leaving the top.
                    StatusBarUtil.setStatusBarDarkText(activity, false)
                }
                AppHolder.appViewModel().stickyState = 1
                if (mainTabPending){
                    mainTabPending = false
                    newsTabPending = true
                    LiveDataStore.of("MainTabBar").value =
                        MainTabBar().apply{this.isTop = true}
                    PrefUtils.put("calendar",false)
                    PrefUtils.put("newslist",true)
                }
                PrefKeys.isTop = true
            }else{
                if(activity!=null){
                    StatusBarUtil.setStatusBarDarkText(activity, true)
                }
                calendar_news_toolbar.setVisible(false)
                calendar_toolbar.setVisible(true)
                if (newsTabPending){
                    newsTabPending = false
                    mainTabPending = true
                    PrefUtils.put("calendar",true)
                    PrefUtils.put("newslist",false)
                }
                PrefKeys.isTop = false
            }
    }


    /**
     * Resets iv_channel's progress to 0 each time it is attached; detaching needs no work.
     */
    override fun onViewAttachedToWindow(v: View?) {
        iv_channel?.apply {
            progress = 0f
        }
    }

    override fun onViewDetachedFromWindow(v: View?) {

    }

    /**
     * Formats the selected value with "yyyy年M月": a four-digit year, 年, the month without a leading
     * zero, then 月. It shows the jump-today button only when c_2.m returns false for that value.
     */
    private inner class  PageTitleObserver: Observer<m> {
        override fun onChanged(selectTimeData: m?) {
            val title = selectTimeData?.toString("yyyy年M月")
            requireView().findViewById<BlodTextView>(R.id.tv_calendar_title).text = title
            fl_jump_today.setVisible(!c_2.m(selectTimeData))

        }
    }

    /**
     * A static nested class holding no fragment reference. The selected tab gets 20 dp, #333333
     * and fake bold; unselected tabs revert to 17 dp, #666666 and normal weight.
     */
    private class TabStyleListener : TabLayout.TabSelectionListener {
        override fun onTabUnselected(item: TabLayout.TabItem) {
            val tabItem: TabLayout.TabView = item.mView
            if (tabItem.mTextView != null) {
                tabItem.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
                tabItem.mTextView.setTextColor(Color.parseColor("#666666"))
                tabItem.mTextView.getPaint().setFakeBoldText(false)
            }
        }

        override fun onTabSelected(item: TabLayout.TabItem) {
            val tabItem = item.mView
            if (tabItem.mTextView != null) {
                tabItem.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                tabItem.mTextView.setTextColor(Color.parseColor("#333333"))
                tabItem.mTextView.getPaint().setFakeBoldText(true)
            }
        }
    }
}
