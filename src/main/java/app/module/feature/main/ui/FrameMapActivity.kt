package app.module.feature.main.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.common.base.viewmodel.BaseActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.privovan.shunxin.R

/**
 * 叠帧地图页（空气质量地图 AirBaseActivity 与降水雷达地图 WeatherMapBaseActivity 的父类）：地图随页面
 * 的生命周期，各帧图叠在地图上依次播放，播放键暂停与继续，拖动进度条看某一帧，缩放键放大缩小。
 */
abstract class FrameMapActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    protected val mapView: MapView get() = findViewCached(R.id.mapview) as MapView
    protected val seekBar: SeekBar get() = findViewCached(R.id.seekBar) as SeekBar
    var aMap: AMap? = null
        private set

    private var frames: JsonArray? = null
    private var overlay: GroundOverlay? = null
    var isPlaying = false
        private set
    var position = 0
        protected set
    private var playToken = 0

    /** The downloaded picture of frame [index], null while it is on its way. */
    protected abstract fun frameBitmap(index: Int): Bitmap?

    /** Whether there is anything to play yet. */
    protected open fun canPlay(): Boolean = (frames?.size() ?: 0) > 0

    /** Creates the map and joins the zoom keys, the play key and the seek bar to it. */
    protected fun initMap(savedInstanceState: Bundle?): AMap {
        mapView.onCreate(savedInstanceState)
        val map = mapView.map
        aMap = map
        map.uiSettings.setZoomControlsEnabled(false)
        findViewCached(R.id.mapZoomLarge)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomIn()) }
        findViewCached(R.id.mapZoomSmall)?.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomOut()) }
        findViewCached(R.id.seekPlay)?.setOnClickListener { if (isPlaying) pause() else play() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                position = progress
                showFrame(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) = pause()
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        return map
    }

    /** Takes the frame list ("images") of an answer; the seek bar spans it. */
    protected fun setFrames(json: JsonObject?) {
        frames = json?.getAsJsonArray("images")
        seekBar.max = ((frames?.size() ?: 1) - 1).coerceAtLeast(0)
    }

    /** Lays the downloaded frame [index] over its bounds (south, west, north, east) and shows its time. */
    fun showFrame(index: Int) {
        val frame = frames?.takeIf { index in 0 until it.size() }?.get(index)?.asJsonArray ?: return
        val bitmap = frameBitmap(index) ?: return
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
        if (!canPlay() || isPlaying) return
        isPlaying = true
        playToken++
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_resume)
        step()
    }

    fun pause() {
        isPlaying = false
        (findViewCached(R.id.seekPlay) as ImageView).setImageResource(R.drawable.icon_rain_seek_play)
    }

    /** One frame every FRAME_MS while playing, round from the last to the first; frames still downloading are skipped. */
    private fun step() {
        val token = playToken
        mapView.postDelayed({
            if (!isPlaying || isFinishing || token != playToken) return@postDelayed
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
