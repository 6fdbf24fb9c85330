package com.privovan.shunxin.weather.model

import lib.app.main.feature.store.getCacheStore

/**
 * Passes key and value through unchanged and returns the store's result untyped.
 */
suspend fun AppViewModelCacheSubmit(key: String, value: String): Any? {
    return getCacheStore().submit(key, value)
}
