package app.module.main.splash

import weatherapp.main.core.base.config.AdTypeConstants

/**
 * 广告位：各处使用的 pgtype（gametype）与本地默认广告位配置。
 *
 * 默认配置在云控没有下发对应广告位时由 SlotConfigProvider 使用；广告位 ID 是占位值。
 */
object AdSlotProvider {

    /** 设置页信息流 */
    fun settingFeedId(): String = "smallsyxt"

    /** 首页天气图标位 */
    fun iconAdSlot(): String = "weathericon"
    fun icon1AdSlot(): String = "weathericon1"
    fun descAdSlot(): String = "weatherdesc"

    /**
     * 一个默认广告位：头条与广点通的广告位 ID 及权重。gdtId 为空时只用头条。
     */
    class SlotDefault(
        val pgtype: String,
        val type: String,
        val jrId: String,
        val jrWeight: Int,
        val gdtId: String = "",
        val gdtWeight: Int = 0
    )

    object AdPlacementIds {
        /** 开屏 */
        private const val SPLASH = "open"
        /** 云控开启特殊开屏时使用 */
        private const val SPLASH_SPECIAL = "openspecial"
        private const val REWARD_RED_PACKET = "redved"

        fun defaultGameType(): String = SPLASH

        fun resolveGameType(): String = SPLASH_SPECIAL

        /** gametype 对应的 pgtype；两者目前一致 */
        fun pageTypeFor(gameType: String): String = gameType

        fun almanacSlot(): String = "almanacfeed"

        fun feedCalendarId(): String = "calendarsmall"

        /** 预警详情页、15 日逐日详情页的大图信息流 */
        fun highAlert(): String = "bigyjejym"
        fun materialSlotId(): String = "bigdrawjmxq"

        /** 激励视频请求的宽度（dp），0 表示由 SDK 决定 */
        fun getSlotWidth(): Int = 0

        fun getDefaultConfigs(): List<SlotDefault> = listOf(
            SlotDefault(SPLASH, AdTypeConstants.Types.splashType(), "JR_SPLASH_ID", 80, "GDT_SPLASH_ID", 20),
            SlotDefault(SPLASH_SPECIAL, AdTypeConstants.Types.splashType(), "JR_SPLASH_ID", 80, "GDT_SPLASH_ID", 20),
            SlotDefault(settingFeedId(), AdTypeConstants.Types.feedType(), "JR_FEED_ID", 80, "GDT_FEED_ID", 20),
            SlotDefault(feedCalendarId(), AdTypeConstants.Types.feedType(), "JR_FEED_ID", 80, "GDT_FEED_ID", 20),
            SlotDefault(almanacSlot(), AdTypeConstants.Types.feedType(), "JR_FEED_ID", 80, "GDT_FEED_ID", 20),
            SlotDefault(iconAdSlot(), AdTypeConstants.Types.feedTemplateType(), "JR_FEED_ID", 1000),
            SlotDefault(icon1AdSlot(), AdTypeConstants.Types.feedTemplateType(), "JR_FEED_ID", 1000),
            SlotDefault(descAdSlot(), AdTypeConstants.Types.feedTemplateType(), "JR_FEED_ID", 1000),
            SlotDefault(REWARD_RED_PACKET, AdTypeConstants.Types.rewardVideoType(), "JR_REWARD_ID", 80, "GDT_REWARD_ID", 20)
        )
    }
}
