package app.main.core.ad

/** 资讯流里轮流使用的三个大图广告位（pgtype） */
object AdSlotConfig {
    fun getFirstAdSlot(): String = "biglist11"
    fun getSecondAdSlot(): String = "biglist12"
    fun getThirdAdSlot(): String = "biglist13"
}
