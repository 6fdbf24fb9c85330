/*
 * Hosts the app's three tabbed pages (weather, calendar, video) and coordinates the first-run
 * location flow. initData shows a loading page when no weather is cached, observes location
 * results, resolves the located place to a city row through searchCityThen, and hands the result
 * to the shared app view model. runWithLoading ties those results to the loading dialog, and
 * closing that dialog releases the control display. The location-permission popup is rate-limited
 * in checkAndShowPopup with timestamps and a counter kept in CacheStore. Tab switching and the
 * tab-bar animations share selectedTab on the app view model and the tabBarAnimation field.
 */
package com.cyralin.weatherexpress.weather

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.cyralin.baselibrary.base.AacActivity
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.ext.Logger
import com.cyralin.baselibrary.utils.ActivityStack
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.utils.FragmentSwitcher
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.information.config.InformationConfig
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.constant.CacheKeys
import com.cyralin.weatherexpress.weather.db.AppDatabase
import com.cyralin.weatherexpress.weather.db.entity.CityDbBean
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.fragment.CalendarFragment
import com.cyralin.weatherexpress.weather.fragment.VideoFragment
import com.cyralin.weatherexpress.weather.fragment.WeatherFragment
import com.cyralin.weatherexpress.weather.livedata.LiveDataHub
import com.cyralin.weatherexpress.weather.model.MainViewModel
import com.cyralin.weatherexpress.weather.net.bean.ControlBean
import com.cyralin.weatherexpress.weather.net.bean.Location
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.page.WeatherLocationLoadingPage
import com.cyralin.weatherexpress.weather.util.AnimationHelper
import com.cyralin.weatherexpress.weather.util.CityListRepository
import com.cyralin.weatherexpress.weather.util.DateFormatter
import com.cyralin.weatherexpress.weather.util.LocationManager
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject

class MainActivity : AacActivity () {

    /**
     * Time of the last back press that showed the exit toast; 0 means the next press always shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0
    private val mainViewModel: MainViewModel by inject()

    /**
     * The injected MainViewModel is used both as the base view model and, in checkAndShowPopup, to
     * record popup counts.
     */
    override fun createViewModel(): BaseViewModel = mainViewModel

    /** 是否无天气缓存数据 */
    private var noWeatherData = false

    /**
     * Runs on every creation, so the launch count grows by one each time the activity is built,
     * including re-creations.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // 存储app启动次数
        CacheStore.put(CacheKeys.CACHE_KEY_APP_LAUNCH_COUNT, CacheKeys.getLaunchCount() + 1)

        // 开关打开时隐藏底部导航
        if (AdSwitch.isAdEnabled) {
            // Uses the same helper as the tab-bar animations; the meaning of its flag follows that
            // helper, not the word visible.
            Logger.setVisible(ll_main_tab, false)
        }

        // Takes the first signing certificate as a character string and keeps its first 10
        // characters for the log. Any exception, such as a missing signature or a string shorter
        // than 10 characters, falls back to an empty string.
        val privateKey = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                .signatures[0].toCharsString().substring(0, 10)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        Logger.log("privateKey->$privateKey")

        // Fragments are tagged fragment0 to fragment2 in mFragments order, and index 0, the
        // weather page, starts out shown, matching the tab1 animation below.
        FragmentSwitcher.addFragments(supportFragmentManager, mFragments,
            R.id.fragmentContainer,
            arrayOf("fragment0", "fragment1", "fragment2"),
            0)
        tab1.playAnimation()
    }

    /** 点击事件 */
    override fun initListener() {
        super.initListener()
        // 天气
        tab1.setOnClickListener {
            // Each tab disables itself for 1000 ms after a click, so rapid taps cannot trigger
            // overlapping switches and animations.
            it.isClickable = false
            selectTab(0)
            StatusBarUtil.setLightMode(this@MainActivity, false)
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        // 日历
        tab2.setOnClickListener {
            it.isClickable = false
            selectTab(1)
            // Switching to the calendar also reloads the weather fragment, and it is the only tab
            // that turns on light status-bar mode.
            weatherFragment?.reload()
            StatusBarUtil.setLightMode(this@MainActivity, true)
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        // 视频
        tab3.setOnClickListener {
            it.isClickable = false
            selectTab(2)
            StatusBarUtil.setLightMode(this@MainActivity, false)
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
    }

    /**
     * 选中某一页
     * @param index 页码
     */
    fun selectTab(index: Int) {
        // Tapping the tab that is already selected does nothing, so animations are not restarted.
        if (WeatherApp.appViewModel.selectedTab == index) return
        // All three tab icons are stopped and rewound to progress 0 before only the newly selected
        // one is played.
        tab1.cancelAnimation()
        tab1.progress = 0.toFloat()
        tab2.cancelAnimation()
        tab2.progress = 0.toFloat()
        tab3.cancelAnimation()
        tab3.progress = 0.toFloat()

        FragmentSwitcher.showFragment(index, mFragments)


        when (index) {
            0 -> tab1.playAnimation()
            1 -> tab2.playAnimation()
            2 -> tab3.playAnimation()
        }

        // The index is stored before the tab-bar logic because setTabBarVisible's animation
        // listener reads selectedTab when its animation ends.
        WeatherApp.appViewModel.selectedTab = index
        if (index == 0) {
            CacheKeys.isHomeTab = true
            // The slide values move the bar from its own position to one full height of itself
            // below, over 500 ms.
            if (InformationConfig.isEnabled) {
                // 底部tab下移动画
                val animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                ).apply {
                    duration = 500
                }

                Logger.setVisible(ll_main_tab, false)
                ll_main_tab.startAnimation(animation)
            }

        } else {
            CacheKeys.isHomeTab = false
            // Leaving the home tab cancels any pending show or hide animation started by
            // setTabBarVisible or setTabBarVisibleAnimated.
            tabBarAnimation?.cancel()
        }
    }

    override fun initData() {
        super.initData()
        val cache = CityListRepository.weatherList()
        // Kept as a field because it is passed to showControl and cleared when the loading dialog
        // closes.
        noWeatherData = cache.isEmpty()
        // 无缓存，显示loading
        if (cache.isEmpty()) {
            getLoadingDialog().view(
                WeatherLocationLoadingPage(getActivityContext())
            ).showView()
            // 10s后仍未定位成功且未收到定位结果时刷新天气
            Logger.postDelayed(10000L) {
                // Fallback after 10 s: if location has not succeeded (state 1) and the observer
                // below has not yet received any result, weather is refreshed anyway so the
                // loading page is not left waiting.
                if (LocationManager.locationState != 1 && !LocationManager.locationRequested) {
                    weatherFragment.refreshWeather()
                }
            }
        }

        // 监听定位
        LiveDataHub["key_main_location"].observeSafely(this, Observer {
            // Setting locationRequested here stops the 10-second fallback from refreshing again
            // once any result, success or failure, has arrived.
            val location = it as Location
            // 已收到定位结果
            LocationManager.locationRequested = true
            // State 1 is treated as success: the loading dialog shows the success message and
            // closes one second later, while failures keep it open with the failure message.
            runWithLoading(this, it.state == 1) {
                if (it.state == 1) { // 定位成功
                    // The search starts with the most specific name built from district, city and
                    // province; searchCityThen widens it if nothing matches.
                    val name = Logger.joinNonEmpty(
                        location.district, Logger.joinNonEmpty(location.city, location.province)
                    )
                    searchCityThen(name) { _, city ->
                        val weatherBean = WeatherBean()
                        // An unmatched lookup yields an empty CityDbBean, so the region code may
                        // be empty rather than a default code.
                        weatherBean.regioncode = Logger.joinNonEmpty(city.code, "")
                        weatherBean.isLocation = true
                        weatherBean.location = location
                        // The located city always goes into slot 0 of the weather list before
                        // everything is refreshed.
                        WeatherApp.appViewModel.updateWeather(weatherBean, 0)
                        WeatherApp.appViewModel.refreshAll()
                    }
                } else {
                    // 定位失败且本地无任何数据，重新请求
                    if (CityListRepository.weatherList().isEmpty()) {
                        // With no cached weather and a failed location, a plain refresh is the
                        // only way to get data on screen.
                        weatherFragment.refreshWeather()
                    } else if ((Logger.listOrEmpty(CityListRepository.cachedWeather)
                            .firstOrNull() ?: WeatherBean()).isLocation
                    ) {
                        // 只修改定位状态
                        val viewModel = WeatherApp.appViewModel
                        // When the first cached city is the located one, only its location state
                        // is updated and slot 0 is rewritten, keeping its weather data.
                        val weatherBean = Logger.listOrEmpty(CityListRepository.cachedWeather)
                            .firstOrNull() ?: WeatherBean()
                        (weatherBean.location ?: Location()).state = it.state
                        viewModel.updateWeather(weatherBean, 0)
                    }
                }
            }
        })

        // 主动请求定位
        WeatherApp.appViewModel.requestLocation { cur, authDenied, fromPermission ->
            if (cur) {
                // A current location closes the authorization window; otherwise checkAndShowPopup
                // decides whether the permission popup may appear.
                WeatherApp.appViewModel.locationAuthWindow?.dismiss()
            } else {
                checkAndShowPopup(this, authDenied, fromPermission)
            }
            // The time is stored after checkAndShowPopup has run, so on a first launch that check
            // still sees 0 and shows nothing.
            if (CacheKeys.isPrivacyAccepted) {
                CacheStore.put(CacheKeys.CACHE_KEY_LAST_AUTHORIZATION_PROMPT_TIME,
                    System.currentTimeMillis())
            }
        }

        // 控制器
        WeatherApp.appViewModel.controlLiveData.observeSafely(this, Observer {
            // noWeatherData is passed through so showControl knows whether the loading page is
            // still covering the screen.
            WeatherApp.appViewModel.showControl(getActivityContext(), it, noWeatherData)
        })

        // 关闭加载弹窗后通知控制器弹出功能弹窗
        getLoadingDialog().onDismissListener = {
            noWeatherData = false
            WeatherApp.appViewModel.showControl(getActivityContext(),
                WeatherApp.appViewModel.controlLiveData.value, noWeatherData)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onResume() {
        super.onResume()
        // An authorization window still showing on resume means the user may have returned from
        // granting permission, so location is requested again and the window is dismissed if it
        // succeeds.
        if (WeatherApp.appViewModel.locationAuthWindow?.isShowing() == true) {
            WeatherApp.appViewModel.requestLocation { cur, authDenied, fromPermission ->
                if (cur) {
                    WeatherApp.appViewModel.locationAuthWindow?.dismiss()
                } else {
                    checkAndShowPopup(this, authDenied, fromPermission)
                }
            }
        }

        // 请求控制器等接口数据
        WeatherApp.appViewModel.requestConfigs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.runOnUi {
            val from = intent?.getStringExtra("from")
            // Only intents carrying from = "main" cause a reload; other intents reuse the activity
            // unchanged.
            if (from == "main") {
                WeatherApp.appViewModel.reload()
            }
        }
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at t shows the toast; a second press at t + 1500 ms is within 2000 ms
        // and closes every activity; a press at t + 2500 ms would show the toast again and restart
        // the window.
        if (currentTime - lastBackPressTime > 2000) { // 判断是否在2秒内
            Logger.toast("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            try {
                for (activity in ActivityStack.activities) {
                    ActivityStack.activities.remove(activity)
                    activity.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The stack is cleared in finally, so it ends up empty whatever happens inside the
                // loop.
                ActivityStack.activities.clear()
            }
        }
    }

    /**
     * 加载loading弹窗去执行某件事件
     * @param activity MainActivity
     * @param success 业务是否成功
     * @param success2 要执行的操作
     */
    private fun runWithLoading(
        activity: MainActivity,
        success: Boolean,
        success2: () -> Unit,
    ) {
        // The action always runs, whether or not the dialog is showing; the dialog only changes
        // what message appears and whether it auto-closes.
        Logger.runOnUi {
            // 加载弹窗正在显示
            val loadingDialog = activity.getLoadingDialog()
            if (loadingDialog.isShowing) {
                val msg = if (success) {
                    WeatherLocationLoadingPage.statusSucceeded
                } else {
                    WeatherLocationLoadingPage.statusFailed
                }
                loadingDialog.setMessage(msg)
                success2()
                Logger.postDelayed(1000L) {
                    // Dismissing here triggers the onDismissListener set in initData, which clears
                    // noWeatherData and shows the control again.
                    if (success) activity.getLoadingDialog().dismiss()
                }
            } else {
                success2()
            }
        }
    }

    /**
     * 搜索归属城市
     * @param local String
     * @param func Function2<String, CityDbBean, Unit>
     */
    fun searchCityThen(local: String, func: (String, CityDbBean) -> Unit) {
        // 判空
        if (!Logger.isValidText(local)) {
            // A blank name skips the database and reports an empty CityDbBean at once.
            func(local, CityDbBean())
            return
        }
        // The name is wrapped in % on both sides, and the observer removes itself on the first
        // emission so the callback runs once per query.
        val cityLiveData = AppDatabase.cityDao().searchByName("%$local%")
        cityLiveData.observe(this, Observer { list ->
            cityLiveData.removeObservers(this@MainActivity)
            val location = LocationManager.getLocation()
            // 有查询结果时按省市匹配，无结果时逐级放宽地名继续查询
            if (Logger.listOrEmpty(list).isNotEmpty()) {
                val matched = Logger.listOrEmpty(list).filter {
                    // A row passes only with a usable code and a province that the located
                    // province contains once 市 and 省 are removed; a row with no province turns
                    // into an empty string, which every province contains.
                    it.code != null && it.code != "NULL" && it.code!!.isNotEmpty() &&
                        location.province.contains((it.province ?: "")
                            .replace("市", "").replace("省", ""))
                }
                // No usable row: the location is saved and the callback gets an empty bean; the
                // loop below then has nothing to visit.
                if (matched.isEmpty()) {
                    LocationManager.saveLocation(location)
                    func(local, CityDbBean())
                }
                // The first row whose city and province contain the located city and province
                // wins; if none does, the last index saves the location and reports an empty bean,
                // so the callback runs exactly once.
                matched.forEachIndexed { index, cityDbBean ->
                    if ((cityDbBean.city ?: "").contains(Logger.nullToEmpty(location.city))
                        && (cityDbBean.province ?: "").contains(
                            Logger.nullToEmpty(location.province))
                    ) {
                        func(local, cityDbBean)
                        return@Observer
                    }
                    if (index == matched.size - 1) {
                        // 如果全部匹配不到，仍然保存定位并赋予空code，不使用默认code显示
                        LocationManager.saveLocation(location)
                        func(local, CityDbBean())
                    }
                }
            } else {
                val cityName = Logger.joinNonEmpty(location.city, location.province ?: "")
                val fullName = Logger.joinNonEmpty(
                    location.district, Logger.joinNonEmpty(location.city, location.province))
                // Widening order: a district-level or full name is retried as city plus province,
                // a city-level name as province alone, and anything else gives up. A full name
                // therefore takes at most three queries before falling to the else branch.
                when {
                    local != cityName && (local == location.district || local == fullName) -> {
                        searchCityThen(
                            Logger.joinNonEmpty(location.city, location.province ?: ""),
                            func)
                    }
                    local != (location.province ?: "") &&
                        (local == location.city || local == cityName) -> {
                        searchCityThen(location.province ?: "", func)
                    }
                    else -> {
                        // 定位地名匹配不到，仍然保存定位并赋予空code，不使用默认code显示
                        LocationManager.saveLocation(location)
                        func(local, CityDbBean())
                    }
                }
            }
        })
    }

    /**
     * Shared by both tab-bar methods and by selectTab, which cancels it when leaving the home tab.
     */
    private var tabBarAnimation: TranslateAnimation? = null


    /** 根据状态显示/隐藏底部Tab并播放动画 */

    fun setTabBarVisible(visible: Boolean) {
        ll_main_tab?.let { Logger.setVisible(it, !visible) }

        // The show animation runs only while the home tab is selected; otherwise, or when visible
        // is false, the hide animation runs.
        if (visible && WeatherApp.appViewModel.selectedTab == 0) {
            // 显示底部Tab动画
            tabBarAnimation = AnimationHelper.createShowAnimation(400L)
            tabBarAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    ll_main_tab?.let {
                        // selectedTab is read again at the end because the user may have switched
                        // tabs while the 400 ms animation was running.
                        Logger.setVisible(it, WeatherApp.appViewModel.selectedTab != 0)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            ll_main_tab?.startAnimation(tabBarAnimation)
        } else {
            // 隐藏底部Tab动画
            tabBarAnimation = AnimationHelper.createHideAnimation()
            ll_main_tab?.startAnimation(tabBarAnimation)
        }
    }

    /**
     * 显示/隐藏底部Bar带动画
     */

    fun setTabBarVisibleAnimated(visible: Boolean) {
        // Unlike setTabBarVisible, this ignores the selected tab and applies the end state
        // directly.
        if (visible) {
            tabBarAnimation = AnimationHelper.createShowAnimation(400L)
            tabBarAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    ll_main_tab?.let { Logger.setVisible(it, false) }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            ll_main_tab?.startAnimation(tabBarAnimation)
        } else {
            ll_main_tab?.let { Logger.setVisible(it, true) }
            tabBarAnimation = AnimationHelper.createHideAnimation()
            ll_main_tab?.startAnimation(tabBarAnimation)
        }
    }

    var weatherFragment = WeatherFragment()
    private var videoFragment: VideoFragment = VideoFragment()
    private var calendarFragment: CalendarFragment = CalendarFragment()

    /**
     * Order sets the tab indices: 0 weather, 1 calendar, 2 video. Properties initialize top to
     * bottom, so this list must stay below the three fragment fields or it would hold nulls.
     */
    private val mFragments: ArrayList<Fragment> = arrayListOf(weatherFragment, calendarFragment, videoFragment)

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Called only when location is not current. It never shows the popup on a first launch
         * (stored time 0) or twice on the same day.
         */
        private fun checkAndShowPopup(
            activity: MainActivity,
            authDenied: Boolean,
            fromPermission: Boolean,
        ) {
            // 授权弹窗未显示时才检查
            if (WeatherApp.appViewModel.locationAuthWindow?.isShowing() != true) {
                val viewModel = activity.mainViewModel

                /** 第一个城市是否为定位城市 */
                val hasCachedLocation =
                    (Logger.listOrEmpty(CityListRepository.cachedWeather)
                        .firstOrNull() ?: WeatherBean()).isLocation

                // Stays true, and the popup is shown, when the first cached city is the located
                // one on a new day; that case also resets the daily time and the counter.
                var canShow = true
                // 上次弹出权限弹窗的时间
                val lastCheckLocationTime = CacheStore.get(CacheKeys.CACHE_KEY_LAST_AUTHORIZATION_PROMPT_TIME)
                if (lastCheckLocationTime != 0L) { // 不是首次启动
                    val sCurPopupTime = CacheStore.get("window.show.time")

                    val curPopupTime = System.currentTimeMillis()
                    if (!DateFormatter.isSameDay(sCurPopupTime, curPopupTime)) {
                        if (hasCachedLocation) {
                            CacheStore.put("window.show.time",
                                System.currentTimeMillis())
                            CacheStore.remove("numberOfPopups")
                        } else {
                            // 城市是默认城市，按配置的次数和间隔天数弹窗
                            val sPopCount = CacheStore.getInt("numberOfPopups",
                                0)
                            val localPopBean =
                                (Logger.listOrEmpty(AdSwitch.control.local_pop)
                                    .firstOrNull() ?: ControlBean.LocalPopBean())
                            // Control values override the defaults: times 3 popups, mday 3 days
                            // after the stored prompt time for the first popup, days 10 days
                            // between later ones.
                            val times = localPopBean.times?.toInt() ?: 3
                            val mDay = localPopBean.mday?.toInt() ?: 3
                            val days = localPopBean.days?.toInt() ?: 10

                            // Example with defaults: counter 1 and the last popup 12 days ago
                            // gives 12 ≥ 10, so the popup is recorded and shown; with counter 3
                            // nothing appears however long ago the last one was.
                            if (sPopCount < times) { // 未达到给定弹窗次数
                                if (sPopCount == 0) {
                                    // 计算天数
                                    val allDays = DateFormatter.daysBetween(curPopupTime,
                                        lastCheckLocationTime)
                                    if (allDays >= mDay) { // 足够天数
                                        viewModel.recordPopup(sPopCount)
                                    } else {
                                        canShow = false
                                    }
                                } else {
                                    val allDays = DateFormatter.daysBetween(curPopupTime,
                                        sCurPopupTime)
                                    if (allDays >= days) { // 足够天数
                                        viewModel.recordPopup(sPopCount)
                                    } else {
                                        canShow = false
                                    }
                                }
                            } else {
                                canShow = false
                            }
                        }
                    } else {
                        canShow = false
                    }
                } else {
                    canShow = false
                }
                // showPopup is reached only through the branches above that leave canShow true.
                if (canShow) {
                    // 弹窗
                    WeatherApp.appViewModel.showPopup(
                        activity.getActivityContext(), authDenied, fromPermission
                    )
                }
            }
        }
    }
}
