/*
 * Caches one preloaded feed material per page type and hands each one out only once. showFeedAd
 * takes the cached material if there is one and otherwise requests a new one. It shows the
 * material only while the activity is not finishing and a view exists.
 */
package com.selritro.weather.weather.ad

import android.app.Activity
import com.fenvenex.shadow.mediation.c_2
import com.fenvenex.shadow.mediation.source.FeedMaterial
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.ad.widget.ExtAdMaterialView

/**
 * 信息流广告：loadPreAd 先为常用广告位各取一份素材，showFeedAd 用预取的（没有则现取）素材填进广告 view。
 */
object AdUtils {
    private val preloaded = HashMap<String, FeedMaterial>()

    fun loadPreAd() {
        for (pgtype in arrayOf("bigxxl15xf", "bigdrawjmxq")) {
            // Skips page types that already have a cached material.
            if (!preloaded.containsKey(pgtype)) c_2.BI().loadFeed(pgtype) { preloaded[pgtype] = it }
        }
    }

    fun showFeedAd(pgtype: String, activity: Activity, view: ExtAdMaterialView?, listener: showFeedListener, radiusDp: Float) {
        val show = { material: FeedMaterial ->
            if (!activity.isFinishing && view != null) {
                view.setAdInfo(material, pgtype)
                listener.onLoad(material)
            }
        }
        // remove empties the cache slot, so the next showFeedAd for that page type requests a new
        // material.
        preloaded.remove(pgtype)?.let(show) ?: c_2.BI().loadFeed(pgtype, show)
    }
}
