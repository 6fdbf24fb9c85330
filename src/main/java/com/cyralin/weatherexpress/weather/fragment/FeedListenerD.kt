/*
 * Passes each feed ad from the mediation layer, which may be null, to the fragment's handleAdD and
 * always returns true.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.feed.FeedAd

class FeedListenerD(private val fragment: WeatherPageFragment) : showFeedListener() {

    override fun onLoad(ad: FeedAd?): Boolean {
        fragment.handleAdD(ad)
        return true
    }

}
