/*
 * Moves focus to a view and asks the input method to show the soft keyboard for it.
 */
package app.common.library.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的显示。
 */
object KeyboardUtils {

    /** 让 view 取得焦点并弹出软键盘 */
    fun showKeyboard(context: Context, view: View) {
        // Without an input method service nothing happens, not even the focus request.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Focus comes first because the keyboard is shown for the focused view.
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
