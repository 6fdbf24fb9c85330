/*
 * Maps weather ids and AQI values to icons, level names and colors. Resources are looked up by
 * name in drawable first, then mipmap. getAqiLevel buckets a number into six levels, and
 * getAqiColors maps a level name back to an index into the parallel arrays.
 */
package weatherapp.business.module.push.notification

import android.graphics.Color

import app.common.library.utils.AppContext

/**
 * 通知栏天气图标与空气质量等级、配色。
 *
 * 图标按 weather_icon_<天气编号> 在 drawable/mipmap 中查找，等级底色按 shape_aqi_<等级序号> 查找；
 * 找不到时分别用应用图标、不设底色。
 */
object WeatherIconHelper {

    /**
     * levels and levelColors are parallel arrays in which index i of one matches index i of the
     * other, so they must change together.
     */
    private val levels = arrayOf("优", "良", "轻度", "中度", "重度", "严重")
    private val levelColors = arrayOf("#00C800", "#FFCC00", "#FF7E00", "#FF0000", "#99004C", "#7E0023")

    private fun findResource(name: String): Int {
        val context = AppContext.getContext()
        for (type in arrayOf("drawable", "mipmap")) {
            val id = context.resources.getIdentifier(name, type, context.packageName)
            if (id != 0) return id
        }
        return 0
    }

    fun getWeatherIcon(weatherId: String?): Int {
        val id = if (weatherId.isNullOrEmpty()) 0 else findResource("weather_icon_$weatherId")
        return if (id != 0) id else AppContext.getContext().applicationInfo.icon
    }

    /** 按 AQI 数值分级：0–50 优，51–100 良，101–150 轻度，151–200 中度，201–300 重度，其上严重 */
    fun getAqiLevel(aqi: String?): String {
        // Blank or non-numeric text gives an empty string; for example, " 120 " gives 轻度.
        val value = aqi?.trim()?.toFloatOrNull() ?: return ""
        val index = when {
            value <= 50 -> 0
            value <= 100 -> 1
            value <= 150 -> 2
            value <= 200 -> 3
            value <= 300 -> 4
            else -> 5
        }
        return levels[index]
    }

    private fun levelIndex(level: String?): Int {
        if (level.isNullOrEmpty()) return 0
        val exact = levels.indexOf(level)
        if (exact >= 0) return exact
        // "轻度污染"、"重度污染" 等带后缀的写法
        return levels.indexOfFirst { it.length > 1 && level.startsWith(it) }.coerceAtLeast(0)
    }

    /** [等级颜色, 文字颜色, 底色资源]；文字在浅色等级上用深色 */
    fun getAqiColors(level: String?): IntArray {
        val index = levelIndex(level)
        val color = Color.parseColor(levelColors[index])
        // Only index 1, the yellow level, gets dark text.
        val textColor = if (index == 1) Color.parseColor("#333333") else Color.WHITE
        return intArrayOf(color, textColor, findResource("shape_aqi_$index"))
    }
}
