/*
 * An adapter for hourly forecast entries where every row inflates weather_item_hour and is bound
 * by WeatherHourViewHolder.
 */
package com.selritro.weather.weather.adapter

import android.view.View

import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.calendar.base.DefaultAdapter
import com.privovan.shunxin.weather.net.bean.WeatherBean

class Hour24WeatherAdapter(infos: List<WeatherBean.YbhsBean>) : DefaultAdapter<WeatherBean.YbhsBean>(infos){

    /**
     * viewType is ignored, so all rows share one layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.weather_item_hour
    }

    override fun createHolder(v: View, viewType: Int): BaseHolder<WeatherBean.YbhsBean> {
        return WeatherHourViewHolder(v)
    }

}
