package com.privovan.shunxin.weather.net.bean

/**
 * 一个城市的天气（天气接口的 data），也是城市列表与缓存里保存的条目。
 * 城市字段（regioncode、regionname、location、经纬度、isLocation、fromMapSdk）由客户端填写，
 * 天气字段来自接口。
 */
class WeatherBean {
    /** 城市区域代码 */
    var regioncode: String = ""

    /** 城市名 */
    var regionname: String = ""

    /** 是否为定位城市 */
    var isLocation: Boolean = false

    /** 是否由地图选点添加（按经纬度请求） */
    var fromMapSdk: Boolean = false

    /** 纬度、经度（字符串，与 Location 一致） */
    var latitude: String = ""
    var longitude: String = ""

    var location: Location? = null

    /** 本地刷新时间（毫秒） */
    var refreshTime: Long = 0L

    /** 最近一次请求是否成功 */
    var lastRequestStatus: Boolean = false

    /** 服务器时间（秒） */
    var time: String? = ""

    /** 当前温度 */
    var tc: String = ""

    /** 温度范围文字 */
    var tcr: String = ""

    /** 天气描述与天气代码 */
    var wt: String = ""
    var wtid: String = ""

    /** 天气图标资源名 */
    var wtPic: String = ""

    /** 空气质量与等级 */
    var aqi: String = ""
    var aqiLevel: String = ""

    /** 发布时间 */
    var fct: String = ""

    var tcDesc: String = ""
    var rssDesc: String = ""

    /** 最高温、最低温（城市列表里展示，地图选点查询后写回） */
    var tcmax: Int = 0
    var tcmin: Int = 0

    /** 逐日预报：第一项为昨天，第二项为今天 */
    var ybds: List<YbdsBean> = emptyList()

    override fun toString(): String {
        return "WeatherBean(regioncode='$regioncode', regionname='$regionname', isLocation=$isLocation, tc='$tc', wt='$wt', time=$time)"
    }

    /** 一天的预报：fct 为 yyyy-MM-dd；d 结尾为白天、n 结尾为夜间 */
    class YbdsBean {
        var fct: String = ""
        var wtd: String = ""
        var wtn: String = ""
        var wtq: String = ""
        var wtqid: String = ""
        var tcd: String = ""
        var tcn: String = ""
        var wdir: String = ""
        var ws: String = ""
        var aqiLevel: String = ""
    }
}
