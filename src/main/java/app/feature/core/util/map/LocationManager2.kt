/*
 * Keeps location results in SpHelper by key. saveLocation refreshes the coordinates and time from
 * the system's last known fix, and getLocation reads them back, with an empty Location when none
 * was saved.
 */
package app.feature.core.util.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager

import com.privovan.shunxin.weather.net.bean.Location

import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper

/**
 * 设备定位缓存。定位结果按键保存在 SpHelper 里，广告参数与反馈等处读取最近一次的结果。
 */
object LocationManager2 {

    object LocationProvider {
        /** 首页定位结果的默认键 */
        const val MAIN_LOCATION_KEY = "key_main_location"

        /** 最近一次保存的定位；没有时返回空的 Location */
        fun getLocation(key: String = MAIN_LOCATION_KEY): Location =
            SpHelper.getObject(key, Location::class.java) ?: Location()

        /**
         * Same as getLocation with the main key.
         */
        fun getCurrentLocation(): Location = getLocation()

        /**
         * 取系统最近一次已知位置（GPS、网络、被动定位中时间最新的一个），写入经纬度与定位时间后保存在
         * [key] 下；省市区沿用上次保存的值。没有定位权限或没有位置时不改动已保存的结果。
         */
        @SuppressLint("MissingPermission")
        fun saveLocation(key: String = MAIN_LOCATION_KEY): Boolean {
            val context = AppContext.getContext()
            // Either coarse or fine permission is enough; with neither, returns false and the
            // saved value stays as it was.
            if (!PermissionHelper.hasPermissions(context, listOf(android.Manifest.permission.ACCESS_COARSE_LOCATION))
                && !PermissionHelper.hasPermissions(context, listOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
            ) {
                return false
            }
            // Only enabled providers are checked, and the newest fix among them wins.
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
            // An exception while reading providers is treated like having no fix, so the method
            // returns false.
            val last = try {
                manager.getProviders(true)
                    .mapNotNull { manager.getLastKnownLocation(it) }
                    .maxByOrNull { it.time }
            } catch (e: Exception) {
                null
            } ?: return false
            // Coordinates are stored as decimal text, for example 39.9 becomes "39.9".
            val location = getLocation(key).apply {
                lat = last.latitude.toString()
                lng = last.longitude.toString()
                time = last.time
            }
            // Overwrites whatever was saved under this key.
            SpHelper.putObject(key, location)
            return true
        }
    }
}
