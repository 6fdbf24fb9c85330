/*
 * Renders one city's weather page inside a scrolling layout: current conditions, today and
 * tomorrow, a 15-day chart or list, hourly data, life indices, almanac, a CCTV forecast card, and
 * an optional news stream at the bottom. Data arrives through the view model's weatherData
 * LiveData, which is filled from CityListRepository by index or by setWeatherData, and each
 * emission drives setWeatherBeanRest and bindWeather. Scrolling drives header parallax, background
 * fading, one-shot ad slots and the one-time loading of the news stream. Pending flags are armed
 * in loadIconAds and consumed by the scroll handler. Scroll offsets and the selected page index
 * are shared with the parent WeatherFragment through MainActivity.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyralin.baselibrary.base.AacFragment
import com.cyralin.baselibrary.ext.getOrNew
import com.cyralin.baselibrary.ext.ifNull
import com.cyralin.baselibrary.ext.nN
import com.cyralin.baselibrary.ext.orDefault
import com.cyralin.baselibrary.ext.runSafely
import com.cyralin.baselibrary.ext.singleClick
import com.cyralin.baselibrary.ext.visibleIf
import com.cyralin.baselibrary.net.bean.None
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.utils.SharedPrefs
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.information.adapter.InfoVpAdapter
import com.cyralin.weatherexpress.information.bean.AllChannelBean
import com.cyralin.weatherexpress.information.bean.InfoFragmentSkip
import com.cyralin.weatherexpress.information.bean.InfoTopBar
import com.cyralin.weatherexpress.information.bean.TabBean
import com.cyralin.weatherexpress.information.bean.TabData
import com.cyralin.weatherexpress.information.config.InfoState
import com.cyralin.weatherexpress.information.dialog.InfoDialog
import com.cyralin.weatherexpress.information.stream.InfoStreamCallback
import com.cyralin.weatherexpress.information.stream.InfoStreamScrollHelper
import com.cyralin.weatherexpress.information.utils.AssetReader
import com.cyralin.weatherexpress.information.utils.DisplayUtils
import com.cyralin.weatherexpress.information.utils.ScreenUtils
import com.cyralin.weatherexpress.information.widget.tablayout.TabLayout
import com.cyralin.weatherexpress.weather.MainActivity
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.cyralin.weatherexpress.weather.adapter.FifListAdapter
import com.cyralin.weatherexpress.weather.adapter.FifWeatherAdapter
import com.cyralin.weatherexpress.weather.adapter.HourWeatherAdapter
import com.cyralin.weatherexpress.weather.adapter.LifeAdapter
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.constants.CacheKeys
import com.cyralin.weatherexpress.weather.ext.getControl
import com.cyralin.weatherexpress.weather.ext.isReviewMode
import com.cyralin.weatherexpress.weather.livedata.LiveDataHub
import com.cyralin.weatherexpress.weather.model.WeatherPageViewModel
import com.cyralin.weatherexpress.weather.net.bean.ControlBean
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.utils.CityListRepository
import com.cyralin.weatherexpress.weather.utils.DateUtils
import com.cyralin.weatherexpress.weather.widget.TouchScrollView
import com.fenvenex.shadow.mediation.g.j
import kotlinx.android.synthetic.main.fragment_weather_page.view.*
import org.apache.commons.lang3.b_2
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page per city, identified by the "index" argument. It implements InfoStreamCallback so that
 * InfoStreamScrollHelper can report when the news stream docks at the top.
 */
class WeatherPageFragment : AacFragment<WeatherPageViewModel>(), InfoStreamCallback {

    /**
     * A quarter of the display height in pixels, taken from the application context; for example,
     * 2400 px gives 600f.
     */
    private var halfHeight = AppContext.getContext().resources.displayMetrics.heightPixels.toFloat() / 4
    private var pageIndex: Int = 0
    /**
     * Stays true until the news stream has been loaded once. No code in this class sets it back,
     * so loadInfoStreamSwitch runs at most once per fragment instance.
     */
    private var needAdCheck: Boolean = true
    /**
     * iconPending gates loadIconAds. The other three are armed by loadIconAds and each is cleared
     * by its show method, so each ad slot is requested once per arming.
     */
    private var iconPending: Boolean = true
    private var bigPicPending = false
    private var middle15Pending = false
    private var middleLifePending = false

    private var infoDialog: InfoDialog? = null
    /**
     * Ad objects handed back through showFeedListener.onAdShow. An existing one is resumed before
     * its slot requests again.
     */
    private var iconAd: j? = null
    private var bigPicAd: j? = null
    private var middle15Ad: j? = null
    private var middleLifeAd: j? = null
    private var middleLifeAd2: j? = null

    private var hasRain: Boolean = false

    private var attachListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }
    /**
     * These two flags alternate, so the "weather"/"newslist" SharedPrefs pair is written only when
     * the docked state actually changes, not on every callback.
     */
    private var weatherPrefDone: Boolean = true
    private var newsPrefDone: Boolean = true

    private var coordinatorRoot: CoordinatorLayout? = null
    /**
     * Keeps the root CoordinatorLayout found by id after the base class has handled the view.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        coordinatorRoot = view?.findViewById(R.id.cd_root)
    }

    override val vm: WeatherPageViewModel by viewModel()


    /**
     * Devices with a density of exactly 3.0, or of 2.0 or less, get the 720 layout; for example,
     * 2.75 or 3.5 get the default layout. An unavailable context also gets the default layout.
     */
    override val layoutId: Int
        get() {
            val measureDensity = context?.resources?.displayMetrics?.density?.toDouble()
            return if (measureDensity != null && (measureDensity == 3.0 || measureDensity <= 2)) {
                R.layout.fragment_weather_page_720
            } else {
                R.layout.fragment_weather_page
            }
        }

    override fun initView() {
        // The runnable is queued, so it runs after the block below has set vm.index and restores
        // this page's saved offset, or 0 if none is saved.
        weatherFragment().newsPager?.post {
            requireView().scrollview.scrollTo(0, weatherFragment().scrollPositions[vm.index] ?: 0)
        }
        runSafely {
            // -1 means the argument is absent, and then no data is bound here. An index beyond the
            // repository size is also skipped.
            vm.index = arguments.nN().getInt("index", -1)
            if (vm.index != -1) {
                if (CityListRepository.allCitys.size > vm.index) {
                    setWeatherData(CityListRepository.allCitys.getOrNew(vm.index))
                }
            }
        }
        requireView().la_dismiss.`as`()
        // mutate gives this view its own drawable state, so setting alpha to 0 here and during
        // scrolling does not change other users of the same background.
        val drawable = requireView().ll_main.background.mutate()
        drawable.alpha = 0
        requireView().scrollview.setOnScrollistener(object : TouchScrollView.OnScrollListener {
            override fun onScrollPositionChanged(scrollY: Int, dy: Int) {
                val fragment = weatherFragment()
                // The parent keeps one scroll offset per page index, so switching cities and
                // coming back restores the position in initView.
                fragment.scrollPositions[vm.index] = scrollY
                fragment.updateScrollY(scrollY)
                val relLayoutParams = requireView().rel.layoutParams as CoordinatorLayout.LayoutParams
                // Parallax: the header moves up at two thirds of the scroll speed; for example,
                // scrollY 300 gives a topMargin of -200.
                relLayoutParams.topMargin = -scrollY * 2 / 3
                requireView().rel.layoutParams = relLayoutParams
                Log.w("lpb", "scrollY：$scrollY")
                // The header fades linearly and is hidden beyond 600. For example, scrollY 300
                // gives alpha 1 - 0.5 = 0.5, and below 10 it is fully restored.
                if (scrollY > 600) {
                    requireView().rel.alpha = 0F
                    requireView().rel.visibility = View.GONE
                } else if (scrollY < 10) {
                    requireView().rel.alpha = 1F
                    requireView().rel.visibility = View.VISIBLE

                } else {
                    requireView().rel.visibility = View.VISIBLE
                    requireView().rel.alpha = (1 - scrollY / 600.0 * 1).toFloat()
                }

                // The main background fades in over the 380..780 range using integer math; for
                // example, scrollY 580 gives 200*255/400 = 127, scrollY 380 gives 0 and scrollY
                // 780 gives 255.
                if (scrollY in 380..780) {
                    val drawable = requireView().ll_main.background.mutate()
                    drawable.alpha = ((scrollY - 380) * 255 / 400)
                } else if (scrollY > 780) {
                    val drawable = requireView().ll_main.background.mutate()
                    drawable.alpha = (255)
                } else if (scrollY < 380) {
                    val drawable = requireView().ll_main.background.mutate()
                    drawable.alpha = (0)
                }
                // Each show method checks its own pending flag (and, for the middle slots,
                // on-screen visibility), so calling them on every scroll event requests each slot
                // only once per arming.
                if (scrollY > 80) {
                    //滚动展示大图广告
                    showBigPictureAd()
                }
                //滚动展示中图广告15日
                showMiddle15Ad()
                //滚动展示中图广告生活指数
                showMiddleLifeAd()
                //展示信息流
                if (shouldShowInfo()) {
                    // needAdCheck is cleared right after the first successful check, so later
                    // scroll events skip shouldShowInfo entirely.
                    loadInfoStreamSwitch()
                    needAdCheck = (false)
                }

            }

        })
        /*  头部天气卡片 */
        requireView().ll_weather.singleClick(1000L) {
        }
        /*   当前温度 */
        requireView().rl_temp.singleClick(1000L) {
        }
        /*   湿度 */
        requireView().ll_shidu.singleClick(1000L) {
        }
        /*   风向 */
        requireView().ll_fen.singleClick(1000L) {
        }
        /*   气压 */
        requireView().ll_qiya.singleClick(1000L) {
        }
        requireView().iv_weather_big_icon.singleClick(1000L) {
        }
        /*   图表 */
        requireView().lin_chart_type.singleClick(1000L) {
            // true selects the chart view and false selects the list view; see updateTabSelection
            // for the persisted choice.
            updateTabSelection(true)
        }

        /*   列表 */
        requireView().lin_line_type.singleClick(1000L) {
            updateTabSelection(false)
        }
        /*   预警 */
        requireView().warns.singleClick(1000L) {
        }
        /*   查看日历 */
        requireView().cl_calendar.singleClick(1000L) {
        }
        requireView().cl_almanac.singleClick(1000L) {
        }

        /*  今天 */
        requireView().layout_today.singleClick(1000L) {
        }
        /*  明天 */
        requireView().layout_tomorrow.singleClick(1000L) {
        }

        /*  当日空气质量卡片 */
        requireView().tv_air.singleClick(1000L) {
        }

        requireView().cctv_image.singleClick(1000L) {
        }

        requireView().fif_load_more.singleClick(1000L) {
            // Setting isShowLoad makes later bindWeather calls pass the full ybds list instead of
            // the first 7 entries.
            vm.isShowLoad = true
            requireView().fif_load_more.visibility = View.GONE
            requireView().fif_list_weather.setData(vm.weatherData.value.nN().ybds.nN())
        }
        // Each custom list view gets its adapter before any setData call made from the weatherData
        // observer renders it.
        requireView().fif_list_weather.setSmartListener(FifListAdapter())
        requireView().life.setSmartListener(LifeAdapter(activity.nN()))
        requireView().hour_weather.setSmartListener(HourWeatherAdapter())
        requireView().fif_weather.setSmartListener(FifWeatherAdapter())


        requireView().hour_weather.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
        requireView().iv_channel.singleClick(1000L) {
        }
    }

    /**
     * The early returns make repeated taps on the already selected tab a no-op, with no cache
     * write and no restyle. Otherwise the choice is saved under FIF_SHOW_CHART, so bindWeather and
     * onPageResume restore it later.
     */
    private fun updateTabSelection(isWeather: Boolean) {
        if (isWeather && requireView().fif_weather.visibility == View.VISIBLE) {
            return
        }
        if (!isWeather && requireView().frame_list_fif.visibility == View.VISIBLE) {
            return
        }
        CacheStore.put(CacheKeys.FIF_SHOW_CHART, isWeather)
        requireView().fif_weather.visibleIf(isWeather)


        requireView().frame_list_fif.visibleIf(!(isWeather))


        if (isWeather) {
            requireView().chart_type.setBackgroundResource(R.drawable.shape_blue_sbg)
            requireView().line_type.background = null
            requireView().line_type.setTextColor(Color.parseColor("#A0A0A0"))
            requireView().chart_type.setTextColor(Color.parseColor("#3C3C3C"))


        } else {
            requireView().line_type.setBackgroundResource(R.drawable.shape_blue_sbg)
            requireView().chart_type.background = null
            requireView().line_type.setTextColor(Color.parseColor("#3C3C3C"))
            requireView().chart_type.setTextColor(Color.parseColor("#A0A0A0"))
        }
    }

    override fun initObserver() {
        super.initObserver()
        // For each emission, the rain icon, the current conditions (setWeatherBeanRest) and then
        // the calendar, forecast, life and CCTV sections (bindWeather) are refreshed in that
        // order.
        vm.weatherData.observe(this, Observer {
            bindWeatherType(it.nN().wt)
            updateRainIcon(it)
            setWeatherBeanRest(it.nN())
            bindWeatherExtra(it.nN())
            it.nN().bindWeather()
        })
        // Another screen can request a specific news tab; the stream is rebuilt with that
        // position, and -1 selects the last tab.
        LiveDataHub.get<InfoFragmentSkip>("InfoFragmentSkip").observeSafe(this, Observer {
            val fragmentSkip = it.nN()
            initInfoStream(fragmentSkip.pos)
        })
        // Dismisses the info dialog only when it is showing and the activity is not finishing, so
        // dismiss is not called on a window that is going away.
        LiveDataHub.get<None>("ScreenBean").observeSafe(this, Observer {
            Log.w("lpb", "initObserver---ScreenBean")
            if (infoDialog != null) {
                if (infoDialog!!.isShowing && activity?.isFinishing == false) {
                    infoDialog?.dismiss()
                }
            }
        })
        // Returns the page to the top and resets the header translation that scrolling may have
        // left behind.
        LiveDataHub.get<None>("BackMain").observeSafe(this, Observer {
            requireView().scrollview?.isNeedScroll = true
            requireView().scrollview?.smoothScrollTo(0, 0)
            requireView().rel.translationY = 0f
        })
    }

    /**
     * Compares the region code of the bound data with the repository entry at this page's index.
     */
    fun isWeatherRegionSame(): Boolean =
        vm.weatherData.value.nN().regioncode == CityListRepository.allCitys.getOrNew(vm.index).regioncode

    /**
     * postValue delivers the value to observers later on the main thread, so binding is deferred
     * and the method can be called off the main thread.
     */
    fun setWeatherData(data: WeatherBean) {
        vm.weatherData.postValue(data)
    }

    /**
     * Binds the sections that depend on the application-wide lunar date and almanac, plus this
     * bean's daily, hourly, life and CCTV data. onPageResume and onVisible call it only when
     * refreshTime has changed.
     */
    private fun WeatherBean.bindWeather() {
        WeatherApp.getInstance().lunarDate.ifNull {
        }
        WeatherApp.getInstance().almanac.ifNull {
        }
        // The solar-term icon is shown only when aOS is non-empty. The when below covers 24 names,
        // and any other value leaves the previous image in place.
        requireView().iv_solar_term.visibleIf(!(WeatherApp.getInstance().lunarDate.nN().aOS).isNullOrEmpty())

        when (WeatherApp.getInstance().lunarDate.nN().aOS) {
            "立春" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_lichun)
            "雨水" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_yushui)
            "惊蛰" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_jinzhe)
            "春分" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_chunfen)
            "清明" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_qinming)
            "谷雨" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_guyu)
            "立夏" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_lixia)
            "小满" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_xiaoma)
            "芒种" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_mangzhong)
            "夏至" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_xiazhi)
            "小暑" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_xiaoshu)
            "大暑" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_dashu)
            "立秋" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_liqiu)
            "处暑" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_chushu)
            "白露" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_bailu)
            "秋分" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_qiufen)
            "寒露" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_hanlu)
            "霜降" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_shuangjiang)
            "立冬" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_lidong)
            "小雪" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_xiaoxue)
            "大雪" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_daxue)
            "冬至" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_dongzhi)
            "小寒" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_xiaohan)
            "大寒" -> requireView().iv_solar_term.setImageResource(R.mipmap.icon_dahan)

        }

        requireView().tv_calendar_lunar.text =
                "${WeatherApp.getInstance().lunarDate.nN().aOP.nN().aPi}${WeatherApp.getInstance().lunarDate.nN().aOP.nN().aPh}"

        // "无" is shown when ji or yi is null or empty.
        requireView().tv_ji.text = WeatherApp.getInstance().almanac.nN().ji.orDefault("无")
        requireView().tv_yi.text = WeatherApp.getInstance().almanac.nN().yi.orDefault("无")
        requireView().date_time.text = "${DateUtils.format(System.currentTimeMillis(), "MM月dd日")}  |  ${DateUtils.getWeek(
                System.currentTimeMillis()
        )}"
        // The chart always receives the full ybds list, while the list view is trimmed until "load
        // more" is tapped.
        requireView().fif_weather.setData(ybds.nN())
        // For example, 15 entries with isShowLoad false put only the first 7 in the list. Fewer
        // than 7 entries are always shown in full.
        if (ybds.nN().size >= 7 && !vm.isShowLoad) {
            requireView().fif_list_weather.setData(ybds.nN().subList(0, 7))
        } else {
            requireView().fif_list_weather.setData(ybds.nN())
        }
        //根据当前显示状态改变tab选中状态
        updateTabSelection(CacheStore.getBoolean(CacheKeys.FIF_SHOW_CHART, true))
        // The sunrise and sunset times come from the first hourly entry and are set only when the
        // hourly list is non-empty.
        if (ybhs.nN().isNotEmpty()) {
            requireView().hour_weather.setData(ybhs.nN())
            requireView().time_sun_up.text = ybhs.getOrNew(0).sunrise
            requireView().time_sun_down.text = ybhs.getOrNew(0).sunset
        }
        vm.lifeList.clear()
        vm.lifeList.addAll(lifes.nN())
        // When the count is not a multiple of 4, exactly one placeholder entry is appended; for
        // example, 9 items become 10. vm.lifeList is cleared first, so rebinding does not
        // accumulate entries.
        if (vm.lifeList.size % 4 > 0) {
            vm.lifeList.add(WeatherBean.LifesBean().apply {
                lv = "建设中"
                name = "敬请期待"
            })
        }

        requireView().life?.setData(vm.lifeList)

        // The CCTV card is hidden when the report switch of the first control entry is "2" or
        // review mode is on.
        if (getControl().swtich_all.getOrNew(0).report != "2" && !isReviewMode()) {
            // The bean's own CCTV data is used when it has a video URL; otherwise the copy cached
            // by an earlier bind is used.
            val cctvBean = if (cctv.nN().video_url.isNotEmpty()) {
                cctv.nN()
            } else CacheStore.getObject(
                CacheKeys.CCTV_DATA,
                WeatherBean.CctvBean::class.java
            ).nN()
            requireView().ll_cctv.visibleIf(cctvBean.video_url.isNotEmpty())
            if (cctvBean.video_url.isNotEmpty()) {
                // A usable entry is stored, so a later bean without CCTV data can still fill the
                // card.
                CacheStore.putObject(CacheKeys.CCTV_DATA, cctvBean)
                if (cctvBean.cover.isNotEmpty()) {
                    // The cover check uses cctvBean, but the image URL comes from the first cctv
                    // entry of the control config. The image is drawn with rounded corners of 9.
                    Glide.with(this@WeatherPageFragment).load(getControl().cctv.getOrNew(0).cover)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(9)).override(0, 0))
                            .V(R.mipmap.bg_cctv_img)
                            .into(requireView().cctv_image)
                }
                if (cctvBean.ptime.isNotEmpty()) {
                    // The publish timestamp is reduced to hours and minutes. The title and
                    // subtitle fall back to fixed texts when the control values are null or empty.
                    requireView().cctv_time.text = "${getControl().cctv.getOrNew(0).sub_title.orDefault("中国气象局")} ${DateUtils.convert(cctvBean.ptime, "yyyy-MM-dd HH:mm:ss", "HH:mm")}发布"
                }
                requireView().cctv_mtitle.text = getControl().cctv.getOrNew(0).title.orDefault("天气预报")
            }
        } else {
            requireView().ll_cctv.visibleIf(false)
        }
    }


    /**
     * Any failure in the cast or lookup yields a new WeatherFragment that is not attached to the
     * activity. Scroll offsets written to it are then not seen by the activity's instance.
     */
    private fun weatherFragment() = try {
        (activity.nN() as MainActivity).mWeatherFragment
    } catch (e: Exception) {
        WeatherFragment()
    }

    /**
     * Stops the warning rotation while the page is hidden; onPageResume restarts it.
     */
    override fun onHidden() {
        super.onHidden()
        requireView().warns?.autoPlay = false
    }

    /**
     * Each resume re-arms the icon ad, which in turn re-arms the scroll-driven ad slots, and
     * restores the chart/list choice from the cache.
     */
    override fun onPageResume() {
        super.onPageResume()
        runSafely {
            iconPending = true
            loadIconAds()

            val enabled = CacheStore.getBoolean(CacheKeys.FIF_SHOW_CHART, true)
            updateTabSelection(
                    enabled
            )
            requireView().warns?.run {
                // The warnings rotate only when there are at least two.
                if (warns.size >= 2) {
                    autoPlay = true
                    startSwitchAnimation()
                }
            }
            // Rebinding happens only when the data has been refreshed since the last bind, which
            // avoids repeating the work on every resume.
            if ((vm.weatherData.value.nN()).refreshTime != vm.refreshTime) {
                vm.refreshTime = (vm.weatherData.value.nN()).refreshTime
                (vm.weatherData.value.nN()).bindWeather()
            }
        }
    }

    /**
     * Loads the icon ad only when this page is the parent's current page, and lazily takes data
     * from the repository the first time the entry has a wtid.
     */
    override fun onVisible() {
        super.onVisible()
        runSafely {
            if (weatherFragment().index == vm.index) {
                iconPending = true
                loadIconAds()
            }
        }
        // vm.isDataInit makes this initial load happen once. An entry with an empty wtid is
        // treated as not yet loaded.
        if (!vm.isDataInit && CityListRepository.allCitys.getOrNew(
                vm.index
            ).wtid.isNotEmpty()
        ) {
            vm.weatherData.value = CityListRepository.allCitys.getOrNew(
                vm.index
            )
            vm.isDataInit = true
        }

        if ((vm.weatherData.value.nN()).refreshTime != vm.refreshTime) {
            vm.refreshTime =
                    (vm.weatherData.value.nN()).refreshTime
            (vm.weatherData.value.nN()).bindWeather()
        }
    }

    /**
     * Fills the current-conditions header, the today/tomorrow pair and the air-quality badge. It
     * also copies the temperature and weather text into InfoState for the news module.
     */
    private fun setWeatherBeanRest(weatherBean: WeatherBean?) {
        requireView().rain_tv.isSelected = true
        // The precipitation text and animation are used only for the located city with a non-empty
        // fall description. Otherwise a fixed prompt is shown and the animation is hidden.
        if (weatherBean.nN().falls != null && weatherBean.nN().falls.nN().desc.isNotEmpty() && weatherBean.nN().isLocation) {
            requireView().rain_tv.text = weatherBean.nN().falls.nN().desc
            // Any rss value above 0.08 counts as precipitation. An rssPre of "0" selects the rain
            // animation, and any other value selects the snow animation.
            if (weatherBean.nN().falls.nN().rss.nN().filter { it.toFloat() > 0.08f }.isNotEmpty()) {
                if (weatherBean.nN().falls.nN().rssPre.equals("0")) {
                    requireView().la_rain.visibility = View.VISIBLE
                    requireView().la_rain.setImageAssetsFolder("images")
                    requireView().la_rain.setAnimation("weather_rain.json")
                    requireView().la_rain.`as`()
                } else {
                    requireView().la_rain.visibility = View.VISIBLE
                    requireView().la_rain.setImageAssetsFolder("images")
                    requireView().la_rain.setAnimation("weather_snow.json")
                    requireView().la_rain.`as`()
                }
            } else {
                // With no value above the threshold, the rain animation is still loaded but the
                // view is hidden.
                requireView().la_rain.setImageAssetsFolder("images")
                requireView().la_rain.setAnimation("weather_rain.json")
                requireView().la_rain.at()
                requireView().la_rain.visibility = View.GONE
            }
        } else {
            requireView().rain_tv.text = "查看未来2小时下雨预测"
            requireView().la_rain.setImageAssetsFolder("images")
            requireView().la_rain.setAnimation("weather_rain.json")
            requireView().la_rain.at()
            requireView().la_rain.visibility = View.GONE
        }

        requireView().iv_weather_big_icon.setImageResource(CityListRepository.getBigIcon(weatherBean.nN().wtid))
        // InfoState is shared state, so the last bound page determines the values the news module
        // reads.
        InfoState.temperature = weatherBean.nN().tc
        InfoState.wtid = weatherBean.nN().wtid
        InfoState.wt = weatherBean.nN().wt
        requireView().temp.text = weatherBean.nN().tc
        requireView().weather.text = weatherBean.nN().wt
        requireView().cloud.text = weatherBean.nN().wdir
        requireView().sun.text = weatherBean.nN().pressure
        requireView().tv_weight.text = "湿度"
        requireView().tv_sun.text = "气压"
        requireView().cloud_level.text = weatherBean.nN().ws
        requireView().weight.text = "${weatherBean.nN().rh}%"

        //天气三联 今天/明天
        if (weatherBean.nN().wtablesNew.nN().size == 2) {
            // Only an exact pair of entries is rendered. Sorting by daydate puts the earlier day
            // at index 0 (today) and the later one at index 1 (tomorrow).
            val wtables = weatherBean.nN().wtablesNew.nN().sortedWith(compareBy { it.daydate })
            if (!TextUtils.isEmpty(wtables.getOrNew(0).tcr)) {
                val temp = wtables.getOrNew(0).tcr
                // tcr must contain a degree sign. For example, "25°/18°" gives "25" before the
                // sign and "18°" after the slash.
                requireView().today_temp.text =
                        temp.substring(0, temp.indexOf("°"))
                requireView().today_temp2.text = temp.substring(temp.indexOf("/") + 1)
            }
            requireView().today_weather.text = wtables.getOrNew(0).wt
            requireView().today_weather_icon.setImageResource(
                CityListRepository.getSmallIcon(
                    wtables.getOrNew(0).wtid
                )
            )
            if (!TextUtils.isEmpty(wtables.getOrNew(1).tcr)) {
                val temp = wtables.getOrNew(1).tcr
                requireView().tomorrow_temp.text =
                        temp.substring(0, temp.indexOf("°"))
                requireView().tomorrow_temp2.text = temp.substring(temp.indexOf("/") + 1)
            }
            requireView().tomorrow_weather.text = wtables.getOrNew(1).wt
            requireView().tomorrow_weather_icon
                    .setImageResource(CityListRepository.getSmallIcon(wtables.getOrNew(1).wtid))
        }
        // The 24-hour block is shown only when hourly data exists.
        requireView().ll_24.visibleIf(weatherBean.nN().ybhs.nN().isNotEmpty())

        requireView().tv_air.setShapeColor(CityListRepository.getAqiBgColor(weatherBean.nN().aqiLevel))
        requireView().tv_air.text = "  ${weatherBean.nN().aqi}  ${weatherBean.nN().aqiLevel}"
        requireView().tv_air.setTextColor(Color.parseColor(
            CityListRepository.getAqiTextColor(
                weatherBean.nN().aqiLevel
            )
        ))
        // The badge is hidden when aqi is empty or "0"; its colours are chosen from aqiLevel.
        requireView().tv_air.visibleIf(weatherBean.nN().aqi.isNotEmpty() && weatherBean.nN().aqi != "0")
    }

    /**
     * Builds the news ViewPager. It sizes the container to the screen height minus the status bar,
     * a 44dp bar and any navigation bar, then builds the tab list from the channel order joined
     * with the channel catalogue. It then selects pagePos and wires page and tab listeners.
     */
    private fun initInfoStream(pagePos: Int) {
        pageIndex = pagePos
        val infoVpAdapter = InfoVpAdapter(childFragmentManager)
        requireView().weather_news_viewpager.adapter = infoVpAdapter
        //计算信息流高度
        var navigation_buttonHeight =
                if (ScreenUtils.hasNavigationBar(context) && ScreenUtils.isNavigationBarShow(context))
                    ScreenUtils.getNavigationBarHeight(context)
                else 0
        // Each later assignment can override the earlier one. A hidden navigation bar forces 0
        // here, but the check below can set the real height again.
        navigation_buttonHeight =
                if (!ScreenUtils.isNavigationBarVisible(context))
                    0
                else
                    navigation_buttonHeight

        // When checkNavigationBarShow reports a bar, its height is used regardless of the two
        // earlier checks.
        navigation_buttonHeight =
                if (ScreenUtils.checkNavigationBarShow(activity.nN()))
                    ScreenUtils.getNavigationBarHeight(context)
                else
                    navigation_buttonHeight

        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        val layoutParams = requireView().ll_info_stream.getLayoutParams()
        // For example, a 2340 px screen minus an 80 px status bar, 44dp converted to 132 px and a
        // 126 px navigation bar leaves 2002 px.
        layoutParams.height =
                (ScreenUtils.getScreenHeight(activity.nN()) - statusBarHeight - DisplayUtils.dip2px(activity.nN(), 44f) - navigation_buttonHeight)
        requireView().ll_info_stream.layoutParams = layoutParams

        // When the adapter already reports pages, it only returns to the first page and the tab
        // list is not rebuilt.
        if (infoVpAdapter.count > 0) {
            requireView().weather_news_viewpager.setCurrentItem(0)
            return
        }
        val content: MutableList<TabBean> = mutableListOf()
        /**
         * 对所有频道进行合并处理
         */
        val getLocalsChannel = loadChannelOrder() ?: return //本地频道项

        // The order list comes from loadChannelOrder (a null result aborts the method). Titles
        // come from the cached channel catalogue, or from the bundled asset when no catalogue is
        // cached.
        val allChannelInfo: AllChannelBean.DataBeanX? =
                CacheStore.getObject("sp_info_all_channel", AllChannelBean.DataBeanX::class.java)

        if (allChannelInfo != null && allChannelInfo.data != null) {//针对当前用户排序后的数据

            // The outer loop follows the saved order, so tabs appear in that order. position
            // records the index in the catalogue, and a code listed twice in either list produces
            // duplicate tabs.
            for (i in getLocalsChannel.indices) {

                for (j in allChannelInfo.data.indices)
                    if (getLocalsChannel.nN()[i].equals(allChannelInfo.data[j].code)) {
                        val channelBean = TabBean()
                        channelBean.code = allChannelInfo.data[j].code
                        channelBean.position = j
                        // The local-news tab is titled with the local city and is dropped when no
                        // local city is known; adding it also sets InfoState.city.
                        if (channelBean.code.equals("news_local")) {
                            if (!TextUtils.isEmpty(InfoState.localCity)) {
                                channelBean.title = InfoState.localCity
                                InfoState.city = InfoState.localCity
                                content.add(channelBean)
                            }
                        } else {
                            channelBean.title = allChannelInfo.data[j].title
                            content.add(channelBean)
                        }
                    }
            }
        } else {

            // Any read or parse failure leaves content empty, and the check below then stops
            // before any adapter setup.
            try {
                val json = AssetReader.readAssets(context, "info_all_tab_data.json")
                val tabData = Gson().fromJson(
                    json, TabData::class.java
                )

                if (tabData?.tab_list != null && tabData.tab_list.size > 0) {
                    for (i in getLocalsChannel.indices) {

                        for (j in tabData.tab_list.indices)
                            if (getLocalsChannel.nN()[i].equals(tabData.tab_list[j].code)) {
                                val channelBean = TabBean()
                                channelBean.code = tabData.tab_list[j].code
                                channelBean.position = j
                                if (channelBean.code.equals("news_local")) {
                                    if (!TextUtils.isEmpty(InfoState.localCity)) {
                                        channelBean.title = InfoState.localCity
                                        InfoState.city = InfoState.localCity
                                        content.add(channelBean)
                                    }
                                } else {
                                    channelBean.title = tabData.tab_list[j].title
                                    content.add(channelBean)
                                }

                            }
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Without any matched channel, the pager is left with no tabs and no listeners.
        if (content.size == 0) {
            return
        }
        infoVpAdapter.setTabList(content)
        // -1 selects the last tab; for example, 6 tabs select item 5.
        if (pageIndex == -1) {
            requireView().weather_news_viewpager.setCurrentItem(content.size - 1)
        } else {
            requireView().weather_news_viewpager.setCurrentItem(pageIndex)
        }
        requireView().weather_news_viewpager.addOnAttachStateChangeListener(attachListener)

        requireView().weather_news_viewpager.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The bounds check keeps a stale position from indexing past content; the current
            // channel code and title are published through InfoState.
            override fun onPageSelected(position: Int) {
                pageIndex = position
                if (content.size > position) {
                    InfoState.channelCode = content[position].code
                    InfoState.channelTitle = content[position].title
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        requireView().weather_news_indicator.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Called last, so the indicator builds its tabs from the adapter after setTabList and the
        // initial selection.
        requireView().weather_news_indicator.setupWithViewPager(requireView().weather_news_viewpager)
    }

    /**
     * 加载 资讯tabs
     */
    private fun loadChannelOrder(): List<String>? {
        // Returns the channel codes in display order from the first usable source. The sources are
        // the user's saved order, then the cached control config, then the bundled asset. Null is
        // returned only when the asset parses to null.
        val result = ArrayList<String>()
        var myChannels: List<TabBean>? = null

        // The user's saved order is stored as a string. An empty value skips straight to the later
        // sources.
        val myTabsGson = CacheStore.getString("sp_info_local_order_channel", "")
        if (!TextUtils.isEmpty(myTabsGson)) {
            val str: String = b_2.fL(myTabsGson)
            // The value returned by b_2.fL has its first and last characters dropped before Gson
            // parses it as a TabBean list. A parse failure leaves myChannels null.
            val tabsStr = str.substring(1, str.length - 1)
            try {
                myChannels = Gson().fromJson<List<TabBean>>(
                    tabsStr, object :
                        TypeToken<List<TabBean>>() {

                    }.type
                )
            } catch (e: Exception) {
            }

        }
        // A non-empty saved list wins, and its codes are returned in saved order.
        if (myChannels != null && myChannels.size != 0) {
            for (i in myChannels.indices) {
                val code = myChannels.nN()[i].code
                result.add(code)
            }
            return result
        }
        // Next, the column list of the first info_stream entry in the cached control bean is
        // returned when it is non-empty.
        val allChannel = CacheStore.getObject("sp_info_order_channel", ControlBean::class.java)

        if (allChannel != null && allChannel.info_stream != null) {
            if (allChannel.info_stream.nN().getOrNew(0).column != null) {
                val column = allChannel.info_stream.nN().getOrNew(0).column
                if (column == null || column.size != 0) {
                    return allChannel.info_stream.nN().getOrNew(0).column
                }
            }
        }
        // Finally, the codes are read from the bundled asset. On any exception, the list collected
        // so far, which may be empty, is returned.
        try {
            val json = AssetReader.readAssets(activity.nN(), "info_order_tab_data.json")
            val tabData = Gson().fromJson(
                json, TabData::class.java
            ) ?: return null

            val tab_list = tabData.tab_list
            if (tab_list != null) {
                for (i in tab_list.indices) {
                    val code = tab_list.nN()[i].code
                    result.add(code)
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Reports whether the news pager exists and is visible.
     */
    override fun isNewsShowing(): Boolean =
            requireView().weather_news_viewpager != null && requireView().weather_news_viewpager.visibility == View.VISIBLE

    /**
     * 监听滑动
     *
     * @param isTop
     */
    override fun onScrollTop(isTop: Boolean) {
        // InfoStreamScrollHelper calls this when the stream docks (true) or undocks (false). The
        // state is broadcast through LiveDataHub and mirrored in CacheKeys.isTop.
        Log.w("lpb", "------->吸顶" + isTop)
        if (isTop) {
            val bindTabBean = InfoTopBar()
            bindTabBean.setTop(true)
            // postValue lets listeners elsewhere, such as the news fragments, react to the docking
            // change on the main thread.
            LiveDataHub.get<InfoTopBar>("InfoTopBar").postValue(bindTabBean)
            if (activity != null) {
                if (activity is MainActivity) {
                    (activity as MainActivity).setTabBarVisible(true)
                }
            }
            requireView().ll_info_stream.setBackgroundResource(R.drawable.shape_f4f4f4)
            CacheKeys.isTop = true
            // The SharedPrefs pair is written only on the first dock after an undock, and vice
            // versa.
            if (weatherPrefDone) {
                weatherPrefDone = false
                newsPrefDone = true
                SharedPrefs.putBoolean("weather", false)
                SharedPrefs.putBoolean("newslist", true)
            }


        } else {
            val bindTabBean = InfoTopBar()
            bindTabBean.setTop(false)
            LiveDataHub.get<InfoTopBar>("InfoTopBar").postValue(bindTabBean)
            requireView().ll_info_stream.setBackgroundResource(R.drawable.shape_r12_up_f4f4f4)
            CacheKeys.isTop = false
            if (newsPrefDone) {
                newsPrefDone = false
                weatherPrefDone = true
                SharedPrefs.putBoolean("weather", true)
                SharedPrefs.putBoolean("newslist", false)
            }
        }
    }

    /**
     * Called on every scroll past 80 px, but it acts only once per arming. The previous ad object
     * is resumed and a new feed ad is requested into the big slot, and the ad object delivered
     * back is kept.
     */
    private fun showBigPictureAd() {
        if (bigPicPending) {
            bigPicPending = false
            bigPicAd?.onResume()
            bigPicAd?.resumeVideo()
            AdUtils.showFeedAd("Mixbt24pre15", activity.nN(), requireView().big_adv24_material_view,
                    object : showFeedListener {
                        override fun onAdShow(ad: j?) {
                            bigPicAd = ad
                        }
                    })
        }
    }

    private fun showMiddle15Ad() {
        // Requested only while the 15-day block is at least partly on screen (getGlobalVisibleRect
        // returns true). A scroll that has not reached it leaves the flag armed.
        if (middle15Pending && requireView().ll_15.getGlobalVisibleRect(Rect())) {
            middle15Pending = false
            middle15Ad?.onResume()
            middle15Ad?.resumeVideo()
            AdUtils.showleftRadiusPicAd("bigdrawbtshzs2", activity.nN(), requireView().ad_middle_15,
                    object : showFeedListener {
                        override fun onAdShow(ad: j?) {
                            middle15Ad = ad
                        }
                    }, 12f)
        }
    }

    private fun showMiddleLifeAd() {
        // Waits until the life-index block is visible, then resumes both stored life ads. The new
        // ad object is kept in middleLifeAd2.
        if (middleLifePending && requireView().life_t2.getGlobalVisibleRect(Rect())) {
            middleLifePending = false
            middleLifeAd?.onResume()
            middleLifeAd?.resumeVideo()
            middleLifeAd2?.onResume()
            middleLifeAd2?.resumeVideo()
            AdUtils.showleftRadiusPicAd("bigdrawshzs2", activity.nN(), requireView().ad_middle_life,
                    object : showFeedListener {
                        override fun onAdShow(ad: j?) {
                            middleLifeAd2 = ad
                        }
                    }, 12f)
        }
    }

    // 信息流（隐藏时以央视或生活指数区域代替）出现在屏幕上时返回 true
    private fun shouldShowInfo(): Boolean {
        // Returns false once the stream has been loaded. When the stream is gone, the CCTV card
        // and then the life block serve as the trigger for its position.
        if (!needAdCheck) {
            return false
        }
        val firstVisible = if (requireView().ll_info_stream.visibility == View.GONE) {
            requireView().ll_cctv.getGlobalVisibleRect(Rect())
        } else {
            requireView().ll_info_stream.getGlobalVisibleRect(Rect())
        }
        if (firstVisible) {
            return true
        }
        return if (requireView().ll_info_stream.visibility == View.GONE) {
            requireView().ll_life.getGlobalVisibleRect(Rect())
        } else {
            requireView().ll_info_stream.getGlobalVisibleRect(Rect())
        }
    }

    /**
     * The stream is shown only when the first switch entry sets infostream to "1" and review mode
     * is off. It starts on the first tab with channel "__all__", and this fragment registers as
     * the docking callback.
     */
    private fun loadInfoStreamSwitch() {
        if (WeatherApp.getInstance().controlData.value.nN().swtich_all.getOrNew(0).infostream == "1" && !isReviewMode()) {
            requireView().ll_info_stream.visibleIf(true)
            initInfoStream(0)
            InfoState.channelCode = "__all__"
            try {
                // The helper watches the scroll view and the stream container and calls
                // onScrollTop. Any failure during setup leaves the stream visible but without
                // docking callbacks.
                val scrollHelper = InfoStreamScrollHelper(context, requireView().scrollview, requireView().ll_info_stream)
                scrollHelper.setCallback(this)
                scrollHelper.init()
            } catch (e: Exception) {
            }
        } else {
            requireView().ll_info_stream.visibleIf(false)
        }
    }

    private fun bindWeatherType(wt: String) {
        runSafely {
        }
    }

    private fun updateRainIcon(bean: WeatherBean?) {
        // Uses the same 0.08 threshold as setWeatherBeanRest; any value above it selects the
        // precipitation-map icon.
        val rainList = bean.nN().falls.nN().rss.nN().filter { it.toFloat() > 0.08f }
        if (rainList.isNotEmpty()) {
            hasRain = true
            requireView().iv_yu.setBackgroundResource(R.mipmap.icon_jiangyutu_left)
        } else {
            hasRain = false
            requireView().iv_yu.setBackgroundResource(R.mipmap.icon_rain_location)
        }
    }

    private fun bindWeatherExtra(bean: WeatherBean) {
        runSafely {
        }
    }

    /**
     * Runs once per arming by onPageResume or onVisible. When ads are not disabled, the icon ad is
     * resumed and requested, with both target views tagged with the same page type.
     */
    private fun loadIconAds() {
        if (iconPending) {
            if (!WeatherApp.getInstance().adDisabled) {
                iconAd?.onResume()
                AdUtils.showIcon("bigfc1", activity.nN(),
                        requireView().ad_small_icon_des.apply {
                            setPageType("bigfc1")
                        },
                        requireView().ad_small_pic_des.apply {
                            setPageType("bigfc1")
                        },
                        object : showFeedListener {
                            override fun onAdShow(ad: j?) {
                                iconAd = ad
                            }
                        })
            }
            // The scroll-driven slots are armed even when ads are disabled, so whether they
            // request anything depends on AdUtils.
            bigPicPending = true
            middle15Pending = true
            middleLifePending = true
            iconPending = false
        }
    }
}
