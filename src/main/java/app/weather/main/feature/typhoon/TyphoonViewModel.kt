/*
 * Loads the typhoon list for the current city's coordinates and draws it on an AMap. The chosen
 * typhoon gets an icon that spins and moves along its past path while a solid trail is drawn
 * behind it, followed by textured forecast segments and points. Every other typhoon is drawn at
 * once as faded lines and markers. Each overlay drawn this way is recorded in polylineMap or
 * markerMap with its typhoon index, so taps map back to a typhoon and clearOverlays can remove
 * everything. loadTyphoons must fill typhoonLiveData before drawTyphoon has anything to draw.
 */
package app.weather.main.feature.typhoon

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.view.animation.LinearInterpolator
import androidx.lifecycle.viewModelScope
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.CustomMarker
import com.privovan.shunxin.weather.net.bean.CustomPolyline
import com.privovan.shunxin.weather.net.bean.TyphoonBean
import com.privovan.shunxin.weather.net.bean.cityBean
import app.ui.weather.widget.view.RouteAnimator
import com.privovan.shunxin.weather.livedata.ObservableValue
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.cacheStore
import app.feature.core.util.map.WeatherIconMapper
import app.common.base.ext.parseDoubleOrZero
import app.common.base.viewmodel.ApiViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TyphoonViewModel : ApiViewModel() {


    /**
     * Resolved once, on first access; loadTyphoons reads its latlng for the request coordinates.
     */
    val city: cityBean by lazy { WeatherIconMapper.IconNames.getCurrentCity() }
    /**
     * The position of each bean in this list is the typhoon index that drawTyphoon compares with
     * chooseIndex and stores in every overlay record.
     */
    var typhoonLiveData = ObservableValue<List<TyphoonBean>>()

    /**
     * Keyed by the AMap overlay id. The value keeps the typhoon index so a tapped polyline
     * resolves to a typhoon.
     */
    var polylineMap = hashMapOf<String, CustomPolyline>()
    /**
     * Keyed by the AMap marker id, like polylineMap. Both maps are emptied only by clearOverlays,
     * after their overlays are removed from the map.
     */
    var markerMap = hashMapOf<String, CustomMarker>()
    /**
     * Set by drawTyphoon. Taps on overlays of this index are ignored by the click handlers.
     */
    private var selectedIndex = 0
    var currentMarker: Marker? = null
    /**
     * Checked against visibleZoomThreshold when each forecast marker is created. With 4.09 and 3,
     * new forecast markers start visible.
     */
    var zoom = 4.09f
    private var visibleZoomThreshold = 3f
    private var rotateAnimator: ValueAnimator? = null
    /**
     * Coroutine that adds the chosen typhoon's forecast segments; clearOverlays cancels it.
     */
    private var forecastJob: Job? = null
    /**
     * Generation counter raised by each clearOverlays call. An animation keeps the value it
     * started with, and its move callbacks return once the two differ. This keeps a stale
     * animation from adding lines after a redraw.
     */
    private var drawToken = 0


    /**
     * Moves the typhoon icon along pastPathLocation and draws a solid segment from the previous
     * reported position to each new one. When onMove reports null, it waits 300 ms, adds the
     * forecast segments and points, then calls func(chooseIndex, false). Every overlay is
     * registered under chooseIndex.
     */
    private fun animatePastPath(
        forecastLocation: List<LatLng>,
        pastPathLocation: List<LatLng>,
        map: AMap,
        chooseIndex: Int,
        func: ((Int, Boolean) -> Unit)
    ) {
        // Captured now, so callbacks from this run can tell whether clearOverlays has been called
        // since.
        val token = drawToken
        val routeAnimator = RouteAnimator(map).apply {
            setSpeed(3f)
            setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhoon_tp))
            setPoints(pastPathLocation)
        }

        //移动的角度的属性动画
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 600L
            addUpdateListener {
                routeAnimator.setRotate(it.animatedValue as Float)
            }
            start()
        }

        // Registering the moving icon with type 1 lets a tap on it resolve to this typhoon, and
        // lets clearOverlays remove it.
        routeAnimator.getMarker()?.let {
            markerMap.put(it.id, CustomMarker(chooseIndex, it,1))
        }

        routeAnimator.startMove()
        var lastLatLng: LatLng? = null
        var index = 0
        routeAnimator.setMoveListener(object : RouteAnimator.PointListener {
            override fun onMove(curLatLng: LatLng?) {
                if (token != drawToken) return
                if (curLatLng != null) {
                    // The first segment starts at the first past-path point. After that, each
                    // segment starts at the last reported position.
                    val last = lastLatLng ?: pastPathLocation.firstOrNull() ?: LatLng::class.java.newInstance()
                    map.addPolyline(
                        PolylineOptions()
                            .addAll(arrayListOf(last, curLatLng))
                            .width(18f)
                            .color(android.graphics.Color.parseColor("#088EFF"))
                    ).let {
                        polylineMap.put(it.id, CustomPolyline(chooseIndex, it))
                    }
                    lastLatLng = curLatLng
                } else {
                    //虚线与标志
                    forecastJob = viewModelScope.launch(Dispatchers.Main) {

                        delay(300)

                        // For n forecast points this draws n-1 segments, from i to i+1. After each
                        // segment it places a marker at the new index, so points 1 to n-1 get
                        // markers and point 0 gets none. For n = 3: segments 0–1 and 1–2, markers
                        // at 1 and 2. An empty list skips the loop through the isNotEmpty check.
                        while (index != forecastLocation.lastIndex && forecastLocation.isNotEmpty()) {
                            map.addPolyline(
                                PolylineOptions()
                                    .addAll(
                                        arrayListOf(
                                            forecastLocation.getOrNull(index) ?: LatLng::class.java.newInstance(),
                                            forecastLocation.getOrNull(index + 1) ?: LatLng::class.java.newInstance(),
                                        )
                                    )
                                    .width(50f)
                                    .setCustomTexture(
                                        BitmapDescriptorFactory
                                            .fromResource(R.mipmap.icon_typhoon_forecast_line)
                                    )
                            )
                                .let {
                                    polylineMap.put(it.id, CustomPolyline(chooseIndex, it))
                                }
                            index++

                            //标志
                            MarkerOptions()
                                .apply {
                                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhoon_forecast_point))
                                    anchor(.5f, .5f)
                                    // Visibility is fixed from zoom when the marker is created.
                                    visible(zoom >= visibleZoomThreshold)
                                    position(forecastLocation.getOrNull(index) ?: LatLng::class.java.newInstance())
                                }
                                .let {
                                    map.addMarker(it).run {
                                        markerMap[id] =
                                            CustomMarker(chooseIndex, this)
                                    }
                                }

                        }
                        // false tells the caller the chosen typhoon was fully drawn.
                        func(chooseIndex, false)

                        //取消协程
                        cancel()

                    }
                }

            }

        })


    }

    /**
     * Draws two fixed guide lines from presetPathA (solid) and presetPathB (dotted), plus two
     * image markers at fixed positions. None of these overlays go into polylineMap or markerMap,
     * so clearOverlays leaves them on the map and taps on them resolve to nothing.
     */
    fun drawWarningOverlay(aMap: AMap) {

        val colorA = Color.parseColor("#FF4D16")
        val colorToCenter = Color.parseColor("#FFA91E")

        aMap.addPolyline(
            PolylineOptions()
                .addAll(presetPathA)
                .width(4f)
                .color(colorA)
        )

        aMap.addPolyline(
            PolylineOptions()
                .addAll(presetPathB)
                .width(10f)
                .color(colorToCenter)
                .setDottedLine(true)
        )

        MarkerOptions()
            .position(LatLng(29.90, 127.5))
            .apply {
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhone_warning24text))
            }
            .let { aMap.addMarker(it) }


        MarkerOptions()
            .position(LatLng(29.90, 132.5))
            .apply {
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhone_warning48text))
            }
            .let { aMap.addMarker(it) }

    }

    /**
     * Raises drawToken first so any pending move callback stops drawing. Then it stops the spin
     * animation and forecast job, removes every recorded overlay and empties both maps.
     * selectedIndex is left unchanged.
     */
    fun clearOverlays() {
        drawToken++
        rotateAnimator?.cancel()
        rotateAnimator = null
        forecastJob?.cancel()
        forecastJob = null
        for ((_, overlay: CustomPolyline?) in polylineMap) {
            overlay?.polyline?.remove()
        }
        for ((_, overlay: CustomMarker?) in markerMap) {
            overlay?.marker?.remove()
        }
        polylineMap.clear()
        markerMap.clear()
    }

    /**
     * Ids missing from polylineMap are ignored, as are taps on the already selected typhoon.
     * Otherwise the caller receives the tapped typhoon's index.
     */
    fun onPolylineClicked(map: AMap?, id: String, func: (Int) -> Unit) {
        val polyline = polylineMap[id]
        if (polyline != null) {
            if (selectedIndex == polyline.index) {
                return
            }
            func(polyline.index)
        }
    }

    fun onZoomChanged(zoom: Float) {}

    /**
     * The spin animator repeats forever and must be stopped by hand. forecastJob runs in
     * viewModelScope, which is cancelled with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    /**
     * Same rule as onPolylineClicked, applied to markerMap.
     */
    fun onMarkerClicked(map: AMap?, id: String, func: (Int) -> Unit) {
        val marker = markerMap[id]
        if (marker != null) {
            if (selectedIndex == marker.index) {
                return
            }

            func(marker.index)

        }
    }

    /**
     * Sends longitude first, then latitude, as strings; with no city latlng it uses a
     * default-constructed LatLng. A successful result, even null, replaces typhoonLiveData's
     * value, and errors go to postStatus.
     */
    fun loadTyphoons() {
        callNativeApi(
            {
                cacheStore.getTyphoonList(
                    (city.latlng ?: LatLng::class.java.newInstance()).longitude.toString(),
                    (city.latlng ?: LatLng::class.java.newInstance()).latitude.toString()
                )
            },
            object : ApiCallback<List<TyphoonBean>>() {
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    postStatus(code, msg)
                }

                override fun onSuccess(result: List<TyphoonBean>?) {
                    super.onSuccess(result)
                    typhoonLiveData.value = result
                }
            }
        )
    }

    fun trackPageView(context: Activity) {
        // Reports the activity's localClassName as the page name.
        getAppViewModel().reportPageView(context.localClassName)
    }


    /**
     * With a null map nothing happens. Otherwise it records chooseIndex as selected, clears
     * earlier overlays and walks every typhoon. If chooseIndex is 1 of three typhoons, typhoons 0
     * and 2 are drawn faded at once and typhoon 1 goes through animatePastPath. An index matching
     * no typhoon gives all faded and never calls func.
     */
    fun drawTyphoon(map: AMap?, chooseIndex: Int, func: ((Int, Boolean) -> Unit)) {
        if (map == null) {
            return
        }


        //清理
        selectedIndex = chooseIndex
        clearOverlays()

        // These two collect points only for the chosen typhoon. They are declared outside the loop
        // so they are still filled when that typhoon's branch runs.
        val pastPathPoints = arrayListOf<LatLng>()
        val forecastList = arrayListOf<LatLng>()

        typhoonLiveData.value?.forEachIndexed { index, bean ->

            val pastPathPointsTemp = arrayListOf<LatLng>()
            val forecastListTemp = arrayListOf<LatLng>()

            bean.pastPath?.forEachIndexed { idx, point ->

                if (parseDoubleOrZero(point.lat) != 0.0 && parseDoubleOrZero(point.lng) != 0.0) {
                    val latLng =
                        LatLng(parseDoubleOrZero(point.lat), parseDoubleOrZero(point.lng))

                    if (chooseIndex == index)
                        pastPathPoints.add(latLng)
                    else {
                        pastPathPointsTemp.add(latLng)

                        // idx counts raw entries, so this marker appears only if the last raw
                        // entry itself passed the zero check.
                        if (idx == bean.pastPath?.lastIndex) {
                            MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhoon_tp))
                                .anchor(.5f, .5f)
                                .position(latLng)
                                .alpha(.5f)
                                .let { options ->
                                    map.addMarker(options).also {
                                        markerMap[it.id] =
                                            CustomMarker(
                                                index,
                                                it,
                                                type = 1
                                            )
                                    }
                                }
                        }
                    }
                }
            }

            bean.forecast?.forEach {

                // Same zero filter as for past points. Each surviving forecast point of a
                // non-chosen typhoon also gets its own faded marker.
                if (parseDoubleOrZero(it.lat) != 0.0 && parseDoubleOrZero(it.lng) != 0.0) {

                    val latLng = LatLng(parseDoubleOrZero(it.lat), parseDoubleOrZero(it.lng))

                    if (chooseIndex == index)
                        forecastList.add(latLng)
                    else {
                        forecastListTemp.add(latLng)
                        MarkerOptions()
                            .apply {
                                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_typhoon_forecast_point))
                                anchor(.5f, .5f)
                                visible(zoom >= visibleZoomThreshold)
                                position(latLng)
                                alpha(.5f)
                            }
                            .let { options ->
                                map.addMarker(options).also {
                                    markerMap[it.id] =
                                        CustomMarker(
                                            index,
                                            it,
                                        )
                                }
                            }
                    }
                }

            }


            //选择某个台风的
            if (chooseIndex == index) {

                // Both lists must be non-empty to animate. Otherwise func gets true and nothing is
                // drawn for the chosen typhoon. This return skips only this item, so the typhoons
                // after it are still drawn.
                if (forecastList.isEmpty() || pastPathPoints.isEmpty()) {
                    func(chooseIndex, true)
                    return@forEachIndexed
                }

                animatePastPath(
                    forecastList,
                    pastPathLocation = pastPathPoints,
                    map = map,
                    chooseIndex = chooseIndex,
                    func = func
                )

            } else {
                //点下面的线
                map.addPolyline(
                    PolylineOptions()
                        .addAll(pastPathPointsTemp)
                        .width(18f)
                        .color(Color.parseColor("#80088EFF"))
                )
                    .let {
                        polylineMap.put(it.id, CustomPolyline(index, it))
                    }
                map.addPolyline(
                    PolylineOptions()
                        .addAll(forecastListTemp)
                        .width(50f)
                        .setCustomTexture(
                            BitmapDescriptorFactory
                                .fromResource(R.mipmap.icon_typhoon_forecast_line_alpha)
                        )
                )
                    .let {
                        polylineMap.put(it.id, CustomPolyline(index, it))
                    }
            }

        }
    }

    /**
     * Fixed points for drawWarningOverlay's solid line, built on first use.
     */
    val presetPathA by lazy {
        arrayListOf(
            LatLng(34.0, 127.0),
            LatLng(22.0, 127.0),
            LatLng(18.0, 119.0),
            LatLng(11.0, 119.0),
            LatLng(4.5, 113.0),
            LatLng(0.0, 105.0)
        )
    }

    /**
     * Fixed points for drawWarningOverlay's dotted line.
     */
    val presetPathB by lazy {
        arrayListOf(
            LatLng(34.0, 132.0),
            LatLng(15.0, 132.0),
            LatLng(0.0, 120.0),
            LatLng(0.0, 105.0)
        )
    }


}
