/*
 * Requests cloud control data through a RetrofitFactory service and returns its result.
 */
package com.selritro.weather.weather.model

import com.selritro.weather.weather.net.RetrofitFactory

/**
 * 获取云控信息
 */
internal suspend fun fetchCloudControlCoroutine() = run {
  val okService = RetrofitFactory.create()
  okService.获取云控信息()
}
