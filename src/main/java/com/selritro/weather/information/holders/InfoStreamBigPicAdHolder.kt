/*
 * ViewHolder that renders a feed ad for the InfoBean.DataBean's adSlot into adv_material_view.
 * showAd first resumes any ad kept from an earlier bind. Then, when the slot is non-null, it
 * passes the view and a listener to AdUtils.showFeedAdInfo. The listener's onLoad stores the
 * loaded ad in feedAd, ready for the next showAd.
 */
package com.selritro.weather.information.holders

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.weatherexpress.R
import com.selritro.weather.information.bean.InfoBean
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.source.FeedAdMaterial

class InfoStreamBigPicAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var feedAd: FeedAdMaterial? = null

    private fun setFeedAd(holder: InfoStreamBigPicAdHolder, feedAd: FeedAdMaterial?) {
        holder.feedAd = feedAd
    }

    fun showAd(dataBean: InfoBean.DataBean?, mActivity : Activity?) {
        //加载
        val materialView = itemView.findViewById<View>(R.id.adv_material_view)
        val adId = dataBean?.adSlot
        // On a first bind feedAd is null, so both resume calls are skipped.
        feedAd?.onResume()
        feedAd?.resumeVideo()

        if(adId!=null) {
            var activity = mActivity
            // Without an Activity argument the item's own context is used; if that context is not
            // an Activity, showAd returns and nothing loads.
            if(activity==null){
                activity = itemView.context as? Activity ?: return
            }

            AdUtils.showFeedAdInfo(adId,
                activity,
                materialView as BaseMaterialView ,
                object: showFeedListener(){
                    override fun onLoad(feedAd: FeedAdMaterial): Boolean {
                        //持有广告对象，以便重新绑定时恢复
                        setFeedAd(this@InfoStreamBigPicAdHolder, feedAd)
                        return true
                    }
                },4f,"2")
        }

    }
}
