package core.weather.app.common.info

/**
 * 资讯 SDK 的 appid / appkey，由云控 info_stream 下发后写入。
 */
object InfoSdkConfig {
    @Volatile
    var appId: String = ""

    @Volatile
    var appKey: String = ""
}
