/*
 * Passes feed ad material loaded for FeedAdShowLambda to the owning fragment's showFeedAd, then
 * always returns true.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.source.c_2

class FeedAdShowListener internal constructor(internal val lambda: FeedAdShowLambda) : showFeedListener() {

    override fun onLoad(material: c_2?): Boolean {
        lambda.fragment.showFeedAd(material)
        return true
    }

}
