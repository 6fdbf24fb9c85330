/*
 * Shows a month calendar for the app-wide selected date and, when the remote switch allows, a
 * channelled news feed below it. initView fills today's solar and lunar header text, observes
 * WeatherApp.appViewModel.selectedDate to update the title and reload holidays when the year
 * changes, and builds the feed through initTabs. initTabs gets ordered channel codes from
 * getChannelCodes, matches them against a cached or bundled channel list, and wires the ViewPager
 * and TabLayout together. The model's resultCallback, set in initListener, pushes holiday marks
 * into the calendar painter. The feed controller calls back into isViewPagerVisible and
 * onScrollTopChanged, which swaps toolbars and stores which section is on top.
 */
package com.selritro.weatherexpress.calendar.fragment

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.necer.calendar.MonthCalendar
import com.necer.g.c_2
import com.necer.g.g
import com.cyralin.baselibrary.base.AacFragment
import com.cyralin.baselibrary.ext.nN
import com.cyralin.baselibrary.ext.setSingleClickListener
import com.cyralin.baselibrary.ext.setVisible
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.utils.SettingsStore
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.wegdit.ButtomTimeSelect
import com.cyralin.weatherexpress.information.adapter.InfoVpAdapter
import com.cyralin.weatherexpress.information.bean.AllChannelBean
import com.cyralin.weatherexpress.information.bean.InfoFragmentSkip
import com.cyralin.weatherexpress.information.bean.TabBean
import com.cyralin.weatherexpress.information.bean.TabData
import com.cyralin.weatherexpress.information.config.InfoConfig
import com.cyralin.weatherexpress.information.controller.InfoStreamController
import com.cyralin.weatherexpress.information.controller.InfoStreamListener
import com.cyralin.weatherexpress.information.dialog.InfoDialog
import com.cyralin.weatherexpress.information.utils.AssetsUtils
import com.cyralin.weatherexpress.information.utils.DisplayUtils
import com.cyralin.weatherexpress.information.utils.InfoScreenUtils
import com.cyralin.weatherexpress.information.widget.tablayout.TabLayout
import com.cyralin.weatherexpress.weather.MainActivity
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.config.CacheKeys
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.livedata.LiveDataStore
import com.cyralin.weatherexpress.weather.net.bean.ControlBean
import com.selritro.weatherexpress.calendar.model.CalendarModel
import kotlinx.android.synthetic.main.fragment_calendar.*
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as the InfoStreamListener for the InfoStreamController built in initView, and as the attach
 * listener registered on iv_channel.
 */
class CalendarFragment : AacFragment<CalendarModel>(), View.OnAttachStateChangeListener, InfoStreamListener {

    /**
     * Current channel position, set by initTabs and onPageSelected and handed to the channel
     * dialog as its preselected item.
     */
    private var tabIndex = 0
    /**
     * Remembers which indicator instance already received the tab-style listener, so repeated
     * initTabs calls on the same view do not stack listeners, while a recreated view gets one
     * again.
     */
    private var tabListenerHost: TabLayout? = null
    private var channelDialog: InfoDialog? = null
    /**
     * Read from the "isBack" argument; when true the back button is shown and finishes the
     * activity.
     */
    private var isBack = false
    /**
     * Koin's inject is a lazy delegate; assigning it to model below resolves it when the fragment
     * is constructed.
     */
    private val lazyModel: CalendarModel by inject()
    private val model: CalendarModel = lazyModel

    override fun initView() {
        StatusBarUtil.setStatusBarDarkMode(activity, true)
        arguments?.let {
            isBack = it.getBoolean("isBack", false)
        }
        back_calendar.setVisible(isBack)
        // Posted so the status bar spacer already has layout params; requestLayout is needed
        // because changing the height in place does not trigger a new layout.
        calendar_status_bar?.post {
            calendar_status_bar?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(activity)
            calendar_status_bar?.requestLayout()
        }

        // The title follows every date change, but holidays load only when the year string differs
        // from currentYear, so moving between months of one year does not reload, while crossing
        // into the next year does; a null date falls back to a newly created LocalDate.
        WeatherApp.appViewModel.selectedDate.observe(this, Observer {
            tv_calendar_title.text = it?.toString("yyyy年M月")
            fl_jump_today.setVisible(!c_2.l(it))
            if ((it ?: LocalDate::class.java.newInstance()).year.toString() != WeatherApp.appViewModel.currentYear) {
                WeatherApp.appViewModel.currentYear = (it ?: LocalDate::class.java.newInstance()).year.toString()
                model.loadHolidays(it ?: LocalDate::class.java.newInstance())
            }
        })

        val date = LocalDate.now()
        val year = date.year
        val month = date.monthOfYear
        val day = date.dayOfMonth
        val solar = c_2.p(date)
        val gregorianCalendar = g.m(year, month, day)
        // Builds the header from today, e.g. month 3 and day 7 give "3月7日", followed by a space
        // and the value of c_2.u; the second line joins the year text from g with the lunar
        // fields.
        val date1: String = month.toString() + "月" + day + "日"
        val week1 = c_2.u(date)
        val year1 = g.ca(gregorianCalendar.aPe) + g.cb(gregorianCalendar.aPe) + "年"
        val Lunarzodiac = solar.aOP.aPi + solar.aOP.aPh

        val date2 = "$date1 $week1"
        val year2 = "$year1 $Lunarzodiac"
        calendar_tv_pcf_day.text = date2
        calendar_tv_pcf_lunarday.text = year2

        // Resets the shared selection to today each time the view is built, so the observer above
        // derives the title and holiday loading from this value.
        WeatherApp.appViewModel.selectedDate.value = LocalDate()

        //资讯设置开关
        val allBean = (WeatherApp.appViewModel.controlBean.value ?: ControlBean::class.java.newInstance()).swtich_all
        val allBean2 =
            if (allBean.nN().isNotEmpty() && allBean.nN().size - 1 >= 0) allBean?.get(
                0
            ) as ControlBean.SwtichAllBean else ControlBean.SwtichAllBean::class.java.newInstance()
        if (allBean2.infostream.equals("1") && !AdSwitch.isBlocked()) {
            ll_info_stream_calendar.setVisible(true)
            view_line_calendar.setVisible(false)
            initTabs(0)
            // The feed starts on the "__all__" code before the controller is built; any exception
            // from building or initialising the controller is swallowed so the calendar still
            // loads.
            InfoConfig.currentCode = "__all__"
            try {
                val infoStreamController = InfoStreamController(
                    context, calendar_tsv,
                    ll_info_stream_calendar
                )
                infoStreamController.setListener(this@CalendarFragment)
                infoStreamController.init()
            } catch (e: Exception) {
            }
        } else {
            ll_info_stream_calendar.setVisible(false)
            view_line_calendar.setVisible(true)
        }
        // Each time iv_channel reattaches, onViewAttachedToWindow resets its progress to 0.
        iv_channel.addOnAttachStateChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs only while userVisibleHint is true, and is posted so the month calendar view exists
        // before the selected date is passed to its d.
        if (userVisibleHint) {
            calendar_view.post {
                calendar_view.findViewById<MonthCalendar>(R.id.monthCalendar)
                    ?.d(WeatherApp.appViewModel.selectedDate.value)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each InfoFragmentSkip event rebuilds the tabs at its pos; a null event uses a default
        // instance's pos.
        LiveDataStore.get("InfoFragmentSkip")
            .observe(
                this,
                Observer<Any> {
                    val infoFragmentSkip = it as InfoFragmentSkip?
                    initTabs((infoFragmentSkip ?: InfoFragmentSkip::class.java.newInstance()).pos)
                })
    }

    override fun initListener() {
        fl_jump_today.setSingleClickListener {
            // Selects today, which also updates the title through the observer, then calls pd on
            // the month calendar.
            WeatherApp.appViewModel.selectedDate.setValue(LocalDate())
            calendar_view?.findViewById<MonthCalendar>(R.id.monthCalendar)?.pd()
        }
        // Opens the bottom time picker seeded with the current selection; the result comes back
        // through timeSelectListener.
        tv_calendar_title.setSingleClickListener {
            val value = WeatherApp.appViewModel.selectedDate.value
            val calendar = Calendar.getInstance()
            calendar.time = value?.toDate()
            showTimeSelect(calendar, timeSelectListener)
        }
        back_calendar.setSingleClickListener {
            activity?.finish()
        }
        // The model reports two lists that refreshMarks hands to the calendar painter.
        model.resultCallback = { markeds, success ->
            refreshMarks(markeds, success)
        }
        // Scrolling is re-enabled before the smooth scroll to the top, the controller is told it
        // is no longer at the top, and MainActivity's tab bar is animated.
        public_jump_top.setSingleClickListener {
            calendar_tsv.setNeedScroll(true)
            calendar_tsv.smoothScrollTo(0, 0)
            InfoStreamController.setTop(false)
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).setTabBarVisibleAnimated(false)
            }
        }
        iv_channel.setSingleClickListener {
            // A new dialog is created on each click; it is shown only while the activity exists
            // and is not finishing.
            channelDialog = activity?.let { act -> InfoDialog(act) }
            if (channelDialog != null) {
                channelDialog!!.setSelectedPosition(tabIndex)
                if ((activity != null) && !activity!!.isFinishing) {
                    channelDialog!!.show()
                }
            }
        }
    }

    /**
     * 初始化顶部分类bar
     */
    private fun initTabs(index: Int) {
        // Each call installs a fresh adapter, so tabs are rebuilt from the channel data every
        // time.
        tabIndex = index
        val newsVpAdapter = InfoVpAdapter(childFragmentManager)
        weather_news_viewpager.adapter = newsVpAdapter
        // The last matching check wins: nav height is taken when the bar exists and is visible,
        // zeroed when it is not enabled, then set again when isNavigationBarShowing is true.
        var mHeightNavi: Int = if (InfoScreenUtils.hasNavigationBar(context) && InfoScreenUtils.isNavigationBarVisible(context)
        ) {
            InfoScreenUtils.getNavigationBarHeight(context)
        } else {
            0
        }

        if (!InfoScreenUtils.isNavigationBarEnabled(context)) {
            mHeightNavi = 0
        }

        if (InfoScreenUtils.isNavigationBarShowing(activity ?: FragmentActivity::class.java.newInstance())) {
            mHeightNavi = InfoScreenUtils.getNavigationBarHeight(context)
        }

        val statusBar = InfoScreenUtils.getStatusBarHeight(context)
        val lp = ll_info_stream_calendar.layoutParams
        // Feed height is the screen minus status bar, a 44dp bar and nav bar; e.g. 2340 - 80 - 132
        // (44dp at density 3) - 126 = 2002 px.
        lp.height =
            InfoScreenUtils.getScreenHeight(activity ?: FragmentActivity::class.java.newInstance()) - statusBar -
                    DisplayUtils.dip2px(activity ?: FragmentActivity::class.java.newInstance(), 44f) - mHeightNavi

        ll_info_stream_calendar.layoutParams = lp
        // When the fresh adapter already reports pages, the first page is selected and the rebuild
        // is skipped.
        if (newsVpAdapter.count > 0) {
            weather_news_viewpager.setCurrentItem(0)
            return
        }
        // Tab order follows the code list, since codes drive the outer loop; position records the
        // index in the source channel list.
        val infoTabs: MutableList<TabBean> =
            mutableListOf()    //根据拼接的data接口顺序，显示资讯面板
        var infoReceiveChannelsData: MutableList<TabBean>? =
            null  //根据接口返回的所有资讯频道，匹配最终显示

        //拼接data所有资讯频道
        val tabPojoData = getChannelCodes()

        // With no channel codes the pager is left without tabs.
        if (tabPojoData != null) {
            //接口缓存所有资讯
            val allChannelBean =
                CacheStore.getBean(
                    "sp_info_all_channel",
                    AllChannelBean.DataBeanX::class.java
                )
            if (allChannelBean != null && allChannelBean!!.data != null) {
                for (i in tabPojoData.indices) {
                    for (j in allChannelBean!!.data.indices) {
                        if (tabPojoData?.get(i) == allChannelBean!!.data[j].code) {
                            val tab = TabBean()
                            tab.code = allChannelBean!!.data[j].code
                            tab.position = j
                            // The local channel appears only when localCity is set; it is titled
                            // with that city, and InfoConfig.city is updated to match.
                            if (tab.code == "news_local") {
                                if (!TextUtils.isEmpty(InfoConfig.localCity)) {
                                    tab.title = InfoConfig.localCity
                                    InfoConfig.city = InfoConfig.localCity
                                    infoTabs.add(tab)    //接口返回所有资讯频道有用户展示的最终频道
                                }
                            } else {
                                tab.title = allChannelBean!!.data[j].title
                                infoTabs.add(tab)    //接口返回所有资讯频道有用户展示的最终频道
                            }
                        }
                    }
                }
            } else {
                //读取assets中所有资讯频道
                try {
                    // Fallback when no channel list is cached; a read or parse failure is
                    // swallowed and leaves infoTabs empty.
                    val result = AssetsUtils.getFromAssets(context, "info_all_tab_data.json")
                    val gson = Gson()
                    val infoFeedData = gson.fromJson(result, TabData::class.java)
                    infoReceiveChannelsData = infoFeedData?.tab_list
                    if (infoReceiveChannelsData != null && infoReceiveChannelsData.size > 0) {
                        for (i in tabPojoData.indices) {
                            for (j in infoReceiveChannelsData.indices) {
                                if (tabPojoData?.get(i) == infoReceiveChannelsData[j].code) {
                                    val infoBean = TabBean();
                                    infoBean.code = infoReceiveChannelsData[j].code
                                    infoBean.position = j
                                    if (infoBean.code == "news_local") {
                                        if (!TextUtils.isEmpty(InfoConfig.localCity)) {
                                            infoBean.title =  InfoConfig.localCity
                                            InfoConfig.city = InfoConfig.localCity
                                            infoTabs.add(infoBean)    //本地所有资讯频道有用户展示的最终频道
                                        }
                                    } else {
                                        infoBean.title = infoReceiveChannelsData[j].title
                                        infoTabs.add(infoBean)    //本地所有资讯频道有用户展示的最终频道
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // With no matched channels the pager and indicator stay unconfigured.
            if (infoTabs.size == 0) {
                return
            }
            newsVpAdapter!!.setData(infoTabs)
            // An index of -1 selects the last tab, e.g. item 4 of 5; other values are passed
            // through as given.
            if (index == -1) {
                weather_news_viewpager.setCurrentItem(infoTabs.size - 1)
            } else {
                weather_news_viewpager.setCurrentItem(index)
            }
            // Registered once per pager, so each reattach of the pager
            // passes through the reflection below.
            weather_news_viewpager.removeOnAttachStateChangeListener(pagerAttachListener)
            weather_news_viewpager.addOnAttachStateChangeListener(pagerAttachListener)
            weather_news_viewpager.setOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Keeps tabIndex and the current channel code and title in InfoConfig in step with
                // the visible page; the size check skips positions beyond the built list.
                override fun onPageSelected(position: Int) {
                    tabIndex = position
                    if (infoTabs.size > position) {
                        InfoConfig.currentCode = infoTabs[position].code
                        InfoConfig.currentTitle = infoTabs[position].title
                    }
                }
            })
            if (tabListenerHost !== weather_news_indicator) {
            tabListenerHost = weather_news_indicator
            weather_news_indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // The selected tab text is 18dp and bold, and unselected tabs return to 16dp
                // without bold, each with its own colour.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tabView = tab.mView
                    if (tabView.mTextView != null) {
                        tabView.mTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            18f
                        )
                        tabView.mTextView.setTextColor(Color.parseColor("#379BFF"))
                        tabView.mTextView.paint.isFakeBoldText = true
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tabView = tab.mView
                    if (tabView.mTextView != null) {
                        tabView.mTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            16f
                        )
                        tabView.mTextView.setTextColor(Color.parseColor("#999999"))
                        tabView.mTextView.paint.isFakeBoldText = false
                    }
                }
            })
            }
            // Linked after the listeners are set, so the indicator's tabs come from the adapter
            // just filled.
            weather_news_indicator.setupWithViewPager(weather_news_viewpager)
        }
    }

    //通过反射重置ViewPager的mFirstLayout
    private var pagerAttachListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (v is ViewPager) {
                    try {
                        val f = v.javaClass.getDeclaredField("mFirstLayout")
                        f.isAccessible = true
                        f.setBoolean(v, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {}
        }

    /**
     * 资讯频道顶部顺序
     */
    private fun getChannelCodes(): MutableList<String>? {
        var resultList: MutableList<String>? = mutableListOf()

        var allReceiveChannelsData: MutableList<TabBean>? = null //拼接data本地保存的所以资讯频道

        //所有本地保存资讯列表
        val tabJsonStr = CacheStore.getString(
            "sp_info_local_order_channel",
            ""
        )
        if (tabJsonStr != null && tabJsonStr.length > 0) {
            //去除字符串首尾各一个字符
            val channelStr = org.apache.commons.lang3.b_2.fL(tabJsonStr)
            val newChannelStr = channelStr.substring(1, channelStr.length - 1)
            try {
                val gson = Gson()
                allReceiveChannelsData =
                    gson.fromJson(
                        newChannelStr,
                        object : TypeToken<ArrayList<TabBean?>?>() {}.type
                    )
            } catch (e: Exception) {
            }
        }


        if (allReceiveChannelsData != null && allReceiveChannelsData.size != 0) {
            //拼接data本地保存的所以资讯频道
            for (i in allReceiveChannelsData.indices) {
                val code = allReceiveChannelsData[i].code
                resultList?.add(code)
            }
        } else {
            //缓存的资讯频道配置
            val controlBean =
                CacheStore.getBean("sp_info_order_channel", ControlBean::class.java)
            if (controlBean != null && controlBean.info_stream != null) {
                val stream = controlBean.info_stream.nN()
                val streams =
                    if (stream.nN().isNotEmpty() && stream.nN().size - 1 >= 0) stream?.get(
                        0
                    ) as ControlBean.InfoStream else ControlBean.InfoStream::class.java.newInstance()
                if (streams.column != null && !(streams.column!!.size == 0)) {
                    val stream =
                        controlBean.info_stream.nN()
                    val streams =
                        if (stream.nN().isNotEmpty() && stream.nN().size - 1 >= 0) stream?.get(
                            0
                        ) as ControlBean.InfoStream else ControlBean.InfoStream::class.java.newInstance()
                    return streams.column
                }
            }

            //拼接本地保存资讯列表
            try {
                val result =
                    AssetsUtils.getFromAssets(activity ?: FragmentActivity::class.java.newInstance(), "info_order_tab_data.json")
                val gson = Gson()
                val infoFeedData = gson.fromJson(result, TabData::class.java) ?: return null
                if (infoFeedData.tab_list != null) {
                    for (i in infoFeedData.tab_list.indices) {
                        val code = infoFeedData.tab_list[i].code
                        resultList?.add(code)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return resultList
    }

    /**
     * Tells the feed controller whether the news pager is present and VISIBLE.
     */
    override fun isViewPagerVisible(): Boolean {
        if (weather_news_viewpager != null && weather_news_viewpager?.visibility == View.VISIBLE) {
            return true
        }
        return false
    }

    /**
     * Limits the call to `as` on iv_channel to the first time the feed reaches the top in this
     * fragment instance.
     */
    private var needsPlayAnimation = true
    /**
     * The paired flags make the SettingsStore writes happen only when the state changes. Both
     * start true, so the first call writes; a second call with true writes nothing, and a later
     * false writes the calendar state and re-arms the news branch. CacheKeys.isTop is updated on
     * every call.
     */
    override fun onScrollTopChanged(isNewsTop: Boolean) {
        if (isNewsTop) {
            if (needsPlayAnimation) {
                needsPlayAnimation = false
                iv_channel.`as`()
            }
            calendar_news_toolbar.setVisible(true)
            calendar_toolbar.setVisible(false)
            if (activity != null) {
                StatusBarUtil.setStatusBarDarkMode(activity, true)
            }
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).setTabBarVisibleAnimated(true)
            }
            if (newsTopFlag) {
                newsTopFlag = false
                calendarTopFlag = true
                SettingsStore.putBoolean("calendar", false)
                SettingsStore.putBoolean("newslist", true)
            }
            CacheKeys.isTop = true
        } else {
            if (activity != null) {
                StatusBarUtil.setStatusBarDarkMode(activity, true)
            }
            calendar_news_toolbar.setVisible(false)
            calendar_toolbar.setVisible(true)
            if (calendarTopFlag) {
                calendarTopFlag = false
                newsTopFlag = true
                SettingsStore.putBoolean("calendar", true)
                SettingsStore.putBoolean("newslist", false)
            }
            CacheKeys.isTop = false
        }
    }

    private var newsTopFlag = true
    private var calendarTopFlag = true

    override fun onViewDetachedFromWindow(v: View?) {
    }

    /**
     * The null check covers calls that arrive when the view reference is gone.
     */
    override fun onViewAttachedToWindow(v: View?) {
        if (iv_channel != null) {
            iv_channel.progress = 0f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    /**
     * Shown through the child fragment manager, so the picker is tied to this fragment.
     */
    private fun showTimeSelect(calendarData: Calendar, listener: ButtomTimeSelect.TimeSelectCallback) {
        val buttomTimeSelect = ButtomTimeSelect(calendarData, listener)
        buttomTimeSelect.show(childFragmentManager, "timeSelcted")
    }

    private var timeSelectListener = object : ButtomTimeSelect.TimeSelectCallback {
        override fun onTimeSelected(calendarData: Calendar) {
            // Converts the picked Calendar to a LocalDate, which triggers the title and holiday
            // observer, then passes it to the month calendar's d.
            val localDate = LocalDate.fromDateFields(calendarData.time)
            WeatherApp.appViewModel.selectedDate.value = localDate
            calendar_view?.findViewById<MonthCalendar>(R.id.monthCalendar)
                ?.d(WeatherApp.appViewModel.selectedDate.value)
        }

        override fun onFinish() {
        }
    }

    /**
     * Hands both lists to the painter's e; this is skipped when the calendar view or month
     * calendar is absent.
     */
    private fun refreshMarks(markeds: ArrayList<String>, success: ArrayList<String>) {
        calendar_view?.findViewById<MonthCalendar>(R.id.monthCalendar)
            ?.calendarPainter
            ?.e(markeds, success)
    }
}
