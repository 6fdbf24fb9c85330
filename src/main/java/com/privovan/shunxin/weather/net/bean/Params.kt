/*
 * Holds one key/value string pair, both empty by default.
 */
package com.privovan.shunxin.weather.net.bean

data class Params(
    var key: String = "",
    var value: String = ""
){
    override fun toString(): String {
        return "Params(key=$key, value=$value)"
    }
}
