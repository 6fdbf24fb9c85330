/*
 * Holds an air-quality ranking list and its update time. The rankings field stays null until it is
 * filled. Each entry has an integer rank, plus region code, city, province, AQI and AQI level as
 * strings.
 */
package com.privovan.shunxin.weather.net.bean

 class AirRankBean {

    /**
     * 更新时间
     */
    var time = ""
    /**
     * 排行榜
     */
    var rankings: List<RankingsBean>? = null

    class RankingsBean {
        /**
         * 名次
         */
        var ranking = 0
        /**
         * 城市区域代码
         */
        var areaCodes = ""
        /**
         * 城市区域
         */
        var city = ""
        /**
         * 省份
         */
        var province = ""
        /**
         * 空气质量
         */
        var aqi = ""
        /**
         * 空气质量等级
         */
        var aqiLevel = ""
    }
}
