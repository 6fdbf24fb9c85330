package app.module.weather.ui.helper

import android.view.View

/**
 * 网络错误页（layout_error 展开的 View）的显示与隐藏。
 */
object ErrorViewHelper {
    fun show(errorView: View) {
        errorView.visibility = View.VISIBLE
    }

    fun hide(errorView: View) {
        errorView.visibility = View.GONE
    }
}
