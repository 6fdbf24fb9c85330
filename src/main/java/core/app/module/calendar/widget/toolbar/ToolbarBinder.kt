/*
 * Calls setup with a fixed black title colour, passing activity and isBack through unchanged.
 */
package core.app.module.calendar.widget.toolbar

import android.app.Activity

/**
 * 日历页标题栏的设置：作为标签页时不显示返回键，由 CalendarActivity 打开时显示。
 */
object ToolbarBinder {
    fun bindToolbar(toolbar: CalendarToolbar, activity: Activity?, isBack: Boolean) {
        toolbar.setup(activity, isBack, "#000000")
    }
}
