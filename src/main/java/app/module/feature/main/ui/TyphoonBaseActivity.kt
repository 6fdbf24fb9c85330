/*
 * Hosts the typhoon map and a row of name tabs; drawing and mapping map clicks to typhoons are
 * left to the view model. initData sets up the map, camera, warning lines and click listeners,
 * then requests the list. observeData shows the error view for failed answers and rebuilds the
 * tabs for each new list. Every way of choosing, whether a tab, a marker or a line, ends in
 * choose. The MapView is forwarded the activity's lifecycle calls, including saving state.
 */
package app.module.feature.main.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseActivity
import app.common.library.loading.LoadingView
import app.weather.main.feature.typhoon.TyphoonViewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.melrivik.thirdlibrary.widget.TitleBar
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.TyphoonBean

/**
 * 台风路径页（路由 /main/TyphoonActivity 的父类）：地图上画出 24 与 48 小时警戒线和每个活跃台风
 * （TyphoonViewModel）：选中的台风图标沿走过的路径移动，再画预报线与预报点；其余台风淡色画出。
 * 下方每个台风一个名称，点名称、点地图上某台风的线或标记都改选该台风，并显示它最新一点的时间、
 * 强度、风速与气压。没有台风时显示空状态；请求失败显示错误页，点击重试。
 */
open class TyphoonBaseActivity : BaseActivity() {

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    val viewModel: TyphoonViewModel by lazy { ViewModelProvider(this).get(TyphoonViewModel::class.java) }

    private val mapView: MapView get() = findViewCached(R.id.mapview) as MapView
    var aMap: AMap? = null
        private set

    /** The typhoon chosen, its index in the list. */
    var chosen = 0
        private set

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_typhoon, null))
        clearViewCache()
        val title = findViewCached(R.id.title) as TitleBar
        applyStatusPadding(title)
        title.setTitleText("台风路径")
        mapView.onCreate(savedInstanceState)
        val map = mapView.map
        aMap = map
        // Opens at a fixed point with the zoom the view model holds. The camera listener below
        // stores the new zoom after each finished move.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(22.0, 125.0), viewModel.zoom))
        viewModel.drawWarningOverlay(map)
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {}

            override fun onCameraChangeFinish(position: CameraPosition) {
                viewModel.zoom = position.zoom
                viewModel.onZoomChanged(position.zoom)
            }
        })
        // The view model gets the marker id and a callback that hands an index to choose.
        // Returning true consumes the click.
        map.setOnMarkerClickListener { marker ->
            viewModel.onMarkerClicked(map, marker.id) { choose(it) }
            true
        }
        map.setOnPolylineClickListener { line -> viewModel.onPolylineClicked(map, line.id) { choose(it) } }
        viewModel.trackPageView(this)
        load()
    }

    override fun observeData() {
        super.observeData()
        viewModel.liveData.observe(this, Observer { bean ->
            if (bean.code != 0 && bean.code != 666) {
                helper.setHintText(if (bean.code == 500) "网络断开，请检查网络状态" else bean.msg)
                helper.show()
                helper.updateStatus(LoadingView.LoadingStatus.error())
            }
        })
        viewModel.typhoonLiveData.observe(this, Observer { list ->
            helper.hide()
            showTyphoons(list.orEmpty())
        })
    }

    private fun load() {
        viewModel.loadTyphoons()
    }

    /**
     * Hides the loading view and requests the list again through the same path as the first load.
     */
    override fun onReady() {
        super.onReady()
        helper.hide()
        load()
    }

    private fun showTyphoons(list: List<TyphoonBean>) {
        findViewCached(R.id.typhoon_empty)?.setVisibleOrGone(list.isEmpty())
        findViewCached(R.id.typhoon_panel)?.setVisibleOrGone(list.isNotEmpty())
        val tabs = findViewCached(R.id.typhoon_tabs) as LinearLayout
        // Tabs are rebuilt from scratch each time, so the index captured in each click listener
        // matches the tab's list position.
        tabs.removeAllViews()
        list.forEachIndexed { index, bean ->
            tabs.addView(TextView(this).apply {
                text = bean.name
                gravity = Gravity.CENTER
                textSize = 15f
                setPadding(32, 16, 32, 16)
                setOnClickListener { choose(index) }
            })
        }
        // Keeps the previous choice when possible. With chosen 3 and a new list of 2 typhoons, the
        // second one is chosen.
        if (list.isNotEmpty()) choose(chosen.coerceIn(0, list.lastIndex))
    }

    /** Draws the typhoon at [index] as the chosen one, with the others faded. */
    fun choose(index: Int) {
        // Reads the list from the LiveData rather than taking it as a parameter, so marker and
        // line clicks use the same data the tabs were built from.
        val list = viewModel.typhoonLiveData.value.orEmpty()
        val bean = list.getOrNull(index) ?: return
        chosen = index
        val tabs = findViewCached(R.id.typhoon_tabs) as LinearLayout
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(Color.parseColor(if (i == index) "#088EFF" else "#666666"))
        }
        // The newest point of the past path drives both the info text and the camera. Without one,
        // only the name is shown and the camera does not move.
        val latest = bean.pastPath?.lastOrNull()
        (findViewCached(R.id.typhoon_info) as TextView).text = if (latest == null) bean.name else
            "${bean.name} ${latest.time} ${latest.strong} 风速${latest.speed}米/秒 气压${latest.pressure}百帕"
        viewModel.drawTyphoon(aMap, index) { _, _ -> }
        latest?.let {
            // Coordinates that fail to parse become 0.0.
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(it.lat.toDoubleOrNull() ?: 0.0, it.lng.toDoubleOrNull() ?: 0.0)))
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }
}
