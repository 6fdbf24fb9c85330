/*
 * Loads one city's weather through AppViewModel.requestWeather from StubServer under Robolectric,
 * then feeds the resulting WeatherBean's hourly list, daily list and warnings to SmartRecycleView
 * lists and a HighAlertView, and checks what they show. setUp puts the StubServer address in the
 * RetrofitFactory system property, initializes MMKV and saves an empty city list, and only then
 * builds the view model, registers it as App.appModel and calls initDomains; tearDown clears the
 * property again. Each test starts with loadGuangzhou, which blocks by pumping the main looper
 * until the request calls back. The lists are then laid out in a plain Activity at a fixed 1080 by
 * 2000 size so they create their item views.
 */
package app.module.weather.ui.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.feature.core.util.map.WeatherIconMapper
import app.weather.ui.home.provider.HourlyTemperatureDelegate
import app.weather.ui.home.provider.WeatherDayAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.app.App
import com.privovan.shunxin.weather.model.AppViewModel
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.widget.HighAlertView
import com.tencent.mmkv.MMKV
import common.core.library.base.net.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The city page's data and lists: AppViewModel.requestWeather against the stand-in server gives the
 * hourly, 15-day, warning, rain, life-index and CCTV fields, and the page's lists (24-hour strip,
 * 15-day chart and list) and alert ticker show them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherPageListsTest {
    /**
     * A fresh view model for each test, built in setUp and also placed in App.appModel.
     */
    private lateinit var vm: AppViewModel

    @Before
    fun setUp() {
        System.setProperty(RetrofitFactory.SERVER_URL_PROPERTY, StubServer.start())
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        WeatherIconMapper.saveCityList(emptyList())
        vm = AppViewModel(app)
        App.appModel = vm
        vm.initDomains()
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitFactory.SERVER_URL_PROPERTY)
    }

    /**
     * Polls cond until it is true. Each round runs the main looper's queued tasks, fails once 15
     * seconds of real time have passed, and sleeps 20 ms so work on other threads can move on. The
     * last idle runs whatever the final step posted, so a condition that is true at once still
     * gets one looper pass.
     */
    private fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun loadGuangzhou(): WeatherBean {
        // Stays null until requestWeather calls back, then holds the success flag the callback
        // passed.
        var done: Boolean? = null
        vm.requestWeather(WeatherBean().apply { regioncode = "101280101"; regionname = "广州" }, 0, mustRefresh = true) { done = it }
        await("weather") { done != null }
        assertEquals(true, done)
        // The city's weather as the view model published it; the !! calls fail the test if the
        // live data holds none.
        return vm.weatherLiveData.value!!.weather!!
    }

    /**
     * Collects TextView texts depth-first in child order: a group holding a TextView "a" and then
     * a group with "b" gives ["a", "b"]; views of any other kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun layOut(activity: Activity, view: View, horizontal: Boolean) {
        // Horizontal lists get a 1080 px width and a WRAP_CONTENT (-2) height, vertical ones a
        // MATCH_PARENT (-1) width and a 2000 px height.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(if (horizontal) 1080 else -1, if (horizontal) -2 else 2000)) })
        shadowOf(Looper.getMainLooper()).idle()
        // Measuring and laying out by hand at 1080 wide and at most 2000 tall makes the
        // RecyclerView create its item views, which the tests then read as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, 2000)
    }

    @Test
    fun listsShowHoursAndDays() {
        val weather = loadGuangzhou()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)

        val hours = SmartRecycleView(activity)
        hours.smartListener = HourlyTemperatureDelegate()
        hours.setData(weather.ybhs)
        layOut(activity, hours, true)
        assertTrue(hours.childCount > 3)
        assertEquals(listOf("现在", "${weather.ybhs[0].tc}°"), texts(hours.getChildAt(0)).take(2))

        val chart = SmartRecycleView(activity)
        chart.smartListener = FifteenChartAdapter()
        chart.setData(weather.ybds)
        layOut(activity, chart, true)
        assertEquals(LinearLayout.HORIZONTAL, (chart.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation)
        assertEquals("昨天", texts(chart.getChildAt(0))[0])
        assertEquals("今天", texts(chart.getChildAt(1))[0])
        assertEquals(0.5f, chart.getChildAt(0).alpha)

        val list = SmartRecycleView(activity)
        list.smartListener = WeatherDayAdapter()
        list.setData(weather.ybds.subList(0, 7))
        // All seven days must fit and be laid out in the 2000 px tall vertical list, which the
        // child count below relies on.
        layOut(activity, list, false)
        assertEquals(7, list.childCount)
        val today = list.getChildAt(1)
        // Index 1 is the second day, the same one the chart above labels 今天.
        assertEquals("${weather.ybds[1].tcd}°/${weather.ybds[1].tcn}°", today.findViewById<TextView>(R.id.temp).text.toString())
        assertEquals(weather.ybds[1].wtq, today.findViewById<TextView>(R.id.tv_weather).text.toString())
    }

    @Test
    fun alertTickerCyclesTheWarnings() {
        val weather = loadGuangzhou()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ticker = HighAlertView(activity)
        activity.setContentView(ticker)
        ticker.setStrings(weather.warns)
        val text = ticker.findViewById<TextView>(R.id.tv_alert)
        assertEquals("雷电预警", text.text.toString())
        assertEquals(0, ticker.currentIndex)
        ticker.startFlipping()
        // idleFor moves the looper's clock 3100 ms on; the assertions expect exactly one step of
        // the ticker in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        assertEquals("暴雨预警", text.text.toString())
        assertEquals(1, ticker.currentIndex)
        ticker.stopFlipping()
        // After stopFlipping, the same span of looper time must leave the index where it was.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        assertEquals(1, ticker.currentIndex)
    }
}
