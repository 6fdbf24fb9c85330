/*
 * Centralizes the key names passed to SpHelper, the permission arrays requested in different
 * places, and two in-memory flags. Many functions are aliases that return another function's
 * value, so either name reads and writes the same stored entry. Changing a key string moves where
 * data is stored and leaves values written under the old key unread. The outer permissionKey
 * returns a permission scene name, while ConfigKeys.permissionKey names a stored flag.
 */
package weatherapp.main.core.base.config

import android.Manifest

/**
 * 应用配置的键名与权限组。ConfigKeys 的键用于 SpHelper（MMKV）；同一个键的不同叫法返回同一个值。
 */
object AdConfigHolder {

    /**
     * Several keys are aliases, for example getAdPersonalKey returning policyKey's entry. A new
     * alias should call the original function instead of repeating its string, so the two cannot
     * drift apart.
     */
    object ConfigKeys {
        /** 资讯频道顺序或频道列表在本次运行中是否变过（不持久化） */
        @Volatile
        private var infoChannelChanged = false

        /**
         * allChannelChanged behaves like infoChannelChanged: it is volatile, held only in memory
         * and false at each process start.
         */
        @Volatile
        private var allChannelChanged = false

        /**
         * Returns the last value set in this process, or false before any set.
         */
        fun isInfoChannelChanged(): Boolean = infoChannelChanged

        /**
         * A plain volatile write with no read-modify-write; among concurrent setters, the last
         * write wins.
         */
        fun setInfoChannelChanged(changed: Boolean) {
            infoChannelChanged = changed
        }

        fun isAllChannelChanged(): Boolean = allChannelChanged

        fun setAllChannelChanged(changed: Boolean) {
            allChannelChanged = changed
        }

        // ---- 云控 ----
        /** 云控配置（ControlBean 的 JSON） */
        fun controlKey(): String = "key_control_config"
        /**
         * getControlKey and controlConfigKey both delegate to controlKey, so all three name the
         * same entry.
         */
        fun getControlKey(): String = controlKey()
        fun controlConfigKey(): String = controlKey()

        // ---- 首页弹窗的展示记录 ----
        /** 版本更新：上次检查时间 */
        fun getCheckTime(): String = "key_update_check_time"

        /** 版本更新：用户点“以后再说”的时间（之后按 remind_days 再提醒） */
        fun cancelTimeKey(): String = "key_update_cancel_time"
        /**
         * Same entry as cancelTimeKey.
         */
        fun getUpdateRemindTime(): String = cancelTimeKey()

        /** 通知提醒弹窗是否已展示过 */
        fun pushAlertShownKey(): String = "key_push_alert_shown"
        /**
         * checkFlag is another name for the push-alert-shown entry.
         */
        fun checkFlag(): String = pushAlertShownKey()

        /** 存储权限说明弹窗：上次展示时间与当天次数 */
        fun getPopupTime(): String = PrefKeys.storageDialogShowTimeKey()
        /**
         * Both storage-dialog keys are defined in PrefKeys, not here.
         */
        fun getPopupCount(): String = PrefKeys.storageDialogShowCountKey()

        /** 定位提醒弹窗：上次展示时间；上次正常使用（拿到天气）的时间 */
        fun getLocationTime(): String = "key_location_pop_time"
        fun getLastTime(): String = "key_last_use_time"

        /** 小组件引导：是否已完成、上次展示时间、当天次数、累计次数 */
        fun getGuideDone(): String = "key_widget_guide_done"
        fun getGuideShowTime(): String = "key_widget_guide_show_time"
        fun getGuideTodayCount(): String = "key_widget_guide_today_count"
        fun getGuideTotalCount(): String = "key_widget_guide_total_count"
        /**
         * The three short names alias the get-prefixed keys; guideShowCountKey is the today count,
         * not the total.
         */
        fun guideShowCountKey(): String = getGuideTodayCount()
        fun guideShowTimeKey(): String = getGuideShowTime()
        fun guideTotalCountKey(): String = getGuideTotalCount()

        /** 审核状态，"false" 表示已过审 */
        fun appAuditKey(): String = "key_app_audit"

        /** 全局广告开关 */
        fun getAdSwitchKey(): String = "key_ad_switch"

        /** 存 "false" 时关闭渠道参数 time 的时间窗 */
        fun getCheckTimeKey(): String = "key_check_time"

        // ---- 安装与服务器时间 ----
        /** 更新安装的用户记下的首次安装时间 */
        fun firstInstallTimeKey(): String = "key_first_install_time"
        /**
         * Aliases firstInstallTimeKey; this is a different entry from serverTimeKey, which
         * KeepManager reads as the install time.
         */
        fun getFirstInstallKey(): String = firstInstallTimeKey()

        /** 是否已判定为更新安装 */
        fun appUpdatedKey(): String = "key_app_updated"

        /** 首次记下的服务器时间（毫秒） */
        fun serverTimeKey(): String = "key_server_time"

        /** 启动次数记录（ReBootTimesBean） */
        fun getRebootKey(): String = "key_reboot_times"
        /**
         * Same entry as getRebootKey.
         */
        fun rebootRecordKey(): String = getRebootKey()

        // ---- 保活轮询 ----
        fun pollingTimeKey(): String = "key_polling_time"
        fun pollingIntervalKey(): String = "key_polling_interval"

        /** 轮询响应解码后的文本（ServerPollingBean 的 JSON） */
        fun keepDataKey(): String = "key_keep_data"

        // ---- 风控 ----
        fun riskLevelKey(): String = "key_risk_level"
        fun riskTimeKey(): String = "key_risk_time"
        fun riskCountKey(): String = "key_risk_count"
        fun riskTypeKey(): String = "key_risk_type"
        fun atUuidKey(): String = "key_at_uuid"

        // ---- 推送与定位 ----
        fun pushCityKey(): String = "key_push_city"
        fun lastPushTimeKey(): String = "key_last_push_time"

        /** 语音播报 token（TtsTokenBean，expire 为过期时刻） */
        fun ttsTokenKey(): String = "key_tts_token"

        /** 是否成功按定位取过天气 */
        fun locatedKey(): String = "key_located"

        /** 定位城市是否在城市列表里（城市管理页删除定位城市时置为 false） */
        fun locationCityKey(): String = "key_location_city"

        // ---- 页面 ----
        fun defaultTabKey(): String = "key_default_tab"
        fun fifteenChartMode(): String = "key_fifteen_chart_mode"
        fun cctvCacheKey(): String = "key_cctv_cache"

        // ---- 壁纸 ----
        /** 锁屏壁纸的壁纸 code */
        fun lockScreenWallpaperCode(): String = "lock_screen_wallpaper"

        /** 是否还未设置过锁屏壁纸 */
        fun firstWallpaperKey(): String = "key_first_wallpaper"

        // ---- 隐私政策与权限 ----
        /** 是否已同意隐私政策 */
        fun policyKey(): String = "key_policy_agreed"

        /** 是否已申请过启动权限 */
        fun permissionKey(): String = "key_permission_requested"

        /**
         * Location group of fine and coarse permissions; LocationHelper proceeds when either one
         * is granted.
         */
        fun locationPermissions(): Array<String> = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        /**
         * Storage group, reused by basicPermissions, permissionSceneKey and the alias getters
         * below.
         */
        fun storagePermissions(): Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /** 首页申请的基本权限：定位与存储 */
        fun basicPermissions(): Array<String> = locationPermissions() + storagePermissions()

        /** 同意隐私政策后申请的权限：定位、电话状态与存储 */
        fun permissionSceneKey(): Array<String> =
            locationPermissions() + Manifest.permission.READ_PHONE_STATE + storagePermissions()

        /**
         * The phone group holds one permission; permissionSceneKey places it between the location
         * and storage entries, giving five in all.
         */
        fun phonePermissions(): Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

        fun notificationPermissions(): Array<String> = arrayOf(
            "android.permission.POST_NOTIFICATIONS",
            Manifest.permission.ACCESS_NOTIFICATION_POLICY
        )

        /**
         * getPermissions and permissions both resolve to basicPermissions: location then storage,
         * four entries.
         */
        fun getPermissions(): Array<String> = basicPermissions()
        fun permissions(): Array<String> = getPermissions()
        /**
         * These singular-named getters return the same arrays as their plural counterparts.
         */
        fun getStoragePermission(): Array<String> = storagePermissions()
        fun getPhonePermission(): Array<String> = phonePermissions()
        fun getLocationPermission(): Array<String> = locationPermissions()

        /** 广告 SDK 获取定位所依赖的权限 */
        fun getLocationFetchConfig(): Array<String> = locationPermissions()

        /** 定位权限场景（PermissionHelper 的场景键），对应 locationPermissions */
        fun locationKey(): String = "scene_location_permissions"
        /**
         * A second scene name that scenePermissions maps to the same location group.
         */
        fun mainLocationKey(): String = "scene_main_location"

        /** 场景键对应的权限；不是场景键时返回 null */
        fun scenePermissions(scene: String): Array<String>? = when (scene) {
            // Matches by string value; any other text gives null, so callers must handle a missing
            // group.
            locationKey(), mainLocationKey() -> locationPermissions()
            else -> null
        }

        // ---- 广告与开关 ----
        /** 已同意隐私政策（即同意个性化广告）后，SdkInitializer.start 走完整初始化，否则只预初始化 */
        fun getAdPersonalKey(): String = policyKey()
        fun macSwitchKey(): String = "key_mac_switch"
        fun notifySwitchKey(): String = "key_notify_switch"

        /** 回到前台时刷新天气的开关 */
        fun popupKey(): String = "key_reboot_refresh"
        fun interstitialTimeKey(): String = "key_interstitial_time"
        fun dailyResetTimeKey(): String = "key_daily_reset_time"

        /** 首页弹窗展示记录（AdPopBean） */
        fun adPopRecordKey(): String = "key_ad_pop_record"
        /**
         * adPopKey aliases adPopRecordKey, not adPopShowTimeKey.
         */
        fun adPopKey(): String = adPopRecordKey()
        /** 首页弹窗广告排队后再次显示的时间 */
        fun adPopShowTimeKey(): String = "key_ad_pop_show_time"
    }

    /** 系统事件（亮屏、电源、网络、解锁）转交 AppViewModel 的开关 */
    fun systemEventSwitchKey(): String = "key_system_event_switch"

    /** 城市选择页的定位权限场景 */
    fun permissionKey(): String = ConfigKeys.locationKey()

    /** 转盘礼包弹窗上次展示的时间 */
    fun turntableShowTimeKey(): String = "key_turntable_show_time"
}
