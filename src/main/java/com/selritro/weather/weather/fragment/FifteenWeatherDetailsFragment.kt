/*
 * Shows the detail page for one day of the forecast held by the app-wide weather view model,
 * picked by the "position" argument. initView fills the day's temperature, conditions, humidity,
 * pressure, UV, wind, sunrise and sunset, and publish time. It then asks the injected view model
 * for the calendar entry and, for the published day only, air quality. Results come back through
 * calendarCallback and the airData observer. Feed ads are loaded only while the page is visible,
 * ads are allowed and the user is not a member. The two FeedMaterial fields keep the loaded ads so
 * they can be resumed later.
 */
package com.selritro.weather.weather.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivik.baselibrary.base.AacFragment
import app.common.base.ext.nN
import app.common.base.ext.listOrEmpty as orEmptyList
import app.common.base.ext.safeRun
import app.common.base.ext.setVisibleOrGone as setVisibility
import app.common.library.utils.AppContext as AppContextHolder
import com.necer.utils.CalendarUtil
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.R
import com.selritro.weather.information.common.InfoListHolder
import app.module.feature.main.ui.AirQualityBaseActivity as AirActivity
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.adapter.Hour24ViewHolder
import com.selritro.weather.weather.adapter.Hour24WeatherAdapter
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.getWeatherName
import com.selritro.weather.weather.ext.isMember
import com.selritro.weather.weather.model.FifteenWeatherDetailsInsideModel
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.selritro.weather.weather.net.bean.WeatherCalendar
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.utils.WeatherCache
import com.fenvenex.shadow.mediation.source.FeedMaterial
import kotlinx.android.synthetic.main.weather_fragment_fifteen_weather_detaiuls.*
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.koin.android.ext.android.inject

class FifteenWeatherDetailsFragment : AacFragment<FifteenWeatherDetailsInsideModel>() {

    /**
     * Injected through Koin. It runs the calendar and air-quality loads and exposes airData, which
     * observeViewModel binds to the AQI card.
     */
    private val viewModel: FifteenWeatherDetailsInsideModel by inject()

    /**
     * Set once in initView, to the forecast entry at position or to an empty PredictionBean when
     * that entry does not exist, so it is never null after initView.
     */
    private var predictionBean: WeatherBean.PredictionBean? = null
    private var position = 0
    /**
     * firstFeedView holds the ad in the 24-hour slot and secondFeedView the big-picture ad; each
     * is replaced whenever its slot loads a new ad.
     */
    private var firstFeedView: FeedMaterial? = null
    private var secondFeedView: FeedMaterial? = null

    /**
     * Matched exactly, by equality, against DescsBeanX.name in findDescByName, so the text must
     * equal what the server sends.
     */
    private var humidityTitle = "湿度"
    private var pressureTitle = "气压"
    private var uvTitle = "紫外线"
    private var emptyText = ""

    /**
     * Runs when loadWeatherCalendar delivers the entry. When yiji is null the yi/ji views are left
     * unchanged instead of being cleared.
     */
    private var calendarCallback: (WeatherCalendar) -> Unit = { data ->
        weather_lunar_day.text = data.lunarString
        weather_date.text = data.dateString
        weather_week.text = data.dayOfWeek
        data.yiji?.let { yiji ->
            weather_day_yi.text = if (TextUtils.isEmpty(yiji.yi)) "无" else yiji.yi
            weather_day_ji.text = if (TextUtils.isEmpty(yiji.ji)) "无" else yiji.ji
        }
    }



    override fun getLayoutId(): Int {
       return R.layout.weather_fragment_fifteen_weather_detaiuls
    }

    override fun initView() {
        var isFutureDay = false
        // A missing argument falls back to 0, the first forecast day.
        position = arguments?.getInt("position", 0) ?: 0
        val prediction = AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().prediction
        // Out-of-range positions get an empty bean instead of throwing: with 15 predictions,
        // position 15 gives 15 - 1 < 15, so the empty bean is used.
        predictionBean =
            if (prediction.isNullOrEmpty() || prediction.size - 1 < position) WeatherBean.PredictionBean() else prediction[position]


        // The same gate is used in setUserVisibleHint, so the ad loads when the page is visible at
        // creation or becomes visible later.
        if (userVisibleHint) {
            if (InfoListHolder.canShowAd && !isMember()) {
                loadBigPictureAd()
            }
        }
        predictionBean?.let {

            // The temperature keeps its layout text when tcr is empty, while the condition text
            // below is always overwritten.
            if (!TextUtils.isEmpty(predictionBean?.tcr)) {
                tv_temp.text = predictionBean?.tcr
            }
            tv_weather_state.text = predictionBean?.wt

            // Each of the three cells is filled only when a desc with a matching name exists; a
            // matching desc with an empty value shows "-".
            val descsBeanList = predictionBean?.descs
            val humidityDesBean = findDescByName(descsBeanList,humidityTitle)
            humidityDesBean?.let {
                tv_title_one.text = it.name
                tv_title_one_data.text = if(TextUtils.isEmpty(it.desc)) "-" else it.desc
            }
            val pressureDesBean = findDescByName(descsBeanList,pressureTitle)
            pressureDesBean?.let {
                tv_title_two.text = it.name
                tv_title_two_data.text = if(TextUtils.isEmpty(it.desc)) "-" else it.desc
            }
            val uvDesBean = findDescByName(descsBeanList,uvTitle)
            uvDesBean?.let {
                tv_title_five.text = it.name
                tv_title_five_data.text = if(TextUtils.isEmpty(it.desc)) "-" else it.desc
            }


            // The wind-direction title keeps its layout text when wdir is empty, but the speed
            // falls back to "-".
            if (!TextUtils.isEmpty(predictionBean?.wdir)) {
                tv_title_four.text = predictionBean?.wdir
            }

            if (!TextUtils.isEmpty(predictionBean?.ws)) {
                tv_title_four_data.text = predictionBean?.ws
            } else {
                tv_title_four_data.text = "-"
            }

            // true when the forecast day is the day the forecast was published
            var isToday = false
            // Compares only the date part of the publish time, parsed with a full date-time
            // pattern, with fct parsed as an ISO date, so any hour on the same day counts as
            // today.
            safeRun {
                val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                isToday = if (TextUtils.isEmpty(it.fct)) false else CalendarUtil.isSameDate(
                    LocalDate.parse(it.time.nN(), formatter),
                    LocalDate.parse(it.fct.nN())
                )
            }

            iv_weather_icon.setBackgroundResource(
                WeatherCache.getWeatherIconByWtid(it.wtid,false)
            )
            //日出日落时间
            if (!TextUtils.isEmpty(it.sunr) && !TextUtils.isEmpty(it.suns)) {
                fifteenSunriseTime.text = it.sunr
                fifteenSunsetTime.text = it.suns
                // The moon replaces the sun only when the published day is today and the
                // sunrise/sunset check returns false; any other day always shows the sun view.
                val day16IsDay = DateUtils.getDay16IsDay(it.sunr.nN(), it.suns.nN())
                if(!day16IsDay && isToday){
                    fifteenMoonBg.visibility = View.VISIBLE
                    fifteenSunView.visibility = View.INVISIBLE
                }else{
                    fifteenMoonBg.visibility = View.INVISIBLE
                    fifteenSunView.visibility = View.VISIBLE
                }
            }

            //当前只有小于一天的时候显示
            if(!CollectionsUtil.isEmpty(AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().ybhs) && isToday){
                // The 24-hour strip appears only for today's page and only when the hourly list
                // ybhs is non-empty; otherwise it is hidden.
                weather_24_hour.visibility = View.VISIBLE
                val hour24ViewHolder = Hour24ViewHolder(weather_24_hour)
                AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().ybhs?.let { dataList->
                    if(!CollectionsUtil.isEmpty(dataList)){
                        // The first hourly item supplies the sunrise and sunset text in the strip
                        // header.
                        hour24ViewHolder.setAssistAd(true,hour24ViewHolder.adView!!)
                        hour24ViewHolder.mSunriseTv.text = dataList[0].sunrise
                        hour24ViewHolder.mSunsetTv.text = dataList[0].sunset
                    }else{
                        hour24ViewHolder.setAssistAd(false,hour24ViewHolder.adView!!)
                    }
                    hour24ViewHolder.rvAqi.adapter = Hour24WeatherAdapter(dataList)
                    hour24ViewHolder.rvAqi.layoutManager = LinearLayoutManager(hour24ViewHolder.itemView.context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                }
                // Resumes any ad already held for this slot before requesting a new one, which
                // onLoad then stores in firstFeedView.
                if(!isMember()){
                    firstFeedView?.onResume()
                    firstFeedView?.resumeVideo()
                    AdUtils.showFeedAd(
                        "bigxxl15xf",
                        activity.nN(),
                        fifw_ad_24houer, object : showFeedListener() {
                            override fun onLoad(feedView: FeedMaterial): Boolean {
                                firstFeedView = feedView
                                return true
                            }
                        },
                        0f
                    )
                }
            }else{
                weather_24_hour.visibility = View.GONE
            }

            // A null or empty fct skips both the calendar load and the future-day check, so
            // isFutureDay stays false.
            if (!it.fct.isNullOrEmpty()) {
                viewModel.loadWeatherCalendar(LocalDate.parse(it.fct), calendarCallback)
                isFutureDay = CalendarUtil.isFuture(LocalDate.parse(it.fct))
            }
            // Air quality is requested only for today. Located weather uses the location
            // coordinates, and other weather uses the region code.
            if (isToday) {
                val weatherBean = AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN()
                if (weatherBean.isLocation) {
                    val lon = weatherBean.location.nN().lng
                    val lat = weatherBean.location.nN().lat
                    viewModel.loadLocationAir(lat, lon)
                } else {
                    val regionCode = weatherBean.regioncode
                    viewModel.loadRegionAir(regionCode)
                }

                fifteenSunView.setSunTimes(it.sunr.nN(), it.suns.nN())

            } else {
                // On other days the sun arc is fixed: progress 1f for a future day and 0f for a
                // past one.
                if (isFutureDay) {
                    fifteenSunView.sunProgress = 1f
                } else {
                    fifteenSunView.sunProgress = 0f
                }
            }
            // The formatted publish time is shown followed by a fixed suffix.
            if(!TextUtils.isEmpty(it.time)){
                val dataFormat = DateUtils.formatDatePattern(it.time)
                tv_public_time.text = "$dataFormat"+"发布"
            }
        }


    }

    /**
     * Checking view != null keeps the ad from loading before the layout views exist, since the
     * hint can change before onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            if(InfoListHolder.canShowAd && !isMember()){
                loadBigPictureAd()
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Opens the air-quality screen for the current city, passing region, name, location flag,
        // coordinates and the first hourly sunrise and sunset.
        weather_cl_aqi.setOnClickListener {
            // Clicking is disabled for 1000 ms and then restored, so a fast double tap cannot
            // start two activities.
            it.isClickable = false
            AppContextHolder.context.run {
                // startActivity runs with AppContextHolder.context as receiver, and a non-Activity
                // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                val intent = Intent(AppContextHolder.context, AirActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("code", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().regioncode)
                intent.putExtra("name", getWeatherName(AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().regionname,AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().isLocation))
                intent.putExtra("location", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().isLocation)
                intent.putExtra("latitude", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().latitude)
                intent.putExtra("longitude", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().longitude)
                intent.putExtra("sunrise", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().ybhs.orEmptyList().firstOrNull()?.sunrise)
                intent.putExtra("sunset", AppHolder.getAppViewModel().currentWeather.value.nN().weather.nN().ybhs.orEmptyList().firstOrNull()?.sunset)
                startActivity(intent)
            }
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A null value hides the AQI card and a non-null one shows it, with the AQI number parsed
        // by DateUtils.parseInt to set the half-circle progress.
        viewModel.airData.observeSafely(this, Observer {
            if (it != null) {
                weather_cl_aqi?.setVisibility(true)
                weather_half_circle_aqi?.setProgress(DateUtils.parseInt(it.aqi))
                weather_aqi_text?.text = "空气" + it.aqiLevel
                tv_air_des?.text = it.aqiDesc.nN()
            } else weather_cl_aqi?.setVisibility(false)
        })
    }


    /**
     * Linear scan that returns the first entry whose name equals name exactly, or null for a null
     * or empty list or no match.
     */
    private fun findDescByName(descsBeanList:List<WeatherBean.PredictionBean.DescsBeanX>?,name:String):WeatherBean.PredictionBean.DescsBeanX?{
        if(descsBeanList == null || CollectionsUtil.isEmpty(descsBeanList)){
            return null
        }
        descsBeanList.forEach {
            if(it.name == name){
                return it
            }
        }
        return null
    }

    /**
     * Only the big-picture ad is resumed here; the 24-hour ad is resumed only when initView runs
     * again.
     */
    override fun onResume() {
        super.onResume()
        secondFeedView?.onResume()
        secondFeedView?.resumeVideo()
    }

    /**
     * Resumes any big-picture ad already held before requesting a new one into
     * fif_big_material_view; onLoad keeps the newly loaded ad in secondFeedView.
     */
    private fun loadBigPictureAd(){
        secondFeedView?.onResume()
        secondFeedView?.resumeVideo()
        AdUtils.showFeedAd("bigdrawjmxq",activity.nN(),
            fif_big_material_view ,object :showFeedListener(){
                override fun onLoad(feedView: FeedMaterial): Boolean {
                    secondFeedView = feedView
                    return true
                }
            },4f)
    }

}
