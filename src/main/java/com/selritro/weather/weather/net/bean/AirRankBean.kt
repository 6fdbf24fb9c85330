/*
 * Holds a time string and a nullable list of nested ranking rows.
 */
package com.selritro.weather.weather.net.bean

class AirRankBean {
    var time: String = ""
    /**
     * Starts null rather than empty, so check it before iterating.
     */
    var rankings: List<RankingsBean>? = null

    class RankingsBean {
        /**
         * ranking : 1
         * aqi : 87
         * aqiLevel : 1
         * city : 南阳
         * province : 河南
         * areaCodes : 104100101,104090501,104090101,104090304,104091407,104090602,104090111,104090303,104090603,104090302
         */
        var ranking = 0
        var aqi: String = ""
        var aqiLevel: String = ""
        var city: String = ""
        var province: String = ""
        /**
         * Holds several comma-separated codes in one string, as in the sample above, and is not
         * split here.
         */
        var areaCodes: String = ""
    }
}
