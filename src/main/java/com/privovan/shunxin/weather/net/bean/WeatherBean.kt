/*
 * Serves both as the parsed weather response and as the stored city entry, so client-set city
 * fields and server weather fields share one object. prediction is recomputed on every read by
 * mapping ybds through PredictionBean.of and stamping each result with time. Changes made to a
 * returned list are therefore lost, and the cost grows with ybds. Collections default to empty
 * lists and most text to empty strings; falls, cctv, location and time are the nullable members.
 */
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

    /**
     * The same position as latitude and longitude, in Location form; null when unset.
     */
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

    /**
     * Text summaries of temperature and precipitation, empty when absent.
     */
    var tcDesc: String = ""
    var rssDesc: String = ""

    /** 最高温、最低温（城市列表里展示，地图选点查询后写回） */
    var tcmax: Int = 0
    var tcmin: Int = 0

    /** 逐日预报：第一项为昨天，第二项为今天 */
    var ybds: List<YbdsBean> = emptyList()

    /** 15 日逐日详情（由 ybds 逐项得出，序号与 ybds 相同）；不存进缓存 */
    val prediction: List<PredictionBean>
        get() = ybds.map { PredictionBean.of(it).also { p -> p.time = time.orEmpty() } }

    /** 实况：风向、风力、相对湿度（%）、气压（如 "1012 hPa"） */
    var wdir: String = ""
    var ws: String = ""
    var rh: String = ""
    var pressure: String = ""

    /** 是否有台风："1" 为有 */
    var typhoon: String = "0"

    /** 逐小时预报（24 小时），第一项带当天日出日落 */
    var ybhs: List<YbhsBean> = emptyList()

    /** 今明两天的概况（首页两栏），恰为 2 项时展示 */
    var wtablesNew: List<WtablesNewBean> = emptyList()

    /** 生效中的预警 */
    var warns: List<Warns> = emptyList()

    /** 未来 2 小时降水概况 */
    var falls: FallsBean? = null

    /** 生活指数 */
    var lifes: List<LifesBean> = emptyList()

    /** 央视天气预报视频 */
    var cctv: CctvBean? = null

    /** 一小时的预报：time 为 HH:mm；sunrise、sunset 为当天日出日落（HH:mm） */
    class YbhsBean {
        var time: String = ""
        var tc: String = ""
        var wt: String = ""
        var wtid: String = ""
        var wdir: String = ""
        var ws: String = ""
        var aqi: String = ""
        var sunrise: String = ""
        var sunset: String = ""

        /** 折线图上一个点的天气（温度、天气） */
        class WeatherDetailBean {
            var time: String = ""
            var tc: String = ""
            var wt: String = ""
            var wtid: String = ""
        }

        /**
         * Copies only time, temperature and weather into a new point, leaving wind, AQI and sun
         * times behind; each call builds a fresh object.
         */
        fun detail(): WeatherDetailBean = WeatherDetailBean().also {
            it.time = time
            it.tc = tc
            it.wt = wt
            it.wtid = wtid
        }
    }

    /** 首页两栏概况中的一天：name 为 "今天"/"明天" */
    class WtablesNewBean {
        var name: String = ""
        /** 当天温度范围（意见反馈上报） */
        var tcr: String = ""
        var wt: String = ""
        var wtid: String = ""
        var tcmax: String = ""
        var tcmin: String = ""
        var aqi: String = ""
        var aqiLevel: String = ""
    }

    /** 一条预警：type 如 "暴雨"，level 如 "蓝色"，desc 为正文 */
    class Warns {
        var type: String = ""
        var level: String = ""
        var title: String = ""
        var desc: String = ""
        var time: String = ""
        /** 防御指南；没有时为空 */
        var prevention: String = ""
    }

    /** 2 小时降水：desc 为概况，values 为逐 5 分钟降水量（mm/h） */
    class FallsBean {
        var desc: String = ""
        var values: List<Float> = emptyList()
        /** values under the weather card's name; rssPre is the kind of precipitation ("snow" or rain) */
        val rss get() = values
        var rssPre: String = ""
    }

    /** 一个生活指数：name 如 "穿衣"，lv 为等级文字，desc 为建议 */
    class LifesBean {
        var name: String = ""
        var lv: String = ""
        var desc: String = ""
    }

    /** 央视天气预报：标题、封面、视频地址与发布时间（yyyy-MM-dd HH:mm:ss） */
    class CctvBean {
        var title: String = ""
        var cover: String = ""
        var video_url: String = ""
        var ptime: String = ""
    }

    /**
     * Omits the forecast lists and nested objects, printing only identity and current-condition
     * fields.
     */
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
        /** 当天日出、日落（HH:mm） */
        var sunrise: String = ""
        var sunset: String = ""
        /** 白天、夜间天气编号与 AQI */
        var wtdid: String = ""
        var wtnid: String = ""
        var aqi: String = ""
    }

    /** 一天的详情页数据：天气、图标、温度范围（低~高°）与详情格（白天、夜间、风、空气、日出、日落） */
    class PredictionBean {
        var fct: String = ""
        var wt: String = ""
        var wtid: String = ""
        var tcr: String? = null
        var descs: List<DescsBeanX> = emptyList()
        /** 风向、风力，日出、日落，及预报的发布时间 */
        var wdir: String = ""
        var ws: String = ""
        var sunr: String = ""
        var suns: String = ""
        /**
         * Set from the parent's server time by the prediction getter, not by of(), so a
         * PredictionBean built directly leaves it empty.
         */
        var time: String = ""

        /** 详情格的一项：name 为名称，desc 为内容 */
        class DescsBeanX(var name: String = "", var desc: String = "")

        companion object {
            /**
             * Builds a day view from one YbdsBean. Weather and icon come from the wtq pair, not
             * from the day or night ones, and descs always holds six rows in a fixed order.
             */
            fun of(day: YbdsBean): PredictionBean = PredictionBean().apply {
                fct = day.fct
                wt = day.wtq
                wtid = day.wtqid
                // The night temperature comes first: tcn "18" and tcd "26" give "18~26°". The
                // result is null only when both are empty, so a missing side still yields text
                // such as "~26°".
                tcr = if (day.tcn.isEmpty() && day.tcd.isEmpty()) null else "${day.tcn}~${day.tcd}°"
                wdir = day.wdir
                ws = day.ws
                sunr = day.sunrise
                suns = day.sunset
                // Each of the first three rows drops empty parts before joining with a space: wtd
                // "Sunny" with tcd "" gives "Sunny", and with tcd "26" gives "Sunny 26°". The air,
                // sunrise and sunset rows copy text as is, so a row can be empty.
                descs = listOf(
                    DescsBeanX("白天", listOf(day.wtd, day.tcd.takeIf { it.isNotEmpty() }?.let { "$it°" }.orEmpty()).filter { it.isNotEmpty() }.joinToString(" ")),
                    DescsBeanX("夜间", listOf(day.wtn, day.tcn.takeIf { it.isNotEmpty() }?.let { "$it°" }.orEmpty()).filter { it.isNotEmpty() }.joinToString(" ")),
                    DescsBeanX("风向风力", listOf(day.wdir, day.ws).filter { it.isNotEmpty() }.joinToString(" ")),
                    DescsBeanX("空气质量", day.aqiLevel),
                    DescsBeanX("日出", day.sunrise),
                    DescsBeanX("日落", day.sunset)
                )
            }
        }
    }
}
