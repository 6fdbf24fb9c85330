/*
 * Sends a log entry, given as tag and content, to the log-reporting endpoint.
 */
package com.selritro.weather.weather.model

import com.selritro.weather.weather.net.RetrofitFactory

/**
 * 日志上报
 */
internal suspend fun reportLogCoroutine(
  tag: String,
  content: String,
) = run {
  val okService = RetrofitFactory.create()
  okService.日志上报接口(tag, content)
}
