/*
 * Binds a small left-image feed ad into a list row, showing the divider once the ad loads and
 * hiding it when loading fails.
 */
package com.privovan.shunxin.information.holders

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.privovan.shunxin.information.bean.InfoCommendBean
import lib.adsdk.core.entity.model.AdError
import lib.adsdk.core.entity.model.AdPlayer
import lib.adkit.feed.base.listener.AdLoadListener

class InfoStreamSmallPicAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindAd(dataBean: InfoCommendBean.DataBean?, activity: Activity?, position: Int) {
        val adMaterialView = itemView.findViewById<View>(R.id.adv_material_view)
        val divider = itemView.findViewById<View>(R.id.divider)
        val adSlot: String? = dataBean?.adSlot
        (adMaterialView as ExtAdMaterialView).showLeftFeedAd(activity, adSlot, true, object : AdLoadListener() {
            override fun onError(error: AdError?) {
                divider.visibility = View.GONE
                super.onError(error)
            }
            override fun onLoad(player: AdPlayer?): Boolean {
                divider.visibility = View.VISIBLE
                return super.onLoad(player)
            }
        }, 5f, 5f)
    }
}
