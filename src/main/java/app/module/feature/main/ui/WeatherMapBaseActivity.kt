package app.module.feature.main.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.common.base.viewmodel.BaseActivity
import app.feature.core.util.map.AirMarkerHelper
import app.feature.core.util.map.WeatherIconMapper
import app.feature.main.core.speech.WeatherMapViewModel
import appkit.weather.core.common.ext.composeLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.google.gson.JsonArray
import com.melrivik.thirdlibrary.widget.TitleBar
import com.privovan.shunxin.R
import org.koin.android.ext.android.inject

/**
 * 降水雷达地图（路由 /main/WeatherMapActivity 的父类；V1.5.9 两个 WeatherMapActivity 的做法合在一处）：
 * 以当前城市为中心，雷达各帧（WeatherMapViewModel）依次下载、叠在地图上播放，播放键暂停与继续，拖动
 * 进度条看某一帧；标记所在点的未来两小时降水（说明与最大雨强）与当天气温。点地图把标记移到该点并
 * 按经纬度重新取降水；缩放键、定位键（回到城市）、刷新键（重新取雷达图）。extra isFromTab：从工具箱
 * 打开时标题为"天气地图"，否则为城市名。
 */
open class WeatherMapBaseActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    val viewModel: WeatherMapViewModel by inject()

    private val mapView: MapView get() = findViewCached(R.id.mapview) as MapView
    private val seekBar: SeekBar get() = findViewCached(R.id.seekBar) as SeekBar
    var aMap: AMap? = null
        private set

    private var center = LatLng(39.9042, 116.4074)
    private var regionName = ""
    var clickMarker: Marker? = null
        private set
    private var frames: JsonArray? = null
    private var overlay: GroundOverlay? = null
    var isPlaying = false
        private set
    var position = 0
        private set
    private val zoom = 9f

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_weather_map, null))
        clearViewCache()
        val fromTab = intent.getBooleanExtra("isFromTab", false)
        val city = WeatherIconMapper.getCityList().firstOrNull()
        WeatherIconMapper.IconNames.getCurrentCity().latlng?.let { center = it }
        regionName = composeLocation(city?.regionname.orEmpty(), city?.isLocation == true)
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleText(if (fromTab) "天气地图" else regionName)
        if (!fromTab && city?.isLocation == true) title.setTitleIcon(R.mipmap.icon_location)

        mapView.onCreate(savedInstanceState)
        val map = mapView.map
        aMap = map
        map.uiSettings.setZoomControlsEnabled(false)
        map.uiSettings.setRotateGesturesEnabled(false)
        map.uiSettings.setTiltGesturesEnabled(false)
        map.setOnMapClickListener { command(it, "") }
        findViewCached(R.id.mapZoomLarge)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomIn()) }
        findViewCached(R.id.mapZoomSmall)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomOut()) }
        findViewCached(R.id.mapLocation)?.setOnClickListener { command(center, regionName) }
        findViewCached(R.id.mapRefresh)?.setOnClickListener { loadImages() }
        findViewCached(R.id.seekPlay)?.setOnClickListener { if (isPlaying) pause() else play() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                position = progress
                showFrame(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) = pause()
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        viewModel.notifyPageShow(this)
        command(center, regionName)
        loadImages()
    }

    override fun observeData() {
        super.observeData()
        viewModel.imagesData.observe(this, Observer { json ->
            frames = json?.getAsJsonArray("images")
            seekBar.max = ((frames?.size() ?: 1) - 1).coerceAtLeast(0)
            viewModel.bitmapCache.clear()
            viewModel.loadImage(this, 0)
            position = 0
            play()
        })
        viewModel.rainData.observe(this, Observer { bean ->
            val values = bean?.rss.orEmpty()
            (findViewCached(R.id.tv_rain_desc) as TextView).text = when {
                values.isEmpty() -> "该处暂无降水数据"
                values.any { it > 0 } -> bean!!.desc + "（最大雨强" + values.maxOrNull() + "毫米/小时）"
                else -> bean!!.desc
            }
        })
        viewModel.cityWeatherData.observe(this, Observer { bean ->
            bean?.let { (findViewCached(R.id.tv_point_info) as TextView).text = "今天 ${it.tcmin}~${it.tcmax}℃" }
        })
    }

    private fun loadImages() {
        viewModel.fetchRainImages(center.latitude.toString(), center.longitude.toString(), "2")
    }

    /**
     * Puts the marker on [latLng], centres the map there and asks for the point's minute rain and
     * temperatures; [name] is the place's name, else the coordinates' area name.
     */
    fun command(latLng: LatLng, name: String) {
        val map = aMap ?: return
        clickMarker?.remove()
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
        clickMarker = map.addMarker(AirMarkerHelper.createMarkerOptions(latLng, R.drawable.icon_click_marker))
        val place = name.ifEmpty { AirMarkerHelper.getAdminAreaName(latLng, this) }
        (findViewCached(R.id.tv_point_name) as TextView).text = place
        (findViewCached(R.id.tv_rain_desc) as TextView).text = "正在获取降水…"
        viewModel.fetchRainByRegion(latLng.latitude.toString(), latLng.longitude.toString(), place)
        viewModel.fetchCityWeather(latLng.latitude.toString(), latLng.longitude.toString())
    }

    /** Lays the downloaded frame [index] over its bounds (south, west, north, east) and shows its time. */
    fun showFrame(index: Int) {
        val frame = frames?.takeIf { index in 0 until it.size() }?.get(index)?.asJsonArray ?: return
        val bitmap = viewModel.bitmapCache[index] ?: return
        val b = frame.get(2).asJsonArray
        val bounds = LatLngBounds.Builder()
            .include(LatLng(b.get(0).asDouble, b.get(1).asDouble))
            .include(LatLng(b.get(2).asDouble, b.get(3).asDouble))
            .build()
        val next = aMap?.addGroundOverlay(GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(bitmap)).positionFromBounds(bounds))
        overlay?.remove()
        overlay = next
        (findViewCached(R.id.tv_frame_time) as TextView).text = frame.get(1).asString
    }

    fun play() {
        if ((frames?.size() ?: 0) == 0 || isPlaying) return
        isPlaying = true
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_resume)
        step()
    }

    fun pause() {
        isPlaying = false
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_play)
    }

    /** One frame every FRAME_MS while playing, round from the last to the first; frames still downloading are skipped. */
    private fun step() {
        mapView.postDelayed({
            if (!isPlaying || isFinishing) return@postDelayed
            position = (position + 1) % (frames?.size() ?: 1).coerceAtLeast(1)
            seekBar.progress = position
            step()
        }, FRAME_MS)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        pause()
    }

    override fun onDestroy() {
        isPlaying = false
        mapView.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val FRAME_MS = 500L
    }
}
