/*
 * Hosts the main screen, where three fragments are attached once through FragmentUtil and switched
 * by three tab views. AppHolder.appViewModel.screenStatus holds the selected index and pageState
 * holds the page that last asked to hide the tab bar. Location events from the "key_main_location"
 * LiveData are resolved to a CityEntity from the city table, trying district, then city, then
 * province, before the shared view model fetches weather. "MainTabBar" events slide the tab bar
 * out or back and disable the tabs while it is hidden. When location fails, showPopupIfNeeded
 * limits how often the location popup appears, using stored timestamps and a counter.
 */
package com.selritro.weather.weather

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.getOrNew
import com.melrivik.baselibrary.ext.isValidText
import com.melrivik.baselibrary.ext.logMessage
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.orNew
import com.melrivik.baselibrary.ext.runDelayed
import com.melrivik.baselibrary.ext.runOnMain
import com.melrivik.baselibrary.ext.setSingleClickListener
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.utils.ActivityHelper
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.FragmentUtil
import com.melrivik.baselibrary.utils.SignatureHelper
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.information.bean.MainTabBar
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.db.AppDatabase
import com.selritro.weather.weather.db.entity.CityEntity
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.fragment.CalendarFragment
import com.selritro.weather.weather.fragment.VideoFragment
import com.selritro.weather.weather.fragment.WeatherFragment
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.model.MainViewModel
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.page.WeatherLocationLoadingPage
import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.util.LocationHolder
import com.selritro.weather.weather.util.WeatherCache
import com.selritro.weather.weather.util.WeatherConstants
import com.fenvenex.xm.XMMarker
import com.xyz.sdk.core.keeplive.KeepLiveHelper
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

class MainActivity : AacBaseActivity() {
    private var lastBackPressTime: Long = 0
    /**
     * Set from the weather cache in observeViewModel and passed to checkAppUpdate; the loading
     * page's retry listener clears it.
     */
    private var weatherListEmpty = false
    /**
     * Kept in a field so a later MainTabBar event can detach its listener and cancel it before
     * starting another animation.
     */
    private var slideAnimation: TranslateAnimation? = null
    /**
     * Resolved from Koin on first use; the activity only touches it from lifecycle callbacks, so
     * the lazy init has no locking.
     */
    private val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) { get<MainViewModel>() }

    var weatherFragment = WeatherFragment()
    private var videoFragment = VideoFragment()
    private var calendarFragment = CalendarFragment()
    /**
     * The list order gives the indices 0, 1 and 2 that chooseTab, FragmentUtil.select and the tag
     * array in initData use, so reordering it changes which tab shows which fragment.
     */
    private val mFragments = arrayListOf<Fragment>(weatherFragment, calendarFragment,videoFragment)

    override fun getLayoutId() = R.layout.activity_main

    override fun createViewModel(): BaseViewModel = mainViewModel


    override fun initData(savedInstanceState: Bundle?) {
        // Adds one to the stored open count each time the activity is created.
        CacheUtils.put(PrefKeys.KEY_OPEN_COUNT, PrefKeys.openCount + 1)
        if (WeatherExt.isLiteVersion()) {
            Log.e("TAG", "ll_main_tab: 1")
            ll_main_tab.setVisible(false)
        }
        // Starts at 0 to match the fragment index passed to FragmentUtil.setup, so a click on tab1
        // right after launch returns early in chooseTab.
        AppHolder.appViewModel.screenStatus = 0
        Log.e("TAG", "tabClickable: 1")
        setTabsClickable(true)
        // The simple version hides the third tab here, and the controlLiveData observer skips its
        // visibility updates for the simple version.
        tab3.setVisible(!WeatherExt.isSimpleVersion())
        logMessage("privateKey->" + SignatureHelper.getApkSignature(this))
        FragmentUtil.setup(
            supportFragmentManager, mFragments, R.id.fragmentContainer, arrayOf("fragment0", "fragment1","fragment2"), 0
        )

        tab1.bx()

        XMMarker.marker4()
        // The keep-live helper is started only when the build is not the lite version, which also
        // hides the whole tab bar above.
        if (!WeatherExt.isLiteVersion()) {
            KeepLiveHelper.start(this, null)
        }
    }



    override fun afterViewInit() {
        super.afterViewInit()
        tab1.setSingleClickListener {
            chooseTab(0)
        }

        tab2.setSingleClickListener {
            chooseTab(1)
            // Tab 2 shows the calendar fragment at index 1, yet it also refreshes the weather
            // fragment.
            weatherFragment.refresh()
        }
        tab3.setSingleClickListener {
            chooseTab(2)
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it resets all three tabs, selects
     * the fragment, records screenStatus, and then decides per tab whether the bar must hide. If
     * the page's infoBean reports checkNeedShow, the bar is hidden, slid away and disabled, and
     * pageState is set to that tab so later MainTabBar events are matched to it.
     */
    fun chooseTab(type: Int) {
        if (AppHolder.appViewModel.screenStatus == type) return
        Log.e("TAG", "chooseTab: $type")
        tab1.by()
        tab1.progress = 0f
        tab2.by()
        tab2.progress = 0f
        tab3.by()
        tab3.progress = 0f
        FragmentUtil.select(type, mFragments)
        when (type) {
            0 -> {
                tab1.bx()
            }
            1 -> {
                tab2.bx()
            }
            2 -> {
                tab3.bx()
            }
        }
        AppHolder.appViewModel.screenStatus = type
        ll_main_tab.clearAnimation()
        when (type) {
            0 -> {
                // Only the weather tab sets the switching flag to true; the other two tabs reset
                // it.
                PrefKeys.isTabSwitching = true
                // A null infoBean makes the comparison with true false, so the bar stays visible
                // and the tabs stay enabled.
                if (weatherFragment.getItem(weatherFragment.index).infoBean?.checkNeedShow() == true) {
                    val animation = WeatherConstants.createSlideAnimation()
                    Log.e("TAG", "ll_main_tab: 2")
                    ll_main_tab.setVisible(false)
                    ll_main_tab.startAnimation(animation)
                    Log.e("TAG", "tabClickable: 2")
                    setTabsClickable(false)
                    AppHolder.appViewModel.pageState = 0
                }
            }
            1->{
                PrefKeys.isTabSwitching = false
                if (calendarFragment.calendarFragment.infoBean?.checkNeedShow() == true) {
                    val animation = WeatherConstants.createSlideAnimation()
                    Log.e("TAG", "ll_main_tab: 2")
                    ll_main_tab.setVisible(false)
                    ll_main_tab.startAnimation(animation)
                    AppHolder.appViewModel.pageState = 1
                    Log.e("TAG", "tabClickable: 3")
                    setTabsClickable(false)
                }
            }
            // The third tab has no hide case, so leaving a page that had disabled the tabs
            // re-enables them here.
            2 -> {
                PrefKeys.isTabSwitching = false
                Log.e("TAG", "tabClickable: 4")
                setTabsClickable(true)
            }
        }
    }


    override fun observeViewModel() {
        super.observeViewModel()
        val cachedWeatherList = WeatherCache.getWeatherList()
        // With an empty cache a location loading page is shown. After 10 seconds the weather
        // reloads only if locating has not succeeded (locatingState other than 1) and no location
        // event has arrived.
        weatherListEmpty = cachedWeatherList.isEmpty()
        if (cachedWeatherList.isEmpty()) {
            loadingHelper.setLoadingView(WeatherLocationLoadingPage(context)).showView()
            runDelayed(10000L) {
                if (LocationHolder.locatingState!= 1 && !LocationHolder.locationReady) {
                    weatherFragment.reloadWeather()
                }
            }
        }
        LiveDataStore.getLiveData<Location>("key_main_location")
            .observeSafely(this, Observer { location ->
            LocationHolder.locationReady = true
            // state 1 is treated as success, which decides the loading text and whether the
            // loading page is dismissed afterwards.
            runWithLoading(location.state == 1) {
                if (location.state == 1) {
                    //定位成功
                    val locationName = location.district.orDefault(location.city.orDefault(location.province))
                    // The entity's code becomes the region code, or an empty string when no city
                    // matched. The bean is marked as a location city and fetched for position 0.
                    findCityAndLoad(locationName) { _, cityEntity ->
                        with(WeatherBean()) {
                            regioncode = cityEntity.code.orDefault("")
                            isLocation = true
                            this.location = location
                            AppHolder.appViewModel.fetchWeather(this, 0)
                            AppHolder.appViewModel.showLocationPrompt()
                        }
                    }
                } else if (WeatherCache.getWeatherList().isEmpty()) {
                    //定位失败且没有城市
                    weatherFragment.reloadWeather()

                } else {
                    //定位失败有城市
                    val weatherBean = WeatherCache.cityWeatherList.getOrNew(0)
                    // When locating fails with cities cached, only a first city that is itself the
                    // location city is refreshed, carrying the failed state; otherwise nothing is
                    // fetched.
                    if (weatherBean.isLocation) {
                        val bean = WeatherCache.cityWeatherList.getOrNew(0)
                        bean.location.orNew().state = location.state
                        AppHolder.appViewModel.fetchWeather(bean, 0)

                    }


                }
            }
        })
        // On success the permission popup is dismissed; on failure the popup rules are checked.
        // While permission is granted, the current time is stored as the last location time that
        // showPopupIfNeeded reads.
        AppHolder.appViewModel.requestLocation { success, fromUser, forceShow ->
            if (success) {
                AppHolder.appViewModel.locationAuthWindow?.dismiss()
            } else {
                showPopupIfNeeded(fromUser, forceShow)
            }
            if (PrefKeys.locationGranted) {
                //已经获取了定位权限，更新最新时间
                CacheUtils.put(PrefKeys.LOCATION_TIME_KEY, System.currentTimeMillis())
            }
        }

        AppHolder.appViewModel.controlLiveData.observeSafely(this, Observer {
            if (!WeatherExt.isSimpleVersion()) {
                // Both switches are read from the first swtich_all entry, with getOrNew supplying
                // an entry when the list is empty.
                tab2.setVisible(WeatherExt.isEnabled(WeatherExt.getControlBean().swtich_all.getOrNew(0).calendar))
                tab3.setVisible(WeatherExt.isEnabled(WeatherExt.getControlBean().swtich_all.getOrNew(0).smallvideo))
            }
            AppHolder.appViewModel.checkAppUpdate(context, it, weatherListEmpty)
        })


        // A retry clears the empty-list flag and checks for updates again with the latest control
        // value.
        loadingHelper.retryListener = {
            weatherListEmpty = false
            AppHolder.appViewModel.checkAppUpdate(context, AppHolder.appViewModel.controlLiveData.value, false)
        }

        LiveDataStore.getLiveData<MainTabBar>("MainTabBar").observeSafely(this, Observer {
            AppHolder.appViewModel.apply {
                Log.w(
                    "lpb",
                    "$pageState---$screenStatus----onAnimationUpdate-----it.nN().isTop-${it.orNew().isTop()}"
                )
                // Acts only when the page that asked to hide the bar is the current tab, or when
                // the event asks to show the bar. Example: pageState 0, screenStatus 1 and isTop
                // true makes the event ignored.
                if (pageState == screenStatus || !it.orNew().isTop()) {
                    // The listener is detached before cancelling, because Android's cancel fires
                    // onAnimationEnd, which would hide the bar again.
                    slideAnimation?.setAnimationListener(null)
                    slideAnimation?.cancel()
                    ll_main_tab.clearAnimation()
                    if (it.orNew().isTop()) {
                        // Moves the bar down by its own height over 400 ms, and it is marked
                        // invisible only when the animation ends.
                        slideAnimation = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            1f
                        )
                        slideAnimation?.duration = 400
                        slideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationEnd(animation: Animation?) {
                                Log.e("TAG", "ll_main_tab: 3")
                                ll_main_tab.setVisible(false)
                            }

                            override fun onAnimationStart(animation: Animation?) {}

                        })
                        Log.e("TAG", "tabClickable: 5")
                        setTabsClickable(false)
                        ll_main_tab.startAnimation(slideAnimation)

                    } else {
                        // Made visible first so the slide up from one bar height to its place can
                        // be seen; the tabs are re-enabled right away, not when the 500 ms
                        // animation ends.
                        ll_main_tab.setVisible(true)

                        val animation = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
                        )
                        animation.duration = 500

                        ll_main_tab.startAnimation(animation)
                        Log.e("TAG", "tabClickable: 6")
                        setTabsClickable(true)
                    }
                }
            }
        })
    }

    /**
     * Sets both clickable and enabled, so the tab views reject clicks as well as appearing
     * disabled.
     */
    fun setTabsClickable(b: Boolean) {
        Log.e("TAG", "tabClickable: $b")
        tab1.isClickable = b
        tab2.isClickable = b
        tab3.isClickable = b
        tab1.isEnabled = b
        tab2.isEnabled = b
        tab3.isEnabled = b
    }


    override fun onResume() {
        super.onResume()
        // If the permission popup is still showing when the activity resumes, location is
        // requested again so that a success dismisses it.
        AppHolder.appViewModel.locationAuthWindow?.apply {
            if (isShowing()) {
                AppHolder.appViewModel.requestLocation { success, fromUser, forceShow ->
                    if (success) {
                        AppHolder.appViewModel.locationAuthWindow?.dismiss()
                    } else {
                        showPopupIfNeeded(fromUser, forceShow)
                    }
                }
            }
        }
        AppHolder.appViewModel.run {
            loadAllChannels()
            loadControlChannels()
        }
        // The channel loads and the permission check run on every resume, not just the first.
        mainViewModel.checkUnumPermission()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        runOnMain {
            // Runs on the main thread; only a "from" extra equal to "main" does anything, and a
            // null intent or extra is ignored.
            intent?.getStringExtra("from").let {
                when (it) {
                    "main" -> {
                        AppHolder.appViewModel.setControlLoaded()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // A press more than 2000 ms after the last recorded one shows the toast and records the
        // time; a second press within 2000 ms exits. Example: presses at 10000 and 11500 exit,
        // while presses at 10000 and 12500 show the toast twice.
        if (currentTime - lastBackPressTime > 2000) {
            showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            ActivityHelper.exitApp()
        }
        XMMarker.marker6()
    }

    /**
     * Text that is not valid gets an empty entity at once. Other text runs a LIKE query for
     * "%local%" and handles the first emitted list. An empty result retries with the city (or
     * province) when local was the district, with the province when local was the city, and
     * otherwise saves the location and passes an empty entity.
     */
    fun findCityAndLoad(local: String, func: (String, CityEntity) -> Unit) {
        //判断定位的是否是有效文本
        if (!local.isValidText()) {
            func(local, CityEntity())
        } else {
            val cityLiveData = AppDatabase.cityDao().queryByName("%$local%")
            cityLiveData.observe(this, Observer<List<CityEntity>> { cityList ->
                cityLiveData.removeObservers(this@MainActivity)
                val tempList = cityList.orEmptyList()
                val location = LocationHolder.getLocation()
                //从数据库拿到城市信息不为空
                if (tempList.isNotEmpty()) {
                    //过滤拿到地区匹配的城市信息
                    val filter = tempList.filter {
                        // Keeps rows whose code is not empty and not the text "NULL", and whose
                        // province, with its two suffix characters stripped, appears in the
                        // located province.
                        it.code.orEmpty().isNotEmpty() && it.code.orEmpty() != "NULL" && (
                                location.province.contains(
                                    it.province.orEmpty().replace("市", "")
                                        .replace("省", "")
                                )
                                )
                    }
                    // The first row whose city and province contain the located ones wins. If the
                    // last row does not match, the location is saved and an empty entity is
                    // passed, as it is for an empty filter result.
                    if (filter.isEmpty()) {
                        LocationHolder.saveLocation(location)
                        return@Observer func(local, CityEntity())
                    }
                    filter.forEachIndexed { index, cityEntity ->
                        //判断市、省是否匹配
                          if (cityEntity.city.orEmpty().contains(location.city.orEmpty())&&cityEntity.province.orEmpty().contains(
                                      location.province.orEmpty()
                                  )
                            ) {
                                return@Observer func(local, cityEntity)
                            } else {
                                if (index == filter.size - 1) {
                                    LocationHolder.saveLocation(location)

                                    return@Observer func(local, CityEntity())
                                }
                            }
                        }
                } else if (local == location.district) {
                    findCityAndLoad(location.city.orDefault(location.province.orEmpty()), func)
                } else if (local == location.city) {
                    //通过所在城市拿到的城市信息
                    findCityAndLoad(location.province.orEmpty(), func)
                } else {
                    //从数据库拿到的城市信息为空
                    LocationHolder.saveLocation(location)

                    func(local, CityEntity())
                }

            })

        }
    }

    override fun onDestroy() {
        XMMarker.marker5()
        super.onDestroy()
        LiveDataStore.removeLiveData("MainTabBar")
    }

    /**
     * While the loading page shows, it displays the success or failure text and runs the block.
     * The page is dismissed one second later only on success, so a failure leaves the failure text
     * showing. Without a loading page the block simply runs on the main thread.
     */
    private fun runWithLoading(showLoading: Boolean, block: () -> Unit) {
        runOnMain {
            if (loadingHelper.isLoadingShowing) {
                val text = if (showLoading) {
                    WeatherLocationLoadingPage.statusSuccess
                } else {
                    WeatherLocationLoadingPage.statusFailed
                }
                loadingHelper.showText(text)
                block()
                runDelayed(1000L) {
                    if (showLoading) {
                        loadingHelper.dismiss()
                    }
                }
            } else {
                block()
            }
        }
    }

    private fun showPopupIfNeeded(fromUser: Boolean, forceShow: Boolean) {
        // Nothing is shown while the permission popup is already visible.
        val windowAvailable = AppHolder.appViewModel.locationAuthWindow?.isShowing() != true
        if (windowAvailable) {
            var timeAvailable: Boolean

            mainViewModel.run {
                val weatherBean = WeatherCache.cityWeatherList.getOrNew(0)
                val isLocationCity = weatherBean.isLocation
                val lastLocationTime =
                    CacheUtils.getLong(PrefKeys.LOCATION_TIME_KEY)
                // A stored location time of 0 means no time was ever stored, and then no popup is
                // shown.
                timeAvailable = if (lastLocationTime != 0L) {
                    val lastWindowShow = CacheUtils.getLong("window.show.time")
                    val now = System.currentTimeMillis()
                    // At most one popup per calendar day. On a new day a location city resets the
                    // day stamp and the counter and shows the popup at once.
                    if (!DateUtils.isSameDay(lastWindowShow, now)) {
                        if (isLocationCity) {
                            //是定位城市，如果今日没展示过，则重置展示时间
                            CacheUtils.put(
                                "window.show.time",
                                System.currentTimeMillis()
                            )
                            //重置弹窗次数
                            CacheUtils.remove("numberOfPopups")
                            true
                        } else {
                            //不是定位城市
                            var showTime = CacheUtils.getInt("numberOfPopups", 0)
                            val localPop = WeatherExt.getControlBean().local_pop.getOrNew(0)
                            // Configuration missing from the first local_pop entry falls back to 3
                            // popups, 3 days and 10 days.
                            val times = localPop.times?.toInt() ?: 3
                            val separateDays = localPop.mday?.toInt() ?: 3
                            val windowDays = localPop.days?.toInt() ?: 10
                            if (showTime < times) {
                                // The first popup needs separateDays since the last location time,
                                // and later ones need windowDays since the last shown popup.
                                // Example: count 0, last location 4 days ago and mday 3 gives a
                                // popup.
                                if(showTime == 0) { //未展示过
                                    if (DateUtils.daysBetween(now, lastLocationTime) >= separateDays) {
                                        recordPopupShown(showTime)

                                        true
                                    } else {
                                        false
                                    }

                                }else {//展示过
                                    if (DateUtils.daysBetween(now, lastWindowShow) >= windowDays) {
                                        recordPopupShown(showTime)
                                        true
                                    } else {
                                        false
                                    }
                                }
                            } else {
                                false
                            }

                        }
                    } else {
                        //当天已经展示过弹窗
                        false
                    }
                } else {
                    false
                }
                // Opens the popup only when the rules above allow it, passing on the caller's
                // fromUser and forceShow flags.
                if (timeAvailable) {
                    AppHolder.appViewModel.showLocationAuthPopup(this@MainActivity.context, fromUser, forceShow)
                }

            }
        }

    }


}
