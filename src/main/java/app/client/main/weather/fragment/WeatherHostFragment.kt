package app.client.main.weather.fragment

/**
 * 城市页（WeatherPageFragment）所在的天气标签页：即 WeatherFragment，城市翻页 vp 的宿主。
 */
typealias WeatherHostFragment = WeatherFragment
