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
import app.feature.main.core.speech.AirImageViewModel
import appkit.weather.core.common.ext.cacheStore
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.google.gson.JsonArray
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
open class AirBaseActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    val viewModel: AirImageViewModel by inject()

    private val mapView: MapView get() = findViewCached(R.id.mapview) as MapView
    private val seekBar: SeekBar get() = findViewCached(R.id.seekBar) as SeekBar
    var aMap: AMap? = null
        private set

    /** The city markers and the station markers, with the place each stands for. */
    val cityMarkers = ArrayList<Marker>()
    val stationMarkers = ArrayList<Marker>()
    private val places = HashMap<String, AirPositionBean.Postion>()

    private var center = LatLng(39.9042, 116.4074)
    private var frames: JsonArray? = null
    private var overlay: GroundOverlay? = null
    var isPlaying = false
        private set
    var position = 0
        private set

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_air_map, null))
        clearViewCache()
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleText("空气质量地图")
        mapView.onCreate(savedInstanceState)
        val map = mapView.map
        aMap = map
        // The map opens on the current city (the first one), else on Beijing.
        WeatherIconMapper.IconNames.getCurrentCity().latlng?.let { center = it }
        map.uiSettings.setZoomControlsEnabled(false)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 6f))
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {}
            override fun onCameraChangeFinish(position: CameraPosition) = showMarkersFor(position.zoom)
        })
        map.setOnMarkerClickListener { marker ->
            places[marker.id]?.let { info("${it.name} AQI ${it.aqi} ${it.aqiLevel}") }
            true
        }
        map.setOnMapClickListener { latLng ->
            viewModel.loadCityWeather(latLng.latitude.toString(), latLng.longitude.toString())
        }
        findViewCached(R.id.mapZoomLarge)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomIn()) }
        findViewCached(R.id.mapZoomSmall)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomOut()) }
        findViewCached(R.id.mapLocation)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 6f)) }
        findViewCached(R.id.seekPlay)?.setOnClickListener { if (isPlaying) pause() else play() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                position = progress
                showFrame(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) = pause()
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        viewModel.trackActivity(this)
        viewModel.loadAirImages(center.latitude.toString(), center.longitude.toString())
        loadPositions()
    }

    override fun observeData() {
        super.observeData()
        viewModel.images.observe(this, Observer { json ->
            frames = json?.getAsJsonArray("images")
            seekBar.max = ((frames?.size() ?: 1) - 1).coerceAtLeast(0)
            viewModel.cancelLoading()
            // Frames are shown as they arrive; when all are in, they are played round.
            viewModel.startPlayback(this) { index, isLastFrame ->
                // the last call comes from the download job's completion, off the main thread
                runOnUiThread {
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
                override fun onSuccess(result: AirPositionBean?) = addMarkers(result ?: AirPositionBean())
            })
    }

    private fun addMarkers(bean: AirPositionBean) {
        val map = aMap ?: return
        bean.city.orEmpty().forEach {
            AirMarkerHelper.addAirMarker(this, map, LatLng(it.lat, it.lng), it, true).also { m -> cityMarkers.add(m); places[m.id] = it }
        }
        bean.station.orEmpty().forEach {
            AirMarkerHelper.addAirMarker(this, map, LatLng(it.lat, it.lng), it, false).also { m -> stationMarkers.add(m); places[m.id] = it }
        }
        showMarkersFor(map.cameraPosition.zoom)
    }

    /** Stations from STATION_ZOOM in, cities below it. */
    private fun showMarkersFor(zoom: Float) {
        cityMarkers.forEach { it.isVisible = zoom < STATION_ZOOM }
        stationMarkers.forEach { it.isVisible = zoom >= STATION_ZOOM }
    }

    private fun info(text: String) {
        (findViewCached(R.id.tv_point_info) as TextView).text = text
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
        if (viewModel.bitmapCache.isEmpty() || isPlaying) return
        isPlaying = true
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_resume)
        step()
    }

    fun pause() {
        isPlaying = false
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_play)
    }

    /** One frame on every FRAME_MS while playing, round from the last to the first. */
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
        viewModel.cancelLoading()
        mapView.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val STATION_ZOOM = 9f
        const val FRAME_MS = 500L
    }
}
