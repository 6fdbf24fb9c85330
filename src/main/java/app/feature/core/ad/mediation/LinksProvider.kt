package app.feature.core.ad.mediation

/**
 * 广告 SDK 使用的服务地址。地址是占位域名，运行时指向本机的替身服务。
 */
class LinksProvider {

    /** 广告请求 */
    fun adHost(): String = "https://ad-api.example"

    /** 曝光、点击上报 */
    fun reportHost(): String = "https://ad-report.example"

    /** 云控广告位配置 */
    fun configHost(): String = "https://ad-config.example"
}
