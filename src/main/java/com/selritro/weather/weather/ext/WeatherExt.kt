/*
 * Helpers for city display names and for the member flag read from shared preferences.
 */
package com.selritro.weather.weather.ext

import app.common.base.ext.removeCitySuffix
import app.common.library.utils.SpHelper

/** 城市的显示名：定位城市去掉省市后缀 */
fun getWeatherName(name: String?, isLocation: Boolean): String =
    if (isLocation) name.orEmpty().removeCitySuffix() else name.orEmpty()

/** 是否为会员（会员不展示广告） */
fun isMember(): Boolean = SpHelper.getInt("key_member", 0) == 1

/**
 * Same as isMember: a stored value other than 1, or no value at all, counts as not a member.
 */
object WeatherExt {
    /** 会员不展示广告 */
    fun isAdHidden(): Boolean = isMember()
}
