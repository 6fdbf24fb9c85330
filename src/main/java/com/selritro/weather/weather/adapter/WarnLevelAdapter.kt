/*
 * An adapter that lists warning levels, where the nested WarnLevelViewHolder shows each WarnInfo
 * row as an icon drawable, a title and a description.
 */
package com.selritro.weather.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.calendar.base.DefaultAdapter

class WarnLevelAdapter(warnLists: List<WarnLevelAdapter.WarnInfo>) : DefaultAdapter<WarnLevelAdapter.WarnInfo>(warnLists) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_weather_warn_list
    }

    override fun createHolder(itemView: View, viewType: Int): BaseHolder<WarnInfo> {
        return WarnLevelViewHolder(itemView)
    }

    class WarnLevelViewHolder(v: View) : BaseHolder<WarnInfo>(v) {

        override fun bindData(warnLevelBean: WarnInfo, pos: Int) {
            val warnInfo = warnLevelBean
            // Any exception while binding, such as a drawableId that resolves to no drawable, is
            // caught and dropped, so the row keeps whatever was set before it.
            try {
                itemView.findViewById<ImageView>(R.id.weather_level_icon_iv)
                    .setImageDrawable(itemView.context.resources.getDrawable(warnInfo.drawableId))
                itemView.findViewById<TextView>(R.id.weather_level_name_tv).text = warnInfo.titleName
                itemView.findViewById<TextView>(R.id.weather_level_desc_tv).text = warnInfo.warnLevelDesc
            } catch (e: Exception) {

            }
        }
    }

    /**
     * drawableId must be a drawable resource id, and titleName and warnLevelDesc are shown as they
     * are.
     */
    class WarnInfo(var drawableId: Int, var titleName: String, var warnLevelDesc: String)

}
