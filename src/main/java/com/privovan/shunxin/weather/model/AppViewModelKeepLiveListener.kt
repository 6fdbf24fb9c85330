/*
 * Forwards keep-live state changes to KeepLiveManager: each enabled-state callback starts
 * keep-live when true and stops it when false.
 */
package com.privovan.shunxin.weather.model

import weatherapp.business.module.push.notification.KeepLiveManager
import lib.app.main.feature.keeplive.KeepLiveStateListener

class AppViewModelKeepLiveListener : KeepLiveStateListener {
    override fun onEnabledChanged(enable: Boolean) {
        if (enable) {
            KeepLiveManager.startKeepLive()
        } else {
            KeepLiveManager.stopKeepLive()
        }
    }
}
