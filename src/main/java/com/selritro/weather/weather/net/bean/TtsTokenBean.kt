/*
 * Stores an app key, a token, its expiry as a Long and a separate validity string that defaults to
 * "0".
 */
package com.selritro.weather.weather.net.bean

/**
 * desc   : 获取Token 的bean
 */
class TtsTokenBean {
    var appkey = "" //用户appkey
    var token = "" //用户token

    /**
     * token的有效期
     */
    var expire: Long = 0
    var vaildtime: String = "0"

    override fun toString(): String {
        return "TtsTokenBean(appkey='$appkey', token='$token', expire=$expire)"
    }
}
