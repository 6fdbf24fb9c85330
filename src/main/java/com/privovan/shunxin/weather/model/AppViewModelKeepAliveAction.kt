package com.privovan.shunxin.weather.model

import lib.app.main.feature.keepalive.KeepAliveManager

fun AppViewModelKeepAliveAction() {
    // Looks up the instance on every call instead of holding a reference.
    KeepAliveManager.getInstance().execute()
}
