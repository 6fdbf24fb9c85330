/*
 * Passes each feed ad from the mediation layer, which may be null, to the fragment's handleAdC and
 * always returns true.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.feed.FeedAd

class FeedListenerC(private val fragment: WeatherPageFragment) : showFeedListener() {

    override fun onLoad(ad: FeedAd?): Boolean {
        fragment.handleAdC(ad)
        return true
    }

}
