/*
 * Wraps Bugly crash reporting: one call sets the app version, package and channel and starts the
 * reporter, and the others pass a scene tag or a test crash straight to CrashReport.
 */
package app.feature.core.util.map

import android.content.Context
import android.text.TextUtils

import com.tencent.bugly.crashreport.CrashReport

import app.channel.base.helper.ChannelHelper
import app.common.library.utils.AppResources

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 崩溃分析内部包装类
 */
object CrashReportHelper {

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        var processName:String? = null
        try {
            // The procfs cmdline file holds NUL-separated arguments, so the read line keeps NUL
            // padding that the trim below removes as a character at or below space.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim({ it <= ' ' })
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any read failure, such as a process that has exited, yields null rather than a
            // partial name.
            return null
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return processName
    }

    fun initCrashReport(cxt: Context) {
        // 设置自定义版本及渠道信息
        val strategy = CrashReport.UserStrategy(cxt)
        strategy.appVersion = "2.1.9_1117" // 设置app版本信息
        strategy.appPackageName = AppResources.AppPackageInfo.getPackageName() // 设置app包名
        strategy.setAppChannel(ChannelHelper.queryUmengChannel(cxt, "hmtqgf1")) // 设置渠道
        // The third argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(cxt, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    fun setSceneTag(cxt: Context, tag: Int) {
        // 设置场景
        CrashReport.setUserSceneTag(cxt, tag)
    }

    fun triggerTestCrash() {
        // 触发一次Java崩溃，用于测试上报
        CrashReport.testJavaCrash()
    }
}
