/*
 * Inflates a fixed two-row layout and fills the today and tomorrow rows from the first two entries
 * of a weather bean's wtablesNew list. The six row views are looked up once in the constructor and
 * kept, so setWeather writes straight into them. Each row is filled the same way by the shared
 * show helper.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 今天、明天两行天气：名称、天气描述与最低~最高温度，取 wtablesNew 的前两项
 */
class WeatherTTView : LinearLayout {
    private val todayName: TextView
    private val todayWeather: TextView
    private val todayTemp: TextView
    private val tomorrowName: TextView
    private val tomorrowWeather: TextView
    private val tomorrowTemp: TextView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        // attachToRoot true places the inflated views inside this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_weather_tt, this, true)
        todayName = findViewById(R.id.tt_today_name)
        todayWeather = findViewById(R.id.tt_today_weather)
        todayTemp = findViewById(R.id.tt_today_temp)
        tomorrowName = findViewById(R.id.tt_tomorrow_name)
        tomorrowWeather = findViewById(R.id.tt_tomorrow_weather)
        tomorrowTemp = findViewById(R.id.tt_tomorrow_temp)
    }

    /**
     * 少于两项时不更新，保留上次的内容
     */
    fun setWeather(weather: WeatherBean) {
        val tables = weather.wtablesNew
        if (tables.size < 2) return
        show(tables[0], todayName, todayWeather, todayTemp)
        show(tables[1], tomorrowName, tomorrowWeather, tomorrowTemp)
    }

    private fun show(day: WeatherBean.WtablesNewBean, name: TextView, weather: TextView, temp: TextView) {
        // An empty name keeps whatever the layout or a previous call put there, while the weather
        // and temperature texts are always overwritten.
        if (day.name.isNotEmpty()) name.text = day.name
        weather.text = day.wt
        // For example, tcmin 12 and tcmax 20 display as "12~20°".
        temp.text = "${day.tcmin}~${day.tcmax}°"
    }
}
