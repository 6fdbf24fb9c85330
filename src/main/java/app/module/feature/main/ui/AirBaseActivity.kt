/*
 * Runs the air quality map. initData centres the map, wires the camera, marker and map click
 * handlers, and starts both the frame download and the positions request. Position results become
 * city and station markers. After each camera move their visibility switches at STATION_ZOOM, and
 * places links each marker id to its data for the info line. The frame images seen in observeData
 * are shown as they arrive and then looped; frameBitmap and canPlay read them from the view
 * model's bitmapCache.
 */
package app.module.feature.main.ui

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import app.feature.core.util.map.AirMarkerHelper
import app.feature.core.util.map.WeatherIconMapper
import app.feature.main.core.speech.AirImageViewModel
import appkit.weather.core.common.ext.cacheStore
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.melrivik.thirdlibrary.widget.TitleBar
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.AirPositionBean
import org.koin.android.ext.android.inject

/**
 * 空气质量地图（路由 /main/AirMapActivity 的父类）：地图上每个城市一个带 AQI 的标记、每个监测站点
 * 一个等级色点（AirMarkerHelper），缩放到 STATION_ZOOM 以上只显示站点、以下只显示城市；点标记显示它的
 * 名称与 AQI，点地图其它处显示该处城市的气温。AirImageViewModel 的各帧图依次下载、叠在地图上播放，
 * 播放键暂停与继续，拖动进度条看某一帧；缩放键与定位键移动镜头。
 */
open class AirBaseActivity : FrameMapActivity() {

    val viewModel: AirImageViewModel by inject()

    /** The city markers and the station markers, with the place each stands for. */
    val cityMarkers = ArrayList<Marker>()
    val stationMarkers = ArrayList<Marker>()
    /**
     * Keyed by Marker.id so the marker click handler can find the data. Entries are added together
     * with the markers and never removed here.
     */
    private val places = HashMap<String, AirPositionBean.Postion>()

    private var center = LatLng(39.9042, 116.4074)

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_air_map, null))
        clearViewCache()
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleText("空气质量地图")
        val map = initMap(savedInstanceState)
        // The map opens on the current city (the first one), else on Beijing.
        WeatherIconMapper.IconNames.getCurrentCity().latlng?.let { center = it }
        // Zoom 6 is below STATION_ZOOM, so the map opens showing city markers.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 6f))
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {}
            // Visibility is updated only when a camera move ends, not while it is still moving.
            override fun onCameraChangeFinish(position: CameraPosition) = showMarkersFor(position.zoom)
        })
        map.setOnMarkerClickListener { marker ->
            places[marker.id]?.let { info("${it.name} AQI ${it.aqi} ${it.aqiLevel}") }
            // Returning true consumes the click, so the map's own default marker behaviour does
            // not run.
            true
        }
        map.setOnMapClickListener { latLng ->
            viewModel.loadCityWeather(latLng.latitude.toString(), latLng.longitude.toString())
        }
        // The locate button returns to center at zoom 6, not to a live device position.
        findViewCached(R.id.mapLocation)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 6f)) }
        viewModel.trackActivity(this)
        // loadAirImages takes latitude first, while getAirMapPositions in loadPositions takes
        // longitude first.
        viewModel.loadAirImages(center.latitude.toString(), center.longitude.toString())
        loadPositions()
    }

    override fun observeData() {
        super.observeData()
        viewModel.images.observe(this, Observer { json ->
            setFrames(json)
            viewModel.cancelLoading()
            // Frames are shown as they arrive; when all are in, they are played round.
            viewModel.startPlayback(this) { index, isLastFrame ->
                // the last call comes from the download job's completion, off the main thread
                runOnUiThread {
                    // Ordinary frames move the seek bar and show the frame just downloaded. The
                    // final call starts looped playback, unless the activity is already finishing.
                    if (!isLastFrame) {
                        seekBar.progress = index
                        showFrame(index)
                    } else if (!isFinishing) {
                        play()
                    }
                }
            }
        })
        viewModel.cityWeather.observe(this, Observer { bean ->
            bean?.let { info("${it.tcmin}~${it.tcmax}℃") }
        })
    }

    private fun loadPositions() {
        viewModel.callNativeApi({ cacheStore.getAirMapPositions(center.longitude.toString(), center.latitude.toString()) },
            object : ApiCallback<AirPositionBean>() {
                // A null result becomes a default AirPositionBean, so addMarkers only draws what
                // its city and station lists hold.
                override fun onSuccess(result: AirPositionBean?) = addMarkers(result ?: AirPositionBean())
            })
    }

    private fun addMarkers(bean: AirPositionBean) {
        // If the map is not ready, the positions result is dropped and not retried.
        val map = aMap ?: return
        bean.city.orEmpty().forEach {
            AirMarkerHelper.addAirMarker(this, map, LatLng(it.lat, it.lng), it, true).also { m -> cityMarkers.add(m); places[m.id] = it }
        }
        bean.station.orEmpty().forEach {
            AirMarkerHelper.addAirMarker(this, map, LatLng(it.lat, it.lng), it, false).also { m -> stationMarkers.add(m); places[m.id] = it }
        }
        // Applies the zoom rule to the new markers right away, because no camera move may follow.
        showMarkersFor(map.cameraPosition.zoom)
    }

    /** Stations from STATION_ZOOM in, cities below it. */
    private fun showMarkersFor(zoom: Float) {
        // At exactly 9, stations show and cities hide.
        cityMarkers.forEach { it.isVisible = zoom < STATION_ZOOM }
        stationMarkers.forEach { it.isVisible = zoom >= STATION_ZOOM }
    }

    private fun info(text: String) {
        (findViewCached(R.id.tv_point_info) as TextView).text = text
    }

    override fun frameBitmap(index: Int) = viewModel.bitmapCache[index]

    override fun canPlay() = viewModel.bitmapCache.isNotEmpty()

    override fun onDestroy() {
        viewModel.cancelLoading()
        super.onDestroy()
    }

    companion object {
        const val STATION_ZOOM = 9f
    }
}
