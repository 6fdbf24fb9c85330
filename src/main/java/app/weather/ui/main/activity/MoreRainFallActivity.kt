/*
 * Shows the rainy days from a forty-day forecast. initData reads the place name from the intent
 * into the title and attaches RainFallAdapter, and observeData rebuilds rainList from each emitted
 * FortyWeatherBean and hands it to the list. Each falls entry flagged rss == "1" picks the ybds
 * entry at the same index. The adapter then renders those entries as rows with date, icon, weather
 * and temperature range.
 */
package app.weather.ui.main.activity

import android.graphics.Color
import android.os.Bundle
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityMoreRainFallBinding
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import android.view.View
import androidx.viewbinding.ViewBinding
import appkit.weather.core.common.ext.getAppViewModel
import app.feature.core.util.map.DateFormatter as DateFormatUtil
import app.feature.core.util.map.WeatherIconMapper
import app.common.base.ext.countDifferenceInList
import org.koin.android.ext.android.getKoin as getInjector
import app.common.base.ext.listOrEmpty
import app.common.base.ext.runSafely
import app.common.base.ext.setViewVisible as setVisibleOrGone
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import kotlin.LazyThreadSafetyMode

open class MoreRainFallActivity : BaseVmActivity<ApiViewModel>() {

    /**
     * Reused across emissions and passed to the list as its data, so it must be cleared before
     * each rebuild.
     */
    val rainList: ArrayList<FortyWeatherBean.YbdsBean> = ArrayList()

    private var location = ""

    inner class RainFallAdapter : BaseItemAdapter() {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
            super.bindItem(holder, item, position)
            val bean = item as FortyWeatherBean.YbdsBean

            // 计算星期
            val day = DateFormatUtil.getWeekDay(DateFormatUtil.parseDate(bean.fct, "yyyy-MM-dd"))

            // Both the weekday and the MM/dd label come from parsing fct as yyyy-MM-dd.
            holder
                .setText(R.id.tv_week, day)
                .setText(R.id.tv_day, DateFormatUtil.formatDate(DateFormatUtil.parseDate(bean.fct, "yyyy-MM-dd"), "MM/dd"))
                .setImageResource(R.id.im_weather_icon, WeatherIconMapper.getWeatherIcon(bean.wtid))
                .setText(R.id.tv_weather, bean.wt)
                .setText(R.id.tv_temp, "${bean.tcn}°~${bean.tcd}°")

            // Weekday labels matching the Saturday or Sunday string are coloured blue, and all
            // other days grey.
            if (day == "周六" || day == "周日") {
                holder.setTextColor(R.id.tv_week, Color.parseColor("#45B2EF"))
            } else {
                holder.setTextColor(R.id.tv_week, Color.parseColor("#AAAAAA"))
            }
        }
    }


    // Resolved once from the dependency container
    @get:JvmName("apiViewModel")
    private val viewModel: ApiViewModel by lazy<ApiViewModel>(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Looked up from Koin on first access, and the SYNCHRONIZED mode makes every caller get
        // the same instance.
        getInjector().get(ApiViewModel::class, null, null)
    }

    private val binding: ActivityMoreRainFallBinding by lazy {
        // Inflating also calls setContentView, so the layout is installed by whichever of
        // getBinding or initData first touches binding.
        ActivityMoreRainFallBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        runSafely {
            // If the extra is missing or reading it fails, location stays empty and the title is
            // blank.
            location = intent.getStringExtra("name").stringOrDefault("")
        }
        binding.title.setTitleText(location)

        binding.recycleView.setSmartListener(RainFallAdapter())
    }


    override fun observeData() {
        super.observeData()
        getAppViewModel().fortyWeatherLiveData.observe(this) { bean ->
            if (bean == null || bean.ybds.isNullOrEmpty()) {
                setVisibleOrGone(binding.linErrorView, true)
                return@observe
            }
            // With no falls data there is nothing to pair with ybds, so the error view is shown
            // and the old list is kept.
            if (bean.falls.isNullOrEmpty()) {
                setVisibleOrGone(binding.linErrorView, true)
                return@observe
            }
            rainList.clear()
            // 遍历
            bean.falls?.forEachIndexed { index, falls ->
                if (falls.rss == "1") {
                    // 获取对应的ybds
                    val ybds = if (bean.ybds.listOrEmpty().isEmpty()
                        || bean.ybds.countDifferenceInList(null, 1, null, 1) < index
                    ) {
                        // A blank bean keeps this rainy entry in the list even when no matching
                        // ybds item is used.
                        FortyWeatherBean.YbdsBean()
                    } else {
                        bean.ybds?.get(index) as FortyWeatherBean.YbdsBean
                    }
                    rainList.add(ybds)
                }

            }
            // The error view also appears when no falls entry has rss equal to "1", for example
            // when every entry is "0".
            setVisibleOrGone(binding.linErrorView, rainList.isEmpty())

            binding.recycleView.setData(rainList)
        }
    }

    override fun getBinding(): ViewBinding = binding

    override fun getViewModel(): ApiViewModel = viewModel

    /** 路由页（com.cyralin.weatherexpress.MoreRainFallActivity）覆写的视图缓存 */
    open fun findViewCached(id: Int): View? = findViewById(id)
}
