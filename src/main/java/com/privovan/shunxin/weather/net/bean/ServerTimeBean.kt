/*
 * Holds a raw server time string and converts it to a Long, with -1 as the fallback.
 */
package com.privovan.shunxin.weather.net.bean

import common.app.base.weather.time.parseServerTime
import common.kit.util.lang.orDefault

class ServerTimeBean {
    var spte = ""

    fun getSpet(): Long = parseServerTime(spte).orDefault(-1L)
}
