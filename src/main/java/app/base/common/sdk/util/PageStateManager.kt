/*
 * Keeps page state objects by string key in one process-wide instance, and runs the listeners
 * registered for a key when that key's state is cleared. Both maps are concurrent, so callers may
 * read, write and register from any thread. Listeners stay registered after a clear, so they fire
 * again on the next clear of the same key.
 */
package app.base.common.sdk.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 页面的临时状态（如天气页资讯流的位置），按键保存；clearState 清掉一个键的状态并通知它的监听者，
 * 例如收起资讯流后让资讯列表回到顶部。
 */
class PageStateManager private constructor() {

    private val states = ConcurrentHashMap<String, Any>()
    /**
     * Each key holds its own list of listeners, kept in registration order; the copy-on-write list
     * lets a listener remove itself while the list is being run.
     */
    private val clearListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<() -> Unit>>()

    fun setState(key: String, state: Any) {
        states[key] = state
    }

    fun getState(key: String): Any? = states[key]

    fun clearState(key: String) {
        states.remove(key)
        // The state is removed before the listeners run, so a listener that calls getState(key)
        // gets null. Listeners run even if no state was stored for the key.
        clearListeners[key]?.forEach { it() }
    }

    /** clearState(key) 时调用 listener */
    fun addOnClearListener(key: String, listener: () -> Unit) {
        // The list for a key is created on the first listener and is never removed, even when it
        // becomes empty.
        clearListeners.getOrPut(key) { CopyOnWriteArrayList() }.add(listener)
    }

    fun removeOnClearListener(key: String, listener: () -> Unit) {
        clearListeners[key]?.remove(listener)
    }

    companion object {
        /**
         * The lazy initializer is synchronized by default, so every getInstance call returns the
         * same object.
         */
        private val sharedInstance by lazy { PageStateManager() }

        @JvmStatic
        fun getInstance(): PageStateManager = sharedInstance
    }
}
