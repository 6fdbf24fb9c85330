/*
 * Asks the launcher to pin the widget of a given Provider class. It returns false when the
 * launcher can't do this; otherwise it logs the request and returns what requestPinAppWidget
 * returns.
 */
package app.main.module.feature.widget.base

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log

/**
 * 请求把小组件放到桌面（Android 8.0 起由系统弹出添加确认）。
 */
object WidgetScreenState {

    /**
     * 请求添加 provider 对应的小组件；from 是发起添加的页面名（只记日志）。
     * 系统或桌面不支持时不做任何事，返回 false。
     */
    fun openPage(context: Context, provider: Class<*>, from: String): Boolean {
        // Pin requests exist only from API 26, so this check has to run before any manager call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val manager = AppWidgetManager.getInstance(context)
        if (!manager.isRequestPinAppWidgetSupported) return false
        Log.i("WidgetScreenState", "request pin ${provider.simpleName} from $from")
        return manager.requestPinAppWidget(ComponentName(context, provider), null, null)
    }
}
