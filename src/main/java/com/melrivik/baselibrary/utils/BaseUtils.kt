package com.melrivik.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import app.common.library.utils.ActivityManager2
import app.common.library.utils.AppContext
import app.common.library.utils.ColorTinter
import app.common.library.utils.SpHelper

/** 键值缓存（SpHelper），及各页面广告的关闭时间 */
object CacheUtils {
    val sp = SpHelper
    val adCloseTimeMap = HashMap<String, Long>()
    fun put(key: String, value: Any?) = SpHelper.putValue(key, value)
}

object DeviceUtil {
    /** 设备厂商是否为 brand（不分大小写） */
    fun check(brand: String): Boolean = Build.MANUFACTURER.equals(brand, true) || Build.BRAND.equals(brand, true)
}

object DisplayUtil {
    fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object ContextProvider {
    @JvmStatic
    fun getContext(): Context = AppContext.getContext()
}

object ActivityHelper {
    /** 收到新 Intent 的页面移到页面栈顶 */
    fun handleNewIntent(activity: Activity) {
        ActivityManager2.removeActivity(activity)
        ActivityManager2.addActivity(activity)
    }
}

object PrefUtils {
    fun setActivityVisible(activity: Activity, visible: Boolean) =
        SpHelper.putValue("activity_visible_" + activity.javaClass.name, visible)

    fun write(key: String, value: Any?) = SpHelper.putValue(key, value)
}

object ImageTinter {
    fun tint(view: ImageView, color: String) = ColorTinter.tint(view, color)

    /** drawable 画成 width x height 的位图 */
    fun tint(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}

/** 数字等用的粗体字体 */
class TypefaceManager private constructor() {
    fun getTypeface(context: Context): Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    companion object {
        private val instance = TypefaceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
