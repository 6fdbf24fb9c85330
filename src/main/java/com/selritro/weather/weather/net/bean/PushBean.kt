/*
 * Holds a response code that defaults to "-1", an optional tag list and a message.
 */
package com.selritro.weather.weather.net.bean

/**
 * Describe : 获取推送内容
 */
class PushBean {
    var code = "-1"
    var tags: MutableList<String>? = null
    var msg: String = ""

    override fun toString(): String {
        return "PushBean(code='$code', tags=$tags, msg='$msg')"
    }
}
