/*
 * Passes keep-live toggle events to KeepLiveManager: enable starts keep-live, and disable stops
 * it.
 */
package com.privovan.shunxin.weather.model

import core.common.base.app.keeplive.KeepLiveListener
import weatherapp.business.module.push.notification.KeepLiveManager

class KeepLiveToggle : KeepLiveListener {
    override fun onToggle(enable: Boolean) {
        if (enable) {
            KeepLiveManager.startKeepLive()
        } else {
            KeepLiveManager.stopKeepLive()
        }
    }
}
