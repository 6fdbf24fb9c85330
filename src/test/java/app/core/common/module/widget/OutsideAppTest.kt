/*
 * Robolectric tests drive the app from outside its own screens: home-screen widgets on a shadowed
 * AppWidgetManager, the widget page and its guide, the keep-alive service's resident notification,
 * push messages handed to the push manager, and server-driven polling, keep-alive ticks, the
 * lock-screen wallpaper and the unlock scene. setUp routes requests to StubServer, marks the
 * policy as accepted and registers the three widget providers. tearDown puts back the server
 * settings that tests change and resets StartSupport. State carries between steps through SpHelper
 * keys, WeatherIconMapper's saved city list, XM log reports and the server's control config, so
 * tests snapshot the reports before acting and diff against the snapshot. Most steps call
 * StartSupport.idle with a time so that posted work and server answers finish before the
 * assertions read them.
 */
package app.core.common.module.widget

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import app.common.library.utils.SpHelper
import app.channel.base.helper.ChannelHelper
import app.feature.core.util.map.WeatherIconMapper
import app.main.core.ui.dialog.WidgetGuideDialog
import com.cyralin.weatherexpress.WeatherWidgetActivity
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.business.STPushH5Activity
import com.my.sdk.stpush.open.message.STNotificationMessage
import com.privovan.shunxin.weather.activity.SplashActivity
import com.tencent.bugly.crashreport.CrashReport
import com.my.sdk.stpush.open.message.STPenetrateMessage
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.wss.bbb.e.keeplive.WSSKeepLive
import com.xyz.sdk.e.keeplive.main.NotifyResidentService
import com.wss.bbb.e.scene.WSSSceneSdk
import com.xm.xmlog.XMLogManager
import com.xm.xmlog.bean.XMActivityBean
import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.appModel
import com.privovan.shunxin.weather.wallpaper.LuckService
import app.feature.core.util.map.KeepAliveManager
import app.main.module.feature.sdk.KeepAliveReceiver
import org.robolectric.Robolectric
import lib.app.main.feature.tab.GuideItemRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** What runs outside the app's screens: desktop widgets and their page, the resident notification, push. */
@RunWith(RobolectricTestRunner::class)
class OutsideAppTest {
    /**
     * Set again in each setUp, and its recorded requests are cleared there, so counts such as
     * requests("/server").size only see the current test's calls.
     */
    private lateinit var server: StubServer
    /**
     * Getters fetch again on every access, so each use reads the current application and its
     * shadows.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadowed widget manager creates widgets, runs their providers and returns the views they
     * last pushed.
     */
    private val widgets: ShadowAppWidgetManager get() = shadowOf(AppWidgetManager.getInstance(app))
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        // Must come before anything that makes a network request, so the app's calls reach this
        // server.
        server = StartSupport.useStubServer()
        server.clearRequests()
        // With the policy accepted, an app start skips the agreement dialog; agreeOnFirstStart
        // sets it to false to go through the dialog instead.
        SpHelper.putValue(ConfigKeys.policyKey(), true)
        // the launcher knows the manifest's widget providers
        for (type in listOf(Widget41Provider::class.java, Widget42Provider::class.java, Widget43Provider::class.java)) {
            // Without installed provider infos, getAppWidgetIds and pin requests have no provider
            // to resolve, and pinned widgets could not be counted.
            widgets.addInstalledProvider(AppWidgetProviderInfo().apply { provider = ComponentName(app, type) })
        }
    }

    @After
    fun tearDown() {
        // openLocatedWeatherTab sets this property, and clearing it keeps a located position out
        // of later tests.
        System.clearProperty("weather.location")
        // the stand-in server outlives the test: put back what a test changed
        server.setPullInterval("30")
        server.setDefaultRiskLevel("PASS")
        // Null unless the keep-alive interval test overwrote the entry, in which case its saved
        // value goes back.
        keepAlivePoint?.let { server.control().add("keep_alive_point", it) }
        // Resets the shared start helpers after the server has been restored.
        StartSupport.reset()
    }

    /**
     * The keep_alive_point entry as it was before a test replaced it; JUnit builds a new instance
     * per test, so it starts as null each time.
     */
    private var keepAlivePoint: com.google.gson.JsonElement? = null

    /**
     * A saved city at 5° with 多云, published at 08:00, plus one hourly entry at 09:00 with 6°; the
     * widget tests look for exactly "5°", "多云", "08:00发布", "09:00" and "6°".
     */
    private fun shanghai() = WeatherBean().apply {
        regioncode = "101020100"; regionname = "上海"; tc = "5"; wt = "多云"; wtid = "1"; fct = "2026-12-16 08:00:00"
        // saved from a good answer an hour ago: the weather tab asks again
        lastRequestStatus = true; refreshTime = System.currentTimeMillis() - 3_600_000L
        ybhs = listOf(WeatherBean.YbhsBean().apply { time = "2026-12-16 09:00:00"; tc = "6"; wtid = "1" })
    }

    /**
     * Grants both location permissions and sets the position property, then opens MainActivity and
     * idles 3000 ms so location and the weather request finish; callers expect 北京 as the located
     * city.
     */
    private fun openLocatedWeatherTab(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("weather.location", "116.35,39.95")
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(3000)
        return main
    }

    /**
     * Reads the texts of the view the provider last pushed for this id, so each call reflects the
     * latest update.
     */
    private fun widgetTexts(id: Int) = StartSupport.texts(widgets.getViewFor(id))

    /**
     * Uses the activity's shadow when one is given and falls back to the application's. Calling it
     * before a tap also drains earlier starts, so the next call returns only the intent that the
     * tap caused.
     */
    private fun started(from: Activity? = null): Intent? =
        from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity

    /**
     * Walks the first start: resets the policy, launches the splash, taps agree in the latest
     * dialog and grants permissions; the !! fails the test if no dialog showed.
     */
    private fun agreeOnFirstStart() {
        SpHelper.putValue(ConfigKeys.policyKey(), false)
        val splash = StartSupport.launch().get()
        StartSupport.tap(StartSupport.latestDialog()!!, R.id.tv_Agree)
        StartSupport.answerPermissions(splash, grant = true)
    }

    /** The XM log reports made since [before] was taken (the stand-in keeps the last 200). */
    private fun newReports(before: List<XMActivityBean>) = XMLogManager.getInstance().reports.filter { r -> before.none { it === r } }

    /** The keep-alive SDK's resident service as the app last started it (Robolectric only records the start). */
    private fun residentService() = Robolectric.buildService(NotifyResidentService::class.java,
        generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == NotifyResidentService::class.java.name })

    /**
     * Inflates the notification's RemoteViews into a FrameLayout and collects its texts; this
     * needs a notification that carries a contentView.
     */
    private fun texts(notification: Notification): List<String> =
        StartSupport.texts(notification.contentView.apply(app, FrameLayout(app)))

    // ---- desktop widgets

    @Test
    fun widgetsShowTheDefaultCityFollowTheWeatherTabAndOpenTheApp() {
        // Location is granted but no position is set, so the widgets only show the saved city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Saved before the widgets are created, because createWidget runs the provider's update
        // right away.
        WeatherIconMapper.saveCityList(listOf(shanghai()))
        val w41 = widgets.createWidget(Widget41Provider::class.java, R.layout.layout_widget_41)
        val w42 = widgets.createWidget(Widget42Provider::class.java, R.layout.layout_widget_42)
        val w43 = widgets.createWidget(Widget43Provider::class.java, R.layout.layout_widget_43)
        // Each of the three layouts must show the region, the temperature with °, the weather and
        // the fct hour followed by 发布.
        for (id in listOf(w41, w42, w43)) {
            val texts = widgetTexts(id)
            for (shown in listOf("上海", "5°", "多云", "08:00发布")) assertTrue("$shown in $texts", shown in texts)
        }
        // the 4x3 one also lists the next hours
        assertTrue(widgetTexts(w43).containsAll(listOf("09:00", "6°")))

        // the weather tab loads the city's weather from the server, and every widget follows
        StartSupport.open(MainActivity::class.java)
        // The saved refreshTime is an hour old, so the weather tab requests the city again; the
        // 3000 ms idle lets the answer reach the widgets.
        StartSupport.idle(3000)
        val loaded = WeatherIconMapper.getWeather(0)
        assertEquals("上海", loaded.regionname)
        // The server's answer differs from the saved city in temperature or weather, which proves
        // the widgets show the loaded data and not the saved copy.
        assertTrue(loaded.tc != "5" || loaded.wt != "多云")
        for (id in listOf(w41, w42, w43)) {
            val texts = widgetTexts(id)
            assertTrue("$texts", "${loaded.tc}°" in texts && loaded.wt in texts)
        }

        // a tap opens the app
        started()
        // The started() call above drains the MainActivity start, so only the intent fired by the
        // widget's click is read next.
        widgets.getViewFor(w42).findViewById<View>(R.id.rl_weather_container).performClick()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
    }

    @Test
    fun theRefreshBroadcastRequestsTheWeatherAgainAndUpdatesTheWidget() {
        WeatherIconMapper.saveCityList(listOf(shanghai()))
        val id = widgets.createWidget(Widget43Provider::class.java, R.layout.layout_widget_43)
        // rl_refresh sends the provider's refresh broadcast, which requests the weather and
        // redraws the widget.
        widgets.getViewFor(id).findViewById<View>(R.id.rl_refresh).performClick()
        StartSupport.idle(2000)
        // Exactly one region request: the refresh asks once and nothing else in this test requests
        // the weather.
        assertEquals(1, server.requests("/weather/region").size)
        val fresh = WeatherIconMapper.getWeather(0)
        assertTrue(fresh.tc != "5" || fresh.wt != "多云")
        assertTrue("${fresh.tc}°" in widgetTexts(id))
    }

    @Test
    fun withoutACityTheWidgetAsksToAddOne() {
        // With no saved city, the provider shows the add-city block and hides the weather block.
        WeatherIconMapper.saveCityList(emptyList())
        val id = widgets.createWidget(Widget41Provider::class.java, R.layout.layout_widget_41)
        val view = widgets.getViewFor(id)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_add_city).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_weather_info).visibility)
        view.findViewById<View>(R.id.ll_add_city).performClick()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
    }

    // ---- the widget page

    @Test
    fun widgetPageListsTheWidgetsShowsTheGuideAndPinsAWidget() {
        // With pin support on, the shadow handles requestPinAppWidget by creating a widget id,
        // which the counts below read back.
        widgets.setRequestPinAppWidgetSupported(true)
        WeatherIconMapper.saveCityList(listOf(shanghai()))
        val main = StartSupport.open(MainActivity::class.java).get()
        // Switches to the toolbox tab and idles so its fragment has a view before the tile is
        // tapped.
        main.switchTab(GuideItemRepository.TAB_TOOLBOX)
        StartSupport.idle()
        StartSupport.tapText(main.supportFragmentManager.findFragmentByTag(GuideItemRepository.TAB_TOOLBOX)!!.requireView(), "桌面小组件")
        // The tile starts the page from the main activity, so that activity's shadow holds the
        // intent.
        val intent = started(main)
        assertEquals(WeatherWidgetActivity::class.java.name, intent?.component?.className)
        val page = StartSupport.open(WeatherWidgetActivity::class.java, Intent(intent)).get()

        val list = page.findViewById<ListView>(R.id.rv_widget_list)
        // Rows are built through the adapter's getView, so their texts can be read and their
        // buttons tapped directly.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        val names = rows.flatMap { StartSupport.texts(it) }
        assertTrue(names.containsAll(listOf("今日天气", "时钟天气", "多功能天气")))

        // the guide, and its add button asks the launcher to pin the page on show (4x3)
        StartSupport.tapText(page.window.decorView, "查看如何添加")
        val guide = StartSupport.latestDialog()
        assertTrue(guide is WidgetGuideDialog)
        StartSupport.tap(guide!!, R.id.tv_widget_add)
        // Pinning from the guide gives the 4x3 provider exactly one widget id.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, Widget43Provider::class.java)).size)

        // a row's add button pins that widget (今日天气 is the 4x1)
        StartSupport.tapText(rows[0], "添加到桌面")
        // The first row's button pins the 4x1 provider, which then has exactly one id.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, Widget41Provider::class.java)).size)
    }

    @Test
    fun theMainScreenShowsTheWidgetGuideWithinItsLimitAndReportsDeniedPermissionsOnceADay() {
        agreeOnFirstStart()
        // Zero first_show_days, everyday_show_times and open_inerval, with max_touch_time 1, which
        // the test treats as a total limit of one show.
        server.control().add("guide_widget", com.google.gson.JsonParser.parseString(
            """[{"first_show_days":"0","everyday_show_times":"0","open_inerval":"0","max_touch_time":"1"}]"""))
        // requestControl(true) fetches the control config again, so the new entry applies before
        // the main screen opens.
        appModel.requestControl(true)
        StartSupport.idle(1500)
        // the guide shows only in the review window after the build (channel parameters)
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        // A checkTime of "24" with a buildTime of now places the current moment inside the window
        // in which the guide may show.
        info.metaData = android.os.Bundle().apply { putString("checkTime", "24"); putString("buildTime", "${System.currentTimeMillis()}") }
        // ChannelHelper keeps a static metaData field; the finally block nulls it so the metadata
        // set here does not carry into other tests.
        val cached = ChannelHelper::class.java.getDeclaredField("metaData").apply { isAccessible = true }
        try {
            val denied = setOf("存储权限未授予", "电话权限未授予", "定位权限未授予")
            // Only the phone permission is denied, so of the three denied-permission reports only
            // the phone one may appear.
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
            val before = XMLogManager.getInstance().reports
            val guides = { ShadowDialog.getShownDialogs().filterIsInstance<WidgetGuideDialog>() }
            StartSupport.open(MainActivity::class.java)
            // single() fails if no guide or more than one guide was shown.
            val guide = guides().single()
            assertTrue(guide.isShowing)
            assertEquals(listOf("电话权限未授予"), newReports(before).map { it.actentryid }.filter { it in denied })
            guide.dismiss()
            // again: over the total limit (1), and the permissions were checked today
            val again = XMLogManager.getInstance().reports
            StartSupport.open(MainActivity::class.java)
            // The shown-dialog list still holds only the first guide, so the second open showed
            // none.
            assertEquals(listOf(guide), guides())
            assertTrue(newReports(again).none { it.actentryid in denied })
        } finally {
            // Runs even when an assertion fails, undoing the metadata, the cached field and the
            // control entry.
            info.metaData = null
            cached.set(null, null)
            server.control().remove("guide_widget")
        }
    }

    // ---- resident notification

    @Test
    fun residentNotificationShowsTheWeatherAndOpensTheApp() {
        // An empty city list makes the located city the first saved one, which the notification
        // then shows.
        WeatherIconMapper.saveCityList(emptyList())
        openLocatedWeatherTab()
        // onStartCommand draws the app's weather notification over the service's own notification.
        residentService().create().startCommand(0, 1)
        val located = WeatherIconMapper.getWeather(0)
        val notification = notifications.getNotification(WSSKeepLive.NOTIFICATION_ID)
        assertNotNull(notification)
        val texts = texts(notification)
        assertTrue("$texts", "北京" in texts && "${located.tc}°" in texts)

        // The PendingIntent shadow keeps the wrapped intent, which must carry from=resident.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("resident", tap.getStringExtra("from"))
        // Drains earlier starts, so the intent read after send() is the tap's.
        started()
        notification.contentIntent.send()
        val opened = started()
        assertEquals(MainActivity::class.java.name, opened?.component?.className)
        assertEquals("resident", opened?.getStringExtra("from"))
        // f. the app reports the tap through the XM log
        StartSupport.open(MainActivity::class.java, Intent(opened))
        val report = XMLogManager.getInstance().reports.last { it.actentryid == AdTypeConstants.PageNames.residentPage() }
        assertEquals(AdTypeConstants.PageNames.residentAction(), report.subactid)
        assertEquals("click", report.type)
    }

    @Test
    fun theResidentServiceOwnNotificationOpensTheMainScreenAsTheNotifyService() {
        WeatherIconMapper.saveCityList(emptyList())
        openLocatedWeatherTab()
        // before its start command draws the app's notification, the service shows its own
        residentService().create()
        val before = XMLogManager.getInstance().reports
        // Drains the starts made so far before the notification's intent is sent.
        started()
        notifications.getNotification(WSSKeepLive.NOTIFICATION_ID).contentIntent.send()
        StartSupport.idle()
        val opened = started()
        // The service's own notification opens the main screen with an action named after the
        // service.
        assertEquals("NotifyResidentService", opened?.action)
        StartSupport.open(MainActivity::class.java, Intent(opened))
        // Only reports made after the snapshot count, so an earlier notify-service report cannot
        // satisfy the check.
        assertTrue(newReports(before).any { it.actentryid == AdTypeConstants.PageNames.notifyServicePage() })
    }

    @Test
    fun residentNotificationSwitchedOffShowsNothing() {
        // With the switch off, location and weather still load, but no notification is posted
        // under the keep-alive id.
        SpHelper.putValue(ConfigKeys.notifySwitchKey(), false)
        WeatherIconMapper.saveCityList(emptyList())
        openLocatedWeatherTab()
        assertEquals("北京", WeatherIconMapper.getWeather(0).regionname)
        assertNull(notifications.getNotification(WSSKeepLive.NOTIFICATION_ID))
    }

    // ---- push

    @Test
    fun pushMessageShowsANotificationThatOpensTheApp() {
        agreeOnFirstStart()
        val json = """{"title":"降温提醒","desc":"明天气温下降8℃"}"""
        // The false flag marks a message to be shown by the app, and deliver must report it as
        // handled.
        assertTrue(STPushManager.getInstance().deliver(STPenetrateMessage(json.toByteArray(), false)))
        StartSupport.idle()
        // The app posts push notifications under id 0, and title and desc become the title and
        // text extras.
        val notification = notifications.getNotification(0)
        assertNotNull(notification)
        assertEquals("降温提醒", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("明天气温下降8℃", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        started()
        notification.contentIntent.send()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        // the SDK hands messages over on its own thread; one without a text shows nothing
        val before = notifications.size()
        // join() waits until the SDK's thread has handed the message over before the main looper
        // is idled.
        Thread { STPushManager.getInstance().deliver(STPenetrateMessage("""{"title":"早安"}""".toByteArray(), false)) }.apply { start(); join() }
        StartSupport.idle()
        assertEquals(before, notifications.size())
    }

    @Test
    fun pushFromAThirdPlatformIsHandedBackToTheSdk() {
        agreeOnFirstStart()
        val before = notifications.size()
        // A true flag marks a message from a third platform: the app posts nothing and hands it
        // back.
        STPushManager.getInstance().deliver(STPenetrateMessage("""{"title":"t","desc":"d"}""".toByteArray(), true))
        StartSupport.idle()
        assertEquals(before, notifications.size())
        // The last code reported to the push manager must be 2.
        assertEquals(2, STPushManager.getInstance().reportedCodes.last())
    }

    @Test
    fun pushNotificationWithALinkOpensItsPageAndOneWithoutOpensTheApp() {
        agreeOnFirstStart()
        val push = STPushManager.getInstance()
        val link = "https://news.app.example/push/1.html"
        assertTrue(push.deliverNotification(STNotificationMessage("寒潮来袭", "查看详情", link)))
        assertTrue(push.deliverNotification(STNotificationMessage("早安", "今天晴", null)))
        // Drains earlier starts, sends the intent of the latest notification with this title and
        // returns what that started.
        fun tap(title: String): Intent? {
            started()
            notifications.allNotifications.last { it.extras.getString(Notification.EXTRA_TITLE) == title }.contentIntent.send()
            return started()
        }
        val page = tap("寒潮来袭")
        assertEquals(STPushH5Activity::class.java.name, page?.component?.className)
        // The link page loads the notification's URL into its WebView.
        val h5 = StartSupport.open(STPushH5Activity::class.java, Intent(page)).get()
        assertEquals(link, shadowOf(h5.findViewById<android.webkit.WebView>(R.id.st_push_web)).lastLoadedUrl)
        // Opened without a link, the page finishes at once.
        assertTrue(StartSupport.open(STPushH5Activity::class.java, Intent(app, STPushH5Activity::class.java)).get().isFinishing)
        // without a link the tap opens the app at its launcher screen
        assertEquals(SplashActivity::class.java.name, tap("早安")?.component?.className)
    }

    // ---- keep-alive and polling

    @Test
    fun screenBroadcastsPollTheServerAtMostOnceInTenMinutesAndApplyItsAnswer() {
        agreeOnFirstStart()
        // Lets the startup polls finish so that clearRequests leaves only the screen broadcasts'
        // requests.
        StartSupport.idle(1000)
        server.clearRequests()
        // A pull interval of 15 minutes is stored as 15 × 60 × 1000 = 900000 ms under the interval
        // key.
        server.setPullInterval("15")
        // the last polling was long ago
        SpHelper.putValue(ConfigKeys.pollingTimeKey(), 0L)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        StartSupport.idle(1000)
        assertEquals(1, server.requests("/server").size)
        // A screen-off poll asks the server only for the live type.
        assertEquals("live", server.requests("/server")[0].params["types"])
        assertEquals(15 * 60 * 1000L, SpHelper.getLong(ConfigKeys.pollingIntervalKey(), 0L))
        // the keep-alive receiver asks again only after ten minutes
        SpHelper.putValue(ConfigKeys.pollingTimeKey(), 0L)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        StartSupport.idle(1000)
        assertEquals(1, server.requests("/server").size)
    }

    @Test
    fun luckServiceRegistersTheKeepAliveReceiver() {
        // Lets the app's startup finish so clearRequests leaves only the poll caused by the tick.
        StartSupport.idle(1000)
        server.clearRequests()
        SpHelper.putValue(ConfigKeys.pollingTimeKey(), 0L)
        // The register action makes LuckService register the keep-alive receiver, which then
        // reacts to TIME_TICK.
        Robolectric.buildService(LuckService::class.java, Intent(LuckService.ACTION_REGISTER_RECEIVER))
            .create().startCommand(0, 1)
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        StartSupport.idle(1000)
        assertEquals(1, server.requests("/server").size)
    }

    @Test
    fun sdkStartRunsThePeriodicKeepAliveBroadcastAtTheControlInterval() {
        // the control config asks for a keep-alive tick every second
        keepAlivePoint = server.control().get("keep_alive_point")
        server.control().add("keep_alive_point", com.google.gson.JsonParser.parseString("""[{"interval":"1"}]"""))
        // A stopped flag left set by another test would block the periodic ticks.
        KeepAliveManager.stopped = false
        agreeOnFirstStart()
        // Counts the start broadcasts the shadow has recorded so far.
        val ticks = { shadowOf(app).broadcastIntents.count { it.action == KeepAliveReceiver.ACTION_KEEPLIVE_START } }
        val first = ticks()
        StartSupport.idle(2500)
        // At a one-second interval, 2500 ms of idling must add at least two ticks.
        assertTrue(ticks() >= first + 2)
        // the end broadcast stops it
        app.sendBroadcast(Intent(KeepAliveReceiver.ACTION_KEEPLIVE_END))
        StartSupport.idle(1000)
        val stopped = ticks()
        StartSupport.idle(2500)
        assertEquals(stopped, ticks())
        // The end broadcast sets this static flag, so it is cleared for the other tests.
        KeepAliveManager.stopped = false
    }

    // ---- lock-screen wallpaper

    @Test
    fun theMainScreenSetsTheLockScreenWallpaperOnceTheRiskLevelAllowsIt() {
        val code = ConfigKeys.lockScreenWallpaperCode()
        agreeOnFirstStart()
        val before = XMLogManager.getInstance().reports
        // Counts only reports made after the snapshot that carry the wallpaper code.
        val reported = { newReports(before).count { it.subactid == code } }
        StartSupport.open(MainActivity::class.java)
        // the main screen asks for it; the wallpaper is set on a worker thread (under Robolectric 4.18
        // on API 35 the system call fails: its wallpaper shadow needs an API 36 class)
        StartSupport.idle(1000)
        // it started: the first lock-screen wallpaper is remembered and reported
        assertFalse(SpHelper.getBoolean(ConfigKeys.firstWallpaperKey(), true))
        assertEquals(1, reported())
        // asked again within five seconds: refused before the wallpaper manager
        var result: Boolean? = null
        appModel.initScreenLock(code, true) { result = it }
        // Idles 200 ms at a time, up to 50 times (10 s), until the callback has run.
        repeat(50) { if (result == null) StartSupport.idle(200) }
        assertEquals(false, result)
        // The refused request adds no report, so the count stays at one.
        assertEquals(1, reported())
    }

    @Test
    fun unlockingShowsTheLockScreenSceneWhileTheControlConfigAllowsIt() {
        // The control config as text, so it can be edited and then restored.
        val control = server.control().toString()
        // installed today: a new user
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        agreeOnFirstStart()
        StartSupport.idle(1000)
        val before = WSSSceneSdk.shownScenes().size
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        StartSupport.idle(500)
        // Exactly one new scene, poplocker, appears after the unlock.
        assertEquals(listOf("poplocker"), WSSSceneSdk.shownScenes().drop(before))
        // outactswitch "2" turns the scenes outside the app off
        server.setControl(control.replace("\"outactswitch\":\"0\"", "\"outactswitch\":\"2\""))
        appModel.requestControl(true)
        StartSupport.idle(1500)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        StartSupport.idle(500)
        // Restored before the assertion, so a failing check does not leave the edited config
        // behind.
        server.setControl(control)
        assertEquals(listOf("poplocker"), WSSSceneSdk.shownScenes().drop(before))
    }

    @Test
    fun aRejectedRiskLevelKeepsTheWallpaper() {
        // tearDown resets the default back to PASS.
        server.setDefaultRiskLevel("REJECT")
        agreeOnFirstStart()
        StartSupport.idle(1000)
        // The risk level from the server is stored under the risk-level key.
        assertEquals("REJECT", SpHelper.getString(ConfigKeys.riskLevelKey(), ""))
        var result: Boolean? = null
        // With REJECT stored, the callback runs with false right away, without any idling.
        appModel.initScreenLock(ConfigKeys.lockScreenWallpaperCode(), true) { result = it }
        assertEquals(false, result)
    }

    // ---- analytics and crash reports

    @Test
    fun crashReportsStartOnlyOnceTheUserAgreesWithTheAppsVersionAndChannel() {
        // The strategy object before any start; an unchanged identity means crash reporting was
        // not set up.
        val before = CrashReport.getUserStrategy()
        SpHelper.putValue(ConfigKeys.policyKey(), false)
        val splash = StartSupport.launch().get()
        // before the agreement only the pre-initialisation runs: no crash reporting
        assertTrue(CrashReport.getUserStrategy() === before)
        StartSupport.tap(StartSupport.latestDialog()!!, R.id.tv_Agree)
        StartSupport.answerPermissions(splash, grant = true)
        StartSupport.idle(1000)
        val strategy = CrashReport.getUserStrategy()
        assertTrue(strategy !== before)
        // The strategy carries the app's version, package and channel as the test expects them.
        assertEquals("2.1.9_1117", strategy.appVersion)
        assertEquals(app.packageName, strategy.appPackageName)
        assertEquals("hmtqgf1", strategy.appChannel)
    }
}
