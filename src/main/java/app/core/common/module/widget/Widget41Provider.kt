/*
 * Fills every 4x1 widget the system asks to update with the default city's weather, built by
 * CityWidgetViews with the 4x1 layout.
 */
package app.core.common.module.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.core.common.module.widget.base.CityWidgetProvider
import app.core.common.module.widget.base.CityWidgetViews
import com.privovan.shunxin.R

/** 4x1 桌面小组件：默认城市的天气 */
class Widget41Provider : CityWidgetProvider() {
    /**
     * Every id gets the same views, since the content depends only on the layout and the default
     * city.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        CityWidgetViews.update(context, appWidgetManager, appWidgetIds, R.layout.layout_widget_41)
    }
}
