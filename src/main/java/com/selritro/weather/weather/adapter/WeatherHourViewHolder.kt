/*
 * Binds one hourly forecast entry to an hour label, the weather text, the temperature with a
 * degree sign, and a day or night icon chosen from the entry's sunrise and sunset.
 */
package com.selritro.weather.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.utils.WeatherCache
import com.privovan.shunxin.weather.net.bean.WeatherBean

class WeatherHourViewHolder(itemView: View) : BaseHolder<WeatherBean.YbhsBean>(itemView)  {
    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private var hourText: TextView = itemView.findViewById(R.id.weather_tv_hour)
    private var weatherText: TextView = itemView.findViewById(R.id.weahter_tv_wt)
    private var tempText: TextView = itemView.findViewById(R.id.weather_tv_tc)
    private var hourLayout: LinearLayout = itemView.findViewById(R.id.weather_item_24hour_ll)
    private var iconView: ImageView = itemView.findViewById(R.id.weather_iv)

    override fun bindData(weatherBean: WeatherBean.YbhsBean, pos: Int) {
        val ybhsBean = weatherBean
        val detail = ybhsBean.detail()
        // The first row reads 现在 on a highlighted background; every other row shows the hour part
        // of its time, so 14:00 becomes 14时.
        if (pos == 0) {
            hourLayout.setBackgroundResource(R.color.public_color_fff1f7ff)
            hourText.text = "现在"
        } else {
            hourText.text = "${detail.time.substringBefore(":")}时"
            // The background is reset because holders are reused, and a recycled first-row holder
            // would otherwise keep the highlight.
            hourLayout.setBackgroundResource(R.color.transparent)
        }
        weatherText.text = detail.wt
        // Selecting the TextView lets marquee ellipsizing scroll long weather text.
        weatherText.isSelected = true
        tempText.text = "${detail.tc}°"
        val isDay = DateUtils.isDaytime(DateUtils.parseInt(detail.time.substringBefore(":")), ybhsBean.sunrise, ybhsBean.sunset)
        iconView.setBackgroundResource(WeatherCache.getWeatherIcon(detail.wtid, isDay))
    }
}
