/*
 * Holds the string keys and IDs the ad layer shares: page-type keys, the slot keys that
 * ClientDefaultConfigProvider.provide matches on, per-network app and placement IDs, and the
 * platform tags written into each slot row. AdSdkInitializer reads the CSJ and GDT app IDs and
 * APP_NAME at startup, and the config provider reads the same app IDs and platform tags for every
 * row it builds.
 */
package com.cyralin.weatherexpress.weather.ad

object AdConstant {
    const val PGTYPE_FEED: String = "feed"
    const val PGTYPE_SPLASH: String = "splash"
    const val PGTYPE_REWARD_VIDEO: String = "reward_video"
    const val PGTYPE_DRAW_VIDEO: String = "draw_video"
    const val PGTYPE_INTERSTITIAL: String = "interstitial"

    const val PKG_NAME: String = "com.maishun.weather"
    /**
     * Passed with CSJ_APP_ID to CSJAdManagerHolder.init during startup.
     */
    const val APP_NAME: String = "好美天气"
    const val SOFT_TYPE: String = "gproverb"
    const val SOFT_NAME: String = "gproverbandroid"
    const val APP_TYPE_ID: String = "YOUR_APP_TYPE_ID"
    const val SLOT_OPEN: String = "open"

    /**
     * provide() compares each slot key by exact, case-sensitive equality, so SLOT_MIXBT24PRE15
     * must be requested with its capital M. SLOT_BIGKQZLXXLXF has no branch there and yields
     * CustomSlotConfig.NONE.
     */
    const val SLOT_BIGDRAWDRTQ: String = "bigdrawdrtq"
    const val SLOT_BIGDRAWJMXQ: String = "bigdrawjmxq"
    const val SLOT_BIGFC1: String = "bigfc1"
    const val SLOT_BIGPOP: String = "bigpop"
    const val SLOT_BIGSET: String = "bigset"
    const val SLOT_BIGDRAWBTSHZS2: String = "bigdrawbtshzs2"
    const val SLOT_BIGDRAWSHZS2: String = "bigdrawshzs2"
    const val SLOT_BIGKQZLXQ: String = "bigkqzlxq"
    const val SLOT_OLDCALENDARSMALL: String = "oldcalendarsmall"
    const val SLOT_MIXBT24PRE15: String = "Mixbt24pre15"
    const val SLOT_BIGXWXQ: String = "bigxwxq"
    const val SLOT_SMALLXWXQ1: String = "smallxwxq1"
    const val SLOT_BIGKQZLXXLXF: String = "bigkqzlxxlxf"
    const val SLOT_BIGLIST11: String = "biglist11"
    const val SLOT_BIGLIST12: String = "biglist12"
    const val SLOT_BIGLIST13: String = "biglist13"
    const val SLOT_BIGTQSPXF: String = "bigtqspxf"
    const val SLOT_BIGYJEJYM: String = "bigyjejym"
    const val SLOT_CALENDARSMALL: String = "calendarsmall"

    const val GDT_FEED_ID: String = "7051613073933708"
    const val GDT_SPLASH_ID: String = "1021701171311816"
    const val GDT_REWARD_VIDEO_ID: String = ""
    const val GDT_DRAW_VIDEO_ID: String = ""
    const val GDT_APP_ID: String = "YOUR_GDT_APP_ID"

    const val CSJ_FEED_ID: String = "945151842"
    const val CSJ_SPLASH_ID: String = "887300592"
    const val CSJ_REWARD_VIDEO_ID: String = ""
    const val CSJ_DRAW_VIDEO_ID: String = ""
    const val CSJ_APP_ID: String = "YOUR_CSJ_APP_ID"

    const val KS_FEED_ID: String = "5028000056"
    const val KS_SPLASH_ID: String = ""
    const val KS_REWARD_VIDEO_ID: String = "5028000055"
    const val KS_DRAW_VIDEO_ID: String = ""
    const val KS_APP_ID: String = ""

    /**
     * PLATFORM_CSJ and PLATFORM_GDT are the last argument of every CustomSlotConfig.add call,
     * tagging which SDK serves that row.
     */
    const val PLATFORM_DSP = "xmdsp"
    const val PLATFORM_UNION = "unionapi"
    const val PLATFORM_BOTTOM = "hdbottom"
    const val PLATFORM_GDT = "gdtsdk"
    const val PLATFORM_CSJ = "toutiaosdk"
    const val PLATFORM_KS = "kuaishousdk"

    const val XM_APP_ID = "YOUR_XM_APP_ID"

    const val XM_INTERSTITIAL_ID = "42599900710201"
}
