/*
 * Binds a feed item to an embedded ad. It looks up the ad view, the divider and the focus-tracking
 * layout, resumes any material kept from an earlier load, and ties window focus to resuming or
 * pausing the ad view. When the bean carries an ad slot, it asks the ad view to show a feed ad.
 * The callback keeps the loaded material and shows the divider, while an error hides it.
 */
package app.ui.information.feed.holder

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melrivik.adlibrary.ad.WindowFocusRelativeLayout
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.privovan.shunxin.information.bean.InfoBean

import app.core.feature.ad.mediation.AdLoadCallback

class AdMaterialViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {


    /**
     * Holds the material from the last successful load. It stays null until onLoad runs and is
     * shared across binds of this recycled holder.
     */
    private var embeddedMaterial: IEmbeddedMaterial? = null
    fun bindAd(dataBean: InfoBean.DataBean?, activity: Activity?) {
        val adView = itemView.findViewById<View>(R.id.adv_material_view)
        val windowFocusRelativeLayout =
            itemView.findViewById<WindowFocusRelativeLayout>(R.id.window_focus)
        val divider = itemView.findViewById<View>(com.melrivik.thirdlibrary.R.id.divider)
        val adSlot = dataBean?.getAdSlot()
        // This runs before any new load, so a rebind resumes the previously loaded material, video
        // included.
        if (embeddedMaterial != null) {
            embeddedMaterial!!.onResume()
            embeddedMaterial!!.resumeVideo()
        }

        windowFocusRelativeLayout.setWindowFocusChangeListener { hasFocus ->
            // Resume the ad while the window has focus, pause it otherwise
            if (hasFocus) {
                (adView as ExtAdMaterialView).resumeMaterial()
            } else {
                (adView as ExtAdMaterialView).pauseMaterial()
            }
        }
        // A null bean or slot requests no ad, and the divider keeps whatever visibility it had.
        if (adSlot != null) {
            (adView as ExtAdMaterialView).showFeedAd(activity,adSlot,4f,true,object :
                AdLoadCallback() {
                override fun onLoad(material: IEmbeddedMaterial?): Boolean {
                    divider.visibility = View.VISIBLE
                    // Storing the material here is what lets the next bindAd resume it.
                    embeddedMaterial = material
                    return super.onLoad(material)
                }

                override fun onError(error: LoadMaterialError?) {
                    super.onError(error)
                    divider.visibility = View.GONE

                }
            })
        }
    }

}
