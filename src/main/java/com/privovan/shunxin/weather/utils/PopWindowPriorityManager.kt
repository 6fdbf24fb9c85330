/*
 * Runs pop-up callbacks one at a time on the main dispatcher. The first callback enqueued while
 * nothing is current runs at once; later ones wait in a map keyed by priority. showNext releases
 * the current entry and starts the waiting entry with the lowest key.
 */
package com.privovan.shunxin.weather.utils

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object PopWindowPriorityManager {
    /**
     * The Main dispatcher keeps every map and current-callback change on one thread, in launch
     * order.
     */
    val scope by lazy { CoroutineScope(Dispatchers.Main + Job(null)) }
    private var functionMap = HashMap<Int, Function?>()
    private var currentFunction: Function? = null

    /**
     * 添加方法到队列
     * @param priority Int 优先级
     * @param function Function0<Any>
     */
    fun enqueue(priority: Int, function: () -> Any) {
        scope.launch {
            if (currentFunction == null) {
                currentFunction = Function(function, priority)
                function.invoke()
            } else {
                // A matching priority overwrites the waiting entry: enqueue(2,a) then enqueue(2,b)
                // while busy keeps only b.
                functionMap[priority] = Function(function, priority)
            }
        }
    }

    /**
     * 尝试回调下一个方法
     */
    fun showNext() {
        if (currentFunction == null) return
        scope.launch {
            // Entries are nulled, not removed, so the loop below skips them.
            functionMap[(currentFunction ?: return@launch).key] = null
            currentFunction = null
            // All keys are scanned, lowest first.
            for (i in functionMap.keys.sorted()) {
                if (functionMap[i] == null) continue
                currentFunction = functionMap[i] ?: Function::class.java.newInstance()
                (currentFunction ?: Function::class.java.newInstance()).function.invoke()
                // With keys {1: null, 3: x, 5: y}, only x runs and becomes current.
                break
            }
        }
    }

    /**
     * 清空队列
     */
    fun clear() {
        functionMap.clear()
        // Pending launches are cancelled; the lazy scope stays usable for later launches.
        scope.coroutineContext.cancelChildren()
    }

    @Keep
    data class Function(
        var function: () -> Any = {},
        var key: Int
    )
}
