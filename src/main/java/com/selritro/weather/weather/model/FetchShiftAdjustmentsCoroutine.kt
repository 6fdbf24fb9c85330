/*
 * Calls the shift-adjustment endpoint on a RetrofitFactory service, returning its result.
 */
package com.selritro.weather.weather.model

import com.selritro.weather.weather.net.RetrofitFactory

/**
 * 调班调休
 */
internal suspend fun fetchShiftAdjustmentsCoroutine() = run {
  val okService = RetrofitFactory.create()
  okService.调班调休()
}
