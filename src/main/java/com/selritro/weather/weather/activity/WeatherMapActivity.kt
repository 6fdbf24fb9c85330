/*
 * Shows a map screen centred on one point, requests a rain and temperature trend for that point
 * from a web endpoint, and draws the result in a custom info window above a marker. initData picks
 * `currentLatLng` from the cached map type: the nearby point, the cached location, or a city name
 * geocoded through `addressObserver`. getTrendData then requests the trend, TrendDataObserver
 * checks the reply, and convertTrendInfo refills the value lists. MapInfoWindowAdapter reads those
 * lists, `trendDesc` and `isTipsVisible` each time a window is drawn. Failures go through
 * showTrendFail, which resolves a city name for the fallback point or just places the marker;
 * `smMarket` is added once on either path and reused afterwards.
 */
package com.selritro.weather.weather.activity

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.ext.logD
import com.melrivik.baselibrary.ext.logI
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.orNew
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.BuildConfig
import com.selritro.weather.R
import com.selritro.weather.information.util.DensityUtils
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.widget.chart.RainMapChartView
import kotlinx.android.synthetic.main.activity_weather_map.*

class WeatherMapActivity : BaseActivity() {

    // Point the trend is requested for; while null, getTrendData stops with a message and
    // showTrendFail takes the path that looks up a city name for the fallback point.
    private var currentLatLng: LatLng? = null

    // The location marker, added on the first trend result or failure; later code only shows it,
    // hides it, moves it or retitles it.
    private var smMarket: Marker? = null
    // Marker whose info window the user tapped last, recorded by showMarkerInfoWindow.
    private var clickMarker: Marker? = null
    // Selects the target of refreshInfoWindow: true reopens `clickMarker`'s window, false reopens
    // `smMarket`'s.
    private var showClickInfoWindow = false
    private var cityInfo: JsonObject? = null
    private var city = ""
    // Text shown both as the chart description and as the one-line tip; setTrendDesc sets it, but
    // the new text only appears the next time a window is drawn.
    @JvmField
    var trendDesc = ""

    private val rainValues = ArrayList<Float>()
    private val tempValues = ArrayList<Float>()
    private val realTemp = ArrayList<Float>()
    private val realRain = ArrayList<Float>()
    private val aiRainTimes = ArrayList<Long>()
    // True shows only the one-line tip; tapping the time span label flips it, and the window's
    // close icon sets it back to true.
    private var isTipsVisible = true

    private val infoWindowClickListener = MapInfoWindowClickListener()

    private val latLng: LatLng by lazy {
        val siteLevel = MelriVikSharedPreferences.getInstance().siteLevel
        val lng = MelriVikSharedPreferences.getInstance().businessLng
        val lat = MelriVikSharedPreferences.getInstance().businessLat
        val lat1 = intent.getStringExtra(KEY_LAT).orDefault(lat)
        val lng1 = intent.getStringExtra(KEY_LNG).orDefault(lng)
        when (siteLevel) {
            2, 4 -> LatLng(lat1.toDouble(), lng1.toDouble())
            else -> LatLng(lat.toDouble(), lng.toDouble())
        }
    }

    private val mapView: TextureMapView by bindView(R.id.mapview)
    private val closeLayout: FrameLayout by bindView(R.id.closeFrame)
    private val bottomLayout: LinearLayout by bindView(R.id.bottomLayout)
    private val timeSpanLayout: LinearLayout by bindView(R.id.timeSpanLayout)
    private val timeSpanTv: TextView by bindView(R.id.timeSpan)
    private val oneDayItem: Button by bindView(R.id.oneDayTimeSpan)
    private val twoDayItem: Button by bindView(R.id.twoDayTimeSpan)
    private val sevenDayItem: Button by bindView(R.id.sevenDayTimeSpan)
    private val currentItem: Button by bindView(R.id.currentTimeSpan)

    // Receives the geocoded address for the intent's city name. A null address goes to the failure
    // path and anything else goes to onAddressResolved; dismissLoading runs outside runSafely, so
    // it is reached after either branch.
    private val addressObserver by lazy {
        Observer<Address> { address ->
            runSafely {
                logI("WeatherMapActivity googleAddress latLng:${address?.longitude} ${address?.latitude}")
                if (address == null) {
                    showTrendFail()
                } else {
                    onAddressResolved(currentLatLng, address)
                }
            }
            dismissLoading()
        }
    }

    // Sets `city` to subAdminArea, or to featureName when subAdminArea is blank or the literal
    // text "null". With a current point, it moves `smMarket` there, shows it, hides `clickMarker`
    // and requests the trend under that name. A blank name, or one containing "Unnamed" or the
    // unknown-place marker, counts as FAILED; so does a missing point or a thrown exception, and
    // each of these ends in showTrendFail.
    private fun onAddressResolved(latLng: LatLng?, address: Address) {
        val subAdminArea = address.subAdminArea
        city = if (subAdminArea.isNullOrBlank() || subAdminArea.equals("null")) {
            address.featureName.orDefault("")
        } else {
            subAdminArea
        }
        val name = city
        name.safelyWithReturn {
            currentLatLng?.let {
                smMarket?.isVisible = true
                clickMarker?.isVisible = false
                smMarket?.position = it
                smMarket?.title = it.toString()
                smMarket?.showInfoWindow()
                // The literal text "null" is not used as the screen title.
                if (!name.equals("null")) {
                    setTitle(name)
                }
                when {
                    name.isNullOrBlank() -> FAILED
                    name.contains("Unnamed") -> FAILED
                    name.contains("未知") -> FAILED
                    else -> {
                        getTrendData(name)
                        SUCCEED
                    }
                }
            } ?: run {
                // Without a current point there is nothing to place the marker on, so this outcome
                // is reported as a failure.
                localToast("定位失败")
                FAILED
            }

        }.fold(onSuccess = {
            if (it == FAILED) {
                showTrendFail()
            }
        }, onFailure = {
            logD("WeatherMapActivity googleAddress error:${it.message}")
            showTrendFail()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    // Registers the map and bottom-bar handlers. The close frame clears `currentLatLng` before
    // calling getTrendData, so that call stops with the location-service message and sends no
    // request.
    override fun initListener() {
        val map = mapView.map
        map.setInfoWindowAdapter(MapInfoWindowAdapter())
        map.setOnInfoWindowClickListener(infoWindowClickListener)
        // A tap on the bare map hands the info window back from the tapped marker to the location
        // marker.
        map.setOnMapClickListener {
            if (showClickInfoWindow) {
                showClickInfoWindow = false
                refreshInfoWindow()
            }
        }
        closeLayout.safeSingleClickListener {
            currentLatLng = null
            getTrendData()
        }
        // The tip toggle only works while the cache reports that a trend is active.
        timeSpanTv.safeSingleClickListener {
            if (LruCacheUtils.getInstance().isTrending) {
                isTipsVisible = !isTipsVisible
                refreshInfoWindow()
            }
        }
        // The four tab buttons only change the highlight and `trendDesc`; they do not request new
        // data.
        oneDayItem.safeSingleClickListener {
            setTrendDesc(WeatherExt.TREND_24_TYPE)
        }
        twoDayItem.safeSingleClickListener {
            setTrendDesc(WeatherExt.TREND_48_TYPE)
        }
        sevenDayItem.safeSingleClickListener {
            setTrendDesc(WeatherExt.TREND_168_TYPE)
        }
        currentItem.safeSingleClickListener {
            setTrendDesc(WeatherExt.TREND_REAL_TYPE)
        }
    }

    // Resets every tab to white text, then highlights the chosen one. An unknown type clears the
    // text but still highlights the 24-hour tab.
    private fun setTrendDesc(trendType: Int) {
        undoButtons()
        val activeDrawable =
            ContextCompat.getDrawable(this@WeatherMapActivity, R.drawable.map_bottom_tab_bg)
        val activeColor =
            ContextCompat.getColor(this@WeatherMapActivity, R.color.colorPrimaryDark)
        when (trendType) {
            WeatherExt.TREND_REAL_TYPE -> {
                currentItem.setTextColor(activeColor)
                currentItem.background = activeDrawable
                trendDesc = "7.25号上海无雨，气温基本持平"
            }
            WeatherExt.TREND_24_TYPE -> {
                oneDayItem.setTextColor(activeColor)
                oneDayItem.background = activeDrawable
                trendDesc = "24小时，上海无雨，气温基本持平"
            }
            WeatherExt.TREND_48_TYPE -> {
                twoDayItem.setTextColor(activeColor)
                twoDayItem.background = activeDrawable
                trendDesc = "48小时，上海无雨，气温基本持平"
            }
            WeatherExt.TREND_168_TYPE -> {
                sevenDayItem.setTextColor(activeColor)
                sevenDayItem.background = activeDrawable
                trendDesc = "7天，上海无雨，气温基本持平"
            }
            else -> {
                trendDesc = ""
                oneDayItem.setTextColor(activeColor)
                oneDayItem.background = activeDrawable
            }
        }
    }

    private fun undoButtons() {
        val activeColor =
            ContextCompat.getDrawable(this@WeatherMapActivity, R.drawable.map_bottom_tab_bg)
        val inActiveColor = ContextCompat.getColor(this@WeatherMapActivity, R.color.white)
        currentItem.setTextColor(inActiveColor)
        currentItem.background = activeColor
        oneDayItem.setTextColor(inActiveColor)
        oneDayItem.background = activeColor
        twoDayItem.setTextColor(inActiveColor)
        twoDayItem.background = activeColor
        sevenDayItem.setTextColor(inActiveColor)
        sevenDayItem.background = activeColor
    }

    override fun onResume() {
        super.onResume()
        showSensorsPage()
    }

    // The name defaults to the current `city`; a non-blank name also becomes the title before the
    // request is sent.
    private fun getTrendData(name: String? = city) {
        val latLng = currentLatLng ?: kotlin.run {
            am().showMessage("定位服务未开启，请开启")
            return
        }
        name?.alsoIfNotBlank {
            setTitle(it)
        }
        if (BuildConfig.DEBUG) {
            logD("${currentLatLng!!.longitude},${currentLatLng!!.latitude}")
        }
        getTrendDataFromAmMap(latLng.longitude, latLng.latitude, name)
    }

    // Sends longitude, latitude and name to the ai_rain endpoint; replies go to TrendDataObserver
    // and errors go to showTrendFail.
    private fun getTrendDataFromAmMap(longitude: Double, latitude: Double, name: String? = city) =
            apiWithLoading {
                logD("WeatherMapActivity getTrendDataFromAmMap request")
                getMapTrendData(
                        WeatherExt.host + "/district/weather_max_service/ai_rain.php",
                        longitude,
                        latitude,
                        name
                )
            }.observerResultWithRefresh(this, TrendDataObserver(), ::showTrendFail)

    private inner class TrendDataObserver : Observer<JsonObject> {
        override fun onChanged(jo: JsonObject?) {
            runSafely {
                // Only a status of "ok" is drawn; any other status shows the generic load-failure
                // message.
                if (jo.orNew()["status"].asString == "ok") {
                    showWeatherTrendInfoMap(jo!!)
                } else {
                    showTrendMapFail()
                }
            }
        }
    }

    private fun showTrendMapFail() {
        // If refWeakRef yields null, the message falls back to an empty string.
        am().showMessage(refWeakRef {
            this.getString(R.string.data_load_fail)
        } ?: "")
    }

    // Needs a "trend" array and a "cityinfo" object; any exception inside the block, such as a
    // missing key, routes to showTrendFail instead of showWeatherInfoMap.
    private fun showWeatherTrendInfoMap(jo: JsonObject) {
        runCatching {
            val trend = jo.getAsJsonArray("trend")
            cityInfo = jo.getAsJsonObject("cityinfo")
            dismissLoading()
            if (smMarket == null) {
                // The marker is created at the fallback `latLng`, not at `currentLatLng`.
                smMarket = mapView.map.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .title(city)
                        .icon(BitmapDescriptorFactory.fromBitmap(allCatch {
                            BitmapFactory.decodeResource(resources, R.drawable.ic_marker_map)
                        }))
                        .draggable(false)
                )
            }
            smMarket?.isVisible = true
            clickMarker?.isVisible = false
            showClickInfoWindow = true
            trend.convertTrendInfo()
            // Each fresh result starts on the 24-hour tab.
            setTrendDesc(WeatherExt.TREND_24_TYPE)
        }.fold(onSuccess = {
            showWeatherInfoMap()
        }, onFailure = {
            if (BuildConfig.DEBUG) {
                logD("initData:${it.message}")
            }
            showTrendFail()
        })
    }

    // Without a current point, this first tries to name the fallback point; with one, it places
    // the marker there directly.
    private fun showTrendFail() {
        if (currentLatLng == null) {
            showTrendFail1()
        } else {
            val latLng = LatLng(currentLatLng?.latitude!!, currentLatLng!!.longitude)
            showTrendFail2(latLng)
        }
    }

    private fun showTrendFail1() {
        val latLng = latLng
        if (BuildConfig.DEBUG) {
            logD("${latLng.longitude},${latLng.latitude}")
        }
        // The callback stores the looked-up name as `city` and as the title; the empty Observer
        // ignores the emitted value, and only a failed lookup places the marker at the fallback
        // point.
        getMapCityName(latLng.longitude, latLng.latitude) {
            city = it.orDefault("")
            setTitle(city)
        }.observerResult(this, Observer { }) {
            showTrendFail2(latLng)
        }
    }

    // Makes the given point current. An existing marker is only made visible and keeps its
    // position; a new one is created at the point.
    private fun showTrendFail2(latLng: LatLng) {
        currentLatLng = latLng
        smMarket?.let {
            it.isVisible = true
        } ?: run {
            smMarket = mapView.map.addMarker(
                MarkerOptions()
                    .position(currentLatLng!!)
                    .title(city)
                    .icon(BitmapDescriptorFactory.fromBitmap(allCatch {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_marker_map
                        )
                    }))
                    .draggable(false)
            )
        }
        clickMarker?.isVisible = false
        showClickInfoWindow = true
        showWeatherInfoMap()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showWeatherInfoMap() {
        // A blank city is replaced by the can't-locate text, which is also shown as a message and
        // then used as the title.
        if (city.isBlank()) {
            city = "无法获取定位"
            am().showMessage(city)
        }
        smMarket?.title = city
        smMarket?.snippet = "自动定位"
        setTitle(city)
    }

    // Example: with TYPE_MAP_LOCATION and a cached lat of "abc", parsing fails, the error is
    // logged and the fallback `latLng` is used. In the last branch the point is also set to
    // `latLng`, and with a city name the trend request is left to onAddressResolved.
    override fun initData(bundle: Bundle?) {
        city = intent.getStringExtra(KEY_CITY) ?: ""
        currentLatLng = when (LruCacheUtils.getInstance().mapType) {
            TYPE_MAP_NEARBY -> {
                latLng
            }
            TYPE_MAP_LOCATION -> {
                val provider = LruCacheUtils.getInstance().acquireLocation()
                runCatching {
                    LatLng(provider.lat.toDouble(), provider.lng.toDouble())
                }.fold(onSuccess = {
                    it
                }, onFailure = {
                    logD("location error: ${it.message}")
                    latLng
                })
            }
            else -> {
                if (city.isNotEmpty()) {
                    showLoading()
                    getLatLngFromCityName(city)
                        .observerResultWithRefresh(this, addressObserver, ::showTrendFail)
                }
                latLng
            }
        }
        val mapType = LruCacheUtils.getInstance().mapType
        // Requests the trend directly unless a city name is being geocoded, because in that case
        // the geocode callback sends the request.
        if (mapType == TYPE_MAP_NEARBY || mapType == TYPE_MAP_LOCATION || city.isEmpty()) {
            getTrendData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_map
    }

    private fun refreshInfoWindow() {
        if (showClickInfoWindow) {
            clickMarker?.showInfoWindow() ?: run {
                // With no tapped marker the flag is cleared, so this call shows nothing and the
                // next refresh targets `smMarket`.
                showClickInfoWindow = false
            }
        } else {
            smMarket?.showInfoWindow()
        }
    }

    // Records the tapped marker, opens its window and sets the flag so later refreshes stay on it.
    private fun showMarkerInfoWindow(marker: Marker?) {
        marker?.let {
            clickMarker = it
            it.position = it.position
            showClickInfoWindow = true
            it.showInfoWindow() ?: run {
                showClickInfoWindow = false
            }
        }
    }

    // Sorts each trend entry into one list. Type "ai_rain" reads `values` directly; otherwise the
    // first tag match, checked in the order rlevel, tlevel, rainfall, reads `value.values`. A
    // missing "val" becomes 0. Example: the tag "rlevel_tlevel" lands only in `tempValues`.
    private fun JsonArray.convertTrendInfo() {
        rainValues.clear()
        tempValues.clear()
        realTemp.clear()
        realRain.clear()
        aiRainTimes.clear()
        map {
            it.asJsonObject
        }.forEach { jo ->
            if (jo["type"].asString == "ai_rain") {
                jo.getAsJsonArray("values")?.map { it.asJsonObject?.get("val")?.asFloat ?: 0f }
                        ?.let {
                            rainValues.addAll(it)
                        }
            } else if (jo.has("tag") && jo["tag"].asString.contains("rlevel")) {
                jo.getAsJsonObject("value")?.getAsJsonArray("values")
                        ?.map { it.asJsonObject?.get("val")?.asFloat ?: 0f }
                        ?.let {
                            tempValues.addAll(it)
                        }
            } else if (jo.has("tag") && jo["tag"].asString.contains("tlevel")) {
                jo.getAsJsonObject("value")?.getAsJsonArray("values")
                        ?.map { it.asJsonObject?.get("val")?.asFloat ?: 0f }
                        ?.let {
                            realTemp.addAll(it)
                        }
            } else if (jo.has("tag") && jo["tag"].asString.contains("rainfall")) {
                jo.getAsJsonObject("value")?.getAsJsonArray("values")
                        ?.map { it.asJsonObject?.get("val")?.asFloat ?: 0f }
                        ?.let {
                            realRain.addAll(it)
                        }
            }
        }
    }

    private inner class MapInfoWindowClickListener : AMap.OnInfoWindowClickListener {
        /**
         * Reopens the current window first, then hands it to the marker that was tapped.
         */
        override fun onInfoWindowClick(marker: Marker?) {
            refreshInfoWindow()
            showMarkerInfoWindow(marker)
        }
    }

    // getInfoContents returns null, so getInfoWindow supplies the whole window; one inflated view
    // is reused for every marker and redrawn from the current fields on each call.
    inner class MapInfoWindowAdapter : AMap.InfoWindowAdapter {
        private var infoWindow: View? = null
        override fun getInfoContents(marker: Marker): View? {
            return null
        }

        override fun getInfoWindow(marker: Marker): View {
            if (null == infoWindow) {
                infoWindow = LayoutInflater.from(this@WeatherMapActivity)
                    .inflate(R.layout.weather_map_overly, null)
            }
            infoWindow?.let { view: View ->
                if (rainValues.isEmpty()) {
                    // With no rain values the whole content area is hidden, leaving only the
                    // frame.
                    view.findViewById<FrameLayout>(R.id.mapContainer).isVisible = false
                } else {
                    view.findViewById<FrameLayout>(R.id.mapContainer).isVisible = true
                    val chart = view.findViewById<RainMapChartView>(R.id.overlyChart).apply {
                        // The chart is fixed at 243 by 120 dp.
                        layoutParams = LinearLayout.LayoutParams(
                                DensityUtils.dip2px(view.context, 243f),
                                DensityUtils.dip2px(view.context, 120f)
                        )
                    }
                    view.findViewById<TextView>(R.id.descContent).apply {
                        text = trendDesc
                    }
                    if (rainValues.orEmptyList().isNotEmpty()) {
                        chart.setVisible(true)
                        with(chart) {
                            dataPoints.clear()
                            dataPoints.addAll(rainValues)
                            invalidate()
                        }
                        val close = view.findViewById<ImageView>(R.id.closeMapTips)
                        val simpleTips = view.findViewById<TextView>(R.id.simpleTips)
                        // The close icon returns to the one-line tip and redraws the window.
                        close.setOnClickListener {
                            isTipsVisible = true
                            refreshInfoWindow()
                        }
                        val detailMapContainer = view.findViewById<LinearLayout>(R.id.detailMapContainer)
                        val overlyBgFl = view.findViewById<FrameLayout>(R.id.overly_bg_fl)
                        // the detailed chart is only shown while the flag is off and some rain is forecast
                        if (isTipsVisible || !rainValues.hasPositiveRain) {
                            detailMapContainer.isVisible = false
                            close.isVisible = false
                            simpleTips.isVisible = true
                            mapview.map.setOnInfoWindowClickListener(infoWindowClickListener)
                            simpleTips.text = trendDesc
                            // In simple mode the background is 40 dp tall and window taps again
                            // reach MapInfoWindowClickListener.
                            val dimension = DensityUtils.dip2px(AppContextHolder.getAppContext(), 40f)
                            overlyBgFl.layoutParams =
                                    FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dimension)
                        } else if (rainValues.hasPositiveRain) {
                            simpleTips.isVisible = false
                            detailMapContainer.isVisible = true
                            close.isVisible = true
                            // While the detailed chart is open, taps on the window no longer reach
                            // MapInfoWindowClickListener.
                            mapview.map.setOnInfoWindowClickListener(null)
                            overlyBgFl.layoutParams =
                                    FrameLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                        }
                    } else {
                        chart.setVisible(false)
                    }
                }
            }
            return infoWindow!!
        }
    }

    // True when any value is above zero; for example [0, 0, 0.3] gives true and [0, 0] gives
    // false.
    private val Collection<Float>.hasPositiveRain: Boolean
        get() = any { it > 0 }
}
