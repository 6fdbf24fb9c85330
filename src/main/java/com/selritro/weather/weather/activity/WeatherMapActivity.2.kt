/*
 * Shows a map centred on the current weather location and lets the user pick another point. It
 * plays a looping sequence of radar images over the map and shows a rain trend for the selected
 * point. initData reads the app-wide weather data to choose the start point, configures the map
 * and asks WeatherMapModel for radar and rain data; observeViewModel routes the results to
 * showWeatherTrendInfo and showWeatherTrendInfoMap. A map tap or a location from the LiveDataStore
 * channel moves the single clickMarker, may reverse-geocode the point, and reloads rain data for
 * it. Playback is a self-rescheduling 100 ms loop, driven by isPlaying and position, that moves
 * the seek bar, whose listener swaps in the matching ground overlay.
 */
package com.selritro.weather.weather.activity

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bumptech.glide.d.c_2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.formatDecimal
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.printLog
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.ext.toDoubleOrDefault
import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.information.util.NetworkUtil
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.formatRegion
import com.selritro.weather.weather.helper.GeocodeHelper
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.model.WeatherMapModel
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.net.bean.WeatherRainBean
import com.selritro.weather.weather.widget.DialogHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * 功能：地图活动文件，显示地图基础上的降雨降雪趋势图表
 * */
class WeatherMapActivity :
    AacBaseActivity(),
    AMap.OnMapClickListener,
    GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The one marker for the selected point; onMapClick and command remove it before adding a new
     * one, so at most one is on the map, and its position feeds the reverse-geocode and rain
     * requests.
     */
    private var clickMarker: Marker? = null
    /**
     * Created lazily on the first blank AMap reverse-geocode result and reused for later calls to
     * viewModel.reverseGeocode.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Set from the rain response or from the fixed notice in onAddressResolved; onDestroy copies
     * it into the app-wide rainTrendDesc.
     */
    private var trendDesc: String? = null//趋势描述
    private var isLocationWeather = false//是否是定位的天气
    private var infoWindowAdapter: AMap.InfoWindowAdapter? = null
    private var infoWindowClickListener: AMap.OnInfoWindowClickListener? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Cleared on every map tap, set when the point lies where onAddressResolved shows the notice
     * instead of loading data, and re-read from the close icon in refreshInfoWindow.
     */
    private var tipsVisible = false//显示提示标志
    /**
     * Overlay now on the map; showRadarFrame adds the next one before removing this, so the map
     * never shows a frame without an overlay.
     */
    private var currentOverlay: GroundOverlay? = null//当前叠加层
    private var newOverlay: GroundOverlay? = null
    /**
     * Cancelled with cancel(true) and cleared in onDestroy.
     */
    private var bitmapRequest: c_2<Bitmap>? = null
    /**
     * Gates scheduleFrame's loop; it is cleared on pause, destroy, either failure path and when
     * the user drags the seek bar.
     */
    private var isPlaying: Boolean = false
    /**
     * Radar frames from the latest radar response; entry i supplies the bounds for seek bar
     * position i.
     */
    private var trendImages: JsonArray? = null
    private var isMapMoving: Boolean = false

    /**
     * Point that data is loaded for and that the location button returns to; it starts from the
     * weather data and is replaced by each state-1 location from the channel.
     */
    private var latLng: LatLng? = null
    /**
     * Current frame index; scheduleFrame wraps it to 0 once it reaches the frame count, and the
     * failure paths reset it to 0.
     */
    private var position: Int = 0 //位置为0
    private var rainValues: List<Float> = ArrayList()
    private var regionName: String? = ""
    private var weatherType: String? = ""

    protected val viewModel: WeatherMapModel by viewModel()

    /**
     * Zoom level used by every camera move here and by the overlay visibility check in
     * showRadarFrame.
     */
    private var zoom = 9f
    override fun getLayoutId(): Int {
        return R.layout.activity_weather_map
    }

    override fun initViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * The map view must receive onCreate with the saved bundle before its map is used; the other
     * lifecycle overrides forward the matching calls.
     */
    override fun initData(bundle: Bundle?) {
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView.onCreate(bundle)

        // Each chain falls back to a fresh CurrentWeatherBean, WeatherBean or Location when a
        // level is null, so missing weather data yields default fields instead of a null
        // dereference.
        regionName = formatRegion(
            ((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname,
            ((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).isLocation
        )
        setTitleText(regionName ?: "")
        isLocationWeather =
            ((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).isLocation
        //判断此时是否是定位的天气
        if (isLocationWeather) {
            setTitleIcon(R.mipmap.icon_location, "")
        }
        // Location-based weather takes its coordinates from the nested location's lat/lng, and a
        // chosen city takes them from the bean's latitude/longitude.
        latLng = if (((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather
                ?: WeatherBean()).isLocation
        ) {
            LatLng(
                toDoubleOrDefault(
                    (((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather
                        ?: WeatherBean()).location ?: Location()).lat
                ),
                toDoubleOrDefault(
                    (((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather
                        ?: WeatherBean()).location ?: Location()).lng
                )
            )
        } else {
            LatLng(
                toDoubleOrDefault(
                    ((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather
                        ?: WeatherBean()).latitude
                ),
                toDoubleOrDefault(
                    ((AppHolder.appViewModel().weatherData.value ?: CurrentWeatherBean()).weather
                        ?: WeatherBean()).longitude
                )
            )
        }
        when (weatherType) {
            "0" -> {
                findViewById<ImageView>(R.id.rainTrendBar).setImageResource(R.mipmap.rain_trend)
                findViewById<ImageView>(R.id.stateTrendLogo).setImageResource(R.mipmap.rain_logo)
            }
            "1" -> {
                findViewById<ImageView>(R.id.rainTrendBar).setImageResource(R.mipmap.snow_trend)
                findViewById<ImageView>(R.id.stateTrendLogo).setImageResource(R.mipmap.snow_logo)
            }
        }

        // Built-in controls and gestures are turned off because the layout's own zoom, location
        // and refresh buttons drive the camera.
        mapView.map?.let { aMap ->
            aMap.apply {
                this.uiSettings.isMyLocationButtonEnabled = false
                this.uiSettings.isZoomControlsEnabled = false
                this.uiSettings.isCompassEnabled = false
                this.uiSettings.isScaleControlsEnabled = false
                this.uiSettings.isRotateGesturesEnabled = false
                this.uiSettings.isTiltGesturesEnabled = false
                this.uiSettings.logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT
                this.isMyLocationEnabled = false//设置定位开关
                this.setOnMapClickListener(this@WeatherMapActivity) //设置点击监听
                this.setOnCameraChangeListener(CameraZoomListener(this@WeatherMapActivity))
            }
        }
        // Posting to the map view's queue runs AddMarkerRunnable only after initData returns,
        // instead of inside this call.
        latLng?.run { mapView.post(AddMarkerRunnable(this, this@WeatherMapActivity)) }

        infoWindowAdapter = MapInfoWindowAdapter(this)

        this.infoWindowClickListener = MapInfoWindowClickListener(this)

        infoWindowAdapter?.run { mapView.map.setInfoWindowAdapter(this) }
        mapView.map.setOnInfoWindowClickListener(infoWindowClickListener)
        // Starts a 618 ms animation to the start point at the fixed zoom; every other animated
        // camera move here uses the same duration.
        mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 618, null)
        // Both requests use the same start point; either failure hides the radar container through
        // showTrendFail.
        viewModel.loadRadarData((latLng?.latitude)?.toString() ?: "", (latLng?.longitude)?.toString() ?: "", "2") {
            showTrendFail()
        }
        viewModel.loadRainData(
            (latLng?.latitude)?.toString() ?: "",
            (latLng?.longitude)?.toString() ?: ""
        ) {
            showTrendFail()
        }
    }

    override fun observeViewModel() {
        viewModel.rainData.observeSafely(this) {
            // An empty or null rss list counts as a failure, so the info window is only refreshed
            // when there are trend values.
            if (nonNullList((it ?: WeatherRainBean()).rss).isNotEmpty()) {
                showWeatherTrendInfo(it)
            } else {
                showTrendFail()
            }
        }
        viewModel.imagesJson.observeSafely(this) {
            showWeatherTrendInfoMap(it)
        }
        // Channel keyed by this activity's class name and removed in onDestroy; state 1 carries a
        // new location to select, and state 2 only shows a toast.
        LiveDataStore.channel(localClassName).observeSafely(this) {
            dismissLoadingDialog()
            if ((it ?: Location()).state == 1) {
                latLng = LatLng((it ?: Location()).lat.toDouble(), (it ?: Location()).lng.toDouble())
                setTitleText(formatRegion((it ?: Location()).district, true))
                printLog("WeatherMapActivity LiveDataBus latLng:${latLng?.longitude} ${latLng?.latitude}")
                command(latLng)
            } else if ((it ?: Location()).state == 2) {
                showToast("")
            }
        }
        viewModel.addressData.observeSafely(this) { result ->
            onAddressResolved(result.first, result.second)
        }
    }

    override fun afterViewInit() {
        super.afterViewInit()
        findViewById<ImageView>(R.id.mapZoomLarge).click {
            changeCamera(CameraUpdateFactory.zoomIn(), null, true)
        }
        findViewById<ImageView>(R.id.mapZoomSmall).click {
            changeCamera(CameraUpdateFactory.zoomOut(), null, true)
        }
        // Refresh reloads only the radar frames for latLng, and its failure path is
        // showTrendMapFail rather than showTrendFail.
        findViewById<ImageView>(R.id.mapRefresh).click {
            viewModel.loadRadarData(
                (latLng?.latitude)?.toString() ?: "",
                (latLng?.longitude)?.toString() ?: "",
                "2"
            ) { showTrendMapFail() }
        }
        // Restores the title from the start region and re-selects latLng, which may by now be a
        // location received from the channel.
        findViewById<ImageView>(R.id.mapLocation).click {
            setTitleText(regionName ?: "")
            command(latLng)
        }

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Fires for user drags and for scheduleFrame's programmatic progress changes
                // alike, so playback draws a frame through this listener; frames not yet loaded in
                // imageTarget are skipped and only the second bar moves.
                override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                    //显示帧图片
                    if (viewModel.imageTarget[p] != null) {
                        showRadarFrame(viewModel.imageTarget[p], p)
                    }
                    findViewById<SeekBar>(R.id.progressSeekBar).progress = p
                }

                // Touching the bar stops playback; the already posted runnable still advances once
                // before scheduleFrame sees isPlaying as false.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isPlaying = false
                    findViewById<ImageView>(R.id.seekPlay).setImageResource(R.drawable.icon_rain_seek_play)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        findViewById<ImageView>(R.id.seekPlay).click {
            if (isPlaying) {
                isPlaying = false
                findViewById<ImageView>(R.id.seekPlay).setImageResource(R.mipmap.icon_rain_seek_play)
            } else {
                isPlaying = true
                findViewById<ImageView>(R.id.seekPlay).setImageResource(R.drawable.icon_rain_seek_resume)
                // Restarts the loop from the current position with the number of loaded frame
                // entries, or 0 when none have arrived.
                scheduleFrame(trendImages?.size() ?: 0)
            }
        }

    }

    /**
     * 播放降雨雷达帧图片
     * */
    private fun scheduleFrame(imageCount: Int) {
        // Each call posts one runnable that advances a frame and calls this again, so the loop
        // lasts only while isPlaying is true at scheduling time. With 3 frames and position 2, the
        // next tick gives 3, which wraps to 0.
        if (isPlaying) {
            findViewById<TextureMapView>(R.id.mapview).postDelayed({
                position += 1
                // With a count of 0 the index stays 0 on every tick, so the loop keeps running
                // without moving the bar.
                if (position >= imageCount) {
                    position = 0
                }
                findViewById<SeekBar>(R.id.seekBar).progress = position
                findViewById<SeekBar>(R.id.progressSeekBar).progress = position
                scheduleFrame(imageCount)
            }, 100)
        }
    }

    /**
     * Shared failure path for the rain and radar requests: it stops playback, resets the frame
     * index and hides the radar container.
     */
    private fun showTrendFail() {
        printLog("WeatherMapActivity showTrendFail")
        dismissLoadingDialog()
        position = 0
        isPlaying = false
        findViewById<ImageView>(R.id.seekPlay).setImageResource(R.mipmap.icon_rain_seek_play)
        findViewById<FrameLayout>(R.id.mapContainer)?.visibility = View.GONE
        showToast("")
    }

    private fun showTrendMapFail() {
        printLog("WeatherMapActivity showTrendMapFail")
        dismissLoadingDialog()
        position = 0
        isPlaying = false
        findViewById<ImageView>(R.id.seekPlay).setImageResource(R.mipmap.icon_rain_seek_play)
        findViewById<FrameLayout>(R.id.mapContainer).visibility = View.GONE
        showToast("")
    }

    /**
     * 是否有降水
     * */
    private fun hasRainfall(values: List<Float>?): Boolean {
        // A null or empty list gives false; for example [0.0, 0.3] gives true because one value is
        // above zero.
        return values?.any { it > 0 } ?: false
    }

    /**
     * 显示天气趋势信息
     **/
    private fun showWeatherTrendInfo(weatherRainBean: WeatherRainBean?) {
        printLog("WeatherMapActivity showWeatherTrendInfo weatherRainBean:$weatherRainBean")
        dismissLoadingDialog()
        trendDesc = weatherRainBean?.desc
        // Copies the rss values into a new list; a null list becomes empty.
        rainValues = weatherRainBean?.rss?.toMutableList() ?: mutableListOf()
        // Asks the map to show the marker's info window again, which infoWindowAdapter builds.
        clickMarker?.showInfoWindow()
    }

    /**
     * 显示降雨雷达图片
     * @param images json object
     * */
    private fun showWeatherTrendInfoMap(images: JsonObject) {
        printLog("WeatherMapActivity showWeatherTrendInfoMap")
        // Exceptions raised while reading status or images are caught and ignored, which leaves
        // the previous frames and playback state in place.
        try {
            if (images.get("status").asString == "") {
                trendImages = images.getAsJsonArray("images")
                trendImages?.also {
                    val imageCount = it.size()
                    isPlaying = true
                    findViewById<ImageView>(R.id.seekPlay).setImageResource(R.drawable.icon_rain_seek_resume)
                    // Playback starts as soon as frames arrive, and only frame 0 is requested
                    // here; later frames are drawn only once imageTarget holds their bitmaps.
                    scheduleFrame(imageCount)
                    if (imageCount > 0) {
                        viewModel.loadRadarImage(this, 0)
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 在地图上叠加指定帧的雷达图片
     * */
    private fun showRadarFrame(bitmap: Bitmap?, index: Int) {
        // Entry index must exist in trendImages; element 2 of that entry holds four numbers read
        // as two lat/lng corners. For example [30.1, 120.2, 31.0, 121.5] gives corners (30.1,
        // 120.2) and (31.0, 121.5), and the builder spans them in either order.
        trendImages?.let {
            val bounds = LatLngBounds.Builder()
                .include(
                    LatLng(
                        it.get(index).asJsonArray.get(2).asJsonArray.get(0).asDouble,
                        it.get(index).asJsonArray.get(2).asJsonArray.get(1).asDouble
                    )
                )
                .include(
                    LatLng(
                        it.get(index).asJsonArray.get(2).asJsonArray.get(2).asDouble,
                        it.get(index).asJsonArray.get(2).asJsonArray.get(3).asDouble
                    )
                )
                .build()
            // Adds an opaque overlay at zIndex 0 that is visible only while zoom is at most 16.
            newOverlay = findViewById<TextureMapView>(R.id.mapview).map.addGroundOverlay(
                GroundOverlayOptions()
                    .transparency(0f)
                    .zIndex(0f)
                    .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .visible(zoom <= 16)
                    .positionFromBounds(bounds)
            )
            currentOverlay?.remove()
            currentOverlay = newOverlay
        }
    }

    /**
     * 移动地图视角
     * */
    private fun changeCamera(update: CameraUpdate, callback: AMap.CancelableCallback?, animate: Boolean) {
        // Animated moves take 618 ms and report to callback; otherwise the camera jumps without
        // one.
        if (animate) {
            findViewById<TextureMapView>(R.id.mapview).map.animateCamera(update, 618, callback)
        } else {
            findViewById<TextureMapView>(R.id.mapview).map.moveCamera(update)
        }
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        printLog("WeatherMapActivity onRegeocodeSearched:${result?.regeocodeAddress?.city ?: ""} ${result?.regeocodeAddress?.district ?: ""}")
        // Joins city and district with a space, so the result is blank only when both are missing
        // or empty.
        val regionName =
            "${result?.regeocodeAddress?.city ?: ""} ${result?.regeocodeAddress?.district ?: ""}"
        if (regionName.trim().isEmpty()) {
            // A blank result falls back to viewModel.reverseGeocode, whose answer arrives through
            // addressData in onAddressResolved; this needs clickMarker, which onMapClick sets
            // before starting the search.
            if (contextRef == null) {
                contextRef = WeakReference(this)
            }
            viewModel.reverseGeocode(contextRef, clickMarker!!.position)
        } else {
            setTitleText(regionName)
            dismissLoadingDialog()
            // The loading dialog is dismissed before the rain request, so waiting for trend data
            // shows no dialog.
            viewModel.loadRainData(
                clickMarker?.position?.latitude?.toString(),
                clickMarker?.position?.longitude?.toString()
            ) { showTrendFail() }
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, p1: Int) {

    }

    /**
     * 根据解析出的地址显示点击位置
     * */
    private fun onAddressResolved(latLng: LatLng?, address: Address) {
        dismissLoadingDialog()
        latLng?.let {
            if (address.hasLatitude() && address.hasLongitude()) {
                // When countryName equals this literal, the title shows the locality and rain data
                // loads; any other value shows the admin area and a fixed notice in the info
                // window instead of loading data.
                if ("" == address.countryName) {
                    val locality = address.locality ?: " " + address.subLocality
                    setTitleText(locality)
                    viewModel.loadRainData(
                        it.latitude.toString(),
                        it.longitude.toString()
                    ) { showTrendFail() }
                } else {
                    setTitleText(address.adminArea ?: "")
                    tipsVisible = true
                    trendDesc = "\u6682\u65f6\u89c2\u6d4b\u4e0d\u4e86\u8be5\u5904\u6c14\u8c61\u6570\u636e..."
                    clickMarker?.showInfoWindow()
                }
            } else {
                showLatLngFallback(it, false)
            }
        }
    }

    /**
     * 选中坐标
     * @param latLng lat lng
     * */
    private fun command(latLng: LatLng?) {
        isMapMoving = false
        latLng?.let {
            clickMarker?.remove()
            findViewById<TextureMapView>(R.id.mapview).map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    it,
                    zoom
                ), 618, null
            )
            clickMarker = findViewById<TextureMapView>(R.id.mapview).map.addMarker(
                GeocodeHelper.markerOptions(
                    it,
                    R.mipmap.icon_click_marker
                )
            )
            viewModel.loadRainData(
                it.latitude.toString(),
                it.longitude.toString()
            ) { showTrendFail() }
        }
    }

    /**
     * Opens a loading dialog that the geocode, fallback or trend paths later dismiss, then moves
     * the single marker and animates the camera before the address lookup.
     */
    override fun onMapClick(latlng: LatLng?) {
        latlng?.let {
            tipsVisible = false
            loadingDialog = DialogHelper.showDialog(
                this, R.layout.weather_dialog_location_loading, false
            ) { _, _ ->
            }
            clickMarker?.remove()
            findViewById<TextureMapView>(R.id.mapview).map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(it, zoom), 618,
                null
            )
            clickMarker = findViewById<TextureMapView>(R.id.mapview).map.addMarker(
                GeocodeHelper.markerOptions(
                    it,
                    R.mipmap.icon_click_marker
                )
            )

            val geocodeSearch = GeocodeSearch(this)
            geocodeSearch.setOnGeocodeSearchListener(this)
            // Reverse-geocodes within a 500 m radius using AMap coordinates; the result comes back
            // through onRegeocodeSearched because this activity is the listener.
            val query =
                RegeocodeQuery(LatLonPoint(latlng.latitude, latlng.longitude), 500f, GeocodeSearch.AMAP)
            if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext().applicationContext)) {
                geocodeSearch.getFromLocationAsyn(query)
            } else {
                // Without a network the search is skipped, and the title shows raw coordinates
                // with flag true.
                showLatLngFallback(latlng, true)
            }
        }
    }

    /**
     * 显示默认经纬度
     * @param latLng latLng
     * @param flag 标记符
     * */
    private fun showLatLngFallback(latLng: LatLng, flag: Boolean) {
        dismissLoadingDialog()
        setTitleText("" + formatDecimal(latLng.latitude, 2) + "" + formatDecimal(latLng.longitude, 2) + "")
        showToast(
            if (flag) {
                ""
            } else {
                ""
            }
        )
    }


    /**
     * Rebuilds the info window through the adapter and syncs tipsVisible from whether its close
     * icon is still visible, then shows the window again.
     */
    private fun refreshInfoWindow() {
        clickMarker?.let {
            infoWindowAdapter?.run {
                this.getInfoWindow(it)?.let { view ->
                    val closeMapTipsIv: ImageView = view.findViewById(R.id.closeMapTips)
                    tipsVisible = closeMapTipsIv.visibility != View.GONE
                    clickMarker?.showInfoWindow()
                }
            }
        }

    }

    private fun dismissLoadingDialog() {
        // Skips dismissing once the activity is finishing; the isShowing check makes repeated
        // calls from several paths harmless.
        if (!isFinishing) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }

    }


    /**
     * Stops playback, detaches the location channel and cancels any pending bitmap request before
     * destroying the map view.
     */
    override fun onDestroy() {
        isPlaying = false
        LiveDataStore.removeChannel(localClassName)
        super.onDestroy()
        infoWindowClickListener = null
        loadingDialog = null
        bitmapRequest?.let {
            it.cancel(true)
            bitmapRequest = null
        }
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView.onDestroy()
        // Leaves the last trend description in the app-wide view model after this screen is gone.
        AppHolder.appViewModel().rainTrendDesc.value = trendDesc
    }

    override fun onResume() {
        super.onResume()
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView.onResume()
    }

    /**
     * Pausing stops playback and resets the play icon, and the map view gets its onPause.
     */
    override fun onPause() {
        super.onPause()
        isPlaying = false
        val imageSeekPlay = findViewById<ImageView>(R.id.seekPlay)
        imageSeekPlay?.run { setImageResource(R.mipmap.icon_rain_seek_play) }
        super.onPause()
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView.onPause()
    }

    /**
     * Lets the map view save its own state into the bundle that initData later passes to onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView.onSaveInstanceState(outState)
    }
}
