/*
 * Adds a tapped search result to WeatherCache and finishes with result code 200. It refuses a city
 * whose regioncode is already saved, and refuses any add once nine cities are stored. It does not
 * lock the view between taps.
 */
package com.selritro.weather.weather.activity

import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.showToast
import com.selritro.weather.weather.db.entity.CityEntity
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.bean.WeatherBean

/**
 * 搜索结果点击事件
 */
class SearchClickListener(
    private val searchAdapter: CitySelectActivity.SearchAdapter,
    private val city: CityEntity,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        a_2.onClick(v)
        val list = ArrayList<WeatherBean>()
        // Matching saved cities are collected into list, and any match means the city already
        // exists.
        WeatherCache.cities.asSequence()
            .filter { it.regioncode == searchAdapter.activity.searchCities[position].code }.toCollection(list)
        if (list.isNotEmpty()) {
            showToast("当前城市已存在")
        } else {
            if (WeatherCache.cities.size >= 9) showToast("最多只能添加9个城市")
            else WeatherBean().apply {
                // A null code is stored as an empty string, while a null name becomes the text
                // "null" through toString.
                regioncode = searchAdapter.activity.searchCities[position].code ?: ""
                regionname = searchAdapter.activity.searchCities[position].name.toString()
                refreshTime = System.currentTimeMillis()
                WeatherCache.addCity(this)
                searchAdapter.activity.setResult(200, searchAdapter.activity.intent)
                searchAdapter.activity.finish()
            }
        }
    }
}
