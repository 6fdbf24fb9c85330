package app.weather.core.module.widget.guide

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import app.common.library.utils.AppContext
import app.module.weather.ui.widget.helper.WidgetGuideHelper

/**
 * 桌面小组件引导能否出现：系统支持应用内添加小组件、引导的前置条件满足、桌面上还没有本应用的小组件。
 */
object WidgetGuideChecker {

    /** 系统支持由应用请求把小组件放到桌面（Android 8.0 起，且桌面支持） */
    fun isSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            AppWidgetManager.getInstance(AppContext.context).isRequestPinAppWidgetSupported

    /** 引导的前置条件：全局广告开关打开，且应用的 targetSdkVersion 高于 8.0 */
    fun isAllowed(context: Context): Boolean =
        WidgetGuideHelper.instance.isAdAvailable() && WidgetGuideHelper.instance.requiresForegroundService(context)

    /** 桌面上已有本应用的小组件 */
    fun hasWidget(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        return manager.installedProviders
            .filter { it.provider.packageName == context.packageName }
            .any { manager.getAppWidgetIds(it.provider).isNotEmpty() }
    }
}
