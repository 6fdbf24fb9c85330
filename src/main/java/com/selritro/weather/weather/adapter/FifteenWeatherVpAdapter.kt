/*
 * A pager adapter that builds one forecast details fragment per entry in tabList and passes the
 * page position and city name to it as arguments.
 */
package com.selritro.weather.weather.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.weather.fragment.FifteenWeatherDetailsFragment
import com.privovan.shunxin.weather.net.bean.WeatherBean

class FifteenWeatherVpAdapter(private val cityName: String, fm: FragmentManager, mtabList: List<WeatherBean.PredictionBean>) :
    FragmentPagerAdapter(fm) {
    var tabList = mtabList
    /**
     * Each call creates a new fragment, which receives the position and cityName keys as its
     * arguments.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = FifteenWeatherDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        if (!CollectionsUtil.isEmpty(tabList) && position < tabList.size) {
            val predictionBean = tabList[position]
        }
        bundle.putString("cityName",cityName)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The page count follows tabList, which can be replaced after construction.
     */
    override fun getCount(): Int {
        return tabList.size
    }

}
