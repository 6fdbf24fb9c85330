/*
 * Finds this app's widget providers. For each provider with placed widgets, it sends one explicit
 * ACTION_APPWIDGET_UPDATE broadcast carrying their ids and the region code. The returned count is
 * the total of those ids.
 */
package core.weather.app.module.utils.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import app.common.library.utils.AppContext

/**
 * 通知本应用的桌面小组件刷新。
 */
object WidgetUpdater {
    /** 附带的城市区域代码 */
    const val EXTRA_REGION_CODE = "regioncode"

    /**
     * 给本应用每个已放到桌面的小组件发一次 ACTION_APPWIDGET_UPDATE；返回收到通知的小组件数。
     */
    fun update(regionCode: String?): Int {
        var count = 0
        try {
            val context = AppContext.getContext()
            val manager = AppWidgetManager.getInstance(context) ?: return 0
            manager.installedProviders
                .filter { it.provider.packageName == context.packageName }
                .forEach { info ->
                    val ids = manager.getAppWidgetIds(info.provider)
                    // Providers with no placed widgets get no broadcast and add nothing to the
                    // count.
                    if (ids.isNotEmpty()) {
                        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                            component = info.provider
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                            // A null region code is sent as an empty string.
                            putExtra(EXTRA_REGION_CODE, regionCode ?: "")
                        })
                        count += ids.size
                    }
                }
        } catch (e: Exception) {
            // A failure part way through still returns the count of broadcasts already sent.
            e.printStackTrace()
        }
        return count
    }
}
