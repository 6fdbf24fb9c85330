/*
 * Holds a TTS app key and token with their expiry values, expire defaulting to 0 and vaildtime to
 * "0".
 */
package com.privovan.shunxin.weather.net.bean

class TtsTokenBean {
    var appkey: String = ""
    var token: String = ""
    var expire: Long = 0
    var vaildtime: String = "0"

    override fun toString(): String {
        // vaildtime is left out of this text.
        return "TtsTokenBean(appkey='$appkey', token='$token', expire=$expire)"
    }
}
