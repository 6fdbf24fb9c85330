package com.selritro.weather.calendar.data.bean

/** 现代文的一项：标题（"-" 表示无）与说明 */
class ModernPerDescBean(val title: String, val content: String)
