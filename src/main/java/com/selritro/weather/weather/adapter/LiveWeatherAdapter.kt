/*
 * An adapter for live weather detail items, each shown with item_weather_live_info and bound by
 * LiveWeatherHolder.
 */
package com.selritro.weather.weather.adapter

import android.view.View

import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.calendar.base.DefaultAdapter
import com.selritro.weather.weather.mvp.ui.holder.LiveWeatherHolder

class LiveWeatherAdapter(infos: MutableList<LiveWeatherAdapter.LiveWeatherItem>): DefaultAdapter<LiveWeatherAdapter.LiveWeatherItem>(infos) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_weather_live_info
    }

    override fun createHolder(v: View, viewType: Int): BaseHolder<LiveWeatherItem> {
        return LiveWeatherHolder(v)
    }

    /**
     * A plain item holder with an icon resource id, a text and a description, all mutable.
     */
    class LiveWeatherItem(var liveItemIcon:Int,var liveItemText:String,var liveItemDesc:String)
}
