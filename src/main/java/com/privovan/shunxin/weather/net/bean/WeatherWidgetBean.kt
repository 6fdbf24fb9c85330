package com.privovan.shunxin.weather.net.bean

/**
 * 一种桌面小组件：名称（如 "4x1"）、预览图、类型（2 为 4x1，3 为 4x2，4 为 4x3）。
 * 各参数都有默认值，所以也可以无参构造。
 */
class WeatherWidgetBean(
    var name: String = "",
    var resId: Int = 0,
    var widgetType: Int = 0
)
