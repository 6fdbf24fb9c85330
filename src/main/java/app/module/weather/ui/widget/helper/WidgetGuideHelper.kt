package app.module.weather.ui.widget.helper

import android.content.Context
import app.common.library.utils.ActivityManager2
import app.main.core.ui.dialog.WidgetGuideDialog
import appkit.weather.core.common.ext.isAdAvailable as adHelperIsAdAvailable
import appkit.weather.core.common.ext.requiresForegroundService as adHelperRequiresForegroundService

/**
 * 桌面小组件引导的前置条件（MainViewModel.shouldShowGuide 先问这里，再按云控 guide_widget
 * 的次数与间隔判断）。两项判断与 AdHelper 的同名函数相同。
 */
class WidgetGuideHelper private constructor() {

    /** 全局广告开关：打包后时间窗口内且渠道参数 ctl_ad 为 2 */
    fun isAdAvailable(): Boolean = adHelperIsAdAvailable

    /** 应用的 targetSdkVersion 高于 8.0（API 26）；context 为 null 时也为 true */
    fun requiresForegroundService(context: Context?): Boolean = adHelperRequiresForegroundService(context)

    companion object {
        val instance: WidgetGuideHelper by lazy { WidgetGuideHelper() }

        /** 下次回到小组件列表页时是否自动弹出添加引导（只在本次运行中记住） */
        @Volatile
        private var guidePending = false

        fun isGuidePending(): Boolean = guidePending

        fun setGuidePending(pending: Boolean) {
            guidePending = pending
        }

        /** 在最上层的页面上弹出“如何添加桌面小组件”引导；没有存活的页面时不弹 */
        fun showAddGuide() {
            val activity = ActivityManager2.getTopActivity() ?: return
            if (activity.isFinishing) return
            WidgetGuideDialog(activity).show()
        }
    }
}
