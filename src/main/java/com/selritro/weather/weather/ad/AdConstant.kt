/*
 * Holds the string keys the ad code shares: an app id for each network, the app name and type
 * fields used at SDK setup, and the pgtype slot names that ClientDefaultConfigProvider switches
 * on. Besides the constants, mappingPgtype folds some slot names into a shared one through a
 * lookup table that is filled once, on first use.
 */
package com.selritro.weather.weather.ad

object AdConstant {

    const val GDT_APP_ID = "YOUR_GDT_APP_ID"
    const val CSJ_APP_ID = "YOUR_CSJ_APP_ID"

    const val KS_APP_ID = "YOUR_KS_APP_ID"

    const val BD_APP_ID = "YOUR_BD_APP_ID"
    const val UROI_APP_ID = "YOUR_UROI_APP_ID"

    const val APP_NAME = "好美天气"
    const val SOFT_NAME = "gproverbandroid"
    const val SOFT_TYPE = "gproverb"

    const val APP_TYPE_ID = "100047"

    const val SLOT_OPEN = "open"
    const val SLOT_BANNERTOP = "bannertop"
    const val SLOT_CALENDARSMALL = "calendarsmall"
    const val SLOT_BIGRLBOTTOM = "bigrlbottom"
    //城市列表底部
    const val SLOT_CITYBOTTOM = "citybottom"
    //新闻列表广告位
    const val SLOT_MIXNEWLIST1 = "biglist11"
    const val SLOT_MIXNEWLIST2 = "biglist12"
    const val SLOT_MIXNEWLIST3 = "biglist13"
    const val SLOT_NEW_SMALL_POP = "newsmallpop"
    //新闻详情
    const val SLOT_MIXNEWDETEAIL1 = "bigxwxq"
    const val SLOT_MIXNEWDETEAIL2 = "smallxwxq1"

    const val SLOT_OLDCALENDARSMALL = "oldcalendarsmall"
    const val SLOT_MIXBT24PRE15 = "Mixbt24pre15"

    const val SLOT_BIGDRAWSHZS2 = "bigdrawshzs2"
    const val SLOT_BIGDRAWBTSHZS2 = "bigdrawbtshzs2"
    const val SLOT_BIGXXLSK = "bigdrawdrtq"
    const val SLOT_BIGKQZLXQ = "bigkqzlxq"
    const val SLOT_BIGKQZLXXLXF = "bigkqzlxxlxf"
    const val SLOT_BIGTQSPXF = "bigtqspxf"
    const val SLOT_BIGFC1 = "bigfc1"
    const val SLOT_BIGDRAWJMXQ = "bigdrawjmxq"
    const val SLOT_BIGPOP = "bigpop"
    const val PGTYPE_BIGTQXXL15XF = "bigxxl15xf"
    const val ZYYHMUROIZNDZ = "zyyhmuroizndz"
    const val ZYYHMUROIZNQDZ = "zyyhmuroiznqdz"
    const val ZYYHMUROIZWDZ = "zyyhmuroizwdz"
    const val ZYYHMUROIZWQDZ = "zyyhmuroizwqdz"

    /**
     * Filled on first access and only read afterwards; bigpop and bannertop both point to
     * newsmallpop, so those two placements resolve to one combined slot.
     */
    private val COMBINED_PGTYPE_MAP: HashMap<String, String> by lazy {
        val hashMap = HashMap<String, String>()
        hashMap[SLOT_BIGPOP] = SLOT_NEW_SMALL_POP
        hashMap[SLOT_BANNERTOP] = SLOT_NEW_SMALL_POP
        hashMap
    }

    /**
     * Returns the mapped name when old is a key in the table and old itself otherwise, e.g.
     * SLOT_BIGPOP gives "newsmallpop" while "bigfc1" comes back unchanged.
     */
    fun mappingPgtype(old: String): String {
        return COMBINED_PGTYPE_MAP[old] ?: old
    }
}
