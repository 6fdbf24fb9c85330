package app.module.weather.ui.report

import appkit.weather.core.common.ext.reportShowAd

/**
 * 小组件列表页的展示上报：页面名为上报入口，adPlaceId 区分是哪个位置触发的展示。
 */
object AppStateHelper {

    fun reportShowDefault(pageName: String, adPlaceId: String = "null") =
        reportShowAd(pageName, subactid = adPlaceId)
}
