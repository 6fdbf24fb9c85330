/*
 * Shows a list of recommendation items in a RecyclerView, mixing article rows with small-picture
 * ad rows. getItemViewType maps each DataBean to a view-type code, onCreateViewHolder inflates the
 * layout and holder for that code, and onBindViewHolder fills the holder from mList at the same
 * position. Callers set mList directly, and the Context given to the constructor is cast to
 * Activity whenever an article or ad row binds.
 */
package com.cyralin.weatherexpress.information.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.information.bean.InfoBean
import com.cyralin.weatherexpress.information.bean.InfoCommendBean.DataBean
import com.cyralin.weatherexpress.information.util.ImageLoader
import com.cyralin.weatherexpress.information.holders.InfoCommendLeftTextRightPicHolder
import com.cyralin.weatherexpress.information.holders.InfoCommendLeftTextRightPicHolderListener
import com.cyralin.weatherexpress.information.holders.InfoStreamEmptyHolder
import com.cyralin.weatherexpress.information.holders.InfoStreamSmallPicAdHolder
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.g.j

import java.util.ArrayList

class InfoDetailsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows are read from this list by position; getItemCount, getItemViewType and onBindViewHolder
     * treat null as an empty list, and a new list shows only after the caller notifies the
     * adapter.
     */
    var mList: List<DataBean>? = ArrayList()
    private var infoList: List<InfoBean.DataBean> = ArrayList()

    /**
     * The codes 0, 3 and 100 are the only values getItemViewType returns, and each has a branch
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        var holder: RecyclerView.ViewHolder? = null

        when (viewType) {

            // 空布局
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_info_stream_empty, parent, false)
                holder = InfoStreamEmptyHolder(view)
            }

            // 左文右图
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false)
                holder = InfoCommendLeftTextRightPicHolder(view)
            }
            // 小图广告
            100 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_info_small_pic_ad_layout, parent, false)
                holder = InfoStreamSmallPicAdHolder(view)
            }
        }
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mList == null) {
            return
        }
        val bean = mList!![position];
        if (holder is InfoCommendLeftTextRightPicHolder) {
            val mHolder = holder;
            // The adapter must be built with an Activity context, since this cast runs on every
            // bind of an article row.
            val mActivity = context as Activity
            if (bean != null) {
                // Positions from 3 up are shifted down by one before being stored: position 2
                // stays 2, position 3 also becomes 2, position 4 becomes 3.
                if (position > 2) {
                    mHolder.itemPosition = position - 1;
                } else {
                    mHolder.itemPosition = position;
                }
                mHolder.tvTitle.text = bean.title
                mHolder.tvSource.text = bean.source
                mHolder.itemLayout.setOnClickListener(InfoCommendLeftTextRightPicHolderListener(mHolder, bean, mActivity))
                val imageList = bean.large_image_list
                // Uses the first large image when its URL is non-empty; an absent or empty list,
                // or an empty first URL, shows the default icon instead.
                if (imageList != null && imageList.size != 0) {
                    if (!TextUtils.isEmpty(imageList[0].url)) {
                        ImageLoader.loadImage(mHolder.ivPic, mHolder.itemView.context, imageList[0].url)
                    } else {
                        mHolder.ivPic.setImageResource(R.mipmap.icon_info_default)
                    }
                } else {
                    mHolder.ivPic.setImageResource(R.mipmap.icon_info_default)
                }
            }
        } else if (holder is InfoStreamSmallPicAdHolder) {
            val mHolder = holder;
            val mActivity = context as Activity
            val mADLayout = mHolder.itemView.findViewById<View>(R.id.mListAdView)
            val slotId = bean?.adSlot;

            // A recycled holder keeps the material loaded on its earlier bind, so that material
            // and any video are resumed before a new request is made.
            if (mHolder.adMaterial != null) {
                mHolder.adMaterial?.onResume();
                mHolder.adMaterial?.resumeVideo();
            }
            // An ad is requested only when the item carries an adSlot; onLoad stores the returned
            // material in the holder and returns true.
            slotId?.let {
                AdUtils.showleftRadiusPicAd(slotId, mActivity
                    ?: Activity::class.java.newInstance(), mADLayout as BaseMaterialView, object : showFeedListener() {
                    override fun onLoad(adMaterial: j?): Boolean {
                        mHolder.adMaterial = adMaterial
                        return true;
                    }
                }, 5f, 5f)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mList == null) {
            0
        } else mList!!.size
    }

    /**
     * Items whose cover_mode is 100 become small-picture ads and all others become left-text,
     * right-picture articles; a null list or null item yields the empty-row type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList == null) {
            return 0
        }
        if (position > mList!!.size) {
            return 0
        }

        val o = mList!![position]
        if (o == null) {
            return 0
        }


        if (o is DataBean) {
            return if (o.cover_mode == 100) {
                100
            } else {
                3
            }
        }

        return 0
    }
}
