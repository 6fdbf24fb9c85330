/*
 * Converts between dp and pixels with the display density of the given Context, rounding to the
 * nearest int.
 */
package app.common.library.utils

import android.content.Context

/**
 * dp 与像素的换算，按给定 Context 的屏幕密度。
 */
object DensityUtil {
    /**
     * Adding 0.5 before truncating rounds: at density 2.75, 10 dp is 27.5 + 0.5, giving 28 px.
     */
    fun dp2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    /**
     * Same rounding: at density 2.75, 100 px is about 36.36 dp, which gives 36.
     */
    fun px2dp(context: Context, pxValue: Float): Int = (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
}
