/*
 * Suspends to pass a key and value to the cache store's event-log upload.
 */
package com.privovan.shunxin.weather.model

import appkit.weather.core.common.ext.getCacheStore

suspend fun AppViewModelCacheSubmit(key: String, value: String): Any? {
    return getCacheStore().uploadEventLog(key, value)
}
