package com.privovan.shunxin.weather.model

import core.data.net.api.client.AppStateHelper

/**
 * Passes the map unchanged to postParams and returns the result untyped.
 */
private suspend fun AppViewModel21(map: HashMap<*, *>): Any? {
    val api = AppStateHelper.cacheStore
    return api.postParams(map)
}
