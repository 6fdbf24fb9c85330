/*
 * Supplies device identifiers, location and fixed flags to the ad SDK through ICusParams. The
 * identifier getters pass XMParam values straight through, and latitude and longitude are read
 * from LocationManager2's current location and converted to Float with 0f as the fallback. The
 * rest return fixed answers (null, true, 0 or a literal string) regardless of input, so the SDK
 * always sees the same values for them.
 */
package app.core.feature.ad.sdk

import com.wss.bbb.e.ICusParams
import com.xm.xmcommon.XMParam
import appkit.weather.core.common.ext.isInFrequencyWindow
import weatherapp.main.core.base.config.AdConfigHolder
import app.feature.core.util.map.LocationManager2
import app.common.library.utils.SpHelper as KvStore
import app.common.base.ext.parseFloatOrDefault

class CusParamsImpl : ICusParams {

    /**
     * 取AAID
     */
    override fun aaid(): String? {
        return XMParam.getAAID()
    }

    /**
     * 取 accId
     */
    override fun accId(): String? {
        return XMParam.getAccid()
    }

    /**
     * 取 appQid 信息
     */
    override fun appQid(): String? {
        return XMParam.getAppQid()
    }

    /**
     * 是否允许使用MAC地址
     */
    override fun canUseMacAddress(): Boolean {
        // Both conditions must hold: the stored MAC switch, which reads as false when absent, and
        // not being inside the frequency window.
        return KvStore.getBoolean(AdConfigHolder.ConfigKeys.macSwitchKey(), false) && !isInFrequencyWindow();
    }

    /**
     * 取 appClean qid 信息
     */
    override fun cleanAppQid(): String? {
        return XMParam.getCleanAppQid()

    }

    /**
     * 是否优先使用缓存
     */
    override fun isUseCacheFirst(type: String?, gametype: String?): Boolean {
        // Only the gametype "twsptw" prefers the cache; type is ignored, and a null gametype gives
        // false.
        return gametype == "twsptw"
    }

    /**
     * 纬度
     */
    override fun lat(): Float {
        // Latitude is stored as text and parsed here; text that cannot be parsed falls back to 0f,
        // and lng does the same.
        return LocationManager2.LocationProvider.getLocation().lat.parseFloatOrDefault(0f)
    }

    override fun lbsTime(): Long {
        // The location's time is passed through unconverted.
        return LocationManager2.LocationProvider.getLocation().time
    }

    /**
     * 经度
     */
    override fun lng(): Float {
        return LocationManager2.LocationProvider.getLocation().lng.parseFloatOrDefault(0f)
    }

    /**
     * 取 muid
     */
    override fun muid(): String? {
        return XMParam.getMuid()
    }

    /**
     * 取 OAID
     */
    override fun oaid(): String? {
        return XMParam.getOAID()
    }

    /**
     * 取用户信息
     */
    override fun userinfo(): String? {
        return XMParam.getUserInfo()
    }
    override fun appSmallVer(): String? {
        return null
    }

    override fun appSmallVerInt(): String? {
        return null
    }

    override fun appTypeId(): String? {
        return "APP_TYPE_ID"
    }

    override fun cacheTimeForSafeExposure(slotId: String?): Long {
        // Returns 0 for every slot, since slotId is not consulted.
        return 0
    }

    override fun isTourist(): String? {
        return null
    }

    override fun lowGps(): Boolean {
        return true
    }

    override fun softName(): String? {
        return null
    }

    override fun softType(): String? {
        return null
    }

    override fun useClientLocation(): Boolean {
        return true
    }

    override fun userflag(): String? {
        return null
    }

}
