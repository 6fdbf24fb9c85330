/*
 * isLocation and isChoose are independent flags. toString spells out all six fields by hand, so a
 * new field won't appear there unless it is added.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 推送城市：推送标签使用的城市代码与早晚推送时间。
 */
class PushCityBean {
    var code: String = ""
    var city: String = ""

    /** 是否跟随定位城市 */
    var isLocation: Boolean = false

    /** 是否由用户手动选择 */
    var isChoose: Boolean = false

    /** 白天、夜晚推送时间，如 "7:30" */
    var dayTime: String = ""
    var nightTime: String = ""

    override fun toString(): String {
        return "PushCityBean(code='$code', city='$city', isLocation=$isLocation, isChoose=$isChoose, dayTime='$dayTime', nightTime='$nightTime')"
    }
}
