/*
 * Reads status bar and navigation bar sizes from the framework's dimen resources and decides
 * whether a navigation bar exists or is showing. Different methods use different evidence: a
 * framework config flag or the menu key, real versus usable display size, or window insets and
 * system UI flags. A missing resource gives 0 or falls back to another check.
 */
package app.common.library.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

/**
 * 屏幕、状态栏与底部导航栏的尺寸。
 */
object ScreenUtil {

    private fun dimen(context: Context?, name: String): Int {
        // A null context falls back to the application context.
        val resources = (context ?: AppContext.getContext()).resources
        val id = resources.getIdentifier(name, "dimen", "android")
        // Identifier 0 means the framework has no such dimen, so the size reads as 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun getStatusBarHeight(context: Context?): Int = dimen(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context?): Int = dimen(context, "navigation_bar_height")

    /** 设备是否有虚拟导航栏（没有实体菜单键时视为有） */
    fun hasNavigationBar(context: Context?): Boolean {
        // Unlike the size lookups, a null context does not fall back and simply gives false.
        val ctx = context ?: return false
        val resources = ctx.resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        // When the framework config flag exists, it decides alone.
        if (id > 0) return resources.getBoolean(id)
        // Otherwise a device without a hardware menu key is taken to have a navigation bar.
        return !ViewConfiguration.get(ctx).hasPermanentMenuKey()
    }

    /** 真实屏幕高度大于可用高度时，导航栏正在显示 */
    fun isNavigationBarShow(context: Context?): Boolean {
        // A null context or no window manager gives false.
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return false
        val size = Point()
        val realSize = Point()
        manager.defaultDisplay.getSize(size)
        // The real size includes the system bars and the plain size does not: a real height of
        // 2400 against a usable 2280 counts as showing.
        manager.defaultDisplay.getRealSize(realSize)
        return realSize.y > size.y
    }

    /**
     * Gives the same result as hasNavigationBar.
     */
    fun checkNavigationBar(context: Context?): Boolean = hasNavigationBar(context)

    /** 由内容区与窗口底部的差判断导航栏是否可见 */
    fun isNavigationBarVisible(activity: Activity): Boolean {
        // A window without a decor view gives false.
        val decor = activity.window?.decorView ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val insets = decor.rootWindowInsets ?: return false
            // From Android M, a bottom system inset above 0 counts as visible; a view not yet
            // attached has no insets and gives false.
            return insets.systemWindowInsetBottom > 0
        }
        // The bitwise and runs before the comparison, so this is true when the hide-navigation
        // flag is clear and the device has a navigation bar.
        return decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0 && hasNavigationBar(activity)
    }

    /**
     * Height in pixels from the activity's display metrics.
     */
    fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
}
