/*
 * WEATHER_INFO is a compile-time constant, while weatherPage is a function returning a literal.
 */
package weatherapp.main.core.base.config

/**
 * 当前页面名（AppViewModel.currentPage 的取值）。
 */
object PageKeys {
    fun weatherPage(): String = "天气"
    const val WEATHER_INFO = "weather_info"
}
