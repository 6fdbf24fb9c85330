/*
 * Reads the device identifier through TelephonyManager, gated by OS level and the phone-state
 * permission, and returns empty text whenever it cannot be read.
 */
package app.feature.core.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

/**
 * 设备 IMEI。没有 READ_PHONE_STATE 权限、Android 10 起系统不再给出、或读取失败时返回空串。
 */
object ImeiProvider {

    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getImei(context: Context): String {
        // From Android 10 on, returns at once without calling TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return ""
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Android 8 and later use imei; earlier releases use deviceId. A missing service gives
            // empty text.
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager?.imei else manager?.deviceId
            imei ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
