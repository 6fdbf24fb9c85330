/*
 * Identifies the vendor ROM by reading system properties through reflection, and caches the result
 * as a name and version pair. detect walks romProperties in order and keeps the first non-empty
 * value. With no match it falls back to "Android" and the release string. isRestrictedRom checks
 * the detected name, while isRestrictedDevice checks only the lowercased manufacturer and brand.
 */
package app.feature.core.util.map

import android.annotation.SuppressLint
import android.os.Build

/**
 * 厂商系统（ROM）的识别：按各家写入的系统属性判断。
 */
object RomUtils {
    /**
     * Order decides ties: a device that reports both the MIUI and EMUI keys is named MIUI.
     */
    private val romProperties = listOf(
        "MIUI" to "ro.miui.ui.version.name",
        "EMUI" to "ro.build.version.emui",
        "HarmonyOS" to "hw_sc.build.platform.version",
        "ColorOS" to "ro.build.version.opporom",
        "Funtouch" to "ro.vivo.os.version",
        "Flyme" to "ro.build.display.id",
        "OneUI" to "ro.build.version.oneui"
    )

    /** 禁止第三方应用改锁屏壁纸的系统 */
    private val restrictedRoms = setOf("ColorOS", "Funtouch")

    /** 这些厂商的旧机型不允许第三方应用改锁屏壁纸 */
    private val restrictedManufacturers = setOf("oppo", "vivo", "realme", "oneplus")

    /**
     * Volatile so a result stored by one thread is seen by others. Without a lock, two first
     * callers may both run detection and each store the result.
     */
    @Volatile
    private var rom: Pair<String, String>? = null

    /** 系统 API 级别 */
    fun getOsLevel(): Int = Build.VERSION.SDK_INT

    /** 厂商系统名，认不出时为 "Android" */
    fun getRomName(): String = detect().first

    /** 厂商系统版本，认不出时为 Android 版本号 */
    fun getRomVersion(): String = detect().second

    fun isRestrictedRom(): Boolean = getRomName() in restrictedRoms

    fun isRestrictedDevice(): Boolean =
        (Build.MANUFACTURER ?: "").lowercase() in restrictedManufacturers ||
                (Build.BRAND ?: "").lowercase() in restrictedManufacturers

    private fun detect(): Pair<String, String> {
        rom?.let { return it }
        var result = "Android" to (Build.VERSION.RELEASE ?: "")
        for ((name, key) in romProperties) {
            val value = systemProperty(key)
            // ro.build.display.id is set on many ROMs, so Flyme counts only when its value
            // mentions Flyme.
            if (value.isNotEmpty() && (name != "Flyme" || value.contains("Flyme", ignoreCase = true))) {
                result = name to value
                break
            }
        }
        rom = result
        return result
    }

    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String): String = try {
        // Any reflection failure yields "", which detect treats as the property being absent.
        val clazz = Class.forName("android.os.SystemProperties")
        (clazz.getMethod("get", String::class.java).invoke(null, key) as? String).orEmpty()
    } catch (e: Exception) {
        ""
    }
}
