/*
 * Only Exception is caught, so Errors such as OutOfMemoryError still propagate out of runSafely.
 */
package com.cyralin.weatherexpress.weather.ext

import app.common.base.ext.logMessage

object AdSwitch {
    /** 执行 block，出错时记下 tag 与异常，不抛出 */
    fun runSafely(tag: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            logMessage("$tag: $e")
        }
    }
}
