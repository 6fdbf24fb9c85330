/*
 * ViewHolder that only keeps the last loaded small-picture feed ad in feedAd. Its
 * SmallPicAdListener, a showFeedListener, passes each ad its onLoad receives to the companion's
 * setFeedAd, which writes it into the holder, and then returns true.
 */
package com.selritro.weather.information.holders

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.source.FeedAdMaterial

class InfoStreamSmallPicAdHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until a listener's onLoad runs.
     */
    var feedAd: FeedAdMaterial? = null
    internal class SmallPicAdListener(
        private val holder: InfoStreamSmallPicAdHolder,
        private val activity: Activity?,
        private val view: View?
    ) :
        showFeedListener() {
        override fun onLoad(feedAd: FeedAdMaterial): Boolean {
            setFeedAd(holder, feedAd)
            return true
        }


    }

    companion object {
        private fun setFeedAd(holder: InfoStreamSmallPicAdHolder, feedAd: FeedAdMaterial?) {
            holder.feedAd = feedAd
        }
    }

}
