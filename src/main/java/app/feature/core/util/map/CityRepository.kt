package app.feature.core.util.map

import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 用户城市的读取入口。城市与天气保存在 WeatherIconMapper 里；这里先只有首页用到的部分。
 */
object CityRepository {
    object AirLevelResolver {
        /** 用户的全部城市（定位城市在前） */
        fun getCities(): List<WeatherBean> = WeatherIconMapper.getCityList()
    }
}
