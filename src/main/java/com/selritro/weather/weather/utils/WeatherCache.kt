/*
 * Maps weather codes to icon resources, and AQI numbers to level text and a background resource,
 * through WeatherIconHelper.
 */
package com.selritro.weather.weather.utils

import weatherapp.business.module.push.notification.WeatherIconHelper

/** 天气图标与空气质量等级（应用的 WeatherIconHelper） */
object WeatherCache {
    /**
     * night is ignored, so the same icon comes back by day and by night.
     */
    fun getWeatherIconRes(wtid: String?, night: Boolean): Int = WeatherIconHelper.getWeatherIcon(wtid)
    fun getWeatherIconByWtid(wtid: String?, night: Boolean): Int = getWeatherIconRes(wtid, night)
    /**
     * day is inverted into night, which has no effect on the icon.
     */
    fun getWeatherIcon(wtid: String?, day: Boolean): Int = getWeatherIconRes(wtid, !day)
    fun getAqiLevelText(aqi: Int): String = WeatherIconHelper.getAqiLevel(aqi.toString())
    /**
     * The AQI is turned into level text, and the third entry of that level's colour list is used,
     * so the list must hold at least three entries.
     */
    fun getAqiBackgroundRes(aqi: Int): Int = WeatherIconHelper.getAqiColors(getAqiLevelText(aqi))[2]
}
