package app.module.weather.common.global

/**
 * 进程内共享的当前状态：资讯频道与当前城市的实况温度、天气编号。
 */
object Global {
    @JvmStatic
    var channelCode: String = "__all__"

    @JvmStatic
    var channelTitle: String = ""

    @JvmStatic
    var temperature: String = ""

    @JvmStatic
    var weatherId: String = ""
}
