package app.module.weather.ad

/**
 * 天气页各卡片下方的信息流广告位（pgtype）：每张卡片一大（B）一小（M）两个位置，
 * 按 AdvWeatherLayout.loadAds(pageTypeB, pageTypeM) 的顺序给出。
 */
object AdIds {
    fun hour24AdId(): String = "home24hb"
    fun hour24AdType(): String = "home24hm"
    fun fifteenAdId(): String = "home15db"
    fun fifteenAdType(): String = "home15dm"
    fun lifeAdId(): String = "homelifeb"
    fun lifeAdType(): String = "homelifem"
}
