/*
 * A zero-argument function that shows the page's feed ad once, when any part of the ll_15
 * container is visible on screen. It first clears the fragment's needsFeedShow flag, so later
 * calls do nothing until that flag is set again. It then resumes the held feedAd and its video,
 * and asks AdUtils to fill adv_material_view. FeedAdShowListener passes the loaded material back
 * to the fragment.
 */
package com.selritro.weather.weather.fragment

import android.app.Activity
import android.graphics.Rect
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.selritro.weather.R
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.widget.MiddleLeftPictureAdStyleM1
import kotlin.jvm.internal.Lambda

internal class FeedAdShowLambda(internal val fragment: WeatherPageFragment) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Show the feed ad once, when its container is visible on screen
        if (fragment.needsFeedShow && fragment.view!!.findViewById<LinearLayout>(R.id.ll_15).getGlobalVisibleRect(Rect()))
        {
            fragment.needsFeedShow = false
            fragment.feedAd?.onResume()
            fragment.feedAd?.resumeVideo()
            val activity: Activity = fragment.activity ?: FragmentActivity()
            val adView: MiddleLeftPictureAdStyleM1 = fragment.view!!.findViewById(R.id.adv_material_view)
            AdUtils.showleftRadiusPicAd("bigdrawbtshzs2", activity, adView, FeedAdShowListener(lambda = this))
        }
    }

}
