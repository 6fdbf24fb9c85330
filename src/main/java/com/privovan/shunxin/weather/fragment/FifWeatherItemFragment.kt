/*
 * Shows one day's forecast, picked by a "position" argument from the prediction list of the
 * weather that Tracker currently holds, plus a feed ad. initView reads the position, registers the
 * grid binder, then fills the icon, description grid, temperature and weather text.
 * WeatherDescBinder draws each description entry. onResume shows the ad only while userVisibleHint
 * is true.
 */
package com.privovan.shunxin.weather.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melrivik.thirdlibrary.base.AacFragment
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.SmartViewHolder
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.AdConstant
import com.privovan.shunxin.databinding.ItemFifWeatherVpBinding
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import common.core.util.ext.indexLimit
import common.third.base.ext.listOrEmpty
import common.third.base.ext.showIf
import common.third.base.ext.tryRun
import common.third.base.widget.smart.binder.SmartItemBinder
import common.weather.app.data.icons.WeatherIcons
import common.weather.app.data.repo.Tracker
import org.koin.android.ext.android.inject

class FifWeatherItemFragment :
    AacFragment<BaseViewModel, ItemFifWeatherVpBinding>(R.layout.item_fif_weather_vp) {

    private val viewModel: BaseViewModel by inject()
    private var position: Int = 0

    override fun initView() {
        tryRun {
            // With no arguments, the fallback Bundle has no "position" key, so getInt returns 0
            // and the first day is used.
            position = (arguments ?: Bundle::class.java.newInstance()).getInt("position")
        }

        // The binder is registered before setData runs, so every description item passed to the
        // grid is drawn by WeatherDescBinder.
        binding.gvWeather.setSmartListener(WeatherDescBinder())

        // 更新天气状况
        val weather = (Tracker.getInstance().currentWeather().value
            ?: CurrentWeatherBean::class.java.newInstance()).weather
        val daily = (weather ?: WeatherBean::class.java.newInstance()).prediction
        // The entry at position is used only when the list is non-empty and indexLimit's result is
        // at least position. Otherwise an empty PredictionBean is used.
        val predictionBean =
            if (daily.listOrEmpty().isNotEmpty() && daily.indexLimit(null, 1, null, 1) >= position) {
                daily?.get(position) as WeatherBean.PredictionBean
            } else {
                WeatherBean.PredictionBean::class.java.newInstance()
            }
        binding.weatherIcon.setImageResource(WeatherIcons.icons.weatherIcon(predictionBean.wtid))
        binding.gvWeather.setData(predictionBean.descs.listOrEmpty())
        // The temperature range is shown with every "°" removed.
        binding.temp.text = (predictionBean.tcr ?: String::class.java.newInstance()).replace("°", "")
        binding.weather.text = predictionBean.wt.toString()
    }

    class WeatherDescBinder : SmartItemBinder() {

        override fun bind(
            holder: SmartViewHolder,
            item: Any,
            position: Int,
        ) {
            super.bind(holder, item, position)
            item as WeatherBean.PredictionBean.DescsBeanX
            val divider = holder.findView<View>(R.id.divider)
            // The divider is hidden at positions 1, 3 and 5 and shown at every other position. For
            // example, position 0 shows it and position 1 hides it.
            divider.showIf(position != 1 && position != 3 && position != 5)

            holder.text(R.id.name, item.name)
            holder.text(R.id.detail, item.desc)
                .image(R.id.icon, WeatherIcons.icons.descIcon(item.name))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ItemFifWeatherVpBinding {
        return ItemFifWeatherVpBinding.inflate(inflater, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        clear()
    }

    override fun onResume() {
        super.onResume()
        // The ad is requested only while the user-visible hint is set.
        if (userVisibleHint) {
            showBigDrawAd()
        }
    }

    private fun showBigDrawAd() {
        binding.advMaterialView.showFeedAd(
            activity,
            AdConstant.SLOT_BIGDRAWJMXQ
        )
    }

    override fun provideViewModel(): BaseViewModel {
        return viewModel
    }
}
