/*
 * Shows one day of the forecast as a pager page. It reads the day index from its arguments, picks
 * that entry from the view model's current weather, and fills the icon, temperature, condition
 * text and a grid of descriptors. Unless ads are closed, it requests a feed ad into the page, and
 * FeedAdListener hands the loaded material back to the fragment so a later initView can resume it.
 * DescAdapter binds each descriptor row and chooses its icon by name.
 */
package com.selritro.weather.weather.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melrivik.baselibrary.base.BaseFragment
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.listener.SmartListener
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.selritro.weather.R
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.ad.widget.BigPictureAdMaterialView
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.LunarTextView
import com.fenvenex.shadow.mediation.source.FeedMaterial

class FifWeatherItemFragment : BaseFragment() {
    private var position: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.item_fif_weather_vp
    }

    override fun initView() {
        runSafely {
             // Missing arguments give an empty Bundle, so position defaults to 0, the first
             // forecast day.
             position = (arguments ?: Bundle()).getInt("position")
        }


        if (!WeatherExt.isAdClosed()) {

            // adSource is null until FeedAdListener.onLoad has run, so these resume calls act only
            // on material from an earlier load.
            adSource?.onResume()
            adSource?.resumeVideo()
            AdUtils.showFeedAd("bigdrawjmxq", activity ?: FragmentActivity()
                , view!!.findViewById<BigPictureAdMaterialView>(R.id.adv_material_view)
                , FeedAdListener(this)
            )
        }

        view!!.findViewById<SmartRecycleView>(R.id.gv_weather).setSmartListener(DescAdapter())
        // Null weather or prediction falls back to empty beans, so the page still binds without
        // data.
        val weather = (AppHolder.getAppViewModel().currentWeather.value ?: CurrentWeatherBean()).weather
        val prediction = (weather ?: WeatherBean()).prediction
        // Falls back to an empty day when the position is outside the forecast list
        val bean =
            if (!orEmptyList(prediction).isEmpty() && orEmptyList(prediction).size - 1 >= position)
                // Example: with 3 days and position 3, size - 1 is 2, which is below 3, so the
                // empty PredictionBean is used.
                prediction?.get(position) as WeatherBean.PredictionBean
            else WeatherBean.PredictionBean()
        view!!.findViewById<ImageView>(R.id.weather_icon)
            .setImageResource(WeatherCache.getWeatherIcon(bean.wtid))
        view!!.findViewById<SmartRecycleView>(R.id.gv_weather).setData(
            orEmptyList(bean.descs)
        )
        // Strips every degree sign, so a value like 12°~20° shows as 12~20, and a null tcr shows
        // as empty.
        view!!.findViewById<LunarTextView>(R.id.temp).text = (bean.tcr ?: "").replace("°", "")
        view!!.findViewById<TextView>(R.id.weather).text = bean.wt.toString()

    }

    class DescAdapter : SmartListener() {
        override fun onBindView(
            holder: SmartViewHolder,
            item: Any,
            position: Int
        ) {
            super.onBindView(holder, item, position)
            val bean = item as WeatherBean.PredictionBean.DescsBeanX
            val divider = holder.findView<View>(R.id.divider)
            // Dividers are hidden for positions 1, 3 and 5 and shown for every other row.
            setVisible(divider, position != 1 && position != 3 && position != 5)
            holder.setText(R.id.name, bean.name)
            holder.setText(R.id.detail, bean.desc)
                .setImageResource(
                    com.necer.R.id.icon, when (bean.name) {
                        "日出日落" -> R.mipmap.icon_weather_riluorichu
                        "湿度" -> R.mipmap.icon_weather_shidu
                        "空气质量" -> R.mipmap.icon_weather_kongqizhiliang
                        "紫外线" -> R.mipmap.icon_weather_ziwaixian
                        "风向风力" -> R.mipmap.icon_weather_fengxiang
                        "能见度" -> R.mipmap.icon_weather_nengjiandu
                        "气压" -> R.mipmap.icon_weather_qiya
                        else -> R.mipmap.icon_weather_shidu
                    }
                )

        }

    }


    class FeedAdListener(private val fragment: FifWeatherItemFragment) : showFeedListener() {
        /**
         * Keeps the material on the fragment and returns true to the showFeedListener base.
         */
        override fun onLoad(adSource: FeedMaterial): Boolean {
            fragment.adSource = adSource
            return true
        }

    }

    var adSource: FeedMaterial? = null
}
