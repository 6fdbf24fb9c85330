/*
 * Maps a widget type number to the launcher widget Provider class and a report name. The object's
 * init fills the table with types 2, 3 and 4, and register can add more entries later. Looking up
 * a type with no entry gives null for the class and an empty string for the name.
 */
package app.main.module.feature.widget.base

import android.appwidget.AppWidgetProvider

/**
 * 小组件类型（WeatherWidgetBean.widgetType）到桌面小组件 Provider 的对照。
 * 各 Provider 随小组件加入构建时在这里登记；没有登记的类型打不开添加页面。
 */
object WidgetRouter {

    private class Route(val name: String, val provider: Class<out AppWidgetProvider>)

    private val routes = HashMap<Int, Route>()

    init {
        register(2, "4x1", app.core.common.module.widget.Widget41Provider::class.java)
        register(3, "4x2", app.core.common.module.widget.Widget42Provider::class.java)
        register(4, "4x3", app.core.common.module.widget.Widget43Provider::class.java)
    }

    /** 登记一种小组件：类型、上报用的名称、Provider 类 */
    fun register(widgetType: Int, name: String, provider: Class<out AppWidgetProvider>) {
        // Registering the same type again replaces the earlier name and provider.
        routes[widgetType] = Route(name, provider)
    }

    /** 类型对应的 Provider 类；没有登记时为 null */
    fun getRouteClass(widgetType: Int): Class<out AppWidgetProvider>? = routes[widgetType]?.provider

    /** 类型对应的名称；没有登记时为空串 */
    fun getRouteName(widgetType: Int): String = routes[widgetType]?.name ?: ""
}
