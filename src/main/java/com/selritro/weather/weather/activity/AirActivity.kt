/*
 * Shows an air quality detail page for one region. initData reads the region code, coordinates and
 * optional hand-over values from the intent, requests the region's air data from AirModel, and
 * fetches monitoring stations so the ten nearest can be listed by straight-line distance. Air data
 * arrives through airLiveData into showAir, which picks cached, intent or fresh values and then
 * drives the arc gauge, counting number, backgrounds, hourly strip, pollutant grid and daily
 * chart. Values shown from fresh or intent data wait in pendingCache and are copied into the
 * shared companion cacheMap only when the user goes back.
 */
package com.selritro.weather.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.melrivik.baselibrary.adapter.BaseViewHolder
import com.melrivik.baselibrary.adapter.CommonAdapter
import com.melrivik.baselibrary.adapter.RecyclerViewAdapter
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.parseFloatOr
import com.melrivik.baselibrary.ext.parseIntOr
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.ext.safeGet
import com.melrivik.baselibray.common.adapter.ViewHolder
import com.necer.g.c_2
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.ad.widget.MiddleLeftPictureAdStyleM1
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.isAdHidden
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.model.AirModel
import com.selritro.weather.weather.net.bean.Air
import com.selritro.weather.weather.net.bean.AirBean
import com.selritro.weather.weather.net.bean.AirPositionBean
import com.selritro.weather.weather.net.bean.CacheAirBean
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.util.CacheManager
import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.util.GeocodeHelper
import com.selritro.weather.weather.util.WeatherCache
import com.selritro.weather.weather.widget.ArcProgressBar
import com.selritro.weather.weather.widget.HorizontalRecycleview
import com.selritro.weather.weather.widget.HourlyHolder
import com.selritro.weather.weather.widget.RiseNumberTextView
import com.selritro.weather.weather.widget.ScrollGridView
import com.selritro.weather.weather.widget.ScrollListView
import com.selritro.weather.weather.widget.weather.FifTemperatureView
import com.selritro.weather.weather.window.WindowDialog
import com.fenvenex.shadow.mediation.source.AdMaterial
import org.a.a.m
import org.koin.android.ext.android.inject
import java.math.BigDecimal

class AirActivity : AacBaseActivity() {
    /**
     * Rewritten on every DailyAdapter bind with the colour that the chart uses for the preceding
     * day, so it only holds meaning during one bind call.
     */
    private var previousColor: String? = ""
    /**
     * Stays an empty string unless the intent carries the matching key; showAir reads it only on
     * the fromWeather cache path.
     */
    private var aqiLevel: String? = ""
    private var aqiValue: String? = ""
    /**
     * Ad materials handed back by the two feed loaders; both stay null until their onLoad runs.
     */
    private var bottomAd: AdMaterial? = null
    /**
     * Only set when the intent has the key, so without it showAir never takes the intent-value
     * branch.
     */
    private var fromWeather: Boolean = false
    /**
     * Kept as strings and parsed to Double only when station distances are measured.
     */
    private var latData: String = ""
    private var lngData: String = ""
    /**
     * Replaced by the intent title in initData, and also used as the key that onDestroy clears
     * from LiveDataStore.
     */
    private var name: String = "空气质量"
    /**
     * Filled by showAir and copied into cacheMap by onBackClick; while it is null, going back
     * stores nothing.
     */
    private var pendingCache: CacheAirBean? = null
    /**
     * Key for every air request, the station lookup, CacheManager.loadAir and the cacheMap entry.
     */
    private var regioncode: String = ""
    /**
     * Stored from the intent, but showHourAir reads the sunrise and sunset extras from the intent
     * again instead of using these fields.
     */
    private var sunrise: String = ""
    private var sunset: String = ""
    private var topAd: AdMaterial? = null
    /**
     * Injected lazily by Koin on first use, which is through getViewModel.
     */
    private val airModel: AirModel by inject()
    /**
     * Shared by the arc and the counting number so that both animations finish together.
     */
    private val animDuration = 500L
    /**
     * Lets the ad block in initData run only once per instance.
     */
    private var firstResume = true

    override fun initViewModel(): BaseViewModel {
        return getViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_air
    }

    override fun initData(savedInstanceState: Bundle?) {
        runSafely {
            this.regioncode = intent.getStringExtra("code")
            this.isLocation = intent.getBooleanExtra("location", false)
            this.name = intent.getStringExtra("name")
            initTitle(name, "#ffffff")
            showMessage("#FF2FB999")
            initArc()
            if (isLocation) {
                // Located city: coordinates come from the shared current weather
                latData = (((AppHolder.sharedModel().currentWeather.value ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).lat
                lngData = (((AppHolder.sharedModel().currentWeather.value ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).lng
                // A located city is requested through getLocationAir, any other region through
                // getAirByRegionCode; onLoadingRetry repeats the same choice.
                getViewModel().getLocationAir(this.regioncode)
                setTopBarBackground(R.mipmap.icon_location, "#ffffff")
            } else {
                this.latData = intent.getStringExtra("latitude")
                this.lngData = intent.getStringExtra("longitude")
                getViewModel().getAirByRegionCode(this.regioncode)
            }
            this.sunrise = intent.getStringExtra("sunrise")
            this.sunset = intent.getStringExtra("sunset")
            // The key checks keep the field defaults (false or empty) when the caller did not pass
            // these extras.
            if (intent.extras?.containsKey("fromWeather") == true) {
                this.fromWeather = intent.getBooleanExtra("fromWeather", false)
            }
            if (intent.extras?.containsKey("aqiValue") == true) {
                this.aqiValue = intent.getStringExtra("aqiValue")
            }
            if (intent.extras?.containsKey("aqiLevel") == true) {
                this.aqiLevel = intent.getStringExtra("aqiLevel")
            }
        }
        // The station lookup runs apart from the intent block and only for a non-empty region
        // code, so the map section can appear even when air data is still loading.
        if (this.regioncode.length > 0) {
            getViewModel().getAirPosition(this.regioncode) { list ->
                if (!list.orEmptyList().isEmpty()) {
                    findViewById<RelativeLayout>(R.id.rl_air_map).visibility = View.VISIBLE
                    findViewById<ScrollListView>(R.id.air_list).visibility = View.VISIBLE
                    getViewModel().airPositionList.clear()
                    for (i in 0 until list!!.size) {
                        // Every station is measured; only the ten nearest are listed
                        run {
                            val positionBean = list[i]
                            val distance = GeocodeHelper.calculateLineDistance(
                                LatLng(this.latData.toDouble(), this.lngData.toDouble()),
                                LatLng(positionBean.lat, positionBean.lng)
                            )
                            // The distance in metres becomes kilometres rounded to two places with
                            // rounding mode 4, half-up; 3456.7 m gives 3.4567 and then 3.46.
                            val km = BigDecimal(distance / 1000).setScale(2, 4).toDouble()
                            val airPositionBean = AirPositionBean()
                            airPositionBean.distance = km
                            airPositionBean.aqi = positionBean.aqi
                            airPositionBean.aqiLevel = positionBean.aqiLevel
                            airPositionBean.name = positionBean.name
                            positionList.add(airPositionBean)
                        }
                    }
                    // Sorting runs over the whole list, then everything past the ten nearest
                    // entries is dropped.
                    positionList.sortBy { it.distance }
                    // After the ascending sort the farthest entries sit at the tail, so with 14
                    // stations the last four are removed.
                    while (positionList.size > 10) {
                        positionList.removeAt(positionList.size - 1)
                    }
                    // A new adapter is attached over positionList after each lookup.
                    findViewById<ScrollListView>(R.id.air_list).adapter = PositionAdapter()
                } else {
                    // With no stations both the map block and the station list are hidden.
                    findViewById<RelativeLayout>(R.id.rl_air_map).visibility = View.GONE
                    findViewById<ScrollListView>(R.id.air_list).visibility = View.GONE
                }
            }
        }
        // On the first pass topAd and bottomAd are still null, so the resume calls below do
        // nothing; materials are resumed inside each onLoad instead.
        if (!isAdHidden() && this.firstResume) {
            this.firstResume = false
            this.topAd?.onResume()
            this.bottomAd?.onResume()
            this.topAd?.resumeVideo()
            this.bottomAd?.resumeVideo()
            AdUtils.showleftRadiusPicAd(
                "bigkqzlxq",
                this, findViewById<MiddleLeftPictureAdStyleM1>(R.id.weather_air_ad),
                object : showFeedListener() {
                    // Keeps the material so it can be resumed later, and resumes it and its video
                    // as soon as it arrives.
                    override fun onLoad(material: AdMaterial?): Boolean {
                        topAd = material
                        material?.onResume()
                        material?.resumeVideo()
                        return true
                    }
                }, 0.0f
            )
            AdUtils.showleftRadiusPicAd(
                "bigkqzlxxlxf",
                this, findViewById<MiddleLeftPictureAdStyleM1>(R.id.weather_air_ad_bottom),
                object : showFeedListener() {
                    override fun onLoad(material: AdMaterial?): Boolean {
                        bottomAd = material
                        material?.onResume()
                        material?.resumeVideo()
                        return true
                    }
                }, 0.0f
            )
        }
    }

    /**
     * Stores the last shown value under this region code and raises cacheSaved, replacing any
     * earlier entry for the same region.
     */
    override fun onBackClick() {
        super.onBackClick()
        val cache = this.pendingCache
        if (cache != null) {
            cacheSaved = true
            cacheMap[this.regioncode] = cache
        }
    }

    /**
     * Routes the system back key through onBackClick as well, so both ways of leaving save
     * pendingCache.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBackClick()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A null emission is replaced by a blank AirBean made by reflection, so showAir always
        // gets a non-null bean.
        getViewModel().airLiveData.observe(this, Observer<AirBean> {
            showAir(it ?: AirBean::class.java.newInstance())
        })
    }

    /**
     * The two good levels get the 空气 prefix and the four polluted levels get the 污染 suffix; any
     * other level leaves the text as it was.
     */
    fun setAirState(aqiLevel: String) {
        when (aqiLevel) {
            "优", "良" -> findViewById<TextView>(R.id.tv_air_state).text = "空气$aqiLevel"
            "中度", "严重", "轻度", "重度" -> findViewById<TextView>(R.id.tv_air_state).text = aqiLevel + "污染"
        }
    }

    /**
     * Rebuilds hourList from bean.aqh, copying time and level for each hour, then binds it to the
     * hourly strip; when aqh is empty the strip is bound to an empty list.
     */
    private fun showHourAir(bean: AirBean, firstAqi: String? = "") {
        val holder = HourlyHolder(findViewById<LinearLayout>(R.id.air_24_hour))
        val sunriseTime = intent.extras?.getString("sunrise") ?: ""
        val sunsetTime = intent.extras?.getString("sunset") ?: ""
        val aqh = bean.aqh
        // Cleared first because hourList is reused, so repeated calls do not stack up hours.
        this.hourList.clear()
        if (!CollectionsUtil.isEmpty(aqh)) {
            for (i in aqh!!.indices) {
                val item = aqh[i]
                val hourBean = AirBean.AqdBean()
                hourBean.time = item.time
                hourBean.aqiLevel = item.aqiLevel
                if (i == 0) {
                    // The first hour shows the given current value when there is one
                    if (firstAqi != null && !TextUtils.isEmpty(firstAqi)) {
                        hourBean.aqi = firstAqi
                    } else {
                        hourBean.aqi = bean.aqi
                    }
                } else {
                    hourBean.aqi = item.aqi
                }
                this.hourList.add(hourBean)
            }
        }
        holder.bind(this.hourList, sunriseTime, sunsetTime)
    }

    /**
     * Clears this page's LiveDataStore entry, keyed by the title, before the base class tears
     * down.
     */
    override fun onDestroy() {
        LiveDataStore.clear(this.name)
        super.onDestroy()
    }

    override fun onLoadingRetry() {
        super.onLoadingRetry()
        if (this.isLocation) {
            getViewModel().getLocationAir(this.regioncode)
        } else {
            getViewModel().getAirByRegionCode(this.regioncode)
        }
    }

    /**
     * The maximum of 500 puts the gauge on the same scale as the raw index passed to setProgress.
     */
    private fun initArc() {
        findViewById<ArcProgressBar>(R.id.arc_pb).setMaxProgress(500)
        findViewById<ArcProgressBar>(R.id.arc_pb).setProgressColor(Color.parseColor("#FFFFFF"))
        findViewById<ArcProgressBar>(R.id.arc_pb).setArcBgColor(Color.parseColor("#4Df1f7ff"))
        findViewById<ArcProgressBar>(R.id.arc_pb).setStrokeWidth(13)
        findViewById<ArcProgressBar>(R.id.arc_pb).setAnimatorDuration(animDuration)
        findViewById<ArcProgressBar>(R.id.arc_pb).startAnimator()
    }

    /**
     * CacheManager.loadAir reports whether to use a cache for this region; if not, the fresh bean
     * is shown and remembered, and if so, either the intent hand-over values or the cached bean
     * are shown.
     */
    private fun showAir(bean: AirBean) {
        CacheManager.loadAir(this.regioncode) { fromCache, cached ->
            if (fromCache) {
                if (fromWeather) {
                    // Opened from the weather page: show the values handed over in the intent
                    if (!TextUtils.isEmpty(aqiValue) && !TextUtils.isEmpty(aqiLevel)) {
                        findViewById<ArcProgressBar>(R.id.arc_pb).setProgress(aqiValue?.parseFloatOr(0.0f) ?: 0.0f)
                        findViewById<LinearLayout>(R.id.ll_air_bg).setBackgroundResource(WeatherCache.pageBgRes(aqiLevel ?: ""))
                        setTopBarRes(WeatherCache.topBarRes(aqiLevel ?: ""))
                        findViewById<ImageView>(R.id.iv_face).setImageResource(WeatherCache.faceRes(aqiLevel ?: ""))
                        aqiValue?.let {
                            // The arc parses the value with a fallback, but the counting number
                            // uses a plain toInt.
                            val number = it.toInt()
                            findViewById<RiseNumberTextView>(R.id.tv_air_num).setNumberRange(0, number)
                            findViewById<RiseNumberTextView>(R.id.tv_air_num).setDuration(animDuration)
                            findViewById<RiseNumberTextView>(R.id.tv_air_num).start()
                        }
                        setAirState(aqiLevel ?: "")
                        showHourAir(bean, aqiValue)
                    }
                    // Runs even when the hand-over values were empty, so going back can store an
                    // empty pair.
                    pendingCache = CacheAirBean(aqiValue, aqiLevel)
                } else if (cached != null) {
                    findViewById<ArcProgressBar>(R.id.arc_pb).setProgress(cached.aqi.toFloat())
                    findViewById<LinearLayout>(R.id.ll_air_bg).setBackgroundResource(WeatherCache.pageBgRes(cached.aqiLevel))
                    setTopBarRes(WeatherCache.topBarRes(cached.aqiLevel))
                    findViewById<ImageView>(R.id.iv_face).setImageResource(WeatherCache.faceRes(cached.aqiLevel))
                    findViewById<RiseNumberTextView>(R.id.tv_air_num).setNumberRange(0, cached.aqi.toInt())
                    findViewById<RiseNumberTextView>(R.id.tv_air_num).setDuration(animDuration)
                    findViewById<RiseNumberTextView>(R.id.tv_air_num).start()
                    setAirState(cached.aqiLevel)
                    // No firstAqi is passed, so the first hour takes cached.aqi.
                    showHourAir(cached)
                }
            } else {
                // Fresh data is remembered so that going back can store it under this region.
                pendingCache = CacheAirBean(bean.aqi, bean.aqiLevel)
                findViewById<ArcProgressBar>(R.id.arc_pb).setProgress(bean.aqi.toFloat())
                findViewById<LinearLayout>(R.id.ll_air_bg).setBackgroundResource(WeatherCache.pageBgRes(bean.aqiLevel))
                setTopBarRes(WeatherCache.topBarRes(bean.aqiLevel))
                findViewById<ImageView>(R.id.iv_face).setImageResource(WeatherCache.faceRes(bean.aqiLevel))
                findViewById<RiseNumberTextView>(R.id.tv_air_num).setNumberRange(0, bean.aqi.toInt())
                findViewById<RiseNumberTextView>(R.id.tv_air_num).setDuration(animDuration)
                findViewById<RiseNumberTextView>(R.id.tv_air_num).start()
                setAirState(bean.aqiLevel)
                showHourAir(bean)
            }
        }
        // The publish time keeps only hours and minutes, so a stamp ending in 08:30:00 shows as
        // 08:30 followed by 发布.
        findViewById<TextView>(R.id.tv_publish_time).text =
            DateUtils.format(DateUtils.parse(bean.time, "yyyy-MM-dd HH:mm:ss"), "HH:mm") + "发布"
        findViewById<TextView>(R.id.tv_air_des).text = bean.aqiDesc
        // The grid adapter is created once over the view model's airList; later calls only notify
        // it, so that list has to be changed in place.
        if (airAdapter == null) {
            airAdapter = AirPmAdapter(getViewModel().airList)
            findViewById<ScrollGridView>(R.id.gv).adapter = airAdapter
        }
        airAdapter?.notifyDataSetChanged()
        val aqd = bean.aqd
        if (!CollectionsUtil.isEmpty(aqd)) {
            // The heading count is capped at 15, so 20 days reads 15 and 7 days reads 7, while the
            // adapter still gets the whole list.
            findViewById<TextView>(R.id.weatherCountTv).text = "${Math.min(bean.aqd?.size ?: 0, 15)}天空气质量"
            findViewById<LinearLayout>(R.id.ll_air_15).visibility = View.VISIBLE
            if (aqd != null) {
                // A new adapter and horizontal layout manager are attached each time air data
                // arrives.
                findViewById<HorizontalRecycleview>(R.id.fif_air).adapter = DailyAdapter(aqd)
                val manager = LinearLayoutManager(this)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<HorizontalRecycleview>(R.id.fif_air).layoutManager = manager
            }
        }
    }

    private fun setTopBarRes(resId: Int) {
        findViewById<LinearLayout>(com.melrivik.baselibrary.R.id.ll_topbar).setBackgroundResource(resId)
    }

    protected fun getViewModel(): AirModel {
        return this.airModel
    }

    /**
     * Binds positionList rows to name, index, distance in km and a level badge; a level that is
     * not listed falls back to the first badge style.
     */
    inner class PositionAdapter : CommonAdapter<AirPositionBean>(this@AirActivity, positionList, R.layout.item_air_position) {
        override fun convert(holder: ViewHolder, bean: AirPositionBean, position: Int) {
            holder.setText(R.id.name, bean.name)
            holder.setText(R.id.air, bean.aqi)
            holder.setText(R.id.tv_km, bean.distance.toString() + "km")
            val textView = holder.findViewTyped<TextView>(R.id.shape_air)
            textView.text = bean.aqiLevel
            when (bean.aqiLevel) {
                "优" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_you)
                "良" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_liang)
                "中度" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_medium)
                "严重" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_yanzhong)
                "轻度" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_qingdu)
                "重度" -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_sever)
                else -> textView.setBackgroundResource(R.drawable.public_shape_corner_10dp_air_you)
            }
        }
    }

    /**
     * Filled by the station callback in initData and read by PositionAdapter.
     */
    internal val positionList = ArrayList<AirPositionBean>()
    private var airAdapter: AirPmAdapter? = null
    /**
     * Reused by showHourAir across calls.
     */
    private val hourList = ArrayList<AirBean.AqdBean>()
    /**
     * Chooses the request kind in initData and onLoadingRetry.
     */
    private var isLocation = false

    /**
     * An empty reading shows a grey dash and makes its click do nothing; a reading that is present
     * is coloured by its air_color and opens a detail dialog.
     */
    inner class AirPmAdapter(list: List<Air>) : CommonAdapter<Air>(this@AirActivity, list, R.layout.item_air_pm) {
        override fun convert(holder: ViewHolder, bean: Air, position: Int) {
            holder.setText(com.melrivik.baselibrary.R.id.tv_name, bean.content)
            if (TextUtils.isEmpty(bean.num)) {
                holder.setText(R.id.tv_value, "-")
                holder.findViewTyped<TextView>(R.id.tv_value).setTextColor(Color.parseColor("#999999"))
            } else {
                holder.setText(R.id.tv_value, bean.num)
                holder.findViewTyped<TextView>(R.id.tv_value).setTextColor(Color.parseColor(WeatherCache.airColor(bean.air_color)))
            }
            holder.findViewTyped<View>(R.id.ll_air_dialog).setOnClickListener {
                com.bytedance.applog.c.a_2.onClick(it)
                if (!TextUtils.isEmpty(bean.num)) {
                    val myDialog = WindowDialog(it.context)
                    myDialog.setAirInfo(bean.content, bean.num, bean.air_color, bean.desc)
                    // The dialog is shown only while the activity is not finishing, and any
                    // exception from show is logged rather than thrown.
                    try {
                        if (!this@AirActivity.isFinishing) {
                            myDialog.show()
                        }
                    } catch (e: Exception) {
                        Log.w("AirDialog:", e.message)
                    }
                }
            }
        }
    }

    /**
     * Keeps its own reference to the list so each bind can look at the neighbouring days and the
     * overall extremes.
     */
    inner class DailyAdapter(dataList: List<AirBean.AqdBean>) : RecyclerViewAdapter<AirBean.AqdBean>(dataList, R.layout.air_item_fif) {
        internal val data: List<AirBean.AqdBean> = dataList

        override fun bindData(holder: BaseViewHolder, bean: AirBean.AqdBean, position: Int) {
            val tvWeek = holder.getView(R.id.tv_week) as TextView
            val tvDate = holder.getView(R.id.tv_date) as TextView
            val tvAirLevel = holder.getView(R.id.tv_air_level) as TextView
            val ttvNight = holder.getView(R.id.ttv_night) as FifTemperatureView
            val root = holder.getView(com.kwad.sdk.R.id.root) as ConstraintLayout
            runSafely {
                if (!TextUtils.isEmpty(bean.time)) {
                    val dayCN = c_2.v(m.fa(bean.time))
                    // Positions 0 and 1 are labelled yesterday and today; every later day uses the
                    // computed weekday text.
                    val week: String = when (position) {
                        0 -> "昨天"
                        1 -> "今天"
                        else -> dayCN
                    }
                    tvWeek.text = week
                    // Yesterday gets translucent text colours, today gets a tinted row background,
                    // and the rest use plain colours.
                    when (week) {
                        "昨天" -> {
                            tvWeek.setTextColor(Color.parseColor("#99666666"))
                            tvDate.setTextColor(Color.parseColor("#99999999"))
                            tvAirLevel.setTextColor(Color.parseColor("#99FFFFFF"))
                            root.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            tvAirLevel.setBackgroundResource(WeatherCache.levelBgRes(bean.aqiLevel))
                        }
                        "今天" -> {
                            tvWeek.setTextColor(Color.parseColor("#666666"))
                            tvDate.setTextColor(Color.parseColor("#999999"))
                            root.setBackgroundColor(Color.parseColor("#1436ACF8"))
                            tvAirLevel.setTextColor(Color.parseColor("#FFFFFF"))
                            tvAirLevel.setBackgroundResource(WeatherCache.levelBgRes(bean.aqiLevel))
                        }
                        else -> {
                            tvWeek.setTextColor(Color.parseColor("#666666"))
                            tvDate.setTextColor(Color.parseColor("#999999"))
                            root.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            tvAirLevel.setTextColor(Color.parseColor("#FFFFFF"))
                            tvAirLevel.setBackgroundResource(WeatherCache.levelBgRes(bean.aqiLevel))
                        }
                    }
                    // Parses yyyy-MM-dd and shows only month and day, with a slash between them.
                    tvDate.text = DateUtils.format(DateUtils.parse(bean.time, "yyyy-MM-dd"), "MM-dd").replace("-", "/")
                } else {
                    tvWeek.text = "-"
                    tvDate.text = "-"
                }
                val levelColor = bean.aqiLevel?.let { WeatherCache.airColor(it) }
                tvAirLevel.text = bean.aqiLevel
                // 888 marks a missing neighbour day
                val afterAqi = if (data.orEmptyList().size - 1 >= position + 1) {
                    data.safeGet(position + 1).aqi.toInt()
                } else {
                    888
                }
                // Position 0 has no earlier day.
                val beforeAqi = if (position - 1 >= 0) {
                    data.safeGet(position - 1).aqi.toInt()
                } else {
                    888
                }
                // The chart bounds come from the whole list and are padded by 55 above and 10
                // below; values from 40 to 120 give bounds of 30 and 175.
                val maxData = data.maxBy { (it.aqi ?: "").toInt() }
                val minData = data.minBy { (it.aqi ?: "").toInt() }
                val maxValue = (maxData?.aqi ?: "").toInt() + 55
                val minValue = (minData?.aqi ?: "").toInt() - 10
                // The first item has no earlier day, so it uses its own level colour as the
                // previous colour.
                if (position - 1 >= 0) {
                    previousColor = WeatherCache.airColor(data.safeGet(position - 1).aqiLevel)
                } else {
                    previousColor = levelColor
                }
                ttvNight.setData(levelColor, previousColor, maxValue, minValue, beforeAqi, bean.aqi.parseIntOr(), afterAqi, position)
            }
        }
    }

    /**
     * Shared by every AirActivity instance: cacheMap holds the last saved value per region code,
     * and cacheSaved turns true once any value has been stored.
     */
    companion object {
        var cacheSaved = false
        val cacheMap = HashMap<String, CacheAirBean>()
    }
}
