package com.privovan.shunxin.weather.app

import android.content.Intent
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.app.StartSupport.answerPermissions
import com.privovan.shunxin.weather.app.StartSupport.latestDialog
import com.privovan.shunxin.weather.app.StartSupport.launch
import com.privovan.shunxin.weather.app.StartSupport.open
import com.privovan.shunxin.weather.app.StartSupport.tap
import com.privovan.shunxin.weather.app.StartSupport.texts
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): Robolectric, the host here, creates App from the manifest and starts
 * the launcher activity as a user does; on this first start the user agrees to the privacy policy
 * and allows the permissions. The location stand-in reports the place -Dweather.location gives
 * ("lng,lat"; default a point in Beijing). Prints what each screen shows. Not a test: surefire runs
 * it only when asked by name (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @After
    fun tearDown() = StartSupport.reset()

    private fun show(title: String, lines: List<String>) {
        println("== $title ==")
        lines.forEach { println("   $it") }
    }

    @Test
    fun start() {
        val server = StartSupport.useStubServer()
        if (System.getProperty("weather.location").isNullOrEmpty()) System.setProperty("weather.location", "116.35,39.95")
        println("stand-in server: ${server.baseUrl()}")
        val splash = launch().get()
        show("SplashActivity", texts(splash.window.decorView))
        latestDialog()?.let { dialog ->
            show(dialog.javaClass.simpleName, texts(dialog.window!!.decorView))
            println("-> tap: ${dialog.findViewById<android.widget.TextView>(R.id.tv_Agree).text}")
            tap(dialog, R.id.tv_Agree)
        }
        println("-> allow the permissions asked: ${shadowOf(splash).lastRequestedPermission?.requestedPermissions?.joinToString()}")
        answerPermissions(splash, grant = true)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(splash).nextStartedActivity
        println("-> next screen: ${next?.component?.shortClassName}")
        val main = open(Class.forName(next!!.component!!.className).asSubclass(android.app.Activity::class.java), Intent(next)).get()
        StartSupport.idle(3000)
        show(main.javaClass.simpleName, texts(main.window.decorView))
        println("requests to the stand-in server: ${server.requests().map { it.path }.distinct()}")
    }
}
