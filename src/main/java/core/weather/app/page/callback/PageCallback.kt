/*
 * Single-method callback, usable as a lambda, that receives the tab key.
 */
package core.weather.app.page.callback

/**
 * 当前页面的回调（AppViewModel.currentCallback 持有）：页面切换时通知。
 */
fun interface PageCallback {
    fun onPageChanged(tabKey: String)
}
