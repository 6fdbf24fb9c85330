package app.client.main.weather.fragment

import android.Manifest
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import app.main.core.ui.dialog.LocationPermissionDialog
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class WeatherTabTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        SpHelper.putValue(ConfigKeys.policyKey(), true)
    }

    @After
    fun tearDown() { System.clearProperty("weather.location"); StartSupport.reset() }

    @Test
    fun savedCityLoadsByCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        WeatherIconMapper.saveCityList(listOf(WeatherBean().apply { regioncode = "101020100"; regionname = "上海" }))
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(2000)
        val host = main.weatherFragment()
        println("host added=" + host.isAdded + " index=" + host.currentIndex())
        println("texts=" + StartSupport.texts(host.view))
        println("requests=" + server.requests("/weather/region"))
        assertTrue(host.isAdded)
        assertEquals("上海", host.binding.tvLocation.text.toString())
        assertTrue(server.requests("/weather/region").isNotEmpty())
        assertEquals("24", WeatherIconMapper.getWeather(0).tc)
    }

    @Test
    fun refusedLocationShowsThePermissionDialog() {
        WeatherIconMapper.saveCityList(emptyList())
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(1000)
        val dialogs = ShadowDialog.getShownDialogs()
        println("dialogs=" + dialogs.map { it.javaClass.simpleName + ":" + it.isShowing })
        assertTrue(dialogs.any { it is LocationPermissionDialog && it.isShowing })
        val d = dialogs.first { it is LocationPermissionDialog && it.isShowing }
        StartSupport.tap(d, R.id.tv_cancel)
        println("after cancel texts=" + StartSupport.texts(main.weatherFragment().view))
    }

    @Test
    fun locatedCityLoadsByPosition() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("weather.location", "116.35,39.95")
        WeatherIconMapper.saveCityList(emptyList())
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(3000)
        println("loc texts=" + StartSupport.texts(main.weatherFragment().view))
        println("loc requests=" + server.requests("/weather/location"))
        assertEquals("北京", main.weatherFragment().binding.tvLocation.text.toString())
    }
}
