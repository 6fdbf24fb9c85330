package com.privovan.shunxin.weather.net.bean

/**
 * 地图选点处城市的天气（按经纬度查询）。页面只读最高温、最低温，写回城市列表里的 WeatherBean。
 */
class MapCityWeatherBean {

    /**
     * 最高温
     */
    var tcmax: Int = 0

    /**
     * 最低温
     */
    var tcmin: Int = 0
}
