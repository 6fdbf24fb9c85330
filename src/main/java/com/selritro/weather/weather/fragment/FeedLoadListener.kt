/*
 * Passes loaded feed ad material, which may be null, to the fragment's onFeedLoaded, then always
 * returns true to the callback.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.source.c_2

class FeedLoadListener internal constructor(internal val feedAdTip: WeatherPageFragment) : showFeedListener() {

    override fun onLoad(material: c_2?): Boolean {
        feedAdTip.onFeedLoaded(material)
        return true
    }

}
