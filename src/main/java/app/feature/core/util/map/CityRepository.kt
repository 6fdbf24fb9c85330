/*
 * Thin read and add access to the user's cities and their cached weather, all delegated to
 * WeatherIconMapper, plus colour and icon lookups for air-quality levels.
 */
package app.feature.core.util.map

import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 用户城市的读取入口。城市与天气保存在 WeatherIconMapper 里；这里先只有首页用到的部分。
 */
object CityRepository {
    /** 用户的全部城市（定位城市在前） */
    fun getCities(): List<WeatherBean> = WeatherIconMapper.getCityList()

    /** 缓存的城市天气（与 getCities() 同一份） */
    fun getCachedCities(): List<WeatherBean> = WeatherIconMapper.getCachedWeatherList()

    /** 当前城市：城市列表的第一个（定位城市在前）；没有城市时抛出 NoSuchElementException */
    fun currentRegion(): WeatherBean = getCities().first()

    /** 加入一个城市（非定位城市加在末尾） */
    fun addCity(bean: WeatherBean) = WeatherIconMapper.addWeather(bean)

    /**
     * getAirIconRes matches the level by prefix against six level words and uses that index into
     * six icons. For example, "轻度污染" picks icon_air_level_2, while null, empty or unmatched text
     * falls back to icon_air_level_0. getAirLevelTexts keeps the first two colours, each as "#"
     * plus eight uppercase hex digits.
     */
    object AirLevelResolver {
        /** 用户的全部城市（定位城市在前） */
        fun getCities(): List<WeatherBean> = WeatherIconMapper.getCityList()

        /** 空气质量等级（优、良、轻度…）的 [底色, 文字色]（色值文本），空气地图的标记用 */
        fun getAirLevelTexts(level: String?): List<String> =
            weatherapp.business.module.push.notification.WeatherIconHelper.getAqiColors(level).take(2).map { String.format("#%08X", it) }

        /** 空气质量等级的小图标（地图上的站点） */
        fun getAirIconRes(level: String?): Int =
            listOf("优", "良", "轻度", "中度", "重度", "严重").indexOfFirst { !level.isNullOrEmpty() && level.startsWith(it) }.coerceAtLeast(0)
                .let { listOf(com.privovan.shunxin.R.drawable.icon_air_level_0, com.privovan.shunxin.R.drawable.icon_air_level_1,
                    com.privovan.shunxin.R.drawable.icon_air_level_2, com.privovan.shunxin.R.drawable.icon_air_level_3,
                    com.privovan.shunxin.R.drawable.icon_air_level_4, com.privovan.shunxin.R.drawable.icon_air_level_5)[it] }
    }
}
