/*
 * Binds hourly air quality entries to the rows of a list, labelling the first row specially and
 * colouring each level badge by its level text. Each row shows the entry's hour, AQI value and
 * level, and the first row also gets a highlighted background.
 */
package com.selritro.weather.weather.widget.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.melrivik.baselibrary.adapter.BaseViewHolder
import com.melrivik.baselibrary.adapter.RecyclerViewAdapter
import com.selritro.weather.R
import com.selritro.weather.weather.net.bean.AirBean

class HourAirAdapter(infos: MutableList<AirBean.AqdBean>) :
    RecyclerViewAdapter<AirBean.AqdBean>(infos, R.layout.air_item_hour) {
    override fun bindItem(holder: BaseViewHolder?, bean: AirBean.AqdBean?, position: Int) {

        val tvHour = holder?.findViewTyped<TextView>(R.id.tv_air_hour)
        val tvValue = holder?.findViewTyped<TextView>(R.id.tv_air_value)
        val tvLevel = holder?.findViewTyped<TextView>(R.id.tv_air_level)
        val llAir = holder?.findViewTyped<LinearLayout>(R.id.ll_air_item_24hou)
        // Both branches set the row background, so a recycled holder that once showed the first
        // row does not keep its highlight.
        if (position == 0) {
            llAir?.setBackgroundResource(R.color.public_color_fff1f7ff)
            tvHour?.text = "现在"
        } else {
            // Takes the text before the first colon as the hour, so "08:00" becomes "08时". A time
            // without a colon is used whole.
            tvHour?.text = "${bean?.time?.substringBefore(":")}时"
            llAir?.setBackgroundResource(R.color.transparent)
        }


        tvValue?.text = bean?.aqi
        tvLevel?.text = bean?.aqiLevel
        // The badge background is picked by an exact match on the level text. A null or unlisted
        // level gets the same drawable as the first branch.
        when (bean?.aqiLevel) {
            "优" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_you)


            }

            "轻度" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_qingdu)
            }

            "中度" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_medium)
            }

            "重度" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_sever)
            }

            "严重" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_yanzhong)
            }

            "良" -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_liang)
            }

            else -> {
                tvLevel?.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_you)
            }
        }
    }

}
