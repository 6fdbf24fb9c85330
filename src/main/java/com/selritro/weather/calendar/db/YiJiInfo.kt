package com.selritro.weather.calendar.db

/** 一天的宜、忌 */
class YiJiInfo(var yi: String = "", var ji: String = "")
