/*
 * Carries a push result whose code starts at "-1" and whose tags list stays null until assigned.
 */
package com.privovan.shunxin.weather.net.bean

class PushBean {
    var code: String = "-1"
    var tags: MutableList<String>? = null
    var msg: String = ""

    override fun toString(): String {
        return "PushBean(code='$code', tags=$tags, msg='$msg')"
    }


}
