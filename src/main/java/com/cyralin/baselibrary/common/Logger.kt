/*
 * Logging, view visibility and guarded calls are passed straight to the app's own helpers. Only
 * concat has logic of its own: concat("北京", "北京") gives "北京", and concat(null, "") gives an empty
 * result.
 */
package com.cyralin.baselibrary.common

import android.view.View
import app.common.base.ext.logMessage
import app.common.base.ext.runSafely
import app.common.base.ext.setViewVisible

/** V1.4.6 基础库的日志与小工具：写日志、显示或隐藏 view、出错不抛出地执行、拼接地名 */
object Logger {
    fun log(msg: String) = logMessage(msg)

    fun setVisible(view: View, visible: Boolean) = setViewVisible(view, visible)

    fun safeCall(block: () -> Unit) = runSafely(block)

    /** 依次拼接非空且不重复的部分 */
    fun concat(first: CharSequence?, second: CharSequence?): CharSequence =
        listOfNotNull(first, second).map { it.toString() }.filter { it.isNotEmpty() }.distinct().joinToString("")
}
