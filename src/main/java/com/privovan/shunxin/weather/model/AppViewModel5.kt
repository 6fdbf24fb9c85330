package com.privovan.shunxin.weather.model

import core.data.net.api.client.AppStateHelper

/**
 * Passes key and value straight to fetchByKeys and returns its result.
 */
private suspend fun AppViewModel5(key: String, value: String): Any? {
    val api = AppStateHelper.cacheStore
    return api.fetchByKeys(key, value)
}
