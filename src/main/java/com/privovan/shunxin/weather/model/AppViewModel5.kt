/*
 * Passes a key and value to the cache store's uploadLog.
 */
package com.privovan.shunxin.weather.model

import appkit.weather.core.common.ext.AppStateHelper

private suspend fun AppViewModel5(key: String, value: String): Any? {
    return AppStateHelper.cacheStore.uploadLog(key, value)
}
