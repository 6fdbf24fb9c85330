/*
 * Reports where the launch intent came from: the "from" extra picks one report or a data refresh,
 * and a separate action check adds another report.
 */
package com.privovan.shunxin.weather

import android.content.Intent
import android.text.TextUtils

import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.appViewModel
import appkit.weather.core.common.ext.reportClickDefault

/**
 * 处理启动 Intent 的来源
 */
class LaunchIntentHandler(
    private val intent: Intent?,
) : Function0<Unit> {
  override fun invoke() {
    // A null intent or a missing extra skips this block, and unknown values do nothing.
    intent?.getStringExtra("from")?.let { from ->
      when (from) {
        "resident" -> {
          reportClickDefault(AdTypeConstants.PageNames.residentPage(), action = AdTypeConstants.PageNames.residentAction())
        }
        "notification" -> {
          reportClickDefault(AdTypeConstants.PageNames.residentPage(), action = AdTypeConstants.PageNames.notificationAction())
        }
        "main" -> appViewModel.refreshData()
        "refresh" -> reportClickDefault(AdTypeConstants.PageNames.refreshPage())
        else -> {}
      }
    }
    // This runs whatever the extra held, so one intent can trigger two reports; a null or empty
    // action fails the check.
    if (!TextUtils.isEmpty(intent?.action) && intent?.action.equals("NotifyResidentService")) {
      // 来自常驻通知服务的启动
      reportClickDefault(AdTypeConstants.PageNames.notifyServicePage())
    }
  }
}
