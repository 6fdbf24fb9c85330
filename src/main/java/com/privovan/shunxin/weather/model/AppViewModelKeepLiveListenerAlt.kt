/*
 * Behaves the same as AppViewModelKeepLiveListener: each enabled-state change starts
 * KeepLiveManager keep-live for true and stops it for false.
 */
package com.privovan.shunxin.weather.model

import weatherapp.business.module.push.notification.KeepLiveManager
import lib.app.main.feature.keeplive.KeepLiveStateListener

class AppViewModelKeepLiveListenerAlt : KeepLiveStateListener {
    override fun onEnabledChanged(enable: Boolean) {
        if (enable) {
            KeepLiveManager.startKeepLive()
        } else {
            KeepLiveManager.stopKeepLive()
        }
    }
}
