/*
 * Holds the views of the 24-hour forecast card, looked up once for each holder.
 */
package com.selritro.weather.weather.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritro.weather.R

/** 24 小时预报卡片：日出日落、逐小时列表与卡片里的广告 */
class Hour24ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mSunriseTv: TextView = view.findViewById(R.id.weather_tv_sunrise)
    val mSunsetTv: TextView = view.findViewById(R.id.weather_tv_sunset)
    val rvAqi: RecyclerView = view.findViewById(R.id.weather_rv_24hour)
    /**
     * findViewById returns null when the layout has no such id, hence the nullable type.
     */
    val adView: View? = view.findViewById(R.id.fifw_ad_24houer)

    /**
     * Acts on the view passed in, not on the adView field.
     */
    fun setAssistAd(show: Boolean, adView: View) {
        adView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
