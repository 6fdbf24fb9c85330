/*
 * Renders one city's current conditions from a WeatherBean into fixed views plus a grid of detail
 * cells. show runs for each emission of the weather LiveData, and once directly when no value
 * exists yet, so the page is filled before any update arrives. show sets the title, chooses
 * between the empty view and the content, fills the text views and builds the grid list. Any
 * detail whose value is blank is left out of the grid.
 */
package app.module.feature.main.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseActivity
import app.feature.core.util.map.WeatherIconMapper
import appkit.weather.core.common.ext.composeLocation
import appkit.weather.core.common.ext.getAppViewModel
import com.melrivik.thirdlibrary.widget.TitleBar
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 实况天气（路由 /main/WeatherActivity 的父类）：当前城市的天气图标、气温、天气现象、
 * 温度范围与描述、发布时间，下面一格格列出湿度、气压、风向风力、空气质量。
 * 不读 extra：数据是当前城市保存的天气（AppViewModel.weatherLiveData），还没有时取
 * WeatherIconMapper 保存的第一个城市；天气更新时重画；都没有时显示空状态。
 */
open class WeatherBaseActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    /**
     * Re-read through findViewCached on every access, so it is only valid after setContentView in
     * initData.
     */
    private val gvWeather: SmartRecycleView get() = findViewCached(R.id.gv_weather) as SmartRecycleView

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_weather, null))
        clearViewCache()
        findViewCached(R.id.title)?.let { applyStatusPadding(it) }
        (findViewCached(R.id.title) as TitleBar).setTitleBgColor("#00000000")
        gvWeather.setSmartListener(DescItemAdapter())
    }

    override fun observeData() {
        super.observeData()
        getAppViewModel().weatherLiveData.observe(this) { current ->
            show(current?.weather ?: WeatherIconMapper.getWeather(0))
        }
        // 还没有当前天气时 LiveData 不回调，先用保存的城市
        if (getAppViewModel().weatherLiveData.value == null) show(WeatherIconMapper.getWeather(0))
    }

    private fun show(weather: WeatherBean) {
        val title = findViewCached(R.id.title) as TitleBar
        title.setTitleText(composeLocation(weather.regionname, weather.isLocation), "#ffffff")
        if (weather.isLocation) title.setTitleIcon(R.mipmap.icon_location)

        // 没有城市或没有实况数据时只显示空状态
        val hasData = weather.tc.isNotEmpty() || weather.wt.isNotEmpty()
        findViewCached(R.id.empty)?.setVisibleOrGone(!hasData)
        findViewCached(R.id.center)?.setVisibleOrGone(hasData)
        // Returning early leaves the previous values in the hidden views.
        if (!hasData) return

        (findViewCached(R.id.icon) as ImageView).setImageResource(WeatherIconMapper.getWeatherIcon(weather.wtid))
        (findViewCached(R.id.temp) as TextView).text = weather.tc.replace("°", "")
        (findViewCached(R.id.weather) as TextView).text = weather.wt
        (findViewCached(R.id.des) as TextView).text =
            listOf(weather.tcr, weather.tcDesc, weather.rssDesc).filter { it.isNotBlank() }.joinToString("  ")
        (findViewCached(R.id.time) as TextView).text = if (weather.fct.isEmpty()) "" else "${weather.fct} 发布"

        // Cells are built in a fixed order: humidity, pressure, wind, then air quality. add skips
        // blank values, so the grid can hold fewer than four cells.
        val descs = mutableListOf<WeatherBean.PredictionBean.DescsBeanX>()
        fun add(name: String, desc: String) {
            if (desc.isNotBlank()) descs.add(WeatherBean.PredictionBean.DescsBeanX(name, desc.trim()))
        }
        // Adds a percent sign only when one is missing: "65" becomes "65%", while "65%" stays
        // unchanged.
        add("湿度", if (weather.rh.isEmpty() || weather.rh.endsWith("%")) weather.rh else "${weather.rh}%")
        add("气压", weather.pressure)
        // Direction and force are joined with a space. If both are empty the result is a single
        // space, which add treats as blank and drops.
        add("风向风力", "${weather.wdir} ${weather.ws}")
        // aqiLevel 是等级序号，文字按 AQI 数值分级
        add("空气质量", weather.aqi.toIntOrNull()?.let { "$it ${WeatherIconMapper.getAqiDesc(it)}" } ?: weather.aqi)
        // setData replaces the grid's items each time show runs.
        gvWeather.setData(descs)
    }

    /** 一格：图标、名称、数值 */
    class DescItemAdapter : BaseItemAdapter() {
        override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
            super.bindItem(holder, item, position)
            // The icon is chosen from the cell's name, so the names passed to add decide which
            // icon each cell gets.
            val data = item as WeatherBean.PredictionBean.DescsBeanX
            holder.setText(R.id.name, data.name)
            holder.setText(R.id.detail, data.desc)
                .setImageResource(R.id.icon, WeatherIconMapper.IconNames.iconForName(data.name))
        }
    }
}
