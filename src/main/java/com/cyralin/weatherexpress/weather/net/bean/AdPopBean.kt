/*
 * Records how many times the home-page popup ad has been shown and when it was last shown, with a
 * readable toString.
 */
package com.cyralin.weatherexpress.weather.net.bean

class AdPopBean {

    /**
     * 首页弹窗广告显示次数
     */
    var showMainPopTimes = 0

    /**
     * 首页弹窗广告显示的时间戳
     */
    var showMainPopShowTime = 0L

    override fun toString(): String {
        return "AdPopBean(showMainPopTimes=$showMainPopTimes, showMainPopShowTime=$showMainPopShowTime)"
    }
}
