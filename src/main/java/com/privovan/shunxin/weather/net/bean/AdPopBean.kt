/*
 * Holds a main pop-up count and a Long time, both mutable, with a readable toString.
 */
package com.privovan.shunxin.weather.net.bean

class AdPopBean {
    var showMainPopTimes=0
    var showMainPopShowTime=0L

    override fun toString(): String {
        return "AdPopBean(showMainPopTimes=$showMainPopTimes, showMainPopShowTime=$showMainPopShowTime)"
    }

}
