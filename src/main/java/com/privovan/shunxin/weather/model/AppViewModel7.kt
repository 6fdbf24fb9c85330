package com.privovan.shunxin.weather.model

import core.data.net.api.client.AppStateHelper

/**
 * Takes no arguments and returns the result of loadData untyped.
 */
private suspend fun AppViewModel7(): Any? {
    val api = AppStateHelper.cacheStore
    return api.loadData()
}
