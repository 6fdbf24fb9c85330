/*
 * Robolectric tests that open the main activity and its settings and toolbox tabs, click rows and
 * items, and check which activity gets started, which dialog shows, what is written to preferences
 * and what reaches the stub server or the push tags. Every test runs after setUp has routed the
 * app to a fresh stub server, stored the policy-agreed flag and saved one city, and tearDown
 * resets StartSupport afterwards. Started activities are read from the Robolectric shadows, whose
 * queues are consumed as they are read, so checks follow the order in which the app starts
 * screens.
 */
package app.client.main.weather.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import app.main.core.ui.dialog.ContactUsDialog
import appkit.weather.core.common.ext.appModel
import app.main.core.ui.dialog.FeedbackDialog
import com.cyralin.weatherexpress.AboutUsActivity
import com.cyralin.weatherexpress.AdSetActivity
import com.cyralin.weatherexpress.BebugActivity
import com.cyralin.weatherexpress.PushSettingActivity
import com.cyralin.weatherexpress.SettingsActivity
import com.cyralin.weatherexpress.WeatherActivity
import com.cyralin.weatherexpress.WebActivity
import com.my.sdk.stpush.STPushManager
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.WeatherBean
import lib.app.main.feature.tab.GuideItemRepository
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

/** The settings and toolbox tabs and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class SettingsToolboxTest {
    /**
     * Assigned in every setUp; tests read the stub's control config, request logs and base URL
     * from it and set the software update it offers.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        // Written before any activity is created, so each test starts as a user who has already
        // agreed to the policy.
        SpHelper.putValue(ConfigKeys.policyKey(), true)
        // One saved city; the weather-activity test expects its name 上海 to appear, and the push
        // test overwrites this list with two cities.
        WeatherIconMapper.saveCityList(listOf(WeatherBean().apply { regioncode = "101020100"; regionname = "上海" }))
    }

    @After
    fun tearDown() = StartSupport.reset()

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start; the
     * activity's shadow is tried first, then the application's, because a screen can be started
     * from either context, and null means both queues are empty.
     */
    private fun started(from: Activity): Intent? =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Asserts that the next recorded start targets type, then launches that screen through
     * StartSupport with a copy of the intent so its extras arrive; a missing start fails on the
     * assertion before the copy is made.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = started(from)
        assertEquals(type.name, intent?.component?.className)
        return StartSupport.open(type, Intent(intent)).get()
    }

    /**
     * Idling after switchTab lets the fragment transaction run before the lookup; the tab must be
     * added with its command string as tag, or the !! fails the test.
     */
    private fun tab(main: MainActivity, cmd: String): View {
        main.switchTab(cmd)
        StartSupport.idle()
        return main.supportFragmentManager.findFragmentByTag(cmd)!!.requireView()
    }

    @Test
    fun settingsRowsOpenTheirScreensAndDialogs() {
        val main = StartSupport.open(MainActivity::class.java).get()
        val settings = tab(main, GuideItemRepository.TAB_SETTING)
        settings.findViewById<View>(R.id.rel_about_us).performClick()
        assertEquals(AboutUsActivity::class.java.name, started(main)?.component?.className)
        settings.findViewById<View>(R.id.rel_ad_set).performClick()
        assertEquals(AdSetActivity::class.java.name, started(main)?.component?.className)
        // the control config the splash fetches: its user_need's title shown, its contact text copied
        appModel.requestControl(true)
        StartSupport.idle()
        settings.findViewById<View>(R.id.rel_contact_us).performClick()
        val contact = ShadowDialog.getLatestDialog() as ContactUsDialog
        val need = server.control()["user_need"].asJsonObject
        assertEquals(need["title"].asString, contact.binding.title.text.toString())
        StartSupport.tap(contact, R.id.tv_copy)
        val clipboard = main.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals(need["contact"].asString, clipboard.primaryClip!!.getItemAt(0).text.toString())
        settings.findViewById<View>(R.id.rel_report_info).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is FeedbackDialog)
        // the weather tab's settings icon opens the settings screen with the same rows
        tab(main, GuideItemRepository.TAB_WEATHER).findViewById<View>(R.id.setting).performClick()
        // opened consumes the intent from the settings icon and starts SettingsActivity, which
        // must contain the same about-us row.
        val screen = opened(main, SettingsActivity::class.java)
        StartSupport.idle()
        assertTrue(screen.findViewById<View>(R.id.rel_about_us).isShown)
    }

    @Test
    fun toolboxItemsOpenTheirScreens() {
        val main = StartSupport.open(MainActivity::class.java).get()
        val toolbox = tab(main, GuideItemRepository.TAB_TOOLBOX)
        StartSupport.tapText(toolbox, "天气推送")
        assertEquals(PushSettingActivity::class.java.name, started(main)?.component?.className)
        StartSupport.tapText(toolbox, "15日天气")
        assertEquals(com.cyralin.weatherexpress.FitWeatherActivity::class.java.name, started(main)?.component?.className)
    }

    @Test
    fun pushSettingSendsTheCityAndTimesAsTags() {
        WeatherIconMapper.saveCityList(listOf(WeatherBean().apply { regioncode = "101010100"; regionname = "北京" },
            WeatherBean().apply { regioncode = "101020100"; regionname = "上海" }))
        val push = StartSupport.open(PushSettingActivity::class.java).get()
        StartSupport.idle()
        assertEquals("7:00", push.findViewById<TextView>(R.id.tv_day_time).text.toString().trim())
        StartSupport.tapText(push.window.decorView, "上海")
        // Compared as an ordered list: the two push times, the version string and the tapped
        // city's code, in that order.
        assertEquals(listOf("7:00", "18:30", "2.1.9", "101020100"), STPushManager.getInstance().tagNames)
    }

    @Test
    fun aboutShowsTheVersionItsLinksAndTheDebugPage() {
        val about = StartSupport.open(AboutUsActivity::class.java).get()
        // The displayed version is the same 2.1.9 that is sent as a push tag, with a V prefix.
        assertEquals("V2.1.9", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
        about.findViewById<View>(R.id.tv2).performClick()
        val web = opened(about, WebActivity::class.java)
        StartSupport.idle()
        assertTrue(shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl.startsWith(server.baseUrl()))
        // The web intent was already taken by opened above, so the next recorded start after six
        // clicks must be BebugActivity.
        repeat(6) { about.findViewById<View>(R.id.im).performClick() }
        StartSupport.idle()
        assertEquals(BebugActivity::class.java.name, started(about)?.component?.className)
    }

    @Test
    fun adPersonalisationIsSwitchedAndKept() {
        val adSet = StartSupport.open(AdSetActivity::class.java).get()
        val switch = adSet.findViewById<com.melrivik.thirdlibrary.widget.SwitchButton>(R.id.cb)
        val before = switch.isChecked
        switch.performClick()
        StartSupport.idle()
        // Comparing against the flipped starting state keeps the test valid for either default;
        // passing before as the fallback makes a missing ad_set_key fail.
        assertEquals(!before, SpHelper.instance.getBoolean("ad_set_key", before))
    }

    @Test
    fun feedbackRefusesAnEmptyTextAndSendsAText() {
        val main = StartSupport.open(MainActivity::class.java).get()
        val settings = tab(main, GuideItemRepository.TAB_SETTING)
        settings.findViewById<View>(R.id.rel_report_info).performClick()
        val feedback = ShadowDialog.getLatestDialog() as FeedbackDialog
        feedback.findViewById<View>(R.id.rel_04)!!.performClick()
        feedback.findViewById<View>(R.id.tv_feedback)!!.performClick()
        StartSupport.idle()
        // Submitting with no question text leaves the dialog open.
        assertTrue(feedback.isShowing)
        feedback.findViewById<android.widget.EditText>(R.id.et_question)!!.setText("预报不准")
        server.clearRequests()
        feedback.findViewById<View>(R.id.tv_feedback)!!.performClick()
        StartSupport.idle(1000)
        assertFalse(feedback.isShowing)
        assertTrue(server.logs().any { "预报不准" in it[2] })
    }

    @Test
    fun weatherActivityShowsTheCurrentCity() {
        // MainActivity is opened and idled for two seconds first, so the saved city's weather is
        // loaded before WeatherActivity reads the current city.
        StartSupport.open(MainActivity::class.java)
        StartSupport.idle(2000)
        val screen = StartSupport.open(WeatherActivity::class.java).get()
        assertTrue("上海" in StartSupport.texts(screen.window.decorView))
    }

    @Test
    fun versionRowOffersANewerVersionAndHandsTheCheckedFileToTheInstaller() {
        val main = StartSupport.open(MainActivity::class.java).get()
        val settings = tab(main, GuideItemRepository.TAB_SETTING)
        // a wrong MD5: the downloaded file is refused
        server.setSoftwareUpdate("9.9.9", "1", "0123456789abcdef0123456789abcdef")
        settings.findViewById<View>(R.id.rel_version_check).performClick()
        StartSupport.idle(1000)
        var dialog = ShadowDialog.getLatestDialog() as app.main.core.ui.dialog.AppUpdateDialog
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        StartSupport.idle(2000)
        // generateSequence keeps calling started until it returns null, draining both start
        // queues, so no start left from this attempt can be mistaken for one from the next.
        assertTrue(generateSequence { started(main) }.none { it.type == "application/vnd.android.package-archive" })
        // the right MD5: the installer gets the file
        server.setSoftwareUpdate("9.9.8", "1", null)
        settings.findViewById<View>(R.id.rel_version_check).performClick()
        StartSupport.idle(1000)
        dialog = ShadowDialog.getLatestDialog() as app.main.core.ui.dialog.AppUpdateDialog
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        StartSupport.idle(2000)
        assertTrue(generateSequence { started(main) }.any { it.type == "application/vnd.android.package-archive" })
        // 3.0 is newer than 2.1.9, though its digits alone read 30
        server.setSoftwareUpdate("3.0", "1", null)
        // Clearing the recorded dialogs means the check below can only see a dialog shown by this
        // third version check.
        ShadowDialog.reset()
        settings.findViewById<View>(R.id.rel_version_check).performClick()
        StartSupport.idle(1000)
        assertTrue(ShadowDialog.getLatestDialog() is app.main.core.ui.dialog.AppUpdateDialog)
    }
}
