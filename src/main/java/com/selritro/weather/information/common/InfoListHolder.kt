/*
 * Process-wide flags shared by the info-list pages; they return to their defaults when the process
 * restarts.
 */
package com.selritro.weather.information.common

/** 资讯列表是否正在展示，以及页面是否可以展示广告 */
object InfoListHolder {
    var listVisible = false
    var canShowAd = true
}
