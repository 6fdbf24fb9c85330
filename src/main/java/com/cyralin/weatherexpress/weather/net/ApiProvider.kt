/*
 * Answers the widget request through the app's weather service and wraps the outcome in a new
 * JsonObject. getApi returns the nested Api object itself, and getWidgetInfo must be called from a
 * coroutine.
 */
package com.cyralin.weatherexpress.weather.net

import appkit.weather.core.common.ext.getApiService
import com.google.gson.Gson
import com.google.gson.JsonObject

/** V1.4.6 的接口，由应用的天气接口答出 */
object ApiProvider {
    fun getApi() = Api

    object Api {
        /** 小组件数据：有区域代码按代码、否则按坐标取天气；答成 {code: "1" 成功, data: 天气的 JSON} */
        suspend fun getWidgetInfo(
            regioncode: String, lng: String, lat: String, type: String, province: String,
            city: String, district: String, locationType: String, source: String
        ): JsonObject? {
            // A non-empty region code decides the lookup; only an empty code sends the coordinates
            // and place names.
            val response = if (regioncode.isNotEmpty()) getApiService().getWeather(regioncode)
            else getApiService().getLocationWeather(lng, lat, district, province, city, district, locationType)
            // A null body or a nonzero code leaves weather null, which gives code "0" with no data
            // key. On success, data holds Gson's text, so readers must parse it again.
            val weather = response.data?.takeIf { it.code == 0 }?.data
            return JsonObject().apply {
                addProperty("code", if (weather != null) "1" else "0")
                if (weather != null) addProperty("data", Gson().toJson(weather))
            }
        }
    }
}
