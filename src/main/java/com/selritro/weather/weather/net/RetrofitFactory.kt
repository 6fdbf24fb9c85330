/*
 * Wraps the app's ApiService air-quality calls and unwraps the nested data field of each response.
 * create returns the Api object itself.
 */
package com.selritro.weather.weather.net

import appkit.weather.core.common.ext.getApiService
import com.privovan.shunxin.weather.net.bean.AirBean

/** 天气接口：应用的 ApiService，返回结果里的数据 */
object RetrofitFactory {
    fun create() = Api

    object Api {
        /**
         * hours and days are not sent; only regionCode reaches the request.
         */
        suspend fun 空气质量数据(regionCode: String, hours: String, days: String): AirBean? =
            getApiService().getAirByRegion(regionCode).data?.data

        suspend fun 按地理位置获取空气质量数据(latitude: String, longitude: String, regionName: String): AirBean? =
            getApiService().getAirByLocation(longitude, latitude, regionName).data?.data
    }
}
