/*
 * Shows one day of forecast, chosen by the "position" argument, as a weather icon, a condition
 * label, a split temperature and a grid of description cells, with an optional feed ad. initData
 * reads the current weather from WeatherApp, picks the matching prediction entry or an empty one,
 * and fills the views, while DescItemBinder draws each grid cell. FeedLoadListener stores the
 * loaded FeedAd on the fragment so that a later initData call can resume it before it requests a
 * new ad.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyralin.baselibrary.base.BaseFragment
import com.cyralin.baselibrary.ext.orEmptyList
import com.cyralin.baselibrary.ext.safeRun
import com.cyralin.baselibrary.ext.setVisible
import com.cyralin.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.cyralin.baselibrary.widget.smartlayout.listener.SmartListener
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.cyralin.weatherexpress.weather.ad.widget.BigPictureAdMaterialView
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.repository.CityListRepository
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.net.bean.CurrentWeatherBean
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.widget.LunarTextView
import com.fenvenex.shadow.mediation.feed.FeedAd

class FifWeatherItemFragment : BaseFragment() {

    /**
     * Index into the prediction list, left at 0 when the argument is missing.
     */
    private var position: Int = 0
    var adMaterialView : FeedAd? = null

    override fun initData() {

        safeRun {
            position = arguments?.getInt("position") ?: 0
        }

        if(!AdSwitch.isAdClosed()) {
            // Resumes the ad that FeedLoadListener stored from an earlier load, and does nothing
            // on first entry while it is still null.
            adMaterialView?.apply {
                onResume()
                resumeVideo()
            }
           AdUtils.showFeedAd("bigdrawjmxq", activity ?: FragmentActivity(), requireView().findViewById<BigPictureAdMaterialView>(R.id.adv_material_view), FeedLoadListener(this))
        }
        requireView().findViewById<com.cyralin.baselibrary.widget.smartlayout.recycleview.SmartRecycleView>(R.id.gv_weather).setSmartListener(DescItemBinder())

        val weather = WeatherApp.getInstance().currentWeather.value?: CurrentWeatherBean()
           val prediction = (weather.weather ?: WeatherBean()).prediction
        // Falls back to an empty PredictionBean when the list is null or too short, for example
        // position 3 with only 3 entries.
        val item = if (prediction.orEmptyList().isNotEmpty() && prediction.orEmptyList().size-1 >= position) prediction?.get(position) as WeatherBean.PredictionBean else WeatherBean.PredictionBean()
        requireView().findViewById<ImageView>(R.id.weather_icon).setImageResource( CityListRepository.getWeatherIcon(item.wtid))
        requireView().findViewById<com.cyralin.baselibrary.widget.smartlayout.recycleview.SmartRecycleView>(R.id.gv_weather).setItems(item.descs.orEmptyList())
        requireView().findViewById<TextView>(R.id.weather).text = item.wt.toString()
        if(!TextUtils.isEmpty(item.tcr)){
            val temprature = item.tcr
            // For a value shaped like "28°/18°", this gives "28" from before the first "°", and
            // the next line gives "18°" from after the "/".
            requireView().findViewById<LunarTextView>(R.id.temp).text = temprature?.substring(0,temprature.indexOf("°"))
            requireView().findViewById<LunarTextView>(R.id.temp2).text = temprature?.substring(temprature.indexOf("/")+1)
        }
    }
    class FeedLoadListener(private val fragment: FifWeatherItemFragment): showFeedListener() {
        override fun onLoad(feedAd: FeedAd?): Boolean {
            fragment.adMaterialView = feedAd
            return true
        }
    }
    override fun getLayoutId(): Int = R.layout.item_fif_weather_vp

    class DescItemBinder : SmartListener(){
        override fun bindView(
            holder: SmartViewHolder,
            item: Any,
            i: Int
        ) {
            super.bindView(holder, item, i)
            val desc = item as WeatherBean.PredictionBean.DescsBeanX

            // Hides the vertical divider at positions 2 and 5 and the horizontal divider at 3, 4
            // and 5, so with three columns, cells 2 and 5 end a row and cells 3 to 5 form the last
            // row.
            holder.findView<View>(R.id.divider_v).setVisible(i != 2 && i != 5 )
            holder.findView<View>(R.id.divider_h).setVisible(i != 3 && i != 4 && i != 5 )
            holder.setText(R.id.name, desc.name)
            // The icon is looked up by the description's name, not by its detail text.
            holder.setText(R.id.detail, desc.desc).setImageResource(R.id.icon,  CityListRepository.getDescIcon(desc.name))

        }
    }
}
