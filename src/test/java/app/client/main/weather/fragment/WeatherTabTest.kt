/*
 * Robolectric tests that start MainActivity against the stub server and check the weather tab: the
 * located city, saved cities as pages, pull-to-refresh, fallback from location to region code, the
 * network-error retry and refused location. A test chooses its starting state before opening the
 * activity: saved cities through WeatherIconMapper, granted location permissions, and a coordinate
 * in the weather.location system property, which tearDown clears. Assertions count the stub's
 * requests to /weather/location and /weather/region, which setUp clears first.
 */
package app.client.main.weather.fragment

import android.Manifest
import android.view.View
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.LocationPermissionDialog
import com.cyralin.weatherexpress.CityListManageActivity
import com.cyralin.weatherexpress.CitySelectActivity
import appkit.weather.core.common.ext.appModel
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.page.WeatherLocationLoadingPage
import common.core.library.base.net.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import java.net.ServerSocket

/** The weather tab from the program's start: located city, saved cities, refresh, errors. */
@RunWith(RobolectricTestRunner::class)
class WeatherTabTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        server.clearRequests()
        SpHelper.putValue(ConfigKeys.policyKey(), true)
    }

    @After
    fun tearDown() {
        System.clearProperty("weather.location")
        StartSupport.reset()
    }

    /**
     * Grants fine and coarse location; refusedLocationLeadsToChoosingACity leaves them ungranted,
     * so its permission dialog appears.
     */
    private fun allowLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Cities are saved before MainActivity opens so startup reads them; the three-second idle lets
     * location and weather requests finish before the fragment is returned.
     */
    private fun openWeatherTab(cities: List<WeatherBean>): WeatherFragment {
        WeatherIconMapper.saveCityList(cities)
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(3000)
        return main.weatherFragment()
    }

    private fun city(code: String, name: String) = WeatherBean().apply { regioncode = code; regionname = name }

    @Test
    fun locatedCityShowsTodaysWeatherAndItsCards() {
        allowLocation()
        System.setProperty("weather.location", "116.35,39.95")
        // With no saved cities the located city becomes the only page, so it is stored at index 0.
        val tab = openWeatherTab(emptyList())
        assertEquals("北京", tab.binding.tvLocation.text.toString())
        assertEquals(1, server.requests("/weather/location").size)
        val weather = WeatherIconMapper.getWeather(0)
        assertTrue(weather.isLocation)
        val texts = StartSupport.texts(tab.view)
        // current conditions, alert ticker, 24-hour strip, 15-day list, 40-day card, life indices, almanac, CCTV
        for (shown in listOf(weather.tc, weather.wt, "${weather.warns[0].type}预警", "现在", "今天", "明天",
                "40日天气", "生活指数", "宜", "忌", "天气预报")) {
            assertTrue("$shown in $texts", shown in texts)
        }
        assertTrue(texts.any { it.startsWith("未来40天") })
    }

    @Test
    fun locatedWeatherFallsBackToTheCityCode() {
        // a place the server has no weather for: the city code is asked next
        val located = WeatherBean().apply {
            // Besides the coordinates, the bean carries the region code that the fallback request
            // is checked for below.
            isLocation = true; regioncode = "101020100"; regionname = "上海"
            location = Location().apply { lng = "0.5"; lat = "0.5" }
        }
        openWeatherTab(listOf(city("101020100", "上海")))
        // Cleared after startup loading so the counts below cover only this requestWeather call.
        server.clearRequests()
        appModel.requestWeather(located, 0, mustRefresh = true)
        StartSupport.idle(2000)
        assertEquals(1, server.requests("/weather/location").size)
        // The last region request carries the located bean's code, and the shown weather is that
        // city's.
        assertEquals("101020100", server.requests("/weather/region").last().params["regioncode"])
        assertEquals("上海", appModel.weatherLiveData.value!!.weather!!.regionname)
    }

    @Test
    fun locatedCityTakesTheNameAndCodeOfEachNewPlace() {
        allowLocation()
        System.setProperty("weather.location", "113.2644,23.1291")
        openWeatherTab(emptyList())
        assertEquals("101280101", WeatherIconMapper.getWeather(0).regioncode)
        // started again in Shanghai
        System.setProperty("weather.location", "121.4737,31.2304")
        // A second MainActivity in the same test, idled three seconds like the first.
        val tab = StartSupport.open(MainActivity::class.java).get().also { StartSupport.idle(3000) }.weatherFragment()
        assertEquals("上海", tab.binding.tvLocation.text.toString())
        // The list holds only the new place, so the earlier located city, code 101280101, was
        // replaced rather than kept beside it.
        assertEquals(listOf("101020100" to "上海"), WeatherIconMapper.getCityList().map { it.regioncode to it.regionname })
    }

    @Test
    fun aPlaceWithoutWeatherShowsTheLocationFailureAndTheCityChoice() {
        allowLocation()
        System.setProperty("weather.location", "0.5,0.5")
        val tab = openWeatherTab(emptyList())
        // single fails the test unless exactly one WeatherLocationLoadingPage is a direct child of
        // the root.
        val loading = (tab.binding.root as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WeatherLocationLoadingPage>().single()
        }
        assertTrue(loading.isShown)
        // The city choice may be started from the activity or from the application context, so
        // both shadows are checked.
        val chooser = shadowOf(tab.requireActivity()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CitySelectActivity::class.java.name, chooser.component!!.className)
    }

    @Test
    fun aCityTappedInTheCityListIsShown() {
        val tab = openWeatherTab(listOf(city("101020100", "上海"), city("101280101", "广州")))
        val main = shadowOf(tab.requireActivity())
        tab.binding.adCity.performClick()
        val started = main.nextStartedActivityForResult
        assertEquals(888, started.requestCode)
        val list = StartSupport.open(CityListManageActivity::class.java, started.intent).get()
        // Position 1 is the second saved city, 广州.
        list.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The list screen's result is handed back to the weather tab's activity by hand through
        // receiveResult; the test then expects page 1 and its city name.
        main.receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        StartSupport.idle(2000)
        assertEquals(1, tab.binding.vp.currentItem)
        assertEquals("广州", tab.binding.tvLocation.text.toString())
    }

    @Test
    fun savedCitiesArePagesLoadedByTheirCodes() {
        allowLocation()
        val tab = openWeatherTab(listOf(city("101020100", "上海"), city("101280101", "广州")))
        assertEquals("上海", tab.binding.tvLocation.text.toString())
        assertEquals(2, tab.binding.vp.adapter!!.count)
        tab.binding.vp.currentItem = 1
        StartSupport.idle(2000)
        assertEquals("广州", tab.binding.tvLocation.text.toString())
        // Only these two codes, in page order: each page loaded its city once, the second only
        // after it was selected.
        assertEquals(listOf("101020100", "101280101"), server.requests("/weather/region").map { it.params["regioncode"] })
        assertEquals("广州", WeatherIconMapper.getWeather(1).regionname)
    }

    @Test
    fun pullToRefreshLoadsThePageAgain() {
        val tab = openWeatherTab(listOf(city("101020100", "上海")))
        assertEquals(1, server.requests("/weather/region").size)
        // autoRefresh with zero delay starts the same refresh a pull would; a second region
        // request shows the page loaded again.
        tab.binding.refreshLayout.autoRefresh(0)
        StartSupport.idle(3000)
        assertEquals(2, server.requests("/weather/region").size)
    }

    @Test
    fun unreachableServerShowsTheNetErrorAndRetryLoads() {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so every request fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Set before the activity opens, so the first weather load already goes to the closed
        // port.
        System.setProperty(RetrofitFactory.SERVER_URL_PROPERTY, "http://127.0.0.1:$closedPort")
        val tab = openWeatherTab(listOf(city("101020100", "上海")))
        val page = tab.getPageFragment(0)!!
        val retry = page.requireView().findViewById<View>(R.id.btn_net_error)
        assertEquals(View.VISIBLE, retry.visibility)
        assertFalse(page.binding.scrollview.isShown)

        // Switched back to the stub before the retry; the expected single region request means
        // only the retry reached it.
        StartSupport.useStubServer()
        retry.performClick()
        StartSupport.idle(2000)
        assertEquals(1, server.requests("/weather/region").size)
        assertTrue(page.binding.scrollview.isShown)
        assertEquals("上海", WeatherIconMapper.getWeather(0).regionname)
    }

    @Test
    fun refusedLocationLeadsToChoosingACity() {
        val tab = openWeatherTab(emptyList())
        // No location permission was granted in this test, so startup shows the permission dialog.
        val ask = ShadowDialog.getShownDialogs().first { it is LocationPermissionDialog && it.isShowing }
        // agree, then the system refuses: the way to settings, and a city to choose instead
        StartSupport.tap(ask, R.id.tv_Agree)
        StartSupport.answerPermissions(tab.requireActivity(), false)
        assertTrue(ShadowDialog.getShownDialogs().any { it is LocationAuthDialog && it.isShowing })
        val loading = (tab.binding.root as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WeatherLocationLoadingPage>().single()
        }
        assertTrue(loading.isShown)
        val chooser = shadowOf(tab.requireActivity()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CitySelectActivity::class.java.name, chooser.component!!.className)
        // No location request at all: with the permission refused, the tab goes to the city choice
        // without locating.
        assertTrue(server.requests("/weather/location").isEmpty())
    }
}
