package app.shared.data.store

import appkit.weather.core.common.ext.getAppViewModel
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean

/**
 * 当前城市的天气：AppViewModel.weatherLiveData 最近一次的值，尚未请求时为 null。
 */
object WeatherStore {
    fun currentWeather(): CurrentWeatherBean? = getAppViewModel().weatherLiveData.value
}
