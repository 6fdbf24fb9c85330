/*
 * Implements all three TextWatcher callbacks as empty methods, so a subclass overrides only what
 * it needs; every callback accepts null text.
 */
package app.common.library.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher 的空实现，子类只覆写需要的回调。
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
