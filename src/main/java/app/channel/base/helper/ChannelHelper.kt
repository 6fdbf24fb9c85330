/*
 * Reads the channel values from the application's manifest meta-data, which is loaded once and
 * then cached. Every public getter goes through getChannelParam, which turns any stored value into
 * a string and gives "" for a missing key or unreadable meta-data. The channel and QID getters
 * then swap an empty result for the caller's default.
 */
package app.channel.base.helper

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 渠道信息。渠道号、渠道 QID 与渠道参数都从清单的 application meta-data 读取：
 * UMENG_CHANNEL（渠道）、CHANNEL_QID（QID）、其余键（checkTime、time、wallpaper、buildTime……）
 * 作为渠道参数。未配置时返回给定的默认值或空串。
 */
object ChannelHelper {

    const val KEY_CHANNEL = "UMENG_CHANNEL"
    const val KEY_QID = "CHANNEL_QID"

    /**
     * Volatile, so a bundle cached by one thread is seen by others; two threads loading at once
     * each store an equal bundle.
     */
    @Volatile
    private var metaData: Bundle? = null

    private fun metaData(context: Context): Bundle? {
        // Only a non-null bundle is reused; if the app has no meta-data or the lookup failed, the
        // next call tries again.
        metaData?.let { return it }
        return try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                .also { metaData = it }
        } catch (e: Exception) {
            // Any lookup failure makes every parameter read as "".
            null
        }
    }

    /** 渠道参数；数值型 meta-data 也按字符串返回 */
    @JvmStatic
    fun getChannelParam(context: Context, key: String): String =
        metaData(context)?.get(key)?.toString() ?: ""

    /**
     * Returns "" when UMENG_CHANNEL is not set.
     */
    @JvmStatic
    fun getChannel(context: Context): String = getChannelParam(context, KEY_CHANNEL)

    /** 统计渠道，未配置时为 [default] */
    @JvmStatic
    fun queryUmengChannel(context: Context, default: String): String =
        getChannel(context).ifEmpty { default }

    /** 渠道 QID，未配置时为 [default] */
    @JvmStatic
    fun getChannelQid(context: Context, default: String): String =
        getChannelParam(context, KEY_QID).ifEmpty { default }
}
