package app.common.base.ext

import android.view.View

/**
 * Click listener that passes on at most one click per interval (milliseconds) to onValidClick;
 * clicks in between are dropped.
 */
abstract class ThrottledClickListener(
    private val view: View,
    private val interval: Long = 1000L,
) : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onValidClick(view: View)

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onValidClick(view)
    }
}
