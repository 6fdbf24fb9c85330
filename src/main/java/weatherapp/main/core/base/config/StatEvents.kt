/*
 * Fixed event-name strings in two nested objects, one for permission-denied reports and one for
 * adding the desktop widget.
 */
package weatherapp.main.core.base.config

/**
 * 统计事件名。
 */
object StatEvents {
    /** 首页每日权限检查：未授予时上报 */
    object Names {
        fun getStorageDenied(): String = "存储权限未授予"
        fun getPhoneDenied(): String = "电话权限未授予"
        fun getLocationDenied(): String = "定位权限未授予"
    }

    /** 桌面小组件：弹窗里点“添加到桌面” */
    object Widget {
        fun addWidgetEvent(): String = "添加桌面小组件"
    }
}
