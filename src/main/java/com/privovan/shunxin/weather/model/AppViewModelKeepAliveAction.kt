/*
 * Starts keep-alive through the shared KeepAliveManager instance, taking no input.
 */
package com.privovan.shunxin.weather.model

import app.feature.core.util.map.KeepAliveManager

fun AppViewModelKeepAliveAction() {
    KeepAliveManager.instance.startKeepAlive()
}
