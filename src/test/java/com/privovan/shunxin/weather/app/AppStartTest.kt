package com.privovan.shunxin.weather.app

import android.view.View
import app.common.library.utils.SpHelper
import app.feature.core.util.map.AppLifecycleTracker
import app.feature.main.core.speech.SplashPermissionFlow
import app.feature.main.core.speech.MainViewModel
import app.main.core.ui.dialog.PrivacyDialog
import app.main.core.ui.dialog.WindowHintDialog
import app.main.feature.ui.dialog.PrivacyPolicyDialog
import app.router.core.api.launcher.Router
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.activity.SplashActivity
import com.privovan.shunxin.weather.app.StartSupport.answerPermissions
import com.privovan.shunxin.weather.app.StartSupport.idle
import com.privovan.shunxin.weather.app.StartSupport.latestDialog
import com.privovan.shunxin.weather.app.StartSupport.launch
import com.privovan.shunxin.weather.app.StartSupport.tap
import com.privovan.shunxin.weather.app.StartSupport.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** The program's start, as a user starts it: App, the splash with the privacy agreement, the main screen, hot start. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
    }

    @After
    fun tearDown() = StartSupport.reset()

    /** Agrees to the policy on a cold start and returns the splash once it has moved on. */
    private fun agreeOnFirstStart(): SplashActivity {
        val splash = launch().get()
        tap(latestDialog()!!, R.id.tv_Agree)
        answerPermissions(splash, grant = true)
        return splash
    }

    @Test
    fun appStartBuildsTheProgram() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals("https://api.app.example", App.appModel.getDomain("native"))
        assertNotNull(GlobalContext.get().get<MainViewModel>(MainViewModel::class))
        assertEquals(SplashActivity::class.java, Router.getInstance().destination("/main/SplashActivity"))
        assertEquals(MainActivity::class.java, Router.getInstance().destination("/main/MainActivity"))
        // a path that no built class carries is reported and leads nowhere
        assertNull(Router.getInstance().build("/main/NoSuchActivity").navigation())
    }

    @Test
    fun firstStartShowsThePolicyAndAgreeingOpensTheMainScreen() {
        val splash = launch().get()
        val dialog = latestDialog()
        assertTrue(dialog is PrivacyPolicyDialog)
        assertTrue(texts(dialog!!.window!!.decorView).any { it.contains("《隐私政策》") })

        tap(dialog, R.id.tv_Agree)
        assertFalse(dialog.isShowing)
        assertTrue(SpHelper.getBoolean(ConfigKeys.policyKey()))
        // the permissions asked after agreeing, then the splash-ad step (no ad) and the main screen
        assertTrue(shadowOf(splash).lastRequestedPermission.requestedPermissions.isNotEmpty())
        answerPermissions(splash, grant = true)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(AppLifecycleTracker.enabled)
        // the start's calls reached the stand-in server and the control config was applied
        assertTrue(server.requests("/control").isNotEmpty())
        assertTrue(server.requests("/control/special").isNotEmpty())
        assertTrue(server.requests("/risk").isNotEmpty())
        assertNotNull(App.appModel.controlLiveData.value)
    }

    @Test
    fun aSecondStartRemembersTheAgreement() {
        agreeOnFirstStart()
        val again = launch().get()
        assertFalse(latestDialog() is PrivacyPolicyDialog)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningShowsTheHintThenLeavesOrGoesBack() {
        val splash = launch().get()
        tap(latestDialog()!!, R.id.tv_unAgree)
        val hint = latestDialog()
        assertTrue(hint is WindowHintDialog)
        tap(hint!!, R.id.tv_cancel)
        assertTrue(splash.isFinishing)
        assertFalse(SpHelper.getBoolean(ConfigKeys.policyKey()))

        // once more, and "agree and continue" in the hint goes on like agreeing
        val second = launch().get()
        tap(latestDialog()!!, R.id.tv_unAgree)
        tap(latestDialog()!!, R.id.tv_agree)
        assertTrue(SpHelper.getBoolean(ConfigKeys.policyKey()))
        answerPermissions(second, grant = false)
        // storage refused: asked once more (PrivacyDialog); not now goes on
        val storage = latestDialog()
        assertTrue(storage is PrivacyDialog)
        tap(storage!!, R.id.tv_cancel)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenShowsTheTabBarAndHandlesTheLaunchExtras() {
        agreeOnFirstStart()
        val before = server.requests("/control").size
        val main = StartSupport.open(MainActivity::class.java, android.content.Intent().putExtra("from", "main")).get()
        idle()
        val bar = main.findViewById<View>(R.id.bottom_tab)
        assertEquals(View.VISIBLE, bar.visibility)
        // from=main refreshes the data
        assertTrue(server.requests("/control").size > before)
        assertEquals("tab_weather", App.appModel.tabKey)
    }

    @Test
    fun aForcedUpdateIsOfferedOnTheMainScreenWhateverItsDigitCount() {
        // 3.0 is newer than 2.1.9, though its digits alone read 30
        server.setSoftwareUpdate("3.0", "2", null)
        agreeOnFirstStart()
        StartSupport.open(MainActivity::class.java).get()
        idle()
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it is app.main.core.ui.dialog.AppUpdateDialog })
    }

    @Test
    fun comingBackFromTheBackgroundOpensTheHotSplash() {
        val cold = launch()
        tap(latestDialog()!!, R.id.tv_Agree)
        answerPermissions(cold.get(), grant = true)
        // installed long ago, so the control config's adv_boot rules allow the hot splash
        SpHelper.putValue(ConfigKeys.firstInstallTimeKey(), System.currentTimeMillis() - 86_400_000L)
        val main = StartSupport.open(MainActivity::class.java)
        cold.pause().stop().destroy()
        idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the splash opened the main screen, and no hot splash came between
        val started = generateSequence { app.nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(MainActivity::class.java.name in started)
        assertFalse(SplashActivity::class.java.name in started)

        main.pause().stop()
        main.restart().start().resume()
        idle()
        val hot = generateSequence { app.nextStartedActivity }.toList().first { it.component != null }
        assertEquals(SplashActivity::class.java.name, hot.component!!.className)
        assertTrue(hot.getBooleanExtra("HotSplash", false))

        // the hot splash only shows the ad step and returns to where the user was
        val splash = StartSupport.open(SplashActivity::class.java, hot).get()
        idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
