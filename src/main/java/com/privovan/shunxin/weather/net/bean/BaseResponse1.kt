/*
 * Two-level response envelope: the outer msg and ret wrap an inner msg, code and typed payload.
 */
package com.privovan.shunxin.weather.net.bean

class BaseResponse1<T> {
    var msg = ""
    var ret = 0

    var data: DataBean<T>? = null

    class DataBean<T> {
        var msg = ""
        /**
         * Stays -1 when the inner code is not set.
         */
        var code = -1
        var data: T? = null
    }
}
