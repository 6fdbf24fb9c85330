/*
 * times counts launches and recordTime marks the day's first record; both are zero until first
 * written.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 启动次数记录。
 */
class ReBootTimesBean {
    var times: Int = 0

    /** 本日首次记录的时间（毫秒） */
    var recordTime: Long = 0L
}
