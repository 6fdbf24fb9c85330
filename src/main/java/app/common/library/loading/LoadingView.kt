/*
 * Base for overlay views whose look depends on a string status. Assigning viewStatus stores the
 * value and then calls the subclass's onStatusChanged with it; the initial "default" is set
 * without that call.
 */
package app.common.library.loading

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * 加载页：LoadingHelper 把它盖在页面内容上，按 viewStatus 显示加载中、出错或默认状态。
 */
abstract class LoadingView(context: Context) : FrameLayout(context) {

    /** 当前状态，取值见 [LoadingStatus] */
    var viewStatus: String = LoadingStatus.defaultStatus()
        set(value) {
            field = value
            // Called on every assignment, including one with the current value.
            onStatusChanged(value)
        }

    /** 出错时的提示文字 */
    abstract var hintText: String

    /** 出错状态下点击重试的 View */
    abstract val getErrorClickView: View?

    protected abstract fun onStatusChanged(status: String)

    /**
     * Statuses are plain strings, compared by value with the subclass's checks.
     */
    object LoadingStatus {
        fun defaultStatus() = "default"
        fun loading() = "loading"
        fun error() = "error"
    }
}
