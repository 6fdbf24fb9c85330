/*
 * Per-code record of how often a wallpaper was shown and when it was last shown.
 */
package com.privovan.shunxin.weather.wallpaper

/**
 * 某个壁纸 code 的展示记录：累计次数与最近一次展示时间。
 */
class WallPaperBean {
    var wallPaperCode: String = ""
    var totalCount: Int = 0
    var timestamp: Long = 0L
}
