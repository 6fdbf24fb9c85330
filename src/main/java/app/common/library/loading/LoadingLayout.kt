/*
 * Builds the default loading overlay in code: a white full-size frame holding a centred vertical
 * column of a progress spinner and a hint text. The error status shows only the text, every other
 * status only the spinner, and the text is the view that takes retry clicks.
 */
package app.common.library.loading

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 默认加载页：加载中显示进度圈，出错时显示提示文字，点击文字重试。
 */
class LoadingLayout(context: Context) : LoadingView(context) {
    private val progress = ProgressBar(context)
    /**
     * Starts with the retry hint; hintText can replace it.
     */
    private val hint = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        text = "加载失败，点击重试"
    }

    override var hintText: String
        get() = hint.text.toString()
        set(value) { hint.text = value }

    /**
     * The hint text is the retry target, and it is only visible in the error status.
     */
    override val getErrorClickView: View get() = hint

    init {
        setBackgroundColor(Color.WHITE)
        // A clickable overlay consumes touches, so they do not reach the page underneath.
        isClickable = true
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(progress)
            addView(hint)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The initial value of viewStatus does not go through its setter, so the default status is
        // applied here, after the spinner and text exist; "default" shows the spinner and hides
        // the text.
        onStatusChanged(viewStatus)
    }

    override fun onStatusChanged(status: String) {
        // Only "error" hides the spinner; "loading" and "default" look the same.
        progress.visibility = if (status == LoadingStatus.error()) View.GONE else View.VISIBLE
        hint.visibility = if (status == LoadingStatus.error()) View.VISIBLE else View.GONE
    }
}
