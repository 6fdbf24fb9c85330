/*
 * Event names for the weather page's cards, as functions returning fixed strings. The nested
 * Events object exposes four of them again as getter properties that call the outer functions on
 * each read, so each string is defined only once and both forms return the same text.
 */
package weatherapp.main.core.base.config

/**
 * 天气页的埋点事件名：各卡片露出与点击。
 */
object EventKeys {
    fun highAlertShow(): String = "首页预警展示"
    fun highAlertClick(): String = "首页预警点击"
    fun hour24Show(): String = "首页24小时展示"
    fun fifteenShow(): String = "首页15天展示"
    fun lifeShow(): String = "首页生活指数展示"
    fun cctvShow(): String = "首页天气视频展示"
    fun fortyShow(): String = "首页40天展示"
    fun rainClick(): String = "首页降雨点击"
    fun weatherClick(): String = "首页实况点击"
    fun typhoonShow(): String = "首页台风展示"
    fun typhoonClick(): String = "首页台风点击"
    fun aqiShow(): String = "首页空气质量展示"
    fun airClick(): String = "首页空气质量点击"
    fun fortyDayPageKey(): String = "40天页面展示"
    fun fortyDayItemKey(): String = "40天日期点击"

    /** The same events as values (the weather card's) */
    object Events {
        val rainClick get() = EventKeys.rainClick()
        val weatherCardClick get() = EventKeys.weatherClick()
        val airClick get() = EventKeys.airClick()
        /**
         * airShow reads aqiShow, so the property name and the function name differ for the same
         * event.
         */
        val airShow get() = EventKeys.aqiShow()
    }
}
