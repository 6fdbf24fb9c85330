/*
 * Decides whether a weather update belongs to the push city. If it does, the update is converted
 * to a JSONObject and handed to ResidentNotificationCreator; update returns whether that happened.
 */
package core.weather.app.module.notify.manager

import app.feature.core.util.map.WeatherIconMapper
import com.privovan.shunxin.weather.net.bean.PushCityBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.json.JSONObject
import weatherapp.business.module.push.notification.ResidentNotificationCreator

/**
 * 常驻通知栏天气：推送城市的天气更新后刷新通知。
 */
class WeatherNotifyManager private constructor() {

    companion object {
        val instance: WeatherNotifyManager by lazy { WeatherNotifyManager() }
    }

    /**
     * weather 是推送城市的天气时（推送城市跟随定位时取定位城市，未定时取城市列表第一个）刷新常驻通知；返回是否刷新了。
     * 定位城市按 isLocation 认（它的区域代码可能为空）。
     */
    fun update(pushCity: PushCityBean, weather: WeatherBean): Boolean {
        // Checks run in this order. A location push city matches only location weather. Otherwise,
        // a non-empty push code must equal the region code. With neither, the first saved city is
        // compared in the same way, and an empty city list gives false.
        val isPushCity = when {
            pushCity.isLocation -> weather.isLocation
            pushCity.code.isNotEmpty() -> pushCity.code == weather.regioncode
            else -> WeatherIconMapper.getCityList().firstOrNull()?.let { first ->
                if (weather.isLocation) first.isLocation
                else first.regioncode.isNotEmpty() && first.regioncode == weather.regioncode
            } ?: false
        }
        if (!isPushCity) return false
        // The notification receives only what toNotifyData puts into the object; any field not
        // added there is unavailable to it.
        ResidentNotificationCreator.onWeatherUpdate(toNotifyData(weather))
        return true
    }

    /** 通知所读的字段 */
    fun toNotifyData(weather: WeatherBean): JSONObject = JSONObject().apply {
        put("regioncode", weather.regioncode)
        put("regionname", weather.regionname)
        put("tc", weather.tc)
        put("tcr", weather.tcr)
        put("wt", weather.wt)
        put("wtid", weather.wtid)
        put("wtPic", weather.wtPic)
        put("aqi", weather.aqi)
        put("aqiLevel", weather.aqiLevel)
        put("fct", weather.fct)
        // 1：数据有效（2 为过期）
        put("dataStatus", if (weather.lastRequestStatus) 1 else 2)
    }
}
