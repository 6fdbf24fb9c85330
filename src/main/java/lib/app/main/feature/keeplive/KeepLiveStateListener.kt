/*
 * Single-method listener that receives the new keep-alive enabled state.
 */
package lib.app.main.feature.keeplive

/**
 * 常驻保活开关变化的监听。
 */
fun interface KeepLiveStateListener {
    fun onEnabledChanged(enable: Boolean)
}
