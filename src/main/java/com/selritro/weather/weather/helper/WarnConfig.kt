/*
 * Looks up warning icons, prevention tips and per-level descriptions from the warnings in the app
 * view model's current weather. Nothing is cached, so each call reads the weather value that is
 * live at that moment, and the text lookups return empty strings when no weather is loaded.
 */
package com.selritro.weather.weather.helper

import android.content.Context
import app.feature.core.util.map.WeatherIconMapper
import appkit.weather.core.common.ext.getAppViewModel

/** 预警的图标、防御指南与分级说明（当前城市天气里的预警） */
object WarnConfig {
    /**
     * Only type picks the icon; level and context are ignored.
     */
    fun getWarnIcon(type: String, level: String, context: Context): Int = WeatherIconMapper.getWarnIconRes(type)

    /**
     * index is ignored, so every level gets the same icon that getWarnIcon returns for this type.
     */
    fun getWarnLevelIcon(type: String, index: Int, context: Context): Int = WeatherIconMapper.getWarnIconRes(type)

    /**
     * Takes the first warning whose type and level both match exactly, and returns its prevention
     * text or an empty string.
     */
    fun getWarnTips(type: String, level: String, context: Context): String =
        getAppViewModel().weatherLiveData.value?.weather?.warns?.firstOrNull { it.type == type && it.level == level }?.prevention.orEmpty()

    /** 蓝、黄、橙、红四级的说明：当前天气里该类预警各级的描述 */
    fun createWarnLevelData(type: String, context: Context): List<String> {
        val warns = getAppViewModel().weatherLiveData.value?.weather?.warns.orEmpty().filter { it.type == type }
        // Matching is by substring, so a level such as "黄色" matches "黄". The list always has four
        // entries, and a slot is empty when no warning of that colour exists.
        return listOf("蓝", "黄", "橙", "红").map { color -> warns.firstOrNull { it.level.contains(color) }?.desc.orEmpty() }
    }
}
