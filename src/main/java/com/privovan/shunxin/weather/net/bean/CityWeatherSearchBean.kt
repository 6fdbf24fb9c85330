package com.privovan.shunxin.weather.net.bean

class CityWeatherSearchBean {
    /**
     * regioncode : 101010100h0
     * wt : 晴
     * tcmax : 33
     * tcmin : 19
     * wtid : 00
     */
    var regioncode: String = ""
    var wt: String = ""
    /**
     * A default of 0 cannot be told apart from a real zero.
     */
    var tcmax: Int = 0
    var tcmin: Int = 0
    /**
     * This is a string, so codes like "00" keep their leading zero.
     */
    var wtid: String = ""
}
