/*
 * Writes info-level log lines under a "KeepLive-" tag.
 */
package app.feature.core.util.map

import android.util.Log

/**
 * 保活与轮询相关的日志，统一加上 "KeepLive-" 前缀的标签。
 */
object KeepLiveLogger {

    fun log(tag: String, msg: String) {
        Log.i("KeepLive-$tag", msg)
    }
}
