/*
 * Mirrors the cloud-control JSON field by field, so renaming a property breaks parsing unless a
 * serialized-name mapping is added. Most switches and numbers arrive as text and are parsed by
 * callers. Many fields carry defaults that apply when the server omits them, such as a polling
 * interval of 1800 seconds. Most sections are JSON arrays even when one entry matters, hence the
 * MutableList types; app_audit, android_software_update and user_need are single objects.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 云控配置（getControl 的 data）。列表字段只读第一个元素；字段名与接口 JSON 一致。
 */
class ControlBean {
    /** 云控轮询间隔，单位秒 */
    var polling_time: String? = "1800"

    /** 几日内为新用户 */
    var new_old_days: String? = "3"

    /** 四十天天气入口的版本频控值（见 shouldShowControl） */
    var fortydayweather: String = "1"

    /** 底部提示文案；为空时不显示 */
    var default_doc: String? = null

    /** 退出后设置壁纸的配置（JSON 数组） */
    var wallpaper_logout: MutableList<WallpaperConfig>? = null

    /** 新人红包弹窗配置（JSON 数组，只读第一个） */
    var new_red: MutableList<NewRed>? = null

    var app_audit: AppAuditBean? = null
    var risk_level: MutableList<RiskLevelBean>? = null
    var info_stream: MutableList<InfoStreamBean>? = null
    var adv_pop: MutableList<AdvPopBean>? = null
    var adv_boot: MutableList<AdvBootBean>? = null
    /**
     * Each element is a map from an ad slot name to its switch value.
     */
    var ad_location: MutableList<Ad_location>? = null
    var swtich_all: MutableList<SwtichAllBean>? = null
    var android_software_update: AndroidSoftwareUpdateBean? = null
    var cctv: MutableList<CctvBean>? = null
    var user_need: UserNeed? = null
    var up_message: MutableList<UP_MESSAGE>? = null
    var keep_alive_point: MutableList<KeepAlivePoint>? = null
    var save_pop: MutableList<SavePop>? = null
    var local_pop: MutableList<LocalPopBean>? = null
    var guide_widget: MutableList<GuideWidget>? = null
    var hot_city: MutableList<HotCityBean>? = null

    /** 新人红包：red_switch "2" 关闭；总展示次数、每日展示次数、展示间隔（秒） */
    class NewRed {
        var red_switch: String? = null
        var red_times: String? = null
        var today_show_times: String? = null
        var day_interval: String? = null
    }

    /** 审核开关："false" 表示已过审 */
    class AppAuditBean {
        var onoff: String? = null
    }

    /** 各风险等级是否允许（"1" 允许） */
    class RiskLevelBean {
        /**
         * These property names match the PASS, REVIEW and REJECT level names in ATRiskBean
         * exactly, as JSON keys; each is empty when absent.
         */
        var PASS: String = ""
        var REVIEW: String = ""
        var REJECT: String = ""
    }

    /** 资讯流：SDK 的 appid/appkey 与频道顺序 */
    class InfoStreamBean {
        var appid: String = ""
        var appkey: String = ""
        var column: MutableList<String>? = null
    }

    /** 插屏弹窗配置 */
    class AdvPopBean {
        /** 首页弹窗广告关闭按钮的倒计时：三跳，每跳的秒数；没有或不是数字时不倒计时 */
        var count_down: String? = null
    }

    /** 开屏配置 */
    class AdvBootBean {
        /** 冷启动后第几次启动开始展示 */
        var launch_times: String = "0"

        /** 安装后第几天开始展示 */
        var make_start_days: String = "0"

        /** 热启动间隔（秒） */
        var open_inerval: String = "0"

        /** 特殊开屏时间段，Base64 编码的 JSON：{"spalsh":[[{"startTime":"HH:mm","endTime":"HH:mm"}] × 7]} */
        var start_special_interval: String = ""
    }

    /** 广告位开关：键为广告位名，值 "1" 开启 */
    class Ad_location : HashMap<String, String>()

    /**
     * Feature switches held as text. They default to "1", except outactswitch, which defaults to
     * "0", and gdtyszc, which defaults to null.
     */
    class SwtichAllBean {
        /** 城市搜索方式："2" 使用地图搜索 */
        var autonavi: String = "1"
        var infostream: String = "1"
        var report: String = "1"
        var life: String = "1"
        var fortydayweather: String = "1"
        var outactswitch: String = "0"
        var gdtyszc: String? = null
    }

    /**
     * Update prompt settings, all text; update_type defaults to "0" and remind_days to "1", and
     * file_md5 travels alongside url.
     */
    class AndroidSoftwareUpdateBean {
        var update2v: String = ""
        var update_type: String? = "0"
        var des: String? = ""
        var remind_days: String? = "1"
        var url: String? = ""
        var file_md5: String? = ""
    }

    /**
     * Has the fields of WeatherBean.CctvBean plus sub_title and source, but it is a separate type,
     * so one cannot stand in for the other.
     */
    class CctvBean {
        var title: String = ""
        var sub_title: String = ""
        var cover: String = ""
        var ptime: String = ""
        var source: String = ""
        var video_url: String = ""
    }

    class UserNeed {
        var title: String = ""
        var contact: String = ""
    }

    /** 常驻通知：安装后多少分钟内不显示 */
    class UP_MESSAGE {
        var first_show_seconds: String = "0"
    }

    /** 保活打点间隔（秒） */
    class KeepAlivePoint {
        var interval: String = "0"
    }

    /**
     * Counts and days are text defaulting to "0", scoped by brand.
     */
    class SavePop {
        var brand: String = ""
        var times: String = "0"
        var days: String = "0"
        var make_start_days: String = "0"
    }

    /**
     * Same counters as SavePop, without brand and with an extra mday.
     */
    class LocalPopBean {
        var mday: String = "0"
        var times: String = "0"
        var days: String = "0"
        var make_start_days: String = "0"
    }

    /**
     * Widget-guide limits, all text defaulting to "0"; open_inerval keeps the spelling AdvBootBean
     * also uses.
     */
    class GuideWidget {
        var id: String = ""
        var first_show_days: String = "0"
        var everyday_show_times: String = "0"
        var open_inerval: String = "0"
        var max_touch_time: String = "0"
    }

    /** 退出登录后刷新壁纸的配置：interval 秒后刷新 */
    class WallpaperConfig {
        var interval: String? = null
    }

    /**
     * One hot city: its region code and display title.
     */
    class HotCityBean {
        var code: String = ""
        var title: String = ""
    }
}
