/*
 * Mutable record of one position's AQI, level, coordinates, name and distance.
 */
package com.selritro.weather.weather.net.bean

class AirPositionBean {
   var aqi = ""
   var aqiLevel = ""
   var lat = 0.0
   var lng = 0.0
   var name = ""
   var distance = 0.0
}
