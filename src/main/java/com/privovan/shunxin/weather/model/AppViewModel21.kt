/*
 * Converts every key and value of a map to strings and passes the result to serverPolling.
 */
package com.privovan.shunxin.weather.model

import appkit.weather.core.common.ext.AppStateHelper

private suspend fun AppViewModel21(map: HashMap<*, *>): Any? {
    return AppStateHelper.cacheStore.serverPolling(map.entries.associate { it.key.toString() to it.value.toString() })
}
