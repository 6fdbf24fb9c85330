/*
 * Shows the feed ad in the life section once the fragment allows it and the life title is on
 * screen. It marks the ad as inactive and resumes any existing ad. It then asks AdUtils to load a
 * left-rounded picture ad into the ad_middle_life container and hands the loaded material back to
 * the fragment through onFeedAdLoaded.
 */
package com.selritro.weather.weather.fragment

import android.graphics.Rect
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selritro.weather.R
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.ad.widget.MiddleLeftPictureAdStyleM1
import com.fenvenex.shadow.mediation.source.FeedAdMaterial

internal class ShowFeedAdAction(val fragment: WeatherPageFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.canShowFeedAd()) {
            return
        }

        val lifeTitleView = fragment.requireView().findViewById<TextView>(R.id.life_t2)
        val lifeTitleRect = Rect()
        // getGlobalVisibleRect returns false when no part of the title is visible, and then
        // nothing happens, so the action can simply run again later.
        if (lifeTitleView.getGlobalVisibleRect(lifeTitleRect)) {

            fragment.setFeedAdActive(false)

            fragment.feedAd?.apply { onResume() }
            fragment.feedAd?.apply { resumeVideo() }

            // Falls back to a fresh instance when the fragment is detached
            val activity = fragment.activity ?: FragmentActivity::class.java.newInstance()
            val container = fragment.requireView().findViewById<
                    MiddleLeftPictureAdStyleM1>(R.id.ad_middle_life)

            AdUtils.showleftRadiusPicAd("bigdrawshzs2", activity, container,
                    object : showFeedListener() {
                        override fun onLoad(ad: FeedAdMaterial?): Boolean {
                            fragment.onFeedAdLoaded(ad)
                            return true
                        }
                    })
        }
    }
}
