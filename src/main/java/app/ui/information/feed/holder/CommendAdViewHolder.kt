/*
 * Binds a recommended-content item to an ad. It finds the ad view and the divider, then asks the
 * ad view to show a left-style feed ad for the bean's slot, with a callback and two float values.
 * A successful load shows the divider and an error hides it.
 */
package app.ui.information.feed.holder

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.privovan.shunxin.information.bean.InfoCommendBean

import app.core.feature.ad.mediation.AdLoadCallback

class CommendAdViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    fun bindAd(dataBean: InfoCommendBean.DataBean?, activity: Activity?,position:Int) {
        val adView = itemView.findViewById<View>(R.id.adv_material_view)
        val divider = itemView.findViewById<View>(com.melrivik.thirdlibrary.R.id.divider)
        // A null bean gives a null slot, which is still passed to showLeftFeedAd.
        val adSlot = dataBean?.getAdSlot()
        (adView as ExtAdMaterialView).showLeftFeedAd(activity,adSlot,true ,object :
            AdLoadCallback() {
            // The loaded material is not kept, so nothing resumes it on a later bind.
            override fun onLoad(material: IEmbeddedMaterial?): Boolean {
                divider.visibility = View.VISIBLE
                return super.onLoad(material)
            }

            override fun onError(error: LoadMaterialError?) {
                // The divider is hidden before the base callback's error handling runs.
                divider.visibility = View.GONE
                super.onError(error)
            }
        },5f,5f)
    }
}
