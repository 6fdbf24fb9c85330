/*
 * Runs the block for each click, then sets the clicked view clickable again once interval
 * milliseconds have passed.
 */
package app.common.base.ext

import android.view.View
import app.base.util.text.StringLogUtils

class SingleClickListener(
    private val view: View,
    private val block: (View) -> Unit,
    private val interval: Long,
) : View.OnClickListener {

    override fun onClick(it: View) {
        StringLogUtils.setClickableChecked(it, it, "it", false)
        // The block gets the view given at construction, not the clicked view passed in.
        block(view)
        it.postDelayed({ it.isClickable = true }, interval)
    }
}
