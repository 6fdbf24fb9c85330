/*
 * Supplies the mediation layer with a fixed waterfall for each known slot key. provide() maps the
 * key to one of the helper builders. Each builder writes one CustomSlotConfig row per ad network,
 * holding the shared app ID, a placement ID, a ratio and a platform tag. Keys it does not know get
 * CustomSlotConfig.NONE.
 */
package com.cyralin.weatherexpress.weather.ad.configs

import com.cyralin.weatherexpress.weather.ad.AdConstant
import com.fenvenex.shadow.mediation.api.SlotConfigProvider
import com.fenvenex.shadow.mediation.config.CustomSlotConfig

class ClientDefaultConfigProvider : SlotConfigProvider {
    /**
     * index is ignored, so every request for a key yields the same rows. For example,
     * provide(SLOT_BIGPOP, 0) calls addFeed with ratio 80 for CSJ and 20 for GDT, producing a CSJ
     * row followed by a GDT row.
     */
    override fun provide(pgtype: String, index: Int): CustomSlotConfig {
        return when (pgtype) {
            AdConstant.SLOT_BIGDRAWBTSHZS2 -> addFeed(pgtype, "945561596", 80, "4001241163634626", 20)
            AdConstant.SLOT_BIGDRAWDRTQ -> addFeed(pgtype, "945561601", 80, "9051144163731971", 20)
            AdConstant.SLOT_BIGDRAWJMXQ -> addFeed(pgtype, "945561604", 80, "9081440123342003", 20)
            AdConstant.SLOT_BIGDRAWSHZS2 -> addFeed(pgtype, "945561598", 80, "9071949143330848", 20)
            AdConstant.SLOT_BIGFC1 -> addFeed(pgtype, "945561606", 80, "9081442153043330", 20)
            AdConstant.SLOT_BIGKQZLXQ -> addFeed(pgtype, "945561602", 80, "9051749163332984", 20)
            AdConstant.SLOT_BIGPOP -> addFeed(pgtype, "945560962", 80, "2071244133932544", 20)
            AdConstant.SLOT_BIGSET -> addFeed(pgtype, "945561599", 80, "2061943153231980", 20)
            AdConstant.SLOT_OLDCALENDARSMALL -> addFeed(pgtype, "945615008", 80, "3021548291353583", 20)
            AdConstant.SLOT_BIGLIST11 -> addFeed(pgtype, "945561610", 80, "8041142133346359", 20)

            AdConstant.SLOT_OPEN -> addSplash(pgtype, "887395676", 80, "1061042183108610", 20)
            AdConstant.SLOT_MIXBT24PRE15 -> addFeed(pgtype, "945561593", 80, "8081242153734578", 20)
            // An empty GDT ID makes addFeed skip the GDT row, so these two slots get only the CSJ
            // row with ratio 80.
            AdConstant.SLOT_BIGXWXQ -> addFeed(pgtype, "945561613", 80, "", 20)
            AdConstant.SLOT_SMALLXWXQ1 -> addFeed(pgtype, "945561614", 80, "", 20)
            AdConstant.SLOT_BIGLIST12 -> addFeed(pgtype, "945561611", 80, "2001441133544460", 20)
            AdConstant.SLOT_BIGLIST13 -> addFeed(pgtype, "945561612", 80, "5001041153849462", 20)

            AdConstant.SLOT_BIGTQSPXF -> addFeed(pgtype, "945561609", 80, "4021941143740396", 20)
            AdConstant.SLOT_BIGYJEJYM -> addFeed(pgtype, "945561605", 80, "9091446123344054", 20)
            AdConstant.SLOT_CALENDARSMALL -> addFeed(pgtype, "945615006", 80, "3091847261952581", 20)
            else -> CustomSlotConfig.NONE
        }
    }

    /**
     * Across all helpers the second int passed to add is 2 on CSJ rows and 3 on GDT rows; the
     * helpers differ in the third and fourth ints. addSplash always adds both rows, with no check
     * for an empty gdtId.
     */
    fun addSplash(pgtype: String, jrAdID: String, jrRatio: Int, gdtId: String, gdtRatio: Int): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 3, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, jrRatio, AdConstant.PLATFORM_CSJ)
        config.add(pgtype, 3, 3, 0, AdConstant.GDT_APP_ID, gdtId, 1, gdtRatio, AdConstant.PLATFORM_GDT)
        return config
    }

    /**
     * Builds a single CSJ row with a fixed ratio of 1000; addJrFeed below does the same with the
     * feed ints 1, 1.
     */
    fun addJrSplash(pgtype: String, jrAdID: String): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 3, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, 1000, AdConstant.PLATFORM_CSJ)
        return config
    }

    fun addJrFeed(pgtype: String, jrAdID: String): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 1, 1, AdConstant.CSJ_APP_ID, jrAdID, 1, 1000, AdConstant.PLATFORM_CSJ)
        return config
    }

    /**
     * With the defaults (empty gdtId, gdtRatio 0), only the CSJ row is written.
     */
    fun addFeed(pgtype: String, jrAdID: String, jrRatio: Int, gdtId: String = "", gdtRatio: Int = 0): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 1, 1, AdConstant.CSJ_APP_ID, jrAdID, 1, jrRatio, AdConstant.PLATFORM_CSJ)
        if (gdtId.isNotEmpty()) {
            config.add(pgtype, 3, 1, 1, AdConstant.GDT_APP_ID, gdtId, 1, gdtRatio, AdConstant.PLATFORM_GDT)
        }
        return config
    }

    fun addVideo(pgtype: String, jrAdID: String, jrRatio: Int, gdtId: String, gdtRatio: Int): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 2, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, jrRatio, AdConstant.PLATFORM_CSJ)
        config.add(pgtype, 3, 2, 0, AdConstant.GDT_APP_ID, gdtId, 1, gdtRatio, AdConstant.PLATFORM_GDT)
        return config
    }
}
