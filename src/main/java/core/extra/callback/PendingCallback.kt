/*
 * Single-method callback, so callers may pass it as a lambda.
 */
package core.extra.callback

/**
 * 等待中的操作在条件满足后的回调（AppViewModel.pendingCallback 持有）。
 */
fun interface PendingCallback {
    fun onReady()
}
