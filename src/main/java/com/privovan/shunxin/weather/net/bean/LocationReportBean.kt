/*
 * Every field is a non-null empty string by default, so Gson writes all fourteen keys even when
 * they are unset; blank means unknown.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 意见反馈上报的内容：反馈类型与文字（feedbackCity），当前定位，以及实况与当天天气。
 * 以 Gson 转成 JSON 文本交给上报回调。
 */
class LocationReportBean {
    var reportType: String = ""
    var feedbackCity: String = ""
    var lng: String = ""
    var lat: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
    var street: String = ""
    var country: String = ""
    var livetemperature: String = ""
    var liveweather: String = ""
    var todaytemperature: String = ""
    var todayweather: String = ""
}
