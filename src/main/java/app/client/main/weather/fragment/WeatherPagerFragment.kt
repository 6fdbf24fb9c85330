/*
 * Shows one day of the forecast as a pager page. It reads the page index from the arguments, takes
 * that day's prediction from the current value of the app-wide weather LiveData, and fills the
 * icon, temperature, weather text and a grid of detail items drawn by DescItemAdapter. A feed ad
 * loads in onResume only while the page is user-visible.
 */
package app.client.main.weather.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ItemFifWeatherVpBinding
import com.privovan.shunxin.weather.net.bean.WeatherBean

import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import app.common.base.ext.listOrEmpty
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.ApiViewModel
import app.lib.core.fragment.BaseVmFragment
import app.base.util.text.StringLogUtils.resolveCallbacks
import app.module.main.splash.AdSlotProvider.AdPlacementIds
import appkit.weather.core.common.ext.getAppViewModel
import app.feature.core.util.map.WeatherIconMapper

/**
 * 未来天气单日详情
 */
class WeatherPagerFragment :
    BaseVmFragment<ApiViewModel, ItemFifWeatherVpBinding>(R.layout.item_fif_weather_vp) {

    // 从依赖容器中按类型获取 ViewModel
    private val viewModel: Lazy<ApiViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveCallbacks(this).get(ApiViewModel::class, null, null)
    }
    private var position = 0

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): ItemFifWeatherVpBinding {
        return ItemFifWeatherVpBinding.inflate(inflater, viewGroup, false)
    }

    override val vm: ApiViewModel
        get() = viewModel.value

    override fun initView() {
        runSafely {
            // With no arguments or no "position" key, the index stays 0, so the first day is
            // shown.
            position = arguments?.getInt("position") ?: 0
        }
        // This empty default stays in use when there is no data or the index is out of range, so
        // the views get default values instead of throwing.
        var detailBean: WeatherBean.PredictionBean = WeatherBean.PredictionBean()
        binding.gvWeather.setSmartListener(DescItemAdapter())
        // Reads the LiveData value only once, so later weather updates do not refresh an open
        // page.
        getAppViewModel().weatherLiveData().value?.weather?.prediction?.let {
            // Guards the index. With three days, lastIndex is 2, so position 3 keeps the default
            // bean.
            if (!it.listOrEmpty().isNullOrEmpty() && it.lastIndex >= position) {
                detailBean = it[position]
            }
        }
        binding.weatherIcon.setImageResource(
            WeatherIconMapper.IconNames.iconForWeatherId(detailBean.wtid)
        )
        binding.gvWeather.setData(detailBean.descs.listOrEmpty())
        // Strips the degree sign, so "25°" becomes "25". A null tcr sets null text.
        binding.tempInclude.temp.text = detailBean.tcr?.replace("°", "")
        // The template turns a null wt into the text "null".
        binding.weather.text = "${detailBean.wt}"
    }

    class DescItemAdapter : BaseItemAdapter() {
        override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
            super.bindItem(holder, item, position)
            val data = item as WeatherBean.PredictionBean.DescsBeanX
            holder.findView<View>(com.melrivik.thirdlibrary.R.id.divider)
                .setVisibleOrGone(position != 1 && position != 3 && position != 5)
            holder.setText(R.id.name, data.name)
            holder.setText(R.id.detail, data.desc)
                .setImageResource(
                    R.id.icon,
                    WeatherIconMapper.IconNames.iconForName(data.name)
                )
        }
    }

    private fun loadAdvertisement() {
        binding.advMaterialView.showFeedAd(
            activity, AdPlacementIds.materialSlotId()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 可见时刷新
     */
    override fun onResume() {
        super.onResume()
        // Skips the ad for pages that are resumed while not shown to the user.
        if (userVisibleHint) {
            loadAdvertisement()
        }
    }
}
