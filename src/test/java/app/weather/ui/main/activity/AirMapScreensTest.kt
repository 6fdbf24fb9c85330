/*
 * Opens the air quality, air ranking, air map, rain map and typhoon screens under Robolectric the
 * way the program does, against StubServer, and checks their views, their map objects and the
 * requests the server recorded. Most tests start from MainActivity, either the located weather tab
 * or the toolbox tab with one saved city. They tap an entry, take the Intent that the tap started,
 * and open that activity themselves with a copy of it. setUp clears the server's requests so the
 * counts each test asserts start at zero. tearDown clears the location property, switches the
 * server's typhoons back on and calls StartSupport.reset, so a test that changed them leaves
 * nothing behind for the next.
 */
package app.weather.ui.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import lib.app.main.feature.tab.GuideItemRepository
import appkit.weather.core.common.ext.appModel
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.SeekBar
import com.amap.api.maps.MapView
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.Polyline
import com.cyralin.weatherexpress.AirActivity
import com.cyralin.weatherexpress.AirMapActivity
import com.cyralin.weatherexpress.AirRankActivity
import com.cyralin.weatherexpress.TyphoonActivity
import com.cyralin.weatherexpress.WeatherMapActivity
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.WeatherBean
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
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** Air quality, the air ranking, the air map, the rain radar map and the typhoon tracks, as the program opens them. */
@RunWith(RobolectricTestRunner::class)
class AirMapScreensTest {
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
        server.airScreens().setTyphoonsActive(true)
        StartSupport.reset()
    }

    private fun weatherTab(): MainActivity = StartSupport.openLocatedWeatherTab()

    /**
     * A start can go through the activity or through the application context, so both shadows are
     * checked, the activity's first; the result is null when neither recorded one.
     */
    private fun started(from: Activity): Intent? =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Fails unless the started Intent names type. It then opens that activity with a copy of the
     * Intent and runs 1500 ms of looper time so the first loads finish before the caller reads the
     * screen.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = started(from)
        assertEquals(type.name, intent?.component?.className)
        return StartSupport.open(type, Intent(intent)).get().also { StartSupport.idle(1500) }
    }

    private fun toolbox(): Pair<MainActivity, View> {
        // The one saved city. Its latitude 31.2304 is where the rain map's locate button puts the
        // marker in rainMapPlaysTheRadarAndGivesTheTappedPointsRain.
        WeatherIconMapper.saveCityList(listOf(WeatherBean().apply { regioncode = "101020100"; regionname = "上海"; latitude = "31.2304"; longitude = "121.4737" }))
        val main = StartSupport.open(MainActivity::class.java).get()
        main.switchTab(GuideItemRepository.TAB_TOOLBOX)
        StartSupport.idle()
        // The !! fails the test if no fragment carries the toolbox tag after the switch.
        return main to main.supportFragmentManager.findFragmentByTag(GuideItemRepository.TAB_TOOLBOX)!!.requireView()
    }

    private fun texts(activity: Activity) = StartSupport.texts(activity.window.decorView)

    /** Lets the downloads and the marker's move thread run, [rounds] times 200 ms of real and looper time. */
    private fun wait(rounds: Int) = repeat(rounds) { Thread.sleep(150); StartSupport.idle(200) }

    /**
     * A down and an up at the same point 50 ms apart, then an idle so the handlers that the tap
     * posts get to run.
     */
    private fun tapMap(map: MapView, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        StartSupport.idle()
    }

    @Test
    fun weatherPageAirEntryShowsTheCitysAirQuality() {
        val main = weatherTab()
        main.weatherFragment().getPageFragment(0)!!.binding.linAir.performClick()
        StartSupport.idle()
        val air = opened(main, AirActivity::class.java)
        // the located Beijing point: asked for by position, answered for 北京 (AQI 45, 优)
        assertEquals(1, server.requests("/air/location").size)
        assertEquals("45", air.findViewById<TextView>(R.id.tv_air_num).text.toString())
        assertEquals("空气优", air.findViewById<TextView>(R.id.tv_air_state).text.toString())
        // Six items in the gv row, and one child per hour in the 24-hour strip.
        assertEquals(6, air.findViewById<LinearLayout>(R.id.gv).childCount)
        assertEquals(24, air.findViewById<LinearLayout>(R.id.air_24_hour).childCount)
        assertEquals("15天空气质量", air.findViewById<TextView>(R.id.weatherCountTv).text.toString())
        assertTrue(texts(air).containsAll(listOf("昨天", "今天")))
        // the stations, nearest first
        val stations = air.findViewById<LinearLayout>(R.id.air_list)
        assertEquals(4, stations.childCount)
        // Each distance is read by dropping the km suffix, so "1.5km" becomes 1.5. Comparing with
        // a sorted copy lets equal distances pass.
        val km = (0 until stations.childCount).map { stations.getChildAt(it).findViewById<TextView>(R.id.tv_km).text.toString().removeSuffix("km").toDouble() }
        assertEquals(km.sorted(), km)
        assertTrue(texts(air).contains("北京监测站"))
    }

    @Test
    fun airRankingSortsAndOpensTheTappedCity() {
        val (main, toolbox) = toolbox()
        StartSupport.tapText(toolbox, "空气排行")
        val rank = opened(main, AirRankActivity::class.java)
        val list = rank.findViewById<ListView>(R.id.lv)
        // The rankings come from the view model's live data, the same data the list adapter shows,
        // so the checks hold whatever the server answered.
        val rankings = appModel.airRankLiveData.value!!.rankings!!
        assertEquals(rankings.size, list.adapter.count)
        // best first: the lowest AQI heads the list and the header
        val aqis = rankings.map { it.aqi.toInt() }
        // AQI values are compared as integers; an ascending order means the lowest value comes
        // first.
        assertEquals(aqis.sorted(), aqis)
        assertEquals(rankings.first().city, rank.findViewById<TextView>(R.id.left_name).text.toString())
        assertEquals(rankings.last().city, rank.findViewById<TextView>(R.id.right_name).text.toString())
        // the sort switch turns the order round: worst first
        rank.findViewById<View>(R.id.sort).performClick()
        StartSupport.idle()
        // After the switch the first row must carry the largest ranking number, which equals the
        // number of cities: with ten cities, ranking 10.
        assertEquals(aqis.size, (list.adapter.getItem(0) as com.privovan.shunxin.weather.net.bean.AirRankBean.RankingsBean).ranking)
        // a tap opens that city's air quality
        val row = list.adapter.getView(0, null, list)
        val city = list.adapter.getItem(0) as com.privovan.shunxin.weather.net.bean.AirRankBean.RankingsBean
        row.findViewById<View>(R.id.rl).performClick()
        val air = opened(rank, AirActivity::class.java)
        // The air screen must ask /air/region with the tapped city's areaCodes as regioncode.
        assertEquals(city.areaCodes, server.requests("/air/region").last().params["regioncode"])
        assertEquals(city.aqi, air.findViewById<TextView>(R.id.tv_air_num).text.toString())
    }

    @Test
    fun airQualityOfAnUnknownRegionShowsTheErrorAndRetries() {
        // Opened directly with extras rather than from a tap; with location false the screen asks
        // /air/region by code, as the count below checks.
        val air = StartSupport.open(AirActivity::class.java,
            Intent().putExtra("code", "999999").putExtra("name", "无名").putExtra("location", false)).get()
        StartSupport.idle(1500)
        assertEquals(1, server.requests("/air/region").size)
        // The station list must not be shown after the failed answer.
        assertFalse(air.findViewById<View>(R.id.air_list).isShown)
        // Hiding the helper and calling onReady repeats the load, which the second request counted
        // below proves.
        air.helper.hide()
        air.onReady()
        StartSupport.idle(1500)
        assertEquals(2, server.requests("/air/region").size)
    }

    @Test
    fun airMapShowsTheMarkersAndStepsThroughTheFrames() {
        val (main, toolbox) = toolbox()
        StartSupport.tapText(toolbox, "空气地图")
        val map = opened(main, AirMapActivity::class.java)
        // Fifteen rounds give the frame downloads and the marker setup about 2.25 s of real time
        // and 3 s of looper time.
        wait(15)
        // a marker for each ranked city and four for its stations; the city markers show at this zoom
        val cities = server.requests("/map/air/positions").size
        assertEquals(1, cities)
        assertTrue(map.cityMarkers.isNotEmpty())
        // Four station markers for each city marker.
        assertEquals(4 * map.cityMarkers.size, map.stationMarkers.size)
        assertTrue(map.cityMarkers.all { it.isVisible } && map.stationMarkers.none { it.isVisible })
        map.findViewById<View>(R.id.mapZoomLarge).performClick()
        map.findViewById<View>(R.id.mapZoomLarge).performClick()
        map.findViewById<View>(R.id.mapZoomLarge).performClick()
        // Three zoom-in taps pass the level at which the station markers replace the city markers.
        assertTrue(map.stationMarkers.all { it.isVisible } && map.cityMarkers.none { it.isVisible })
        // every frame downloaded, then played round; pause stops the stepping and the seek bar picks a frame
        assertEquals(6, map.viewModel.bitmapCache.size)
        assertTrue(map.isPlaying)
        map.findViewById<View>(R.id.seekPlay).performClick()
        assertFalse(map.isPlaying)
        // Taken after the pause; four more rounds must leave the position unchanged.
        val frozen = map.position
        wait(4)
        assertEquals(frozen, map.position)
        map.findViewById<SeekBar>(R.id.seekBar).progress = 2
        val frame = map.viewModel.images.value!!.getAsJsonArray("images")[2].asJsonArray
        // Setting the progress to 2 shows frame 2, whose time text is the second element of that
        // frame's array in the images JSON.
        assertEquals(frame[1].asString, map.findViewById<TextView>(R.id.tv_frame_time).text.toString())
        // Exactly one GroundOverlay is on the map, so no overlay from an earlier frame stays
        // behind.
        assertEquals(1, map.aMap!!.overlays.count { it is GroundOverlay })
    }

    @Test
    fun rainMapPlaysTheRadarAndGivesTheTappedPointsRain() {
        val (main, toolbox) = toolbox()
        StartSupport.tapText(toolbox, "天气地图")
        // The toolbox entry's Intent carries isFromTab true; the screen is then opened with a new
        // Intent that holds only that extra.
        assertTrue(started(main)!!.getBooleanExtra("isFromTab", false))
        val map = StartSupport.open(WeatherMapActivity::class.java, Intent().putExtra("isFromTab", true)).get()
        wait(15)
        assertEquals("天气地图", StartSupport.texts(map.findViewById(R.id.title)).first())
        // single() fails unless exactly one radar image request was made.
        assertEquals("2", server.requests("/map/rain/images").single().params["level"])
        // the city's minute rain (上海: cloudy, none) and its day temperatures
        assertEquals("未来两小时不会下雨，放心出门吧", map.findViewById<TextView>(R.id.tv_rain_desc).text.toString())
        assertEquals("今天 20~26℃", map.findViewById<TextView>(R.id.tv_point_info).text.toString())
        assertTrue(map.isPlaying)
        map.findViewById<View>(R.id.seekPlay).performClick()
        assertFalse(map.isPlaying)
        map.findViewById<View>(R.id.seekPlay).performClick()
        assertTrue(map.isPlaying)
        // a tap on the map moves the marker there and asks for that point's rain by its longitude/latitude
        val mapView = map.findViewById<MapView>(R.id.mapview)
        // The geographic point under the tap is computed before tapping 40 px right of and 30 px
        // above the map centre. The request and the marker are then compared with that point to
        // within 1e-6 degrees.
        val point = map.aMap!!.fromScreenLocation(mapView.width / 2f + 40, mapView.height / 2f - 30)
        tapMap(mapView, mapView.width / 2f + 40, mapView.height / 2f - 30)
        wait(3)
        val ask = server.requests("/map/rain").last().params
        assertEquals(point.longitude, ask["lng"]!!.toDouble(), 1e-6)
        assertEquals(point.latitude, ask["lat"]!!.toDouble(), 1e-6)
        assertEquals(point.latitude, map.clickMarker!!.position.latitude, 1e-6)
        // zoom and locate
        val zoom = map.aMap!!.cameraPosition.zoom
        map.findViewById<View>(R.id.mapZoomSmall).performClick()
        // One tap on mapZoomSmall must lower the camera zoom by one level, checked to within
        // 0.001.
        assertEquals(zoom - 1, map.aMap!!.cameraPosition.zoom, 0.001f)
        map.findViewById<View>(R.id.mapLocation).performClick()
        assertEquals(31.2304, map.clickMarker!!.position.latitude, 1e-4)
    }

    @Test
    fun typhoonTracksAreDrawnAndTheMarkerMovesAlongThem() {
        val (main, toolbox) = toolbox()
        StartSupport.tapText(toolbox, "台风路径")
        val typhoon = opened(main, TyphoonActivity::class.java)
        // Twenty rounds, about 3 s of real time and 4 s of looper time, for the list load and for
        // the marker's move along the path.
        wait(20)
        val list = typhoon.viewModel.typhoonLiveData.value!!
        assertEquals(2, list.size)
        assertTrue(texts(typhoon).containsAll(list.map { it.name }))
        // The first typhoon in the list is chosen when the screen opens.
        assertEquals(0, typhoon.chosen)
        // the icon went along the first typhoon's past path to its last point, then the forecast lines were drawn
        val last = list[0].pastPath!!.last()
        // The marker entry with index 0 and type 1 must end on the last point of the first
        // typhoon's past path, within 1e-3 degrees.
        val icon = typhoon.viewModel.markerMap.values.first { it.index == 0 && it.type == 1 }.marker!!
        assertEquals(last.lat.toDouble(), icon.position.latitude, 1e-3)
        assertEquals(last.lng.toDouble(), icon.position.longitude, 1e-3)
        // Forecast lines are the index-0 polylines with a custom texture. There is one for each
        // pair of neighbouring forecast points, so five points give four lines.
        val forecastLines = typhoon.viewModel.polylineMap.values.count { it.index == 0 && it.polyline!!.customTexture != null }
        assertEquals(list[0].forecast!!.size - 1, forecastLines)
        // the other typhoon faded: its path and forecast lines and its icon
        assertEquals(2, typhoon.viewModel.polylineMap.values.count { it.index == 1 })
        // choosing the other typhoon draws it instead
        StartSupport.tapText(typhoon.window.decorView, list[1].name)
        wait(20)
        assertEquals(1, typhoon.chosen)
        assertTrue(typhoon.viewModel.polylineMap.values.any { it.index == 1 && it.polyline!!.customTexture != null })
        // Every polyline in polylineMap must also be on the map, so the map holds at least as many
        // polylines.
        assertTrue(typhoon.aMap!!.overlays.count { it is Polyline } >= typhoon.viewModel.polylineMap.size)
    }

    @Test
    fun aFailedTyphoonListShowsTheErrorPageAndRetryLoadsIt() {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing listens
        // there and requests fail to connect.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty(common.core.library.base.net.RetrofitFactory.SERVER_URL_PROPERTY, "http://127.0.0.1:$closedPort")
        val typhoon = StartSupport.open(TyphoonActivity::class.java).get()
        wait(5)
        // The loading helper must be showing, and with the error status.
        val error = typhoon.helper.let { assertTrue(it.shown); it.status }
        assertEquals(app.common.library.loading.LoadingView.LoadingStatus.error(), error)
        // the error page's tap asks again
        StartSupport.useStubServer()
        // useStubServer puts the server address back, so the retry that onReady starts reaches the
        // server and the list loads.
        typhoon.onReady()
        wait(5)
        assertFalse(typhoon.helper.shown)
        assertEquals(2, typhoon.viewModel.typhoonLiveData.value!!.size)
    }

    @Test
    fun noTyphoonShowsTheEmptyState() {
        // The server answers with no active typhoon; tearDown turns the typhoons back on.
        server.airScreens().setTyphoonsActive(false)
        val typhoon = StartSupport.open(TyphoonActivity::class.java).get()
        wait(5)
        assertTrue(typhoon.findViewById<View>(R.id.typhoon_empty).isShown)
        assertFalse(typhoon.findViewById<View>(R.id.typhoon_panel).isShown)
        // With no typhoon, no marker entries are made.
        assertTrue(typhoon.viewModel.markerMap.isEmpty())
    }
}
