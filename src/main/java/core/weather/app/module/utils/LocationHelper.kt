/*
 * Requests one location fix and compares it with the fix last saved under a key. location needs at
 * least one location permission; it then starts a single-shot AMapLocationClient. On success,
 * deliver builds a Location bean, decides whether the device moved, saves the bean and calls
 * block. Without permission block gets (false, false, false); a failed fix gives (false, false,
 * true).
 */
package core.weather.app.module.utils

import android.content.Context
import app.common.library.utils.AppContext
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import app.common.library.utils.SpHelper
import com.privovan.shunxin.weather.net.bean.Location
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 高德定位（stubs/ 的替身按系统属性 weather.location 给出位置）。结果（Location 的 JSON）存在 SpHelper 的 key 下。
 *
 * 回调 block(success, changed, permitted)：是否取到位置、与 key 下上次的位置相比是否变了、是否有定位权限。
 */
object LocationHelper {
    /** 等待一次新定位的最长时间 */
    private const val TIMEOUT_MILLIS = 15_000L

    /** 坐标变化超过约 1 公里才算位置变了 */
    private const val CHANGE_DEGREES = 0.01

    /** key 下保存的上次定位，没有时为 null */
    fun lastLocation(key: String): Location? = SpHelper.getObject(key, Location::class.java)

    fun location(key: String, block: ((Boolean, Boolean, Boolean) -> Unit)?) {
        val context: Context = AppContext.getContext()
        // Either fine or coarse permission is enough to proceed.
        val permitted = AdConfigHolder.ConfigKeys.locationPermissions().any {
            context.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
        if (!permitted) {
            block?.invoke(false, false, false)
            return
        }
        // 高德定位：单次定位，带地址（省市区）
        val client = AMapLocationClient(context)
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true).setHttpTimeOut(TIMEOUT_MILLIS))
        // The client is destroyed inside its own listener after the one result, so each call
        // creates and frees its own client.
        client.setLocationListener { fix ->
            client.onDestroy()
            if (fix.errorCode == AMapLocation.LOCATION_SUCCESS) deliver(key, fix, block)
            else block?.invoke(false, false, true)
        }
        client.startLocation()
    }

    private fun deliver(key: String, location: AMapLocation, block: ((Boolean, Boolean, Boolean) -> Unit)?) {
        val last = lastLocation(key)
        val bean = Location().apply {
            lat = location.latitude.toString()
            lng = location.longitude.toString()
            time = location.time
            locationType = location.locationType
            province = location.province
            city = location.city
            district = location.district
            street = location.street
            address = location.address
        }
        // Counts as moved when nothing is saved or either coordinate differs by more than 0.01
        // degrees. For example, 39.900 to 39.905 is unchanged. An unparseable saved coordinate
        // counts as 0.0.
        val changed = last == null ||
                Math.abs((last.lat.toDoubleOrNull() ?: 0.0) - location.latitude) > CHANGE_DEGREES ||
                Math.abs((last.lng.toDoubleOrNull() ?: 0.0) - location.longitude) > CHANGE_DEGREES
        // The address is copied only when the fix is unchanged and has no city; coordinates, time
        // and type still come from the new fix.
        if (!changed && last != null && bean.city.isEmpty()) {
            // 位置没变时保留上次解析出的地址
            bean.province = last.province
            bean.city = last.city
            bean.district = last.district
            bean.street = last.street
            bean.address = last.address
        }
        // The new bean is saved even when unchanged, so the next comparison starts from this fix.
        SpHelper.putObject(key, bean)
        block?.invoke(true, changed, true)
    }
}
