package core.weather.app.module.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper
import com.privovan.shunxin.weather.net.bean.Location
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 系统定位。结果（Location 的 JSON）存在 SpHelper 的 key 下。
 *
 * 回调 block(success, changed, permitted)：是否取到位置、与 key 下上次的位置相比是否变了、是否有定位权限。
 */
object LocationHelper {
    /** 等待一次新定位的最长时间 */
    private const val TIMEOUT_MILLIS = 15_000L

    /** 坐标变化超过约 1 公里才算位置变了 */
    private const val CHANGE_DEGREES = 0.01

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** key 下保存的上次定位，没有时为 null */
    fun lastLocation(key: String): Location? = SpHelper.getObject(key, Location::class.java)

    @SuppressLint("MissingPermission")
    fun location(key: String, block: ((Boolean, Boolean, Boolean) -> Unit)?) {
        val context: Context = AppContext.getContext()
        val permitted = AdConfigHolder.ConfigKeys.locationPermissions().any {
            context.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
        if (!permitted) {
            block?.invoke(false, false, false)
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val providers = manager?.getProviders(true).orEmpty()
            .filter { it == LocationManager.NETWORK_PROVIDER || it == LocationManager.GPS_PROVIDER }
        if (manager == null || providers.isEmpty()) {
            block?.invoke(false, false, true)
            return
        }
        // 先用系统缓存的位置，再请求一次新位置；只回调一次
        val known = providers.mapNotNull {
            try {
                manager.getLastKnownLocation(it)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull { it.time }
        if (known != null && System.currentTimeMillis() - known.time < 10 * 60 * 1000L) {
            deliver(key, known, block)
            return
        }
        var done = false
        val listener = object : LocationListener {
            override fun onLocationChanged(location: android.location.Location) {
                if (done) return
                done = true
                manager.removeUpdates(this)
                deliver(key, location, block)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        try {
            providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        } catch (e: SecurityException) {
            block?.invoke(false, false, false)
            return
        }
        handler.postDelayed({
            if (done) return@postDelayed
            done = true
            manager.removeUpdates(listener)
            if (known != null) deliver(key, known, block) else block?.invoke(false, false, true)
        }, TIMEOUT_MILLIS)
    }

    private fun deliver(key: String, location: android.location.Location, block: ((Boolean, Boolean, Boolean) -> Unit)?) {
        val last = lastLocation(key)
        val bean = Location().apply {
            lat = location.latitude.toString()
            lng = location.longitude.toString()
            time = location.time
            locationType = if (location.provider == LocationManager.GPS_PROVIDER) 1 else 2
        }
        val changed = last == null ||
                Math.abs((last.lat.toDoubleOrNull() ?: 0.0) - location.latitude) > CHANGE_DEGREES ||
                Math.abs((last.lng.toDoubleOrNull() ?: 0.0) - location.longitude) > CHANGE_DEGREES
        if (!changed && last != null) {
            // 位置没变时保留上次解析出的地址
            bean.province = last.province
            bean.city = last.city
            bean.district = last.district
            bean.street = last.street
            bean.address = last.address
        }
        SpHelper.putObject(key, bean)
        block?.invoke(true, changed, true)
    }
}
