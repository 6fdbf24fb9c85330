/*
 * Holds a server time and hands the on/off check to the app view model.
 */
package com.privovan.shunxin.weather.net.bean

import appkit.weather.core.common.ext.getAppViewModel

class SpecialControlBean {
    var server_time: Int = 0

    fun isEnable(time: Int? = 0): Boolean {
        // A null time becomes the string "null" here, and the default becomes "0".
        return getAppViewModel().isSpecialEnable(time.toString())
    }
}
