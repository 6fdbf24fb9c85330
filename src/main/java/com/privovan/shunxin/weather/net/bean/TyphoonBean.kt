/*
 * All point values are text, so lat and lng need parsing before they can place map markers. Both
 * path lists stay null when absent.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 一个活跃台风（台风路径页）：编号、名称，走过的路径点（pastPath，时间先后）与预报路径点
 * （forecast，第一点为当前位置）。
 */
class TyphoonBean {
    var tfid = ""
    var name = ""
    var ename = ""
    var pastPath: List<PointBean>? = null
    var forecast: List<PointBean>? = null

    /** 路径上的一点：时间、纬度、经度（文本）、风速（米/秒）、气压（百帕）、强度 */
    class PointBean {
        var time = ""
        var lat = ""
        var lng = ""
        var speed = ""
        var pressure = ""
        var strong = ""
    }
}
