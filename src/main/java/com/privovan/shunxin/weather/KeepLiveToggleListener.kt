/*
 * Forwards keep-live toggle events to KeepLiveManager, starting it when enabled and stopping it
 * when disabled.
 */
package com.privovan.shunxin.weather

import app.base.core.common.keeplive.KeepLiveListener
import weatherapp.business.module.push.notification.KeepLiveManager

class KeepLiveToggleListener : KeepLiveListener {
  override fun onKeepLiveChanged(enable: Boolean) {
    if (enable) KeepLiveManager.startKeepLive() else KeepLiveManager.stopKeepLive()
  }
}
