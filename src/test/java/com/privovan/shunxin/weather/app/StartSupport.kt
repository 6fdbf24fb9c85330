package com.privovan.shunxin.weather.app

import org.robolectric.RuntimeEnvironment
import com.privovan.shunxin.weather.MainActivity
import app.feature.core.util.map.WeatherIconMapper
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.core.util.map.AppLifecycleTracker
import com.privovan.shunxin.weather.activity.SplashActivity
import common.core.library.base.net.RetrofitFactory
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration

/** What the start test and the start command share: the server setting, the launcher, the user's taps. */
object StartSupport {
    /** Points the app's *.example hosts at the stand-in server on loopback. */
    fun useStubServer(): StubServer {
        System.setProperty(RetrofitFactory.SERVER_URL_PROPERTY, StubServer.start())
        return StubServer.get()
    }

    /** Robolectric keeps static state between tests in one sandbox: what each new App must find afresh. */
    fun reset() {
        // stop what a test left running, or the lifecycle tracker's foreground count carries over
        controllers.forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        controllers.clear()
        stopKoin()
        AppLifecycleTracker.enabled = true
    }

    private val controllers = ArrayList<ActivityController<*>>()

    /** Starts the launcher activity as the launcher icon does. */
    fun launch(): ActivityController<SplashActivity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.privovan.shunxin", SplashActivity::class.java.name)
        return open(SplashActivity::class.java, intent)
    }

    /** Creates, starts and resumes an activity as the system does for an intent. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { controllers.add(it); idle() }

    /** Runs the main looper, with its delayed tasks up to [millis], and lets network answers arrive. */
    fun idle(millis: Long = 600) {
        repeat(4) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 4))
        }
    }

    /** Opens the main screen with location allowed at [LOCATED] and no saved city: the weather tab shows the located city. */
    fun openLocatedWeatherTab(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("weather.location", LOCATED)
        WeatherIconMapper.saveCityList(emptyList())
        val main = open(MainActivity::class.java).get()
        idle(3000)
        return main
    }

    /** Where the location stand-in puts the phone (Beijing, Haidian) for [openLocatedWeatherTab]. */
    const val LOCATED = "116.35,39.95"

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the view with this id in the dialog and lets the app react. */
    fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    /** Answers the activity's pending runtime-permission request: all granted, or all denied. */
    fun answerPermissions(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    /** Taps the clickable view that holds the text view showing [text] in [root], as a finger does. */
    fun tapText(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle()
    }

    /** The texts a view tree shows, in order. */
    fun texts(view: View?): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return own + children.orEmpty()
    }
}
