/*
 * Drives an AppViewModel directly against the local stub server. setUp points RetrofitFactory at
 * the server, clears its request log and clock offset, and wipes the city list and stored config
 * values. It then builds the view model, publishes it as App.appModel and calls initDomains before
 * any request is made. Each test starts a request, then calls await, which pumps the main looper
 * while the network work runs on other threads. The test then checks the stored SpHelper values or
 * LiveData and the host, path and parameters the server recorded.
 */
package com.privovan.shunxin.weather.model

import android.app.Application
import android.os.Looper
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import com.privovan.shunxin.weather.app.App
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.tencent.mmkv.MMKV
import common.core.library.base.net.RetrofitFactory
import core.weather.app.module.config.AppConstants.LiveDataReceiveStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/**
 * AppViewModel's start-up calls (control, special control, polling, risk) and weather requests
 * against the stand-in server on 127.0.0.1. A plain Application keeps App's start chain out of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppViewModelServerTest {
    /**
     * One stub server is shared across tests. Its request log is cleared in setUp, so an index
     * such as requests("/control")[0] refers to this test's own call.
     */
    private lateinit var server: StubServer
    private lateinit var vm: AppViewModel

    @Before
    fun setUp() {
        // StubServer.start() gives the base URL that RetrofitFactory is told to use. tearDown
        // clears the property, so later test classes do not inherit it.
        System.setProperty(RetrofitFactory.SERVER_URL_PROPERTY, StubServer.start())
        server = StubServer.get()
        server.clearRequests()
        // A zero offset makes the stub's clock agree with the device. The clock-offset test raises
        // it to 7200 seconds, and resetting it here keeps that skew out of the other tests.
        server.setClockOffsetSeconds(0)
        val app = RuntimeEnvironment.getApplication()
        // MMKV is initialised before the SpHelper.remove calls and the view model below touch
        // stored values.
        MMKV.initialize(app)
        // Statics outlive a test in Robolectric's sandbox: start each test with no cities and no stored results
        WeatherIconMapper.saveCityList(emptyList())
        // Every config key these tests read is removed. The awaits on keepDataKey and riskCountKey
        // can then succeed only from this test's own responses, not from values an earlier test
        // stored.
        listOf(
            ConfigKeys.controlKey(), ConfigKeys.appAuditKey(), ConfigKeys.keepDataKey(), ConfigKeys.pollingTimeKey(),
            ConfigKeys.pollingIntervalKey(), ConfigKeys.serverTimeKey(), ConfigKeys.riskLevelKey(),
            ConfigKeys.riskTimeKey(), ConfigKeys.riskCountKey()
        ).forEach { SpHelper.remove(it) }
        // Assigning vm to App.appModel points any code that reads App.appModel at this instance
        // rather than one left by an earlier test. initDomains runs before any request.
        vm = AppViewModel(app)
        App.appModel = vm
        vm.initDomains()
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitFactory.SERVER_URL_PROPERTY)
    }

    /** Runs the main looper until cond holds (the network runs on OkHttp's and the IO threads). */
    private fun await(what: String, cond: () -> Boolean) {
        // await gives up after 15 seconds of wall-clock time and lists every request the server
        // saw, so a timeout shows which call never arrived. Each pass idles the main looper so
        // posted LiveData updates and callbacks run, then sleeps 20 ms so the background threads
        // can progress. The final idle drains anything posted after cond first held.
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; requests: ${server.requests()}")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startCallsReachTheirDomainsAndAreStored() {
        // The control result and the polling result arrive separately, so the test waits for each
        // in turn. It first waits for the LiveData and the done flag, then for a non-empty
        // keepDataKey entry.
        vm.requestControl(needRefresh = true)
        await("control") { vm.controlLiveData.value != null && vm.controlRequestDone }
        await("polling") { SpHelper.getString(ConfigKeys.keepDataKey(), "").isNotEmpty() }

        val control = vm.controlLiveData.value!!
        assertEquals("1800", control.polling_time)
        assertEquals("stub-info-app", control.info_stream!![0].appid)
        assertNotNull(SpHelper.getObject(ConfigKeys.controlKey(), com.privovan.shunxin.weather.net.bean.ControlBean::class.java))
        assertEquals("false", SpHelper.getString(ConfigKeys.appAuditKey(), ""))
        // originalHost is the host the app addressed before the call reached loopback. These lines
        // check that each start-up call went to its own domain.
        assertEquals("polling.app.example", server.requests("/control")[0].originalHost)
        assertEquals("polling.app.example", server.requests("/control/special")[0].originalHost)
        val polling = server.requests("/server")[0]
        assertEquals("console.app.example", polling.originalHost)
        assertEquals("live", polling.params["types"])
        assertTrue(polling.params["cpUrl"]!!.startsWith("https://console.app.example/server"))
        // pull_interval 30 minutes, and the server time is kept as the first-seen time
        assertEquals(30 * 60 * 1000L, SpHelper.getLong(ConfigKeys.pollingIntervalKey(), 0L))
        assertTrue(SpHelper.getLong(ConfigKeys.serverTimeKey(), 0L) > 0L)

        // The risk call is made after control has finished. A single call leaves riskCountKey at 1
        // and riskLevelKey at PASS, for which checkRiskLevel is expected to return true.
        vm.requestRiskLevel()
        await("risk") { SpHelper.getInt(ConfigKeys.riskCountKey(), 0) > 0 }
        assertEquals("PASS", SpHelper.getString(ConfigKeys.riskLevelKey(), ""))
        assertEquals(1, SpHelper.getInt(ConfigKeys.riskCountKey(), 0))
        assertEquals("risk-api.vendor-four.example", server.requests("/risk")[0].originalHost)
        assertTrue(vm.checkRiskLevel())
    }

    @Test
    fun newsChannelsAreFetchedAndCached() {
        // setUp does not clear sp_info_all_channel, so the await also needs a recorded
        // /info/channel/tabs request. That way a cache left by an earlier test cannot satisfy it.
        vm.initData()
        await("channels") { SpHelper.getString("sp_info_all_channel", "").isNotEmpty() && server.requests("/info/channel/tabs").isNotEmpty() }
        val all = SpHelper.getObject("sp_info_all_channel", com.privovan.shunxin.information.bean.AllChannelBean.DataBeanX::class.java)!!
        assertEquals("news_recommend", all.data[0].code)
        assertTrue(weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys.isAllChannelChanged())
    }

    @Test
    fun weatherByRegionCodeAndByLocation() {
        // Region code 101010100 with mustRefresh true forces a request. The stub answers tc 26,
        // and afterwards slot 0 of the saved city list holds this region code.
        val beijing = WeatherBean().apply { regioncode = "101010100"; regionname = "北京" }
        var done: Boolean? = null
        vm.requestWeather(beijing, 0, mustRefresh = true) { done = it }
        await("weather by code") { done != null }
        assertEquals(true, done)
        assertEquals(LiveDataReceiveStatus.success, vm.statusLiveData.value)
        assertEquals("26", vm.weatherLiveData.value!!.weather!!.tc)
        assertEquals("api.app.example", server.requests("/weather/region")[0].originalHost)
        assertEquals("101010100", WeatherIconMapper.getWeather(0).regioncode)

        // A bean flagged isLocation with lat and lng is sent to /weather/location rather than
        // /weather/region, carrying lng 121.47. The district from the answer then becomes slot 0's
        // region name.
        val located = WeatherBean().apply {
            regioncode = "101020100"
            isLocation = true
            location = Location().apply { lat = "31.23"; lng = "121.47"; city = "上海"; district = "黄浦区" }
        }
        // done is reset so that the next await waits for this request's callback, not the previous
        // one.
        done = null
        vm.requestWeather(located, 0, mustRefresh = true) { done = it }
        await("weather by location") { done != null }
        assertEquals("24", vm.weatherLiveData.value!!.weather!!.tc)
        assertEquals("黄浦区", WeatherIconMapper.getWeather(0).regionname)
        assertEquals("121.47", server.requests("/weather/location")[0].params["lng"])
    }

    @Test
    fun serverClockFarOffGivesTimeErrorAndUnknownRegionGivesError() {
        // A 7200-second (two-hour) skew between the stub's clock and the device makes the weather
        // answer end in timeError rather than success.
        server.setClockOffsetSeconds(7200)
        var done: Boolean? = null
        vm.requestWeather(WeatherBean().apply { regioncode = "101280101" }, 0, mustRefresh = true) { done = it }
        await("weather") { done != null }
        assertEquals(LiveDataReceiveStatus.timeError, vm.statusLiveData.value)
        // the entry saved with that error is fetched again, not served from the cache as a success
        val fetched = server.requests("/weather/region").size
        done = null
        vm.requestWeather(WeatherBean().apply { regioncode = "101280101" }, 0) { done = it }
        await("weather again") { done != null }
        assertEquals(fetched + 1, server.requests("/weather/region").size)
        assertEquals(LiveDataReceiveStatus.timeError, vm.statusLiveData.value)

        done = null
        // Region code 999 is unknown to the stub. The callback gives false and the status becomes
        // error.
        vm.requestWeather(WeatherBean().apply { regioncode = "999" }, 1, mustRefresh = true) { done = it }
        await("unknown region") { done != null }
        assertEquals(false, done)
        assertEquals(LiveDataReceiveStatus.error, vm.statusLiveData.value)
    }
}
