/*
 * Each getter reads its identifier fresh on every call, OAID from XMParam, IMEI from ImeiProvider
 * and Android ID from system settings, with nothing cached between calls.
 */
package weatherapp.main.core.base.config

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import com.xm.xmcommon.XMParam

import app.feature.core.base.utils.ImeiProvider

/**
 * AID 设备标识引擎的入参：OAID、IMEI 与 Android ID。取不到的项返回空串。
 */
class DeviceIdParams(private val context: Context) {

    fun getOaid(): String = XMParam.getOAID() ?: ""

    fun getImei(): String = ImeiProvider.getImei(context)

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String = try {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    } catch (e: Exception) {
        ""
    }
}
