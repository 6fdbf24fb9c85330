package app.module.weather.ui.widget.helper

import android.content.Context
import appkit.weather.core.common.ext.isAdAvailable as adHelperIsAdAvailable
import appkit.weather.core.common.ext.requiresForegroundService as adHelperRequiresForegroundService

/**
 * 桌面小组件引导的前置条件（WidgetGuideManager.shouldShowGuide 先问这里，再按云控 guide_widget
 * 的次数与间隔判断）。两项判断与 AdHelper 的同名函数相同。
 */
class WidgetGuideHelper private constructor() {

    /** 全局广告开关：打包后时间窗口内且渠道参数 ctl_ad 为 2 */
    fun isAdAvailable(): Boolean = adHelperIsAdAvailable

    /** 应用的 targetSdkVersion 高于 8.0（API 26）；context 为 null 时也为 true */
    fun requiresForegroundService(context: Context?): Boolean = adHelperRequiresForegroundService(context)

    companion object {
        val instance: WidgetGuideHelper by lazy { WidgetGuideHelper() }
    }
}
