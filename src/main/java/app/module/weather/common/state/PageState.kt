package app.module.weather.common.state

/**
 * 城市页的加载状态。
 */
enum class PageState {
    LOADING, SUCCESS, ERROR
}
