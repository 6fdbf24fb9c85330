/*
 * Key-value string pair with empty defaults; as a data class, its equality compares both fields.
 */
package com.selritro.weather.weather.net.bean

data class Params(var key: String = "", var value: String = "")
