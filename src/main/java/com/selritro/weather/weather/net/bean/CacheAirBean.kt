/*
 * Nullable AQI value and level pair, both mutable constructor properties.
 */
package com.selritro.weather.weather.net.bean

class CacheAirBean(var aqi: String?, var aqiLevel: String?)
