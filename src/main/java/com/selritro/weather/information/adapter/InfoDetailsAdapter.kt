/*
 * Feeds a RecyclerView with recommended articles mixed with ad slots, using each item's cover_mode
 * to pick its view type: 100 for ads, 3 for articles and 0 for null entries. Callers fill mList,
 * may run insertAdSlot on it to place ad placeholders, and then notify the adapter. getItemCount,
 * getItemViewType and onBindViewHolder all read mList by position, and a null mList yields zero
 * items. Article rows get text, a click listener and a cover image. Ad rows resume any existing ad
 * and then request one through AdUtils.
 */
package com.selritro.weather.information.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selritro.weather.R
import com.selritro.weather.information.bean.InfoBean
import com.selritro.weather.information.bean.InfoCommendBean
import com.selritro.weather.information.util.ImageLoader
import com.selritro.weather.information.holders.InfoCommendLeftTextRightPicHolder
import com.selritro.weather.information.holders.InfoCommendClickListener
import com.selritro.weather.information.holders.InfoStreamEmptyHolder
import com.selritro.weather.information.holders.InfoStreamSmallPicAdHolder
import com.selritro.weather.information.holders.InfoStreamSmallPicAdHolder.SmallPicAdListener
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.widget.ExtAdMaterialView

/**
 * @Description: 资讯推荐列表适配器，支持插入广告位
 */
open class InfoDetailsAdapter(private var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This list is public and can be replaced from outside. Null entries are allowed and bind to
     * the empty holder with no data.
     */
    var mList: MutableList<InfoCommendBean.DataBean?>? = ArrayList()
    private val infoBeans: List<InfoBean.DataBean?>? = ArrayList()
    /**
     * Any view type other than 0, 3 or 100 gives null, but getItemViewType produces only those
     * three.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> {
                val itemLeftTextRightPicLayout = LayoutInflater.from(parent.context).inflate(R.layout.item_info_stream_empty, parent, false)
                holder = InfoStreamEmptyHolder(itemLeftTextRightPicLayout)
            }
            3 -> {
                val itemInfoStreamLeftTextRightPicHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false)
                holder = InfoCommendLeftTextRightPicHolder(itemInfoStreamLeftTextRightPicHolder)
            }
            100 -> {
                val itemInfoSmallPicAdLayout = LayoutInflater.from(parent.context).inflate(R.layout.item_info_small_pic_ad_layout, parent, false)
                holder = InfoStreamSmallPicAdHolder(itemInfoSmallPicAdLayout)
            }
            else -> {}
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (null == mList) {
            return
        }
        val feedBean: InfoCommendBean.DataBean? = mList!![position]
        if (holder is InfoCommendLeftTextRightPicHolder) {
            val iStreamHolder = holder
            // Throws ClassCastException if the context is neither null nor an Activity.
            val activity = context as Activity?
            if (null != feedBean) {
                // Positions above 2 are shifted down by one, so position 5 gets infoPosition 4,
                // while positions 0 to 2 keep their own value.
                if (position > 2) {
                    iStreamHolder.infoPosition = position - 1
                } else {
                    iStreamHolder.infoPosition = position - 0
                }
                iStreamHolder.titleView.text = feedBean.title
                iStreamHolder.sourceView.text = feedBean.source
                iStreamHolder.itemLayout.setOnClickListener(InfoCommendClickListener(iStreamHolder, feedBean, activity))
                // The default icon is shown when the image list is null or empty, or when the
                // first URL is empty. The first element itself must be non-null.
                if (feedBean.large_image_list == null || feedBean.large_image_list!!.size == 0) {
                    iStreamHolder.coverView.setImageResource(R.mipmap.icon_info_default)
                } else {
                    if (!TextUtils.isEmpty(feedBean.large_image_list!![0]!!.url)) {
                        ImageLoader.loadImage(iStreamHolder.coverView, iStreamHolder.itemView.context, feedBean.large_image_list!![0]!!.url)
                    } else {
                        iStreamHolder.coverView.setImageResource(R.mipmap.icon_info_default)
                    }
                }
            }
        } else if (holder is InfoStreamSmallPicAdHolder) {
            val iStreamAdHolder = holder
            val activity = context as Activity?
            val mAdMaterialView = iStreamAdHolder.itemView.findViewById<View>(com.cyralin.weatherexpress.R.id.adv_material_view)
            val adslot = feedBean?.adSlot
            // Any ad already held is resumed on every bind, before a new ad is requested.
            iStreamAdHolder.feedAd?.onResume()
            iStreamAdHolder.feedAd?.resumeVideo()
            if (adslot != null) {
                // Uses the adapter's context if it is an Activity, else the item view's context.
                // If neither is an Activity, the bind returns without requesting an ad.
                AdUtils.showleftRadiusPicAd(adslot, activity ?: (iStreamAdHolder.itemView.context as? Activity) ?: return, mAdMaterialView as ExtAdMaterialView, SmallPicAdListener(iStreamAdHolder, activity, mAdMaterialView))
            }
        }
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        if (null == mList) {
            return 0
        }
        if (position > mList!!.size) {
            return 0
        }
        val feedBean = mList!![position]
        // A null entry fails the type check and maps to the empty view type 0.
        return if (feedBean is InfoCommendBean.DataBean) {
            if (feedBean.cover_mode == 100) {
                100
            } else {
                3
            }
        } else {
            0
        }
    }

    /**
     * Works on the list passed in, not on mList. It acts only when 0 ≤ adPosition ≤ size. At size
     * it appends. Otherwise it inserts unless the entry already at that index is an ad, so
     * repeated calls add one ad. Example: with 5 items, adPosition 3 puts the ad at index 3 and
     * moves old item 3 to index 4, while adPosition 6 changes nothing.
     */
    fun insertAdSlot(feedBeanList: MutableList<InfoCommendBean.DataBean?>, adPosition: Int, adSlotId: String?) {
        if (feedBeanList.size >= adPosition && adPosition >= 0) {
            if (feedBeanList.size == adPosition) {
                val vipFeedBean = InfoCommendBean.DataBean()
                vipFeedBean.adSlot = adSlotId
                vipFeedBean.cover_mode = 100
                feedBeanList.add(vipFeedBean)
            } else if (feedBeanList[adPosition]!!.cover_mode != 100) {
                val vipFeedBean = InfoCommendBean.DataBean()
                vipFeedBean.adSlot = adSlotId
                vipFeedBean.cover_mode = 100
                feedBeanList.add(adPosition, vipFeedBean)
            }
        }
    }

}
