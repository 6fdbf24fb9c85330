package app.common.base.ext

import android.view.View
import app.core.CommonUtilsKt.CollectionUtilsKt.StringLogUtils

class SingleClickListener(
    private val view: View,
    private val block: (View) -> Unit,
    private val interval: Long,
) : View.OnClickListener {

    override fun onClick(it: View) {
        StringLogUtils.checkAndSetClickable(it, it, "it", false)
        // block gets the view passed at construction; clickable returns after interval
        // milliseconds.
        block(view)
        it.postDelayed({ it.isClickable = true }, interval)
    }
}
