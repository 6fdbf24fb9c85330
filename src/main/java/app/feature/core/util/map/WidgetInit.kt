/*
 * When invoked, asks WidgetManager to send update broadcasts to all placed widgets.
 */
package app.feature.core.util.map

import android.app.Application

import app.feature.core.util.widget.base.WidgetManager

/**
 * 启动时刷新一次桌面小组件，让它们显示缓存的天气。
 */
class WidgetInit(private val app: Application) : () -> Unit {

    override fun invoke() {
        WidgetManager.getInstance().updateAll(app)
    }
}
