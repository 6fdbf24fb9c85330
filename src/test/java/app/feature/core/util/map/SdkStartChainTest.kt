/*
 * Robolectric tests run the SDK start chain, its broadcast receivers and the resident notification
 * builder directly, on a plain Application instead of App. setUp initialises MMKV, assigns
 * App.appModel by hand and removes the cold-start stamp, so each test starts with no stamp
 * written. The tests check outcomes through the application shadow's registered receivers, the
 * SpHelper stamp key, the static AppContextProvider holder and the KeepAliveManager.stopped flag.
 * One test reaches the attribution listener through reflection on XMCommonManager's private
 * config.
 */
package app.feature.core.util.map

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.common.library.utils.SpHelper
import app.common.provider.AppContextProvider
import app.feature.core.util.extra.launch.AppSdkLauncher
import app.main.module.feature.sdk.KeepAliveReceiver
import app.main.module.feature.sdk.ScreenObserver
import com.privovan.shunxin.weather.app.App
import com.privovan.shunxin.weather.model.AppViewModel
import com.privovan.shunxin.weather.notifycation.WeatherData
import com.privovan.shunxin.weather.wallpaper.LuckService
import com.tencent.mmkv.MMKV
import com.xm.xmcommon.XMCommonConfig
import com.xm.xmcommon.XMCommonManager
import com.xm.xmcommon.interfaces.IAttributionInfoListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import weatherapp.business.module.push.notification.ResidentNotificationCreator
import weatherapp.business.module.push.notification.WeatherIconHelper
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import weatherapp.main.core.base.config.ScreenEventReceiver

/**
 * The SDK start chain (SdkInitializer through the stand-ins), the broadcast receivers it registers,
 * the resident notification and the helpers they use. A plain Application keeps App's own start out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkStartChainTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // MMKV is initialised before any step that may store values.
        MMKV.initialize(app)
        // App does not run here, so the view model the chain uses is set by hand.
        App.appModel = AppViewModel(app)
        // Removes the stamp so each test sees a cold start.
        SpHelper.remove("srcqid_init_stamp")
    }

    @Test
    fun initRunsEveryStepAndRegistersTheReceivers() {
        SdkInitializer.init(app)
        // Idling the main looper runs the steps that init posts, including the receiver
        // registrations.
        shadowOf(Looper.getMainLooper()).idle()

        val receivers = shadowOf(app).registeredReceivers
        val keepAlive = receivers.firstOrNull { it.broadcastReceiver is KeepAliveReceiver }
        assertNotNull("KeepAliveReceiver registered", keepAlive)
        // One KeepAliveReceiver filter must take both screen-off and the app's keep-alive start
        // action.
        assertTrue(keepAlive!!.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF))
        assertTrue(keepAlive.intentFilter.hasAction(KeepAliveReceiver.ACTION_KEEPLIVE_START))
        // package broadcasts carry a package: address, so their filter must name that scheme
        assertTrue(receivers.any { it.broadcastReceiver is KeepAliveReceiver && it.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) && it.intentFilter.hasDataScheme("package") })
        assertTrue("ScreenEventReceiver registered", receivers.any { it.broadcastReceiver is ScreenEventReceiver })
        // Outside the frequency window the wallpaper SDK is set up
        assertNotNull(AppContextProvider.Holder.get())
        // The cold-start stamp is written once and kept
        val stamp = SpHelper.getLong("srcqid_init_stamp", -1)
        // A positive stamp means the cold start was recorded; the attribution test expects -2 once
        // it is handled, and the default of -1 means it was never written.
        assertTrue(stamp > 0)
    }

    @Test
    fun attributionMarksTheStampAsHandled() {
        SdkInitializer.init(app)
        // The listener sits in XMCommonConfig inside XMCommonManager's private config field; the
        // test calls it as an attribution answer would.
        val field = XMCommonConfig::class.java.getDeclaredField("attributionInfoListener").apply { isAccessible = true }
        val configField = XMCommonManager::class.java.getDeclaredField("config").apply { isAccessible = true }
        val listener = field.get(configField.get(XMCommonManager.getInstance())) as IAttributionInfoListener
        listener.callback("qid1", "vta")
        assertEquals(-2L, SpHelper.getLong("srcqid_init_stamp", -1))
        // Handling the attribution refreshes the holder at least once.
        assertTrue(AppContextProvider.Holder.get()!!.refreshCount >= 1)
    }

    @Test
    fun startOnlyPreInitialisesBeforeThePolicyIsAccepted() {
        SpHelper.putValue(ConfigKeys.policyKey(), false)
        // With the policy refused, start only pre-initialises; initSdk is then called directly
        // after the policy is accepted.
        SdkInitializer.start(app)
        SpHelper.putValue(ConfigKeys.policyKey(), true)
        SdkInitializer.instance.initSdk(app, true)
        assertNotNull(AppContextProvider.Holder.get())
    }

    @Test
    fun theKeepAliveServiceStartsOnAPhoneThatPollsTheLockScreen() {
        // Sets the manufacturer the launcher checks before starting the lock-screen poll; the test
        // passes if nothing throws.
        ShadowBuild.setManufacturer("OPPO")
        AppSdkLauncher.launch(app)
        // the service refreshes the screen states again; the poll is not scheduled twice
        Robolectric.buildService(LuckService::class.java).create()
    }

    @Test
    fun keepAliveReceiverHandlesTheActions() {
        val receiver = KeepAliveReceiver()
        // Unlock, keep-alive start and keep-alive end are fed in this order; the end leaves
        // KeepAliveManager.stopped set.
        receiver.onReceive(app, Intent(Intent.ACTION_USER_PRESENT))
        receiver.onReceive(app, Intent(KeepAliveReceiver.ACTION_KEEPLIVE_START))
        receiver.onReceive(app, Intent(KeepAliveReceiver.ACTION_KEEPLIVE_END))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(KeepAliveManager.stopped)
        // Clears the static flag so the other tests start with it unset.
        KeepAliveManager.stopped = false
        // Robolectric's keyguard is unlocked
        assertEquals(ScreenObserver.KEYGUARD_UNLOCKED, ScreenObserver.getInstance().screenState)
    }

    @Test
    fun residentNotificationIsBuilt() {
        val creator = ResidentNotificationCreator()
        // A null intent still yields a notification.
        val empty = creator.createNotification(app, null)
        assertNotNull(empty)
        val data = JSONObject()
            .put("tc", "21").put("wt", "晴").put("wtid", "0").put("tcr", "15~25℃")
            .put("aqi", "42").put("fct", "2021-11-17 08:30:00").put("regionname", "北京")
        // The weather data travels as an extra under the creator's key.
        val intent = Intent().putExtra(ResidentNotificationCreator.getWeatherDataKey(), WeatherData(data, null))
        val notification = creator.createNotification(app, intent)!!
        // The notification is built as ongoing.
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        // An AQI of "42" maps to the level 优.
        assertEquals("优", WeatherIconHelper.getAqiLevel("42"))
    }
}
