/*
 * Both fields default to empty strings, so a missing province or city reads as blank.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 按请求方 IP 得到的大致位置（省、市），选城市页用它推荐本地城市。
 */
class IpLocation {
    var province: String = ""
    var city: String = ""
}
