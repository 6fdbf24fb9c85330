/*
 * Extends FrameMapActivity. This class supplies the radar frame list and frame bitmaps from
 * WeatherMapViewModel, while the base class runs the seek bar, the play loop and the overlay. Each
 * new frame list clears the bitmap cache, starts loading frame 0 and plays from position 0.
 * command is the single path for choosing a point: it moves the marker and camera, shows a
 * placeholder and asks the view model for rain and temperatures. Those results arrive through the
 * rainData and cityWeatherData observers.
 */
package app.module.feature.main.ui

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import app.feature.core.util.map.AirMarkerHelper
import app.feature.core.util.map.WeatherIconMapper
import app.feature.main.core.speech.WeatherMapViewModel
import appkit.weather.core.common.ext.composeLocation
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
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
open class WeatherMapBaseActivity : FrameMapActivity() {

    val viewModel: WeatherMapViewModel by inject()

    /**
     * Fallback centre, used when the current city has no coordinates.
     */
    private var center = LatLng(39.9042, 116.4074)
    private var regionName = ""
    var clickMarker: Marker? = null
        private set
    /**
     * Zoom level applied every time command moves the camera.
     */
    private val zoom = 9f

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_weather_map, null))
        clearViewCache()
        val fromTab = intent.getBooleanExtra("isFromTab", false)
        // The title and place name come from the first saved city, while the centre comes from the
        // current city's coordinates.
        val city = WeatherIconMapper.getCityList().firstOrNull()
        WeatherIconMapper.IconNames.getCurrentCity().latlng?.let { center = it }
        regionName = composeLocation(city?.regionname.orEmpty(), city?.isLocation == true)
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleText(if (fromTab) "天气地图" else regionName)
        if (!fromTab && city?.isLocation == true) title.setTitleIcon(R.mipmap.icon_location)

        val map = initMap(savedInstanceState)
        map.uiSettings.setRotateGesturesEnabled(false)
        map.uiSettings.setTiltGesturesEnabled(false)
        // A map tap passes an empty name, so command looks up the area name from the tapped
        // coordinates.
        map.setOnMapClickListener { command(it, "") }
        findViewCached(R.id.mapLocation)?.setOnClickListener { command(center, regionName) }
        findViewCached(R.id.mapRefresh)?.setOnClickListener { loadImages() }
        viewModel.notifyPageShow(this)
        command(center, regionName)
        loadImages()
    }

    override fun observeData() {
        super.observeData()
        viewModel.imagesData.observe(this, Observer { json ->
            setFrames(json)
            // Clearing first makes frameBitmap return null for every index until the new downloads
            // arrive. showFrame skips those frames rather than drawing old pictures.
            viewModel.bitmapCache.clear()
            viewModel.loadImage(this, 0)
            position = 0
            play()
        })
        viewModel.rainData.observe(this, Observer { bean ->
            val values = bean?.rss.orEmpty()
            (findViewCached(R.id.tv_rain_desc) as TextView).text = when {
                values.isEmpty() -> "该处暂无降水数据"
                // The peak rate is added only when some value is positive. When every value is 0,
                // the text is just the description.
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

    override fun frameBitmap(index: Int) = viewModel.bitmapCache[index]

    override fun onDestroy() {
        // Cancels the view model's downloads before the base class destroys the map.
        viewModel.cancelLoading()
        super.onDestroy()
    }
}
