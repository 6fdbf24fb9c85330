/*
 * Answers the mediation layer's request for a slot setup: given a pgtype, provide returns a
 * CustomSlotConfig listing which networks serve that placement, under which slot id and with what
 * weight. The when-chain in provide picks the ids, and the add helpers build the config. Each
 * helper adds one entry per network, using that network's app id from AdConstant. A pgtype with no
 * branch gets CustomSlotConfig.NONE.
 */
package com.selritro.weather.weather.ad.configs

import com.selritro.weather.weather.ad.AdConstant
import com.fenvenex.shadow.mediation.api.SlotConfigProvider
import com.fenvenex.shadow.mediation.slot.CustomSlotConfig

class ClientDefaultConfigProvider : SlotConfigProvider {
    override fun provide(pgtype: String, slot: Int): CustomSlotConfig {
        return when (pgtype){
            AdConstant.SLOT_OPEN -> {
                // The open placement is the only one built with addSplash, giving toutiaosdk
                // weight 80 and gdtsdk weight 20.
                addSplash(pgtype,"887422718", 80,"5001956351191811",20)
            }
            // Every feed-style pgtype shares this branch and is told apart by the if-chain below.
            // Most get a two-network addFeed with weights 80 and 20, while the two news-detail
            // slots use toutiaosdk alone at weight 1000. Pgtypes not listed here, such as
            // bannertop, bigpop or bigkqzlxxlxf, fall through to NONE.
            AdConstant.SLOT_BIGRLBOTTOM,AdConstant.SLOT_CITYBOTTOM,AdConstant.SLOT_MIXNEWDETEAIL2,AdConstant.SLOT_OLDCALENDARSMALL,
            AdConstant.SLOT_MIXBT24PRE15,AdConstant.SLOT_BIGKQZLXQ, AdConstant.SLOT_CALENDARSMALL,AdConstant.SLOT_BIGFC1,
            AdConstant.SLOT_BIGTQSPXF,AdConstant.SLOT_MIXNEWLIST1,AdConstant.SLOT_MIXNEWLIST2,AdConstant.SLOT_MIXNEWLIST3,
            AdConstant.SLOT_MIXNEWDETEAIL1,AdConstant.SLOT_BIGDRAWSHZS2,AdConstant.SLOT_BIGDRAWJMXQ,
            AdConstant.SLOT_NEW_SMALL_POP,AdConstant.SLOT_BIGDRAWBTSHZS2,AdConstant.SLOT_BIGXXLSK
            -> {
                if (pgtype == AdConstant.SLOT_OLDCALENDARSMALL){
                    addFeed(pgtype, "945744174",80,"6001053302601326",20)
                }else if (pgtype == AdConstant.SLOT_MIXBT24PRE15){
                    addFeed(pgtype, "945744103",80,"2031452352709156",20)
                }else if (pgtype == AdConstant.SLOT_CALENDARSMALL){
                    addFeed(pgtype, "945744144",80,"4001851362200249",20)


                }else if (pgtype == AdConstant.SLOT_BIGTQSPXF){
                    addFeed(pgtype, "945744368",80,"8021352392512730",20)
                }else if (pgtype == AdConstant.SLOT_NEW_SMALL_POP){
                    addFeed(pgtype, "945744071",80,"3081658322307140",20)
                }else if (pgtype == AdConstant.SLOT_BIGFC1){
                    addFeed(pgtype, "945744358",80,"1041252362914672",20)

                }else if (pgtype == AdConstant.SLOT_BIGRLBOTTOM){
                    addFeed(pgtype, "945744384",80,"3021052302117798",20)
                }else if (pgtype == AdConstant.SLOT_CITYBOTTOM){
                    addFeed(pgtype, "945744133",80,"4021757352207242",20)
                }else if (pgtype == AdConstant.SLOT_MIXNEWDETEAIL1){
                    // The news-detail slots carry only a toutiaosdk entry, so no gdtsdk entry is
                    // configured for them.
                    addJrFeed(pgtype,"945744470")

                }else if (pgtype == AdConstant.SLOT_MIXNEWDETEAIL2){
                    addJrFeed(pgtype,"945744480")
                }else if (pgtype == AdConstant.SLOT_MIXNEWLIST1){
                    addFeed(pgtype, "945744430",80,"4051153392623163",20)

                }else if (pgtype == AdConstant.SLOT_MIXNEWLIST2){
                    addFeed(pgtype, "945744442",80,"2051451382422231",20)
                }else if (pgtype == AdConstant.SLOT_MIXNEWLIST3){
                    addFeed(pgtype, "945744457",80,"7081155392121326",20)
                }else if (pgtype == AdConstant.SLOT_BIGKQZLXQ){
                    addFeed(pgtype, "945744248",80,"7031156302204732",20)
                }else if (pgtype == AdConstant.SLOT_BIGDRAWJMXQ){
                    addFeed(pgtype, "945744419",80,"2041557342121082",20)
                }else if (pgtype == AdConstant.SLOT_BIGDRAWSHZS2){
                    addFeed(pgtype, "945744225",80,"9061053392707565",20)
                }else if (pgtype == AdConstant.SLOT_BIGDRAWBTSHZS2){
                    addFeed(pgtype, "945744208",80,"5021750392506448",20)
                }else if (pgtype == AdConstant.SLOT_BIGXXLSK){
                    addFeed(pgtype, "945744237",80,"3031757312107578",20)
                }else{
                    CustomSlotConfig.NONE
                }


            }
            else -> CustomSlotConfig.NONE
        }
    }


    /**
     * Adds a toutiaosdk entry and then a gdtsdk entry for pgtype. Both pass 3 and 0 as the third
     * and fourth arguments, which sets them apart from the entries built by the feed and video
     * helpers.
     */
    fun addSplash(
        pgtype: String,
        jrAdID: String, jrWeight: Int,
        gdtId: String, gdtWeight: Int
    ): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 3, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, jrWeight, "toutiaosdk")
        config.add(pgtype, 3, 3, 0, AdConstant.GDT_APP_ID, gdtId, 1, gdtWeight, "gdtsdk")
        return config
    }

    /**
     * Single-network form of addSplash, with the toutiaosdk weight fixed at 1000.
     */
    fun addJrSplash(pgtype: String, jrAdID: String): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 3, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, 1000, "toutiaosdk")
        return config
    }

    /**
     * Single-network feed with the weight fixed at 1000, using the same 1 and 1 arguments as
     * addFeed.
     */
    fun addJrFeed(pgtype: String, jrAdID: String): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 1, 1, AdConstant.CSJ_APP_ID, jrAdID, 1, 1000, "toutiaosdk")
        return config
    }
    /**
     * The gdt arguments are optional. The bigfc1 call, with weights 80 and 20, yields two entries,
     * while addFeed(pgtype, id, 80) leaves gdtId empty and yields only the toutiaosdk entry.
     */
    fun addFeed(
        pgtype: String,
        jrAdID: String, jrWeight: Int,
        gdtId: String = "", gdtWeight: Int = 0
    ): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 1, 1, AdConstant.CSJ_APP_ID, jrAdID, 1, jrWeight, "toutiaosdk")
        // An empty gdtId skips the gdtsdk entry entirely rather than adding one with a blank slot
        // id.
        if (gdtId.isNotEmpty()) {
            config.add(pgtype, 3, 1, 1, AdConstant.GDT_APP_ID, gdtId, 1, gdtWeight, "gdtsdk")
        }
        return config
    }

    /**
     * Same two-network shape as addSplash, but passes 2 rather than 3 as the third argument to
     * add.
     */
    fun addVideo(
        pgtype: String,
        jrAdID: String, jrWeight: Int,
        gdtId: String, gdtWeight: Int
    ): CustomSlotConfig {
        val config = CustomSlotConfig()
        config.add(pgtype, 2, 2, 0, AdConstant.CSJ_APP_ID, jrAdID, 1, jrWeight, "toutiaosdk")
        config.add(pgtype, 3, 2, 0, AdConstant.GDT_APP_ID, gdtId, 1, gdtWeight, "gdtsdk")
        return config
    }

}
