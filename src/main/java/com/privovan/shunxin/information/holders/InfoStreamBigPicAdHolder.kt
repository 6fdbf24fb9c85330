/*
 * Binds a large-picture feed ad into a recycled list row. Each bind first resumes the player kept
 * from an earlier successful load. It then ties window focus changes to pausing and resuming the
 * ad view. Finally it requests a new ad whose result shows or hides the divider.
 */
package com.privovan.shunxin.information.holders

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melrivik.adlibrary.ad.WindowFocusRelativeLayout
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.privovan.shunxin.information.bean.InfoBean
import lib.adsdk.core.entity.model.AdError
import lib.adsdk.core.entity.model.AdPlayer
import lib.adkit.feed.base.listener.AdLoadListener

class InfoStreamBigPicAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only in onLoad and never cleared, so a reused holder resumes the player from its last
     * successful load; it stays null until a load succeeds.
     */
    private var adPlayer: AdPlayer? = null

    fun bindAd(dataBean: InfoBean.DataBean?, activity: Activity?) {
        // The layout must place an ExtAdMaterialView at this id, because every cast below assumes
        // it.
        val adMaterialView = itemView.findViewById<View>(R.id.adv_material_view)
        val windowFocusRelativeLayout = itemView.findViewById<WindowFocusRelativeLayout>(R.id.window_focus)
        val divider = itemView.findViewById<View>(R.id.divider)
        val adSlot: String? = dataBean?.adSlot
        // Runs before the new request, so on a reused row it acts on the previous ad's player.
        adPlayer?.onResume()
        adPlayer?.resumeVideo()
        // Pause or resume the ad as the window gains or loses focus
        windowFocusRelativeLayout.setWindowFocusChangeListener {
            if (it) {
                (adMaterialView as ExtAdMaterialView).adResume()
            } else {
                (adMaterialView as ExtAdMaterialView).adPause()
            }
        }
        // With a null slot no ad is requested, and the divider keeps whatever visibility an
        // earlier bind left.
        adSlot?.let {
            (adMaterialView as ExtAdMaterialView).showFeedAd(activity, it, 4f, true, object : AdLoadListener() {
                override fun onError(error: AdError?) {
                    super.onError(error)
                    divider.visibility = View.GONE
                }

                override fun onLoad(player: AdPlayer?): Boolean {
                    divider.visibility = View.VISIBLE
                    adPlayer = player
                    return super.onLoad(player)
                }

            })
        }
    }
}
