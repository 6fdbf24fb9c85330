/*
 * Holds day and night push times as strings, defaulting to 6:00 and 18:00.
 */
package com.privovan.shunxin.weather.net.bean

class LastPushTimeBean {
    ///白天推送时间
    var dayTime = "6:00"

    //夜晚推送时间
    var nightTime = "18:00"
}
