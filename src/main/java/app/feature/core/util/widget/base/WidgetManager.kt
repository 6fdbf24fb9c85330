/*
 * Sends ACTION_APPWIDGET_UPDATE broadcasts to this app's widget providers that have at least one
 * placed widget, each carrying those widget ids. updateAll uses the context stored by init when
 * none is given, and does nothing without one. installedProviders filters the system's provider
 * list by package name and by whether any ids are placed.
 */
package app.feature.core.util.widget.base

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * 桌面小组件管理：记住应用上下文，并向本应用的每个小组件 Provider 发送更新广播。
 */
class WidgetManager private constructor() {

    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** 本应用已放到桌面上的小组件 Provider */
    fun installedProviders(context: Context): List<ComponentName> {
        // A null manager is treated as having no providers.
        val manager = AppWidgetManager.getInstance(context) ?: return emptyList()
        return manager.installedProviders
            .map { it.provider }
            .filter { it.packageName == context.packageName && manager.getAppWidgetIds(it).isNotEmpty() }
    }

    /** 让每个已放置的小组件按缓存数据重绘 */
    fun updateAll(context: Context? = appContext) {
        val ctx = context ?: return
        try {
            val manager = AppWidgetManager.getInstance(ctx) ?: return
            for (provider in installedProviders(ctx)) {
                val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                intent.component = provider
                // Ids are read again for each provider, and the provider receives them in its
                // update broadcast.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(provider))
                ctx.sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val INSTANCE: WidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WidgetManager() }

        @JvmStatic
        fun getInstance(): WidgetManager = INSTANCE
    }
}
