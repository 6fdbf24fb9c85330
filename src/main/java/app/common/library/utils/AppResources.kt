/*
 * Gives access to the running app's Application object, package name and version name. The
 * properties read AppContext on each access; the getter functions only forward to them, and the
 * default log tag is the package name.
 */
package app.common.library.utils

import android.annotation.SuppressLint
import android.app.Application

/**
 * 应用自身的信息：Application、包名、版本名与默认日志标签。
 */
object AppResources {
    object AppPackageInfo {
        /** 通过 ActivityThread 取得当前进程的 Application（AppContext 尚未 init 时使用） */
        @SuppressLint("PrivateApi")
        fun getApplication(): Application? = try {
            // currentApplication is a static method, so it is invoked with no receiver; any
            // reflection failure gives null.
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }

        /**
         * The getter gets its own JVM name so it does not clash with getPackageName() declared
         * below.
         */
        @get:JvmName("packageNameValue")
        val packageName: String get() = AppContext.getContext().packageName

        @get:JvmName("versionNameValue")
        val versionName: String? get() = AppContext.getContext().let {
            // Looked up on every access; the version name can be null.
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        }

        fun getPackageName(): String = packageName

        fun getVersionName(): String? = versionName

        fun defaultTag(): String = packageName
        /** 设备有加速度传感器（首页天气场景随手机倾斜移动） */
        fun isEnabled(context: android.content.Context): Boolean = context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_ACCELEROMETER)
    }
}
