/*
 * Suspends to read the cache store's special-control entry, returned untyped.
 */
package com.privovan.shunxin.weather.model

import appkit.weather.core.common.ext.getCacheStore

suspend fun AppViewModelCacheLoad(): Any? {
    return getCacheStore().getSpecialControl()
}
