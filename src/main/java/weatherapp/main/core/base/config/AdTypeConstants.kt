/*
 * Central store of fixed names: ad type strings, tracking page and event names, and dialog
 * priority numbers, grouped into nested objects that callers reach by qualified name such as
 * AdTypeConstants.PageNames. Every member returns a fixed literal except the four status
 * functions, which return AppConstants.LiveDataReceiveStatus values. Some member names repeat
 * across objects with different values, so the qualifier, not the member name, picks the string.
 * No member holds mutable state.
 */
package weatherapp.main.core.base.config

import core.weather.app.module.config.AppConstants

/**
 * 广告类型与埋点页面名。
 *
 * Types 的取值与 AdSlotProvider 默认广告位里的 type 对应；PageNames 是 XMLog 上报用的页面名。
 */
object AdTypeConstants {

    /**
     * These two sit directly on AdTypeConstants rather than in a nested object, so they are called
     * without a qualifier such as Types or PageNames.
     */
    fun calendarClick(): String = "首页日历"
    fun almanacClick(): String = "首页黄历"

    /**
     * Types mixes String ad types with Int status codes; the status numbers are defined in
     * AppConstants and only forwarded from here.
     */
    object Types {
        fun feedType(): String = "feed"
        fun splashType(): String = "splash"
        fun rewardVideoType(): String = "reward_video"
        fun feedTemplateType(): String = "feed_template"
        fun interstitialType(): String = "interstitial"

        // 天气请求状态（AppViewModel.statusLiveData 的取值）：请求失败、服务器异常、时间误差，以及正常
        fun statusError(): Int = AppConstants.LiveDataReceiveStatus.error
        fun statusServerError(): Int = AppConstants.LiveDataReceiveStatus.serverError
        fun statusTimeError(): Int = AppConstants.LiveDataReceiveStatus.timeError
        fun statusSuccess(): Int = AppConstants.LiveDataReceiveStatus.success
    }

    object PageNames {
        /**
         * These three are properties whose Kotlin identifiers are the same Chinese text as their
         * values, so callers write PageNames.主页 and get the string 主页.
         */
        val 主页 = "主页"
        val 保活 = "保活"
        val 锁屏 = "锁屏"

        /** 冷启动到拿到归因结果的耗时 */
        fun getInitPage(): String = "归因耗时"

        /** AID 设备标识初始化失败 */
        fun getPageName(): String = "AID初始化"
        /**
         * Reported together with getPageName for the same failure: getPageName gives the step and
         * this value the outcome.
         */
        fun getPageSource(): String = "失败"

        fun residentPage(): String = "常驻通知"
        fun locationPage(): String = "定位授权"
        fun permissionPage(): String = "定位拒绝"
        fun residentAction(): String = "常驻通知点击"
        fun notificationAction(): String = "通知点击"
        fun refreshPage(): String = "刷新"
        fun notifyServicePage(): String = "常驻通知服务"
        /**
         * Three functions on one line: the show, agree and cancel labels of the location
         * permission dialog.
         */
        fun locationPermissionShow(): String = "定位权限弹框展示"; fun locationPermissionAgree(): String = "定位权限弹框同意"; fun locationPermissionCancel(): String = "定位权限弹框取消"
        fun infoPage(): String = "资讯"
        fun locationFailed(): String = "定位失败"

        /** 存储权限再次确认弹窗 */
        fun pageName(): String = "存储权限弹窗"
        fun agreeLabel(): String = "存储权限弹窗同意"
        fun cancelLabel(): String = "存储权限弹窗取消"

        // 选城市页（CitySelectActivity、City2ndActivity、CitySelectDialog）
        val searchPage = "添加城市"
        val hotCityPage = "热门城市"
        val districtPage = "省份"
        val ipShowPage = "IP城市未收录"
        val locationShowPage = "定位城市未收录"
        val locationClickPage = "一键定位"
        val cancelPage = "添加城市取消"
        val cityPage = "城市搜索"
        val provincePage = "IP省份"
        val cityListPage = "省内城市"
        /**
         * Unlike the city-selection vals above, this one is a function, so it is called with
         * parentheses.
         */
        fun citySelectPage(): String = "默认城市弹窗"
    }

    /**
     * pageName here returns a different string from PageNames.pageName in the enclosing object, so
     * a call must be qualified with the right object.
     */
    object AdPlacementConfig {
        /** 实用（工具箱）页及其条目的统计名 */
        fun pageName(): String = "实用"
        fun desktopWidgetPage(): String = "实用页小组件"
        fun airMapPage(): String = "实用页空气地图"
        fun typhoonPage(): String = "实用页台风路径"
        fun weatherMapPage(): String = "实用页天气地图"
        fun airRankPage(): String = "实用页空气排行"
        fun fitWeatherPage(): String = "实用页15日天气"
        fun pushSettingPage(): String = "实用页天气推送"
        fun weatherWidgetPage(): String = "实用页桌面小组件"

        /** 小组件列表页（WeatherWidgetActivity）的统计名，及其“查看如何添加”按钮、回到页面时自动弹出引导的上报位 */
        fun getWidgetPageName(): String = "天气小组件"
        fun getAddGuidePlaceId(): String = "查看如何添加"
        fun getResumePlaceId(): String = "自动弹出引导"

        /**
         * A second object named PageNames, nested in AdPlacementConfig; since both objects define
         * pageName, importing the wrong one still compiles and returns the other string.
         */
        object PageNames {
            /** 40 天天气页 */
            fun getPageName(): String = "40天天气"
            /** 桌面小组件引导弹窗 */
            fun widgetGuidePage(): String = "小组件引导弹窗"
            /** 预警详情页 */
            fun highAlert(): String = "预警详情"
            fun reportName(): String = "首页天气视频点击"
            fun getMorePage(): String = "首页40天更多"
            fun getTempPage(): String = "首页40天温度"
            fun getRainPage(): String = "首页40天降水"
            fun moreRainfallPage(): String = "首页降水趋势更多"
            fun homePage(): String = "首页资讯"; fun weatherPage(): String = "天气页"; fun settingsPage(): String = "设置"

            /** 设置标签（SettingFragment）；关于页的服务协议、隐私政策网页 */
            fun pageName(): String = "设置标签"
            /**
             * privacyPage exists both as this property and as a function further down with the
             * same text; property access and call syntax select different members.
             */
            val serviceAgreementPage = "服务协议"
            val privacyPage = "隐私政策"

            /** 城市搜索页：首次搜索、点选结果 */
            fun searchEvent(): String = "城市搜索页搜索"
            fun searchItemClickEvent(): String = "城市搜索页点选"

            /** 版本更新弹窗 */
            fun showUpdate(): String = "更新弹窗展示"
            fun forcedShow(): String = "强制更新弹窗展示"
            fun updateClick(): String = "更新弹窗更新"
            fun forcedUpdateClick(): String = "强制更新弹窗更新"
            fun cancelClick(): String = "更新弹窗取消"

            /** 存储权限说明弹窗 */
            fun storageDialogShow(): String = "存储说明弹窗展示"
            fun storageDialogAgree(): String = "存储说明弹窗同意"
            fun storageDialogDisagree(): String = "存储说明弹窗拒绝"

            /** 隐私提示弹窗（不同意隐私政策后） */
            val windowHintCancel = "隐私提示退出"
            val windowHintAgree = "隐私提示同意"
            fun windowHintShow(): String = "隐私提示展示"

            /** 广告设置页：隐私政策链接、个性化广告开关 */
            fun privacyPage(): String = "隐私政策"
            fun adEnableClick(): String = "个性化广告开启"
            fun adDisableClick(): String = "个性化广告关闭"
        }
    }

    object Events {
        fun turntableEvent(): String = "街道礼包"
    }

    object Themes {
        /** 弹窗优先级，数值越大越优先 */
        object DialogThemeConfig {
            /**
             * Two pairs share a level: locationAuthLevel and locationPermissionPriority are both
             * 2, dialogPriority and interstitialAd are both 6, so these numbers alone do not order
             * the members of a pair.
             */
            fun defaultTheme(): Int = 0
            fun pushAlertLevel(): Int = 1
            fun locationAuthLevel(): Int = 2
            fun locationPermissionPriority(): Int = 2
            fun widgetGuideLevel(): Int = 3
            fun turntableLevel(): Int = 4
            fun storageDialogPriority(): Int = 5
            fun dialogPriority(): Int = 6
            fun interstitialAd(): Int = 6
        }
    }
}
