/*
 * Loads and renders one city's air quality. initData reads the extras and fills a missing region
 * code or missing coordinates from the current weather or the saved city list. It then requests
 * the AQI and the nearby stations. loadAir picks the request by whether the page is the located
 * city, with loadAirByRegion as the fallback and the only path that shows the error page. showAir
 * hides the loading view and rebuilds the header, pollutant grid, hourly row and daily row, each
 * from scratch.
 */
package app.module.feature.main.ui

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseActivity
import app.common.library.loading.LoadingView
import app.feature.core.util.map.DateFormatter
import app.feature.core.util.map.WeatherIconMapper
import appkit.weather.core.common.ext.cacheStore
import appkit.weather.core.common.ext.getAppViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.melrivik.thirdlibrary.widget.TitleBar
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.AirBean
import com.privovan.shunxin.weather.net.bean.AirPositionBean
import weatherapp.business.module.push.notification.WeatherIconHelper
import java.math.BigDecimal

/**
 * 空气质量页（路由 /main/AirActivity 的父类，V1.5.9 AirActivity 的做法）：城市的 AQI 与等级、
 * 说明与发布时间，六项污染物（点开看说明），24 小时与 15 天的 AQI，最近的十个监测站点及距离。
 * extra：code 区域代码，name 城市名，location 是否定位城市（定位城市按坐标取，失败再按区域代码取），
 * latitude/longitude 站点距离的起点（缺省取该城市保存的坐标）。请求失败显示错误页，点击重试。
 */
open class AirQualityBaseActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    /**
     * Taken from the code extra and, for the located city, possibly backfilled in initData. An
     * empty value still reaches getAirByRegion.
     */
    private var regioncode = ""
    private var name = "空气质量"
    private var isLocation = false
    /**
     * Kept as strings because they go straight to the APIs. showPositions parses them and shows
     * "-" distances if either one fails to parse.
     */
    private var latData = ""
    private var lngData = ""

    /**
     * A plain ApiViewModel from this activity's ViewModelProvider, used only to run callNativeApi
     * requests.
     */
    private val model: ApiViewModel by lazy { ViewModelProvider(this).get(ApiViewModel::class.java) }

    private fun text(id: Int) = findViewCached(id) as TextView

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_air, null))
        clearViewCache()
        runSafely {
            regioncode = intent.getStringExtra("code").stringOrDefault("")
            isLocation = intent.getBooleanExtra("location", false)
            // ifEmpty also sends an empty name extra back to the default title.
            name = intent.getStringExtra("name").stringOrDefault("空气质量").ifEmpty { "空气质量" }
            latData = intent.getStringExtra("latitude").stringOrDefault("")
            lngData = intent.getStringExtra("longitude").stringOrDefault("")
        }
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleBgColor("#00000000")
        title.setTitleText(name, "#ffffff")
        if (isLocation) title.setTitleIcon(R.mipmap.icon_location)
        // The located city may come without its code: the current weather's, else the saved located city's.
        if (regioncode.isEmpty() && isLocation) {
            // Both fallbacks end in orEmpty, so regioncode stays a non-null string and later
            // checks use isEmpty.
            regioncode = getAppViewModel().weatherLiveData.value?.weather?.regioncode.orEmpty()
                .ifEmpty { WeatherIconMapper.getCityList().firstOrNull { it.isLocation }?.regioncode.orEmpty() }
        }
        // Coordinates for the station distances: the intent's, else the saved city's.
        if (latData.isEmpty() || lngData.isEmpty()) {
            // If either coordinate extra is missing, both are replaced, so a lone latitude extra
            // is discarded. Only the located city reads the current weather; other cities look up
            // the saved list by regioncode.
            val city = if (isLocation) getAppViewModel().weatherLiveData.value?.weather else null
            val saved = city ?: WeatherIconMapper.getCityList().firstOrNull { it.regioncode == regioncode }
            // The nested location coordinates are tried first, with the flat latitude and
            // longitude as the default.
            latData = saved?.location?.lat.stringOrDefault(saved?.latitude.stringOrDefault(""))
            lngData = saved?.location?.lng.stringOrDefault(saved?.longitude.stringOrDefault(""))
        }
        loadAir()
        // The AQI request always goes out, but stations are requested only with a region code or
        // with both coordinates.
        if (regioncode.isNotEmpty() || (latData.isNotEmpty() && lngData.isNotEmpty())) loadPositions()
    }

    override fun onReady() {
        super.onReady()
        // Each onReady reruns the AQI path from the loading state. The station list is not
        // requested again here.
        loadAir()
    }

    private fun loadAir() {
        helper.updateStatus(LoadingView.LoadingStatus.loading())
        helper.show()
        // The position request needs the located flag and both coordinates; any other case goes
        // straight to the region request.
        if (isLocation && latData.isNotEmpty() && lngData.isNotEmpty()) {
            // The located city is asked for by its position; on failure by its region code.
            model.callNativeApi({ cacheStore.getAirByLocation(lngData, latData, name) }, object : ApiCallback<AirBean>() {
                override fun onSuccess(result: AirBean?) = showAir(result ?: AirBean())
                // Any error on the position request falls through to loadAirByRegion, so the error
                // text and page come from the region request.
                override fun onError(code: Int, msg: String) = loadAirByRegion()
            })
        } else {
            loadAirByRegion()
        }
    }

    private fun loadAirByRegion() {
        model.callNativeApi({ cacheStore.getAirByRegion(regioncode) }, object : ApiCallback<AirBean>() {
            override fun onSuccess(result: AirBean?) = showAir(result ?: AirBean())
            override fun onError(code: Int, msg: String) {
                // Code 500 gets a fixed network-disconnected hint; any other code shows msg as
                // given.
                helper.setHintText(if (code == 500) "网络断开，请检查网络状态" else msg)
                helper.updateStatus(LoadingView.LoadingStatus.error())
            }
        })
    }

    /**
     * Levels outside these six leave the current text unchanged.
     */
    fun setAirState(aqiLevel: String) {
        // For example, "良" shows 空气良 and "中度" shows 中度污染.
        when (aqiLevel) {
            "优", "良" -> text(R.id.tv_air_state).text = "空气$aqiLevel"
            "中度", "严重", "轻度", "重度" -> text(R.id.tv_air_state).text = aqiLevel + "污染"
        }
    }

    private fun showAir(bean: AirBean) {
        helper.hide()
        // The first colour returned for the overall level becomes the header background.
        findViewCached(R.id.ll_air_bg)?.setBackgroundColor(WeatherIconHelper.getAqiColors(bean.aqiLevel)[0])
        text(R.id.tv_air_num).text = bean.aqi
        setAirState(bean.aqiLevel)
        text(R.id.tv_air_des).text = bean.aqiDesc
        // Only the HH:mm part of the publish time is shown, followed by "发布".
        text(R.id.tv_publish_time).text = DateFormatter.formatDate(bean.time, "yyyy-MM-dd HH:mm:ss", "HH:mm") + "发布"
        showPollutants(bean)
        showHourAir(bean)
        showDailyAir(bean)
    }

    /** PM2.5, PM10, SO2, NO2, CO, O3 in this order; an empty value shows a grey "-" and opens nothing */
    private fun showPollutants(bean: AirBean) {
        val grid = findViewCached(R.id.gv) as LinearLayout
        grid.removeAllViews()
        // The loop destructures each array with component1 to component5, so every row needs
        // exactly these five strings in this order: label, Chinese name, value, level,
        // description.
        val rows = listOf(
            arrayOf("PM2.5", "细颗粒物", bean.pm25, bean.pm25Level, bean.pm25Desc),
            arrayOf("PM10", "粗颗粒物", bean.pm10, bean.pm10Level, bean.pm10Desc),
            arrayOf("SO2", "二氧化硫", bean.so2, bean.so2Level, bean.so2Desc),
            arrayOf("NO2", "二氧化氮", bean.no2, bean.no2Level, bean.no2Desc),
            arrayOf("CO", "一氧化碳", bean.co, bean.coLevel, bean.coDesc),
            arrayOf("O3", "臭氧", bean.o3, bean.o3Level, bean.o3Desc)
        )
        for ((label, content, num, level, desc) in rows) {
            val item = LayoutInflater.from(this).inflate(R.layout.item_air_pm, grid, false)
            // The label reads Chinese name first, for example 细颗粒物 PM2.5.
            item.findViewById<TextView>(R.id.tv_name).text = "$content $label"
            val value = item.findViewById<TextView>(R.id.tv_value)
            if (num.isEmpty()) {
                value.text = "-"
                value.setTextColor(Color.parseColor("#999999"))
            } else {
                value.text = num
                // The value's colour follows that pollutant's own level, not the overall AQI
                // level.
                value.setTextColor(WeatherIconHelper.getAqiColors(level)[0])
            }
            item.findViewById<View>(R.id.ll_air_dialog).setOnClickListener {
                // No dialog opens for an empty value or once the activity is finishing.
                if (num.isNotEmpty() && !isFinishing) {
                    AlertDialog.Builder(this).setTitle("$content $label").setMessage("$num $level\n$desc")
                        .setPositiveButton("知道了", null).show()
                }
            }
            grid.addView(item)
        }
    }

    /** 24 hours; the first hour shows the current AQI */
    private fun showHourAir(bean: AirBean) {
        val row = findViewCached(R.id.air_24_hour) as LinearLayout
        row.removeAllViews()
        // Index 0 is labelled 现在 and takes the bean's overall AQI when that is non-empty. Its
        // level badge still comes from the hourly item.
        bean.aqh.orEmpty().forEachIndexed { i, item ->
            val view = LayoutInflater.from(this).inflate(R.layout.air_item_hour, row, false)
            // Hourly times arrive as yyyy-MM-dd HH:mm and are shown as HH:mm.
            view.findViewById<TextView>(R.id.tv_time).text = if (i == 0) "现在" else DateFormatter.formatDate(item.time, "yyyy-MM-dd HH:mm", "HH:mm")
            val aqi = if (i == 0 && bean.aqi.isNotEmpty()) bean.aqi else item.aqi
            view.findViewById<TextView>(R.id.tv_aqi).text = aqi
            val level = view.findViewById<ShapeView>(R.id.tv_air_level)
            level.text = item.aqiLevel
            WeatherIconMapper.applyLevelStyle(item.aqiLevel, level)
            row.addView(view)
        }
    }

    /** The days from yesterday; the heading is capped at 15 days */
    private fun showDailyAir(bean: AirBean) {
        val days = bean.aqd.orEmpty()
        findViewCached(R.id.ll_air_15)?.setVisibleOrGone(days.isNotEmpty())
        // Only the heading is capped: 17 days gives the heading 15天 but still builds 17 rows.
        text(R.id.weatherCountTv).text = "${Math.min(days.size, 15)}天空气质量"
        val row = findViewCached(R.id.fif_air) as LinearLayout
        row.removeAllViews()
        days.forEachIndexed { position, day ->
            val view = LayoutInflater.from(this).inflate(R.layout.air_item_fif, row, false)
            // The list starts with yesterday at index 0 and today at index 1.
            val week = when (position) {
                0 -> "昨天"
                1 -> "今天"
                else -> DateFormatter.getWeekText(day.time)
            }
            view.findViewById<TextView>(R.id.tv_week).text = week
            view.findViewById<TextView>(R.id.tv_date).text = DateFormatter.formatDate(day.time, "yyyy-MM-dd", "MM/dd")
            view.findViewById<TextView>(R.id.tv_aqi).text = day.aqi
            val level = view.findViewById<ShapeView>(R.id.tv_air_level)
            level.text = day.aqiLevel
            WeatherIconMapper.applyLevelStyle(day.aqiLevel, level)
            // Yesterday is dimmed and today gets a light blue tint. Both checks test the label
            // chosen from the position above.
            if (week == "昨天") view.alpha = 0.6f
            if (week == "今天") view.setBackgroundColor(Color.parseColor("#1436ACF8"))
            row.addView(view)
        }
    }

    private fun loadPositions() {
        // getAirPosition takes longitude before latitude.
        model.callNativeApi({ cacheStore.getAirPosition(regioncode, lngData, latData) }, object : ApiCallback<List<AirPositionBean.Postion>>() {
            override fun onSuccess(result: List<AirPositionBean.Postion>?) = showPositions(result.orEmpty())
            // An error hides the station section, just as an empty result does.
            override fun onError(code: Int, msg: String) = showPositions(emptyList())
        })
    }

    /**
     * The stations are ordered by their distance from the city and the ten nearest are kept
     * (km, rounded half up to two decimals); without the city's coordinates no distance is shown.
     */
    private fun showPositions(list: List<AirPositionBean.Postion>) {
        // The map entry and the list are both hidden when there are no stations.
        findViewCached(R.id.rl_air_map)?.setVisibleOrGone(list.isNotEmpty())
        val container = findViewCached(R.id.air_list) as LinearLayout
        container.setVisibleOrGone(list.isNotEmpty())
        container.removeAllViews()
        val lat = latData.toDoubleOrNull()
        val lng = lngData.toDoubleOrNull()
        val rows = list.map { station ->
            val km = if (lat == null || lng == null) null else {
                val result = FloatArray(1)
                android.location.Location.distanceBetween(lat, lng, station.lat, station.lng, result)
                BigDecimal(result[0] / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            }
            station to km
        }.sortedBy { it.second ?: Double.MAX_VALUE }.take(10)
        for ((station, km) in rows) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_air_position, container, false)
            view.findViewById<TextView>(R.id.name).text = station.name
            view.findViewById<TextView>(R.id.air).text = station.aqi
            view.findViewById<TextView>(R.id.tv_km).text = if (km == null) "-" else km.toString() + "km"
            val level = view.findViewById<ShapeView>(R.id.shape_air)
            level.text = station.aqiLevel
            WeatherIconMapper.applyLevelStyle(station.aqiLevel, level)
            container.addView(view)
        }
    }
}
