package com.privovan.shunxin.weather.model

import lib.app.main.feature.store.getCacheStore

/**
 * Suspends until the load finishes; the result is untyped, so callers must cast.
 */
suspend fun AppViewModelCacheLoad(): Any? {
    return getCacheStore().load()
}
