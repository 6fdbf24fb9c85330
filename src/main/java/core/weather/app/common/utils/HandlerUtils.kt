/*
 * Posts runnables to the main looper through one lazily created Handler shared by all callers.
 */
package core.weather.app.common.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程 Handler。
 */
object HandlerUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** delayMillis 毫秒后在主线程执行 */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun remove(runnable: Runnable) {
        // Removes every pending post of this same Runnable instance, delayed or not.
        mainHandler.removeCallbacks(runnable)
    }
}
