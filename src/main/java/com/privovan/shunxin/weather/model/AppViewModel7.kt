/*
 * Returns the result of the cache store's argument-free getControl call.
 */
package com.privovan.shunxin.weather.model

import appkit.weather.core.common.ext.AppStateHelper

private suspend fun AppViewModel7(): Any? {
    return AppStateHelper.cacheStore.getControl()
}
