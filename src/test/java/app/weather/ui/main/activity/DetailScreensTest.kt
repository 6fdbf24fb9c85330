/*
 * Opens the weather tab at a located city through StartSupport.openLocatedWeatherTab, taps a card,
 * and checks that the detail screen it starts shows data from WeatherIconMapper's saved weather or
 * from appModel's live data, and that back closes it. opened() takes the started intent, asserts
 * its class, starts the screen and idles 1000 ms before the caller asserts. The last test opens
 * screens directly, with crafted extras and with the weather cleared, to reach their error and
 * empty views. setUp clears the server's request log, so request counts cover only the current
 * test.
 */
package app.weather.ui.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import app.ui.main.chart.widget.trend.CctvView
import app.ui.main.chart.widget.trend.FortyWeatherView
import app.ui.weather.widget.view.RainfallView
import appkit.weather.core.common.ext.appModel
import com.cyralin.weatherexpress.FitWeatherActivity
import com.cyralin.weatherexpress.FortyWeatherActivity
import com.cyralin.weatherexpress.HighAlertActivity
import com.cyralin.weatherexpress.MoreRainFallActivity
import com.cyralin.weatherexpress.WeatherVideoActivity
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** The detail screens as the weather page's cards open them, and back to the weather tab. */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        // Exact request counts later in this class, such as one forty-day fetch, depend on this
        // clear.
        server.clearRequests()
        SpHelper.putValue(ConfigKeys.policyKey(), true)
    }

    @After
    fun tearDown() {
        System.clearProperty("weather.location")
        StartSupport.reset()
    }

    private fun weatherTab(): MainActivity = StartSupport.openLocatedWeatherTab()

    /**
     * Searches depth-first in child order and returns the first view that is an instance of
     * [type], the root included.
     */
    private fun findOf(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findOf(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * A reified wrapper, so callers write find<T>(root) without passing a class.
     */
    private inline fun <reified T : View> find(view: View): T? = findOf(view, T::class.java) as T?

    /** Opens the screen [from] asked for, checking it is [type]. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        // Starts the screen from a copy of the intent; the 1000 ms idle lets its first load run
        // before the caller asserts.
        return StartSupport.open(type, Intent(intent)).get().also { StartSupport.idle(1000) }
    }

    private fun assertBackCloses(activity: Activity) {
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fifteenDayListOpensTheTappedDay() {
        val main = weatherTab()
        val list = main.weatherFragment().getPageFragment(0)!!.binding.fifListWeather
        // Measures and lays out the list by hand, 1080 wide and at most 4000 tall, so that its
        // child rows exist to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Child 2 is the third day, so the detail pager is expected to open on index 2.
        list.getChildAt(2).findViewById<View>(R.id.root).performClick()
        val fit = opened(main, FitWeatherActivity::class.java)
        // Day index 2 of the first city's forecast, compared below with the pager page and with
        // the texts shown.
        val day = WeatherIconMapper.getWeather(0).ybds[2]
        assertEquals(2, fit.findViewById<ViewPager2>(R.id.vp).currentItem)
        val texts = StartSupport.texts(fit.window.decorView)
        assertTrue(texts.containsAll(listOf(day.wtq, day.sunrise, day.aqiLevel)))
        assertBackCloses(fit)
    }

    @Test
    fun alertTickerOpensTheCitysWarnings() {
        val main = weatherTab()
        main.weatherFragment().getPageFragment(0)!!.binding.warns.performClick()
        StartSupport.idle()
        val alerts = opened(main, HighAlertActivity::class.java)
        val warn = WeatherIconMapper.getWeather(0).warns[0]
        val texts = StartSupport.texts(alerts.window.decorView)
        // Type and level are looked for within a single shown string, since they may share one
        // line.
        assertTrue(texts.any { warn.type in it && warn.level in it })
        assertTrue(warn.desc in texts)
        assertBackCloses(alerts)
    }

    @Test
    fun fortyDayForecastAndItsRainyDays() {
        val main = weatherTab()
        find<FortyWeatherView>(main.window.decorView)!!.findViewById<View>(R.id.tv_forty_more).performClick()
        val forty = opened(main, FortyWeatherActivity::class.java)
        StartSupport.idle(2000)
        // Exactly one fetch for the location, counted from the clear in setUp.
        assertEquals(1, server.requests("/weather/forty/location").size)
        find<RainfallView>(forty.window.decorView)!!.findViewById<View>(R.id.tv_tain_more).performClick()
        val rainy = opened(forty, MoreRainFallActivity::class.java)
        val rows = rainy.findViewById<RecyclerView>(R.id.recycle_view).adapter!!.itemCount
        // Rainy days are the falls entries whose rss is "1"; there must be one list row per such
        // day, and at least one such day so the check means something.
        val rainyDays = appModel.fortyWeatherLiveData.value!!.falls!!.count { it.rss == "1" }
        assertTrue(rainyDays > 0)
        assertEquals(rainyDays, rows)
        assertBackCloses(rainy)
        // The screens close in the reverse of the order they opened.
        assertBackCloses(forty)
    }

    @Test
    fun cctvCardPlaysTheForecastVideo() {
        val main = weatherTab()
        find<CctvView>(main.window.decorView)!!.findViewById<View>(R.id.cctv_image).performClick()
        val video = opened(main, WeatherVideoActivity::class.java)
        val url = WeatherIconMapper.getWeather(0).cctv!!.video_url
        // The video view must be given the URL from the first city's saved cctv entry.
        assertEquals(url, shadowOf(video.findViewById<VideoView>(R.id.video)).videoURIString)
        assertBackCloses(video)
    }

    @Test
    fun emptyAnswersShowTheEmptyStates() {
        // a region the server has no 40-day forecast for: the error view, and its reload asks again
        val forty = StartSupport.open(FortyWeatherActivity::class.java,
            Intent().putExtra("code", "999999").putExtra("name", "无名").putExtra("location", false)).get()
        StartSupport.idle(2000)
        // This region code gets no forecast, so the load-error view shows.
        assertEquals(View.VISIBLE, forty.findViewById<View>(R.id.ll_load_error).visibility)
        forty.findViewById<View>(R.id.tv_reload).performClick()
        StartSupport.idle(2000)
        // Two region requests: the first load plus the reload.
        assertEquals(2, server.requests("/weather/forty/region").size)
        // no weather at all
        appModel.weatherLiveData.value = null
        val fit = StartSupport.open(FitWeatherActivity::class.java, Intent().putExtra("position", 3)).get()
        assertEquals(View.VISIBLE, fit.findViewById<View>(R.id.empty).visibility)
        val alerts = StartSupport.open(HighAlertActivity::class.java, Intent().putExtra("index", 1)).get()
        assertEquals(View.VISIBLE, alerts.findViewById<View>(R.id.empty).visibility)
    }
}
