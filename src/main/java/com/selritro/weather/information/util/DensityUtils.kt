/*
 * Converts dp to pixels and uses the application context when no context is given.
 */
package com.selritro.weather.information.util

import android.content.Context
import app.common.library.utils.AppContext
import app.common.library.utils.DensityUtil

object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = DensityUtil.dp2px(context ?: AppContext.getContext(), dp)
}
