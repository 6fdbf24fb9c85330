/*
 * Binds one live-weather item to a row view, setting its icon and its value and description texts,
 * and shows a dash placeholder for empty text.
 */
package com.selritro.weather.weather.mvp.ui.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.weather.adapter.LiveWeatherAdapter

class LiveWeatherHolder(
    private var item: View
) : BaseHolder<LiveWeatherAdapter.LiveWeatherItem>(item) {

    /**
     * The views are looked up again on every bind, and the safe calls skip any view the row layout
     * lacks.
     */
    override fun bindData(data: LiveWeatherAdapter.LiveWeatherItem, position: Int) {
        val itemIcon = item.findViewById<ImageView>(R.id.weather_live_item_icon)
        val itemVal = item.findViewById<TextView>(R.id.weather_live_item_text)
        val itemDesc = item.findViewById<TextView>(R.id.weather_live_item_desc)
        val iconId = data.iconRes
        itemIcon?.setImageResource(iconId)
        // Null or empty text falls back to "—".
        if (TextUtils.isEmpty(data.valueText)) {
            itemVal?.text = "—"
        } else {
            itemVal?.text = data.valueText
        }
        if (TextUtils.isEmpty(data.descText)) {
            itemDesc?.text = "—"
        } else {
            itemDesc?.text = data.descText
        }
    }
}
