/*
 * Adds the tapped hot city to WeatherCache unless it is already saved or nine cities are stored,
 * then returns its index with result code 200 and finishes.
 */
package com.selritro.weather.weather.activity

import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.showToast
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.bean.WeatherBean

/**
 * 热门城市点击事件
 */
class HotCityClickListener(
    private val singleClickView: View,
    private val interval: Long,
    private val adapter: CitySelectActivity.HotCityAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        // A duplicate is any saved city whose regioncode equals the code of the hot city at
        // position.
        val list = WeatherCache.cities.filter {
            it.regioncode == adapter.activity.hotCities[position].code
        }
        if (list.isNotEmpty()) {
            showToast("当前城市已存在")
        } else {
            // The limit is nine, so with cities.size 9 the add is refused with a toast.
            if (WeatherCache.cities.size >= 9) showToast("最多只能添加9个城市")
            else WeatherBean().apply {
                regioncode = adapter.activity.hotCities[position].code
                regionname = adapter.activity.hotCities[position].title
                refreshTime = System.currentTimeMillis()
                WeatherCache.addCity(this)
                // Reports size minus one of the updated list, so three cities after the add give
                // position 2.
                adapter.activity.intent.putExtra("position", WeatherCache.cities.size - 1)
                adapter.activity.setResult(200, adapter.activity.intent)
                adapter.activity.finish()
            }
        }
        // The unlock is also scheduled after the activity has been asked to finish.
        v.postDelayed({ v.isClickable = true }, interval)
    }

}
