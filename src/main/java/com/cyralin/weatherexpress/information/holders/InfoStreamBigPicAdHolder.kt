/*
 * Binds a big-picture feed ad into a list row. bindAd finds the ad container view and resumes any
 * material kept from an earlier bind. It then asks AdUtils to fill the container for the row's ad
 * slot and keeps the loaded material for the next bind.
 */
package com.cyralin.weatherexpress.information.holders

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.information.bean.InfoBean
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.g.j

/**
 * 信息流大图广告
 */
class InfoStreamBigPicAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Material from the last load; it stays null until onLoad fires and is replaced on each later
     * load.
     */
    private var adMaterial: j? = null

    fun bindAd(data: InfoBean.DataBean?, mActivity: Activity?) {
        val mADLayout = itemView.findViewById<View>(R.id.mListAdView)
        val slotId = data?.adSlot;

        if (adMaterial != null) {
            adMaterial?.onResume();
            adMaterial?.resumeVideo();
        }

        slotId?.let {
            // Falls back to the row's own context when no Activity is passed; if that is not an
            // Activity either, no ad is requested.
            val activity = mActivity ?: (itemView.context as? Activity) ?: return
            AdUtils.showFeedAdInfo(slotId, activity, mADLayout as BaseMaterialView, object : showFeedListener() {
                override fun onLoad(adMaterial: j?): Boolean {
                    this@InfoStreamBigPicAdHolder.adMaterial = adMaterial
                    return true
                }
            }, 4f, "2")
        }
    }
}
