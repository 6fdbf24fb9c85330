/*
 * Returns fixed pgtype strings; for example, mappingPgtype("bigpop") yields "newsmallpop", while
 * "biglist11" passes through unchanged.
 */
package app.main.core.ad

/** 资讯流里轮流使用的三个大图广告位（pgtype） */
object AdSlotConfig {
    fun getFirstAdSlot(): String = "biglist11"
    fun getSecondAdSlot(): String = "biglist12"
    fun getThirdAdSlot(): String = "biglist13"

    /** 共用配置的广告位：bigpop、bannertop 用 newsmallpop 的，其余不变 */
    fun mappingPgtype(old: String): String = if (old == "bigpop" || old == "bannertop") "newsmallpop" else old
}
