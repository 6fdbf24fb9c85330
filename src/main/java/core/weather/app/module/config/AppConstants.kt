/*
 * Holds the event names used in reports and the integer codes for weather request state, all as
 * compile-time constants.
 */
package core.weather.app.module.config

/**
 * 事件名与天气请求状态。
 */
object AppConstants {

    /** 上报的事件名；weatherCode / weatherLocal / weatherMap 是 weatherRequest 的内容，表示请求方式 */
    object Event {
        const val weatherRequest = "weather_request"
        const val weatherCode = "code"
        const val weatherLocal = "location"
        const val weatherMap = "map"
        const val riskLevel = "risk_level"
        const val wallpaperFirst = "wallpaper_first"
        const val wallpaperAgain = "wallpaper_again"
    }

    /** AppViewModel.statusLiveData 的取值 */
    object LiveDataReceiveStatus {
        /**
         * Status values run from 0 through 6 with no duplicates, so a new status needs an unused
         * number.
         */
        const val loading = 0
        const val success = 1
        const val error = 2
        const val serverError = 3
        /** 服务器时间与本机相差超过一小时 */
        const val timeError = 4
        /** 城市没有区域代码 */
        const val empty = 5
        /** 页面要求重新请求，跳过缓存 */
        const val retry = 6
    }
}
