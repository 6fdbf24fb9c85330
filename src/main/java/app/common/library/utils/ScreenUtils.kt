/*
 * Converts between dp, sp and px and reports the screen size from the display metrics of
 * AppContext's context, except px2dp, which uses the caller's context.
 */
package app.common.library.utils

import android.content.Context

object ScreenUtils {
    @JvmField val instance: ScreenUtils = this
    /**
     * Density is the px-per-dp factor the converters multiply or divide by; they add 0.5 before
     * truncating, so 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    fun getDensity(): Float = AppContext.getContext().resources.displayMetrics.density

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(dipValue: Float): Int = (dipValue * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    /**
     * 根据手机的分辨率 sp 的单位 转成为 px(像素)
     */
    fun sp2px(spValue: Float): Int = (spValue * AppContext.getContext().resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(context: Context, pxValue: Float): Int = (pxValue/ context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenHeight(): Int = AppContext.getContext().resources.displayMetrics.heightPixels

    fun getScreenWidth(): Int = AppContext.getContext().resources.displayMetrics.widthPixels

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    fun px2sp(pxValue: Float): Int = (pxValue / AppContext.getContext().resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
