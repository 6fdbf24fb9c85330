package app.core.feature.ad.mediation

import com.wss.bbb.e.mediation.api.IDefaultConfigProvider
import com.wss.bbb.e.mediation.config.ClientSlotConfig
import app.module.main.splash.AdSlotProvider
import weatherapp.main.core.base.config.AdTypeConstants

/**
 * SlotConfigProvider - 按 pgtype 查找默认广告位配置，并按广告类型生成 ClientSlotConfig
 */
class SlotConfigProvider : IDefaultConfigProvider {
    
    companion object {
        // 平台ID常量
        private const val PLATFORM_JINSHAN = "toutiaosdk"  // 今日头条
        private const val PLATFORM_GDT = "gdtsdk"          // 广点通
        
        // 基础广告类型常量
        private const val TYPE_FEED = "feed"
        private const val TYPE_SPLASH = "splash"
        private const val TYPE_REWARD_VIDEO = "reward_video"
        private const val TYPE_INTERSTITIAL = "interstitial"
        
        // 广告类型标识常量
        private const val FLAG_DEFAULT = 1
    }
    
    /**
     * 信息流配置
     * @param pgtype 广告位 pgtype，不参与配置
     * @param jrAdID 今日头条广告位ID
     * @param jrWeight 今日头条权重
     * @param gdtId 广点通广告位ID，为空时不添加广点通
     * @param gdtWeight 广点通权重
     * @return ClientSlotConfig 配置对象
     */
    fun createFeedConfig(
        pgtype: String, 
        jrAdID: String, 
        jrWeight: Int,
        gdtId: String = "", 
        gdtWeight: Int = 0
    ): ClientSlotConfig {
        return ClientSlotConfig().apply {
            // 今日头条广告配置
            add(PLATFORM_JINSHAN, TYPE_FEED, TYPE_FEED, "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, jrWeight)
            
            // 广点通广告配置（如果广告位ID存在）
            if (gdtId.isNotEmpty()) {
                // gdtWeight defaults to 0 when the caller omits it. This entry is added only with
                // a non-empty gdtId, so an empty id leaves a toutiao-only config.
                add(PLATFORM_GDT, TYPE_FEED, TYPE_FEED, "GDT_APP_ID", gdtId, FLAG_DEFAULT, gdtWeight)
            }
        }
    }

    /**
     * 开屏配置（与Feed类似，但不检查广点通ID是否为空）
     * @param pgtype 广告位 pgtype，不参与配置
     * @param jrAdID 今日头条广告位ID
     * @param jrWeight 今日头条权重
     * @param gdtId 广点通广告位ID
     * @param gdtWeight 广点通权重
     * @return ClientSlotConfig 配置对象
     */
    fun createSplashConfig(
        pgtype: String,
        jrAdID: String,
        jrWeight: Int,
        gdtId: String,
        gdtWeight: Int
    ): ClientSlotConfig {
        return ClientSlotConfig().apply {
            // Both platforms are always added here. Toutiao is added first, then GDT.
            add(PLATFORM_JINSHAN, TYPE_SPLASH, TYPE_SPLASH, "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, jrWeight)
            add(PLATFORM_GDT, TYPE_SPLASH, TYPE_SPLASH, "GDT_APP_ID", gdtId, FLAG_DEFAULT, gdtWeight)
        }
    }

    /**
     * 插屏配置
     * @param pgtype 广告位 pgtype，不参与配置
     * @param jrAdID 今日头条广告位ID
     * @param jrWeight 今日头条权重
     * @param gdtId 广点通广告位ID
     * @param gdtWeight 广点通权重
     * @return ClientSlotConfig 配置对象
     */
    fun createInterstitialConfig(
        pgtype: String,
        jrAdID: String,
        jrWeight: Int,
        gdtId: String,
        gdtWeight: Int
    ): ClientSlotConfig {
        return ClientSlotConfig().apply {
            // 今日头条使用全屏视频插屏
            add(PLATFORM_JINSHAN, TYPE_INTERSTITIAL, "interstitial_fullscreen_video", "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, jrWeight)
            add(PLATFORM_GDT, TYPE_INTERSTITIAL, TYPE_INTERSTITIAL, "GDT_APP_ID", gdtId, FLAG_DEFAULT, gdtWeight)
        }
    }
    
    /**
     * 模板信息流配置
     * @param pgtype 广告位 pgtype，不参与配置
     * @param jrAdID 今日头条广告位ID
     * @param jrWeight 今日头条权重
     * @param gdtId 广点通广告位ID，为空时不添加广点通
     * @param gdtWeight 广点通权重
     * @return ClientSlotConfig 配置对象
     */
    fun createFeedTemplateConfig(
        pgtype: String,
        jrAdID: String,
        jrWeight: Int,
        gdtId: String = "",
        gdtWeight: Int = 0
    ): ClientSlotConfig {
        return ClientSlotConfig().apply {
            // 今日头条广告配置
            add(PLATFORM_JINSHAN, TYPE_FEED, "feed_template", "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, jrWeight)
            
            // 广点通广告配置（如果广告位ID存在）
            if (gdtId.isNotEmpty()) {
                add(PLATFORM_GDT, TYPE_FEED, "feed_template", "GDT_APP_ID", gdtId, FLAG_DEFAULT, gdtWeight)
            }
        }
    }
    
    /**
     * 激励视频配置
     * @param pgtype 广告位 pgtype，不参与配置
     * @param jrAdID 今日头条广告位ID
     * @param jrWeight 今日头条权重
     * @param gdtId 广点通广告位ID
     * @param gdtWeight 广点通权重
     * @return ClientSlotConfig 配置对象
     */
    fun createRewardVideoConfig(
        pgtype: String,
        jrAdID: String,
        jrWeight: Int,
        gdtId: String,
        gdtWeight: Int
    ): ClientSlotConfig {
        return ClientSlotConfig().apply {
            // As with splash, a GDT entry is added even when gdtId is empty.
            add(PLATFORM_JINSHAN, TYPE_REWARD_VIDEO, TYPE_REWARD_VIDEO, "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, jrWeight)
            add(PLATFORM_GDT, TYPE_REWARD_VIDEO, TYPE_REWARD_VIDEO, "GDT_APP_ID", gdtId, FLAG_DEFAULT, gdtWeight)
        }
    }
    
    /**
     * Builds a slot config from the first default entry whose pgtype matches. If two entries share
     * a pgtype, the later one is never used.
     */
    override fun provide(pgtype: String?, slotType: String?): ClientSlotConfig {
        // 按 pgtype 查找默认配置
        val config = AdSlotProvider.AdPlacementIds.getDefaultConfigs().find { 
            it.pgtype == pgtype 
        }
        
        // The pgtype check runs after find. A default entry with a null or empty pgtype therefore
        // never produces a config, it returns NONE. isNullOrEmpty also lets pgtype smart-cast to
        // String for the builders.
        return if (config != null && !pgtype.isNullOrEmpty()) {
            // Branches are tried in order. If two type helpers return equal values, the earlier
            // branch wins.
            when (config.type) {
                // 信息流
                AdTypeConstants.Types.feedType() -> 
                    createFeedConfig(pgtype, config.jrId, config.jrWeight, config.gdtId, config.gdtWeight)
                
                // 开屏广告
                AdTypeConstants.Types.splashType() -> 
                    createSplashConfig(pgtype, config.jrId, config.jrWeight, config.gdtId, config.gdtWeight)
                
                // 激励视频
                AdTypeConstants.Types.rewardVideoType() -> 
                    createRewardVideoConfig(pgtype, config.jrId, config.jrWeight, config.gdtId, config.gdtWeight)
                
                // 模板信息流
                AdTypeConstants.Types.feedTemplateType() -> 
                    createFeedTemplateConfig(pgtype, config.jrId, config.jrWeight, config.gdtId, config.gdtWeight)
                
                // 插屏广告
                AdTypeConstants.Types.interstitialType() -> 
                    createInterstitialConfig(pgtype, config.jrId, config.jrWeight, config.gdtId, config.gdtWeight)
                
                // 未知类型，返回空配置
                else -> ClientSlotConfig.NONE
            }
        } else {
            // Reached for an unmatched or null/empty pgtype, the same result as an unknown type.
            ClientSlotConfig.NONE
        }
    }
    
    /**
     * 只配置今日头条的信息流，权重固定为 1000
     */
    fun createFeedOnlyConfig(pgtype: String, jrAdID: String): ClientSlotConfig {
        // Takes no GDT id or weight. The single toutiao entry always carries weight 1000.
        return ClientSlotConfig().apply {
            // 仅使用今日头条（无 gdt）
            add(PLATFORM_JINSHAN, TYPE_FEED, TYPE_FEED, "TOUTIAO_APP_ID", jrAdID, FLAG_DEFAULT, 1000)
        }
    }
}
