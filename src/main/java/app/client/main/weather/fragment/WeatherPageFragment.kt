/*
 * Runs one city's page inside a weather pager host. initView reads the page index from arguments
 * and posts the cached WeatherBean for that index into vm.weatherData. The observer in initObserve
 * then renders current conditions, warnings, air quality, hourly and fifteen-day sections, life
 * and CCTV blocks. Scrolling reports which sections are on screen, lets ad slots load and, once
 * per page, builds the news channel pager if the control switch allows it. Visible and resume
 * callbacks render the sections again only when the bean's refreshTime differs from
 * vm.lastRefreshTime. An image loader Builder fills any unset executors, caches, downloader,
 * decoder and options with library defaults, and two downloader wrappers either block or wrap
 * streams for the first two URI schemes.
 */
package app.client.main.weather.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.base.ext.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.MemoryCache
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache as KeyComparingMemoryCache
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory as ConfigFactory
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.assist.FlushedInputStream as NetworkInputStream
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.decode.ImageDecoder
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.nostra13.universalimageloader.core.process.BitmapProcessor
import com.nostra13.universalimageloader.utils.L as Logger
import com.nostra13.universalimageloader.utils.MemoryCacheUtils as MemoryCacheHelper
import app.common.base.ext.runSafely as LazyInvoke
import app.common.base.ext.listOrEmpty as listNN
import app.common.base.ext.nN
import app.common.base.ext.safeRun
import app.common.base.ext.setSingleClickListener
import app.common.base.ext.setVisibleOrGone as visible
import app.lib.core.fragment.BaseVmFragment
import app.common.library.utils.ScreenUtils
import app.common.library.utils.SpHelper as SpUtil
import app.module.weather.ad.AdIds
import app.module.weather.common.global.Global
import app.module.weather.common.info.InfoPagerAdapter
import app.module.weather.common.state.PageState
import app.common.library.utils.DensityUtil
import app.common.library.utils.ScreenUtil
import app.module.weather.ui.adapter.FifteenChartAdapter
import app.weather.ui.home.provider.WeatherDayAdapter as FifteenListAdapter
import app.weather.ui.home.provider.HourlyTemperatureDelegate as HourWeatherAdapter
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys as SpKeys
import weatherapp.main.core.base.config.EventKeys
import weatherapp.main.core.base.config.PageKeys
import appkit.weather.core.common.ext.getAppViewModel as appViewModel
import appkit.weather.core.common.ext.bindClickReport as clickReport
import appkit.weather.core.common.ext.composeLocation as formatCityName
import appkit.weather.core.common.ext.isAuditMode
import appkit.weather.core.common.ext.shouldShowControl as isSwitchOn
import appkit.weather.core.common.ext.reportShowEvent as report
import app.module.weather.ui.helper.ErrorViewHelper
import app.module.weather.ui.helper.TabChannelHelper
import app.feature.core.util.map.WeatherIconMapper as WeatherUtils
import app.feature.main.core.speech.ForecastViewModel as WeatherPageViewModel
import app.module.weather.ui.widget.NestScrollLayout
import app.router.core.api.launcher.Router
import app.shared.data.store.WeatherStore
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentWeatherPageBinding
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.koin.android.ext.android.inject as viewModel
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor

class WeatherPageFragment :
    BaseVmFragment<WeatherPageViewModel, FragmentWeatherPageBinding>(
        R.layout.fragment_weather_page
    ) {
    /**
     * Set to the starting position in initInfoStream, then replaced by each page the news pager
     * selects.
     */
    private var tabIndex = 0

    private var pageState: PageState? = null

    /**
     * The image loader fields from here through slowNetworkDownloader are filled only by
     * applyConfig from a Builder. getMaxImageSize uses 300 by 400 whenever the memory cache limits
     * are 0 or less.
     */
    var maxImageWidthForMemoryCache = 0

    var maxImageHeightForMemoryCache = 0

    var maxImageWidthForDiskCache = 0

    var maxImageHeightForDiskCache = 0

    var processorForDiskCache: BitmapProcessor? = null

    var taskExecutor: Executor? = null

    var taskExecutorForCachedImages: Executor? = null

    var threadPoolSize = 0

    var threadPriority = 0

    var tasksProcessingType: QueueProcessingType? = null

    var diskCache: DiskCache? = null

    var memoryCache: MemoryCache? = null

    var defaultDisplayImageOptions: DisplayImageOptions? = null

    var downloader: ImageDownloader? = null

    var decoder: ImageDecoder? = null

    var customExecutor = false

    var customExecutorForCachedImages = false

    /**
     * Both derived downloaders wrap whatever downloader held when applyConfig built them, so they
     * must be made after that field is assigned.
     */
    var networkDeniedDownloader: ImageDownloader? = null

    var slowNetworkDownloader: ImageDownloader? = null

    var reservedValue: Void? = null

    /**
     * Koin's inject resolves the view model lazily on first access, and every later access returns
     * the same instance.
     */
    override val vm: WeatherPageViewModel by viewModel()

    /**
     * initInfoStream adds this listener to the news pager. Both callbacks are empty, so attaching
     * or detaching the pager triggers no extra work.
     */
    var attachStateListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }

    /**
     * Passing false for attachToParent inflates the root with the parent's layout params but does
     * not add it to that parent.
     */
    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentWeatherPageBinding {
        return FragmentWeatherPageBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * Builds the news channel pager and records the requested tab. A fresh adapter is created on
     * every call. If it already reports pages, page 0 is selected and the method returns without
     * loading tabs. Otherwise tabs come from TabChannelHelper. A null context or an empty tab list
     * leaves the pager with an empty adapter and no page listener.
     */
    private fun initInfoStream(position: Int) {
        tabIndex = position
        val adapter = InfoPagerAdapter(childFragmentManager)
        binding.infoStream.weatherNewsViewpager.adapter = adapter
        // This branch only selects the first page. No tabs are loaded and no listener or indicator
        // is attached.
        if (adapter.count > 0) {
            binding.infoStream.weatherNewsViewpager.currentItem = 0
            return
        }
        val list = context?.let { TabChannelHelper.getTabs(it) }
        if (list != null && list.size != 0) {
            adapter.setTabs(list)
            // Position -1 means the last tab. For example, five tabs select item 4. Any other
            // value is used as given.
            if (position == -1) {
                binding.infoStream.weatherNewsViewpager.currentItem = list.size - 1
            } else {
                binding.infoStream.weatherNewsViewpager.currentItem = position
            }
            binding.infoStream.weatherNewsViewpager.addOnAttachStateChangeListener(attachStateListener)
            // Each selection copies that tab's code and title into Global, so other code reading
            // Global sees the channel now shown.
            binding.infoStream.weatherNewsViewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(i: Int) {
                    tabIndex = i
                    // This bound check skips Global updates for any index beyond the tab list
                    // captured when the pager was set up.
                    if (list.size > i) {
                        Global.channelCode = list.listNN()[i].code
                        Global.channelTitle = list.listNN()[i].title
                    }
                }

                override fun onPageScrollStateChanged(i: Int) {
                }

                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                }
            })
            binding.infoStream.weatherNewsIndicator.setOnTabClickListener { }
            // The indicator is bound only after the adapter has its tabs and the current item is
            // set, so it attaches to a filled pager.
            binding.infoStream.weatherNewsIndicator.setupWithViewPager(binding.infoStream.weatherNewsViewpager)
        }
    }

    /**
     * Queues the resize on the host's pager container. measuredHeight is therefore read on a later
     * pass of the message queue, not during initView. Nothing happens without a host or container.
     * If the container is not a ViewPager the cast throws, and the catch leaves the page at its
     * layout size.
     */
    private fun resizePageOne() {
        // keeps the first page as large as the host's pager
        weatherHost()?.pagerContainer()?.post {
            safeRun {
                try {
                    if (binding.rlPageOne == null) {
                        return@safeRun
                    }
                    val params = binding.rlPageOne.layoutParams as LinearLayout.LayoutParams
                    params.width = ScreenUtils.getScreenWidth()
                    params.height = (weatherHost()?.pagerContainer() as ViewPager?).nN().measuredHeight
                    binding.rlPageOne.layoutParams = params
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shows at most four warnings. For example, six warnings become the first four. An empty list
     * hides the warnings view and skips the show report.
     */
    private fun renderWarns(bean: WeatherBean) {
        LazyInvoke {
            var list = bean.nN().warns.listNN()
            if (list.size > 4) {
                list = list.subList(0, 4)
            }
            binding.warns.visible(list.isNotEmpty())
            if (list.isNotEmpty()) {
                report(EventKeys.highAlertShow())
                binding.warns.setStrings(list)
            }
        }
    }

    /**
     * Copies every Builder setting into the fragment's image loader fields and turns library
     * logging on or off. The Builder holds library defaults only after build() has run
     * initDefaults on it. Otherwise its nulls and zeros are copied as they are.
     */
    private fun applyConfig(builder: Builder) {
        reservedValue = null
        maxImageWidthForMemoryCache = builder.memoryMaxWidth
        maxImageHeightForMemoryCache = builder.memoryMaxHeight
        maxImageWidthForDiskCache = builder.diskMaxWidth
        maxImageHeightForDiskCache = builder.diskMaxHeight
        processorForDiskCache = builder.diskProcessor
        taskExecutor = builder.executor
        taskExecutorForCachedImages = builder.cachedImagesExecutor
        threadPoolSize = builder.poolSize
        threadPriority = builder.threadPriorityLevel
        tasksProcessingType = builder.processingType
        diskCache = builder.diskCacheInstance
        memoryCache = builder.memoryCacheInstance
        defaultDisplayImageOptions = builder.displayOptions
        downloader = builder.downloaderInstance
        decoder = builder.decoderInstance
        customExecutor = builder.customExecutor
        customExecutorForCachedImages = builder.customExecutorForCachedImages
        networkDeniedDownloader = NetworkDeniedImageDownloader(downloader)
        slowNetworkDownloader = SlowNetworkImageDownloader(downloader)
        Logger.writeLogs(builder.loggingEnabled)
    }

    /**
     * Fills the current-conditions header from one bean and stores temperature and weather id in
     * Global. It also drives the visibility of the humidity, pressure, dot, two-day table and
     * hourly sections.
     */
    @SuppressLint("SetTextI18n")
    private fun showRain(bean: WeatherBean) {
        binding.rainTv.isSelected = true
        binding.rainTv.visible(true)
        // The rain line shows falls.desc when present and non-empty. A null falls or an empty desc
        // both fall back to the same fixed text.
        if (bean.nN().falls != null) {
            if (bean.nN().falls.nN().desc.isNotEmpty()) {
                binding.rainTv.text = bean.nN().falls.nN().desc
            } else {
                binding.rainTv.text = "查看未来2小时降雨预报"
            }
        } else {
            binding.rainTv.text = "查看未来2小时降雨预报"
        }

        // 图标
        binding.weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(bean.nN().wtid))
        // These Global values are overwritten on every render, so with several pages the last page
        // rendered sets them.
        Global.temperature = bean.nN().tc
        Global.weatherId = bean.nN().wtid

        binding.temp.setText(bean.nN().tc)
        binding.weather.setText(bean.nN().wt)

        binding.cloud.setText(bean.nN().wdir)
        // All spaces are removed from pressure, so "1012 hPa" becomes "1012hPa".
        binding.weatherTvPressure.text = bean?.pressure?.replace(" ", "")
        binding.cloudLevel.setText(bean.nN().ws)
        // The percent sign is appended even to an empty rh. In that case the next two lines hide
        // both humidity views.
        binding.weight.setText("${bean.nN().rh}%")
        binding.weight.visible(!TextUtils.isEmpty(bean.nN().rh))
        binding.weightTv.visible(!TextUtils.isEmpty(bean.nN().rh))
        binding.weatherTvPressure.visible(!TextUtils.isEmpty(bean.nN().pressure))
        binding.weatherPressureTv.visible(!TextUtils.isEmpty(bean.nN().pressure))
        binding.weatherTvDot.visible(!TextUtils.isEmpty(bean.nN().tc))

        // The two-day table is refreshed only when exactly two entries exist. Any other count
        // leaves it showing what it had before.
        if (bean.nN().wtablesNew.listNN().size == 2) {
            binding.weatherTtView.setWeather(bean)
        }
        // renderAqi changes nothing unless both aqi and aqiLevel are non-empty.
        renderAqi(bean.nN().aqi, bean.nN().aqiLevel)
        binding.ll24.visible(bean.nN().ybhs.listNN().isNotEmpty())
        binding.fortyWeatherView.setForecastDesc(bean.rssDesc, bean.tcDesc)
    }

    /**
     * Writes the air value with its level text and sets the matching icon. A level text of one
     * character gets a leading space, so aqi "85" with level "X" reads "85 X". Reached only from
     * renderAqi with a non-empty aqi. toInt throws NumberFormatException on non-numeric text.
     */
    private fun setAirQuality(aqi: String?) {
        if (TextUtils.isEmpty(aqi)) {
            binding.tvAir.text = "    无"
        } else {
            val level = WeatherUtils.getAqiDesc(if (aqi != null) aqi.toInt() else 0)
            val result = if (level != null && level.length == 1) " $level" else level
            binding.tvAir.text = aqi + result
        }

        binding.imAir.setImageResource(WeatherUtils.getAqiIcon(if (aqi != null) aqi.toInt() else 0))
    }

    /**
     * Runs on every scroll change. getGlobalVisibleRect is true while any part of a view is on
     * screen, so each show report fires again on every scroll step while its section is visible.
     * The 24-hour ad slot is asked to load once scrollY passes 80 pixels, whatever that section's
     * visibility.
     */
    private fun checkModuleExposure(scrollY: Int) {
        if (scrollY > 80) {
            binding.advWeather24.loadAds(AdIds.hour24AdId(), AdIds.hour24AdType())
        }
        if (binding.ll24.getGlobalVisibleRect(Rect())) {
            report(EventKeys.hour24Show())
        }
        if (binding.fifteenWeatherContainer.getGlobalVisibleRect(Rect())) {
            binding.advWeatherFif.loadAds(AdIds.fifteenAdId(), AdIds.fifteenAdType())
            report(EventKeys.fifteenShow())
        }
        if (binding.llLife.getGlobalVisibleRect(Rect())) {
            binding.advWeatherLife.loadAds(AdIds.lifeAdId(), AdIds.lifeAdType())
            report(EventKeys.lifeShow())
        }
        if (binding.llCctv.getGlobalVisibleRect(Rect())) {
            report(EventKeys.cctvShow())
        }
        if (binding.fortyWeatherView.getGlobalVisibleRect(Rect())) {
            report(EventKeys.fortyShow())
        }
    }

    /**
     * True only while showFlag is still set and either the CCTV block or the life block counts as
     * visible.
     */
    private fun canInitInfoStream(): Boolean {
        if (showFlag) {
            return isCctvVisible() || isLifeVisible()
        } else {
            return false
        }
    }

    /**
     * Swaps between the error view and the scroll content, based on whether the bean has weather
     * text. The error view is inflated from its stub only once and kept in vm.errorView. Later
     * calls show or hide that same view instead of inflating it again.
     */
    private fun showTemperatureWarn(bean: WeatherBean) {
        LazyInvoke {
            if (bean.nN().wt.nN().isEmpty()) {
                // The first inflate already leaves the error view on screen, so
                // ErrorViewHelper.show is needed only on later passes.
                if (vm.errorView == null) {
                    vm.errorView = binding.layoutError.inflate()
                } else {
                    ErrorViewHelper.show(vm.errorView.nN())
                }
                binding.scrollview?.visible(false)
            } else {
                binding.scrollview?.visible(true)
                if (vm.errorView != null) {
                    if (vm.errorView.nN().visibility == View.VISIBLE) {
                        ErrorViewHelper.hide(vm.errorView.nN())
                    }
                }
            }
        }
    }

    /**
     * Refreshes the icon and banner ads and lets the three section ad slots load.
     * checkModuleExposure then loads those slots as their sections scroll into view.
     */
    private fun showLiveInfoStream() {
        binding.advIcon.bindContent()
        binding.advBanner.refreshAd()
        binding.advWeather24.setCanLoadable(true)
        binding.advWeatherFif.setCanLoadable(true)
        binding.advWeatherLife.setCanLoadable(true)
    }

    /**
     * Returns the host fragment only when the activity exists, is not finishing, and the host is
     * added. Any exception ends in null, including a failed cast when the activity is not
     * MainActivity. Callers use safe calls on the result.
     */
    private fun weatherHost(): WeatherHostFragment? {
        try {
            if (activity != null) {
                if (!requireActivity().isFinishing) {
                    val host = (activity.nN() as MainActivity).weatherFragment()
                    if (host.isAdded) {
                        return host
                    }
                }
            }
        } catch (e: Exception) {
            WeatherHostFragment()
        }
        return null
    }

    /**
     * While the info stream is hidden, this tests the CCTV block itself. While the stream is
     * shown, it tests the stream container, so it returns the same answer as isLifeVisible. Any
     * exception counts as not visible.
     */
    private fun isCctvVisible(): Boolean {
        var visible = false
        try {
            visible = if (binding.infoStream.llInfoStream.visibility == View.GONE) {
                binding.llCctv.getGlobalVisibleRect(Rect())
            } else {
                binding.infoStream.llInfoStream.getGlobalVisibleRect(Rect())
            }
        } catch (failed: Exception) {
        }
        return visible
    }

    /**
     * Mirrors isCctvVisible, testing the life block while the info stream is hidden.
     */
    private fun isLifeVisible(): Boolean {
        var visible = false
        try {
            visible = if (binding.infoStream.llInfoStream.visibility == View.GONE) {
                binding.llLife.getGlobalVisibleRect(Rect())
            } else {
                binding.infoStream.llInfoStream.getGlobalVisibleRect(Rect())
            }
        } catch (failed: Exception) {
        }
        return visible
    }

    /**
     * Decides once, during initView, whether the info stream area exists. The switch comes from
     * the first swtich_all entry, or from a reflectively created empty bean when the list is
     * empty. Class.newInstance needs an accessible no-argument constructor. The stream is shown
     * only when that switch is on and audit mode is off. When shown, it is sized and
     * Global.channelCode is reset.
     */
    private fun refreshPageOnResume() {
        val switches = appViewModel().controlLiveData.value.nN().swtich_all
        val infoFlow: ControlBean.SwtichAllBean =
            if (switches.listNN().isNotEmpty() && switches.listNN().size - 1 >= 0) {
                switches?.get(0) as ControlBean.SwtichAllBean
            } else {
                ControlBean.SwtichAllBean::class.java.newInstance()
            }

        //信息流
        if (isSwitchOn(infoFlow.infostream) && !isAuditMode()) {
            showInfoStreamHeight()
            binding.infoStream.llInfoStream.visible(true)
            Global.channelCode = "__all__"
        } else {
            binding.infoStream.llInfoStream.visible(false)
        }
    }

    private fun setLife(bean: WeatherBean) {
        binding.llLife.setLife(bean)
    }

    /**
     * Sizes the info stream to screen height minus status bar, a 52 dp strip and the bottom
     * navigation bar. For example, 2340 − 80 − 156 (52 dp at density 3) − 130 = 1974 pixels. The
     * bottom height is the navigation bar height when isNavigationBarVisible says so. Otherwise it
     * is the fallback from the has/show/check tests, which is 0 when any of them fails.
     */
    private fun showInfoStreamHeight() {
        val navigationHeight =
            if (ScreenUtil.hasNavigationBar(context) && ScreenUtil.isNavigationBarShow(context)) {
                ScreenUtil.getNavigationBarHeight(context)
            } else {
                0
            }
        val checkedHeight = if (ScreenUtil.checkNavigationBar(context)) navigationHeight else 0
        val bottomHeight = if (ScreenUtil.isNavigationBarVisible(activity.nN())) {
            ScreenUtil.getNavigationBarHeight(context)
        } else {
            checkedHeight
        }
        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        val layoutParams = binding.infoStream.llInfoStream.layoutParams
        layoutParams.height = ScreenUtil.getScreenHeight(activity.nN()) - statusBarHeight -
                DensityUtil.dp2px(activity.nN(), 52.0f) - bottomHeight
        binding.infoStream.llInfoStream.layoutParams = layoutParams
    }

    /**
     * Shows either the fifteen-day chart or the list, saves that choice, and highlights the chosen
     * label. When the requested mode is already visible, it returns early without writing the
     * preference or colours. For example, toggleChart(true) with the chart visible changes
     * nothing.
     */
    private fun toggleChart(isChart: Boolean) {
        if ((isChart && binding.fifWeather.isVisible) || (!isChart && binding.frameListFif.isVisible)) {
            return
        }
        //切换表格和列表
        SpUtil.putBoolean(SpKeys.fifteenChartMode(), isChart)
        binding.fifWeather.visible(isChart)
        binding.frameListFif.visible(!isChart)
        if (isChart) {
            binding.lineType.setTextColor(Color.parseColor("#BABFCC"))
            binding.chartType.setTextColor(Color.parseColor("#44A0FF"))
        } else {
            binding.lineType.setTextColor(Color.parseColor("#44A0FF"))
            binding.chartType.setTextColor(Color.parseColor("#BABFCC"))
        }
    }

    /**
     * Renders the fifteen-day chart and list, the hourly strip, sunrise and sunset, and the life
     * and CCTV blocks from one bean. The chart always gets the full list. The list is cut to seven
     * rows unless vm.fifteenExpanded is set. For example, 15 days give 7 rows, and 5 days give all
     * 5.
     */
    private fun showHourAndFif(bean: WeatherBean) {
        binding.fifWeather.setData(bean.nN().ybds.listNN())
        binding.fifWeather.setData(bean.nN().ybds.listNN())
        if (bean.nN().ybds.listNN().size >= 7 && !vm.fifteenExpanded) {
            binding.fifListWeather.setData(bean.nN().ybds.listNN().subList(0, 7))
        } else {
            binding.fifListWeather.setData(bean.nN().ybds.listNN())
        }

        // Restores the saved chart or list mode, with chart as the default, after both views hold
        // fresh data.
        toggleChart(SpUtil.getBoolean(SpKeys.fifteenChartMode(), true))

        // Sunrise and sunset both come from the first hourly entry. This block runs only when the
        // hourly list has entries, so otherwise the previous times stay.
        if (bean.nN().ybhs.listNN().isNotEmpty()) {
            binding.hourWeather.setData(bean.nN().ybhs.listNN())

            val sunUpList = bean.nN().ybhs
            binding.timeSunUp.setText(
                (if (sunUpList.listNN().isNotEmpty() && sunUpList.listNN().size - 1 >= 0) {
                    sunUpList?.get(0) as WeatherBean.YbhsBean
                } else {
                    WeatherBean.YbhsBean::class.java.newInstance()
                }).sunrise
            )
            val sunDownList = bean.nN().ybhs
            binding.timeSunDown.setText(
                (if (sunDownList.listNN().isNotEmpty() && sunDownList.listNN().size - 1 >= 0) {
                    sunDownList?.get(0) as WeatherBean.YbhsBean
                } else {
                    WeatherBean.YbhsBean::class.java.newInstance()
                }).sunset
            )
        }
        // 生活指数
        setLife(bean.nN())

        setCctv(bean)
    }

    private fun setCctv(bean: WeatherBean) {
        binding.llCctv.setCCTV(bean)
    }

    /**
     * Falls back per side. For example, width 0 and height 800 give an ImageSize of 300 by 800.
     */
    fun getMaxImageSize(): ImageSize? {
        val width = if (maxImageWidthForMemoryCache <= 0) 300 else maxImageWidthForMemoryCache
        val height = if (maxImageHeightForMemoryCache <= 0) 400 else maxImageHeightForMemoryCache
        return ImageSize(width, height)
    }

    /**
     * Ignored until the fragment is added. Starts the warning flipper, which onFragmentPause
     * stops. Sections are rendered again only when the bean's refreshTime differs from the last
     * one rendered here or in onFragmentResume.
     */
    override fun onFragmentVisible() {
        if (!isAdded) {
            return
        }
        super.onFragmentVisible()
        LazyInvoke {
            showLiveInfoStream()
            toggleChart(SpUtil.getBoolean(SpKeys.fifteenChartMode(), true))
            binding.warns.startFlipping()
            if (vm.weatherData.value.nN().refreshTime != vm.lastRefreshTime) {
                vm.lastRefreshTime = vm.weatherData.value.nN().refreshTime
                showHourAndFif(vm.weatherData.value.nN())
            }
        }
    }

    /**
     * Pairs with onFragmentVisible, so the warning flipper runs only while the page is visible.
     */
    override fun onFragmentPause() {
        if (!isAdded) {
            return
        }
        super.onFragmentPause()
        binding.warns.stopFlipping()
    }

    /**
     * Replaces the content with the error view and wires its retry button. A retry asks the host
     * to load this page's city again, passing true. Nothing happens until the fragment is added.
     */
    fun showNetError() {
        if (!isAdded) {
            return
        }
        LazyInvoke {
            if (vm.errorView == null) {
                vm.errorView = binding.layoutError.inflate()
            } else {
                ErrorViewHelper.show(vm.errorView.nN())
            }
            binding.scrollview.visible(false)
            val retryButton: View? = vm.errorView?.findViewById<ShapeView>(R.id.btn_net_error)
            if (retryButton != null) {
                retryButton.visible(true)
            }
            if (retryButton != null) {
                retryButton.setSingleClickListener(1000L) {
                    weatherHost()?.loadCity(vm.index, true)
                }
            }
        }
    }

    /**
     * Compares this page's region code with the cached bean at the same index. An index outside
     * the cached list compares against a freshly created bean's region code.
     */
    fun isSameCity(): Boolean {
        val regioncode = vm.weatherData.value.nN().regioncode
        val cityList = WeatherUtils.getCityWeathers()
        val cityIndex = vm.index
        val bean = if (cityList.listNN().isNotEmpty() && cityList.listNN().size - 1 >= cityIndex) {
            cityList?.get(cityIndex) as WeatherBean
        } else {
            WeatherBean::class.java.newInstance()
        }
        return regioncode == bean.regioncode
    }

    /**
     * Refreshes ads only when the host's current page is this one. The cached bean for this index
     * is loaded into vm.weatherData once, and only when its wtid is non-empty. vm.cacheLoaded
     * stays false otherwise, so later resumes try again.
     */
    override fun onFragmentResume() {
        if (!isAdded) {
            return
        }
        super.onFragmentResume()
        LazyInvoke {
            val host = weatherHost()
            if (host != null && host.currentIndex() == vm.index) {
                showLiveInfoStream()
            }
        }
        if (!vm.cacheLoaded) {
            val cityList = WeatherUtils.getCityWeathers()
            val cityIndex = vm.index
            val cached = if (cityList.listNN().isNotEmpty() && cityList.listNN().size - 1 >= cityIndex) {
                cityList?.get(cityIndex) as WeatherBean
            } else {
                WeatherBean::class.java.newInstance()
            }
            if (cached.wtid.length > 0) {
                val regionList = WeatherUtils.getCityWeathers()
                val regionIndex = vm.index
                // Setting value directly notifies active observers at once. The observer from
                // initObserve can therefore render before the refreshTime check below runs.
                vm.weatherData.value = if (regionList.listNN().isNotEmpty() && regionList.listNN().size - 1 >= regionIndex) {
                    regionList?.get(regionIndex) as WeatherBean
                } else {
                    WeatherBean::class.java.newInstance()
                }
                vm.cacheLoaded = true
            }
        }
        // Renders the sections only when refreshTime has changed, and records it so the next
        // visible or resume callback skips the same bean.
        if (vm.weatherData.value.nN().refreshTime != vm.lastRefreshTime) {
            vm.lastRefreshTime = vm.weatherData.value.nN().refreshTime
            showHourAndFif(vm.weatherData.value.nN())
        }
    }

    /**
     * postValue hands the bean to the main thread later. If several are posted before that
     * happens, observers get only the last one. Nothing is posted while the fragment is not added.
     */
    fun postWeatherData(data: WeatherBean) {
        if (isAdded) {
            vm.weatherData.postValue(data)
        }
    }

    /**
     * Scrolls back only when the fragment is added and the scroll layout reports it is not already
     * at the top.
     */
    fun scrollToTop() {
        if (isAdded && !binding.scrollview.isTop) {
            binding.scrollview?.upToScroll()
        }
    }

    /**
     * Runs in order: pager-sized first page, city data from arguments, transparent second-page
     * background, scroll listener, info stream visibility, and click handlers. An index of -1 or
     * beyond the cached list posts nothing and leaves cityName empty.
     */
    override fun initView() {
        resizePageOne()

        LazyInvoke {
            vm.index = arguments.nN().getInt("index", -1)
            if (vm.index != -1) {
                if (WeatherUtils.getCityWeathers().size > vm.index) {
                    val cityList = WeatherUtils.getCityWeathers()
                    val cityIndex = vm.index
                    postWeatherData(
                        if (cityList.listNN().isNotEmpty() && cityList.listNN().size - 1 >= cityIndex) {
                            cityList?.get(cityIndex) as WeatherBean
                        } else {
                            WeatherBean::class.java.newInstance()
                        }
                    )
                    val regionList = WeatherUtils.getCityWeathers()
                    val regionIndex = vm.index
                    cityName = (if (regionList.listNN().isNotEmpty() && regionList.listNN().size - 1 >= regionIndex) {
                        regionList?.get(regionIndex) as WeatherBean
                    } else {
                        WeatherBean::class.java.newInstance()
                    }).regioncode
                }
            }
        }
        // mutate() gives this view its own drawable state, so setting alpha to 0 does not change
        // other users of the same background resource.
        val background = binding.llPageTow.background.mutate()
        background.alpha = 0
        // Scroll callbacks tell the host about top changes and the scroll offset, then report
        // section exposure. The first time a visible CCTV or life area coincides with the info
        // stream switch being on, they build the news pager.
        binding.scrollview.setOnScrollistener(object : NestScrollLayout.OnScrollListener {
            override fun onTopChange(flag: Boolean) {
                super.onTopChange(flag)
                if (!isAdded) {
                    return
                }
                weatherHost()?.onPageTopChange(flag)
            }

            override fun hasBottomView(): Boolean {
                // The scroll layout is told that a bottom view exists exactly while the info
                // stream area is visible.
                return binding.infoStream.llInfoStream.isVisible
            }

            override fun onScrollState(state: Int) {
                super.onScrollState(state)
            }

            override fun onScrollChanged(scrollY: Int, oldScrollY: Int) {
                if (!isAdded) {
                    return
                }
                weatherHost()?.onPageScroll(vm.index, scrollY)
                checkModuleExposure(scrollY)
                if (canInitInfoStream()) {
                    val switches = appViewModel().controlLiveData.value.nN().swtich_all
                    val infoFlow: ControlBean.SwtichAllBean =
                        if (switches.listNN().isNotEmpty() && switches.listNN().size - 1 >= 0) {
                            switches?.get(0) as ControlBean.SwtichAllBean
                        } else {
                            ControlBean.SwtichAllBean::class.java.newInstance()
                        }
                    // showFlag is cleared only here, after a build. With the switch off, the check
                    // runs again on every later scroll.
                    if (isSwitchOn(infoFlow.infostream)) {
                        initInfoStream(0)
                        showFlag = false
                    }
                }
            }
        })

        refreshPageOnResume()

        binding.infoStream.ivChannel.setSingleClickListener(1000L) {
        }
        binding.rainTv.clickReport(EventKeys.rainClick()) {
        }
        binding.clickWeather.clickReport(EventKeys.weatherClick()) {
        }
        // Opens the alert screen at the warning the flipper is currently showing.
        binding.warns.clickReport(EventKeys.highAlertClick()) {
            Router.getInstance().build("/main/HighAlertActivity")
                .withInt("index", binding.warns.currentIndex)
                .navigation()
        }
        binding.weatherLl.setSingleClickListener(1000L) {
        }
        // The chart and list labels both go through toggleChart, so tapping the mode already shown
        // does nothing.
        binding.linChartType.setSingleClickListener(1000L) {
            toggleChart(true)
        }
        binding.linLineType.setSingleClickListener(1000L) {
            toggleChart(false)
        }
        binding.typhoon.clickReport(EventKeys.typhoonClick()) {
        }
        binding.linAir.clickReport(EventKeys.airClick()) {
            LazyInvoke {
                // The code and location flag come from this page's bean. The name comes from
                // WeatherStore.currentWeather(), so both must refer to the same city for the
                // screen to match.
                Router.getInstance().build("/main/AirActivity")
                    .withString("code", vm.weatherData.value.nN().regioncode)
                    .withString(
                        "name",
                        formatCityName(
                            WeatherStore.currentWeather().nN().weather.nN().regionname,
                            WeatherStore.currentWeather().nN().weather.nN().isLocation
                        )
                    )
                    .withBoolean("location", vm.weatherData.value.nN().isLocation)
                    .navigation()
            }
        }
        binding.fifLoadMore.setSingleClickListener(1000L) {
        }
        binding.rlPageOne.setSingleClickListener(1000L) {
        }

        // Each section view gets its own item adapter at the end of setup, after its data may
        // already have been set by an observer.
        binding.hourWeather.smartListener = HourWeatherAdapter()
        binding.fifWeather.smartListener = FifteenChartAdapter()
        binding.fifListWeather.smartListener = FifteenListAdapter()
    }

    /**
     * Records the weather page as current in the app-wide view model, but only once the fragment
     * is added.
     */
    override fun onFragmentSelected() {
        if (!isAdded) {
            return
        }
        super.onFragmentSelected()
        appViewModel().currentPage.value = PageKeys.weatherPage()
    }

    override fun initListener() {
        super.initListener()
        binding.hourWeather.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        binding.fifWeather.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
    }

    /**
     * For every bean, the typhoon entry is shown and reported only when typhoon is "1". Then the
     * error or content choice, the header, the warnings and the sections run in that order. This
     * path does not update vm.lastRefreshTime, so a later visible or resume callback may render
     * the sections again.
     */
    override fun initObserve() {
        super.initObserve()
        vm.weatherData.safeObserve(this, Observer<WeatherBean> { bean ->
            if (bean.typhoon == "1") {
                report(EventKeys.typhoonShow())
                binding.typhoon.visible(true)
            } else {
                binding.typhoon.visible(false)
            }
            showTemperatureWarn(bean)
            showRain(bean)
            renderWarns(bean)
            showHourAndFif(bean)
        })
    }

    /**
     * Changes nothing unless both values are non-empty, so earlier visibility stays. An aqi of "0"
     * still fills the text but hides the air entry and skips the report.
     */
    fun renderAqi(aqi: String, aqiLevel: String) {
        if (!aqi.isNullOrEmpty() && !aqiLevel.isNullOrEmpty()) {
            setAirQuality(aqi)
            binding.linAir.visible(aqi.length > 0 && aqi != "0")
            if (aqi.length > 0 && aqi != "0") {
                report(EventKeys.aqiShow())
            }
        }
    }

    // true until the info stream has been set up by scrolling
    private var showFlag: Boolean = true

    /**
     * Receives the cached bean's regioncode in initView, so it holds a region code rather than a
     * display name.
     */
    private var cityName = ""

    /**
     * Builds a Builder with every default filled and returns build()'s result.
     */
    fun createConfiguration(context: Context): ImageLoaderConfiguration? {
        return Builder(context).build()
    }

    /**
     * Collects image loader settings through chained setters, each returning this. Conflicting
     * setters only log a warning, and the later call still stores its value. initDefaults, run by
     * build(), fills every executor, cache, downloader, decoder and option still null. It also
     * wraps the memory cache when multiple sizes are denied.
     */
    class Builder(context: Context) {
        var memoryMaxWidth = 0

        var memoryMaxHeight = 0

        var diskMaxWidth = 0

        var diskMaxHeight = 0

        var diskProcessor: BitmapProcessor? = null

        var executor: Executor? = null

        var cachedImagesExecutor: Executor? = null

        var customExecutor = false

        var customExecutorForCachedImages = false

        var poolSize = DEFAULT_THREAD_POOL_SIZE

        var threadPriorityLevel = DEFAULT_THREAD_PRIORITY

        var denyCacheMultipleSizes = false

        var processingType: QueueProcessingType = DEFAULT_TASK_PROCESSING_TYPE

        var memoryCacheBytes = 0

        var diskCacheBytes = 0L

        var diskCacheFiles = 0

        var memoryCacheInstance: MemoryCache? = null

        var diskCacheInstance: DiskCache? = null

        var nameGenerator: FileNameGenerator? = null

        var downloaderInstance: ImageDownloader? = null

        var decoderInstance: ImageDecoder? = null

        var displayOptions: DisplayImageOptions? = null

        var loggingEnabled = false

        /**
         * Keeps the application context, so the builder holds no Activity.
         */
        val context: Context = context.applicationContext

        /**
         * Warns when pool size, priority or order differ from the defaults. Those three values
         * feed only the executors initDefaults creates, and a supplied executor bypasses them.
         */
        fun taskExecutor(executor: Executor?): Builder {
            if (poolSize != DEFAULT_THREAD_POOL_SIZE || threadPriorityLevel != DEFAULT_THREAD_PRIORITY ||
                processingType != DEFAULT_TASK_PROCESSING_TYPE
            ) {
                Logger.w(WARNING_OVERLAP_EXECUTOR)
            }
            this.executor = executor
            return this
        }

        fun taskExecutorForCachedImages(executorForCachedImages: Executor?): Builder {
            if (poolSize != DEFAULT_THREAD_POOL_SIZE || threadPriorityLevel != DEFAULT_THREAD_PRIORITY ||
                processingType != DEFAULT_TASK_PROCESSING_TYPE
            ) {
                Logger.w(WARNING_OVERLAP_EXECUTOR)
            }
            cachedImagesExecutor = executorForCachedImages
            return this
        }

        /**
         * Warns when an executor has already been supplied, since pool size then does not reach
         * it.
         */
        fun threadPoolSize(threadPoolSize: Int): Builder {
            if (executor != null || cachedImagesExecutor != null) {
                Logger.w(WARNING_OVERLAP_EXECUTOR)
            }
            poolSize = threadPoolSize
            return this
        }

        /**
         * Clamps the priority to 1 through 10. For example, 0 becomes 1, 15 becomes 10, and 5
         * stays 5.
         */
        fun threadPriority(threadPriority: Int): Builder {
            if (executor != null || cachedImagesExecutor != null) {
                Logger.w(WARNING_OVERLAP_EXECUTOR)
            }
            if (threadPriority < 1) {
                threadPriorityLevel = 1
            } else if (threadPriority > 10) {
                threadPriorityLevel = 10
            } else {
                threadPriorityLevel = threadPriority
            }
            return this
        }

        fun tasksProcessingOrder(tasksProcessingType: QueueProcessingType): Builder {
            if (executor != null || cachedImagesExecutor != null) {
                Logger.w(WARNING_OVERLAP_EXECUTOR)
            }
            processingType = tasksProcessingType
            return this
        }

        /**
         * Makes initDefaults wrap the memory cache, including a caller-supplied one, in the
         * fuzzy-key cache built with MemoryCacheHelper's comparator.
         */
        fun denyMultipleSizesInMemory(): Builder {
            denyCacheMultipleSizes = true
            return this
        }

        /**
         * Values of 0 or less make the fragment's getMaxImageSize use 300 by 400.
         */
        fun memoryCacheExtraOptions(maxImageWidthForMemoryCache: Int, maxImageHeightForMemoryCache: Int): Builder {
            memoryMaxWidth = maxImageWidthForMemoryCache
            memoryMaxHeight = maxImageHeightForMemoryCache
            return this
        }

        fun diskCacheExtraOptions(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): Builder {
            diskMaxWidth = maxImageWidthForDiskCache
            diskMaxHeight = maxImageHeightForDiskCache
            diskProcessor = processorForDiskCache
            return this
        }

        /**
         * Forwards unchanged to diskCacheExtraOptions.
         */
        @Deprecated("Use\n\t\t  {@link #diskCacheExtraOptions(int, int, com.nostra13.universalimageloader.core.process.BitmapProcessor)}\n\t\t  instead")
        fun legacyDiskCacheExtraOptions(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): Builder {
            return diskCacheExtraOptions(maxImageWidthForDiskCache, maxImageHeightForDiskCache, processorForDiskCache)
        }

        /**
         * A supplied cache wins over any size, because memoryCacheBytes is used only when
         * memoryCacheInstance is still null in initDefaults.
         */
        fun memoryCache(memoryCache: MemoryCache?): Builder {
            if (memoryCacheBytes != 0) {
                Logger.w(WARNING_OVERLAP_MEMORY_CACHE)
            }
            memoryCacheInstance = memoryCache
            return this
        }

        /**
         * A size of 0 or less throws IllegalArgumentException from require before anything is
         * stored.
         */
        fun memoryCacheSize(memoryCacheSize: Int): Builder {
            require(memoryCacheSize > 0) { "memoryCacheSize must be a positive number" }
            if (memoryCacheInstance != null) {
                Logger.w(WARNING_OVERLAP_MEMORY_CACHE)
            }
            memoryCacheBytes = memoryCacheSize
            return this
        }

        /**
         * Accepts 1 to 99 percent of the runtime's max memory. For example, 25 percent of
         * 536870912 bytes gives 134217728 bytes. Values of 0 or 100 throw
         * IllegalArgumentException.
         */
        fun memoryCacheSizePercentage(availableMemoryPercent: Int): Builder {
            require(availableMemoryPercent > 0 && availableMemoryPercent < 100) {
                "availableMemoryPercent must be in range (0 < % < 100)"
            }
            if (memoryCacheInstance != null) {
                Logger.w(WARNING_OVERLAP_MEMORY_CACHE)
            }
            memoryCacheBytes = (availableMemoryPercent / 100.0f * Runtime.getRuntime().maxMemory()).toInt()
            return this
        }

        /**
         * Warns when a size, file count or name generator was set earlier. Those feed only the
         * default disk cache that initDefaults creates when none is supplied.
         */
        fun diskCache(diskCache: DiskCache?): Builder {
            if (diskCacheBytes > 0L || diskCacheFiles > 0) {
                Logger.w(WARNING_OVERLAP_DISK_CACHE_PARAMS)
            }
            if (nameGenerator != null) {
                Logger.w(WARNING_OVERLAP_DISK_CACHE_NAME_GENERATOR)
            }
            diskCacheInstance = diskCache
            return this
        }

        @Deprecated("Use {@link #diskCache(com.nostra13.universalimageloader.cache.disc.DiskCache)} ")
        fun legacyDiskCache(diskCache: DiskCache?): Builder {
            return diskCache(diskCache)
        }

        /**
         * Stores the Int limit widened to Long. Values of 0 or less throw
         * IllegalArgumentException.
         */
        fun diskCacheSize(maxCacheSize: Int): Builder {
            require(maxCacheSize > 0) { "maxCacheSize must be a positive number" }
            if (diskCacheInstance != null) {
                Logger.w(WARNING_OVERLAP_DISK_CACHE_PARAMS)
            }
            diskCacheBytes = maxCacheSize.toLong()
            return this
        }

        @Deprecated("Use {@link #diskCacheSize(int)} instead ")
        fun legacyDiskCacheSize(maxCacheSize: Int): Builder {
            return diskCacheSize(maxCacheSize)
        }

        /**
         * Values of 0 or less throw IllegalArgumentException. The count reaches only a disk cache
         * created in initDefaults.
         */
        fun diskCacheFileCount(maxFileCount: Int): Builder {
            require(maxFileCount > 0) { "maxFileCount must be a positive number" }
            if (diskCacheInstance != null) {
                Logger.w(WARNING_OVERLAP_DISK_CACHE_PARAMS)
            }
            diskCacheFiles = maxFileCount
            return this
        }

        @Deprecated("Use {@link #diskCacheFileCount(int)} instead ")
        fun legacyDiskCacheFileCount(maxFileCount: Int): Builder {
            return diskCacheFileCount(maxFileCount)
        }

        /**
         * Used only when no disk cache is supplied. initDefaults creates a default generator when
         * this is still null.
         */
        fun diskCacheFileNameGenerator(fileNameGenerator: FileNameGenerator?): Builder {
            if (diskCacheInstance != null) {
                Logger.w(WARNING_OVERLAP_DISK_CACHE_NAME_GENERATOR)
            }
            nameGenerator = fileNameGenerator
            return this
        }

        @Deprecated("Use {@link #diskCacheFileNameGenerator(com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator)} ")
        fun legacyDiskCacheFileNameGenerator(fileNameGenerator: FileNameGenerator?): Builder {
            return diskCacheFileNameGenerator(fileNameGenerator)
        }

        fun imageDownloader(imageDownloader: ImageDownloader?): Builder {
            downloaderInstance = imageDownloader
            return this
        }

        fun imageDecoder(imageDecoder: ImageDecoder?): Builder {
            decoderInstance = imageDecoder
            return this
        }

        fun defaultDisplayImageOptions(defaultDisplayImageOptions: DisplayImageOptions?): Builder {
            displayOptions = defaultDisplayImageOptions
            return this
        }

        fun enableLogging(): Builder {
            loggingEnabled = true
            return this
        }

        /**
         * Fills defaults through initDefaults and returns null. The filled values reach the
         * fragment only by reading this builder's fields, as applyConfig does.
         */
        fun build(): ImageLoaderConfiguration? {
            initDefaults()
            return null
        }

        /**
         * Fills each unset part from ConfigFactory. The two executors are created separately with
         * the same pool size, priority and order. A supplied executor sets its custom flag
         * instead. A second build() finds both executors already set and so marks them custom. The
         * fuzzy-key wrap runs after the memory cache is chosen, so it covers supplied and default
         * caches alike.
         */
        private fun initDefaults() {
            if (executor == null) {
                executor = ConfigFactory.createExecutor(poolSize, threadPriorityLevel, processingType)
            } else {
                customExecutor = true
            }
            if (cachedImagesExecutor == null) {
                cachedImagesExecutor = ConfigFactory.createExecutor(poolSize, threadPriorityLevel, processingType)
            } else {
                customExecutorForCachedImages = true
            }
            if (diskCacheInstance == null) {
                if (nameGenerator == null) {
                    nameGenerator = ConfigFactory.createFileNameGenerator()
                }
                diskCacheInstance = ConfigFactory.createDiskCache(context, nameGenerator, diskCacheBytes, diskCacheFiles)
            }
            if (memoryCacheInstance == null) {
                memoryCacheInstance = ConfigFactory.createMemoryCache(context, memoryCacheBytes)
            }
            if (denyCacheMultipleSizes) {
                memoryCacheInstance = KeyComparingMemoryCache(memoryCacheInstance, MemoryCacheHelper.createFuzzyKeyComparator())
            }
            if (downloaderInstance == null) {
                downloaderInstance = ConfigFactory.createImageDownloader(context)
            }
            if (decoderInstance == null) {
                decoderInstance = ConfigFactory.createImageDecoder(loggingEnabled)
            }
            if (displayOptions == null) {
                displayOptions = DisplayImageOptions.createSimple()
            }
        }

        /**
         * Both thread defaults are 3 and the default order is FIFO. The executor setters compare
         * against these values to decide whether to warn.
         */
        companion object {
            const val DEFAULT_THREAD_POOL_SIZE = 3
            const val DEFAULT_THREAD_PRIORITY = 3
            private const val WARNING_OVERLAP_EXECUTOR =
                "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls."
            private const val WARNING_OVERLAP_DISK_CACHE_NAME_GENERATOR =
                "diskCache() and diskCacheFileNameGenerator() calls overlap each other"
            private const val WARNING_OVERLAP_MEMORY_CACHE =
                "memoryCache() and memoryCacheSize() calls overlap each other"
            private const val WARNING_OVERLAP_DISK_CACHE_PARAMS =
                "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other"

            val DEFAULT_TASK_PROCESSING_TYPE: QueueProcessingType = QueueProcessingType.FIFO
        }
    }

    /**
     * Throws IllegalStateException for URIs whose scheme is one of the first two entries of
     * ImageDownloader.Scheme. Every other URI, including one whose scheme is not recognised, goes
     * to the wrapped downloader. A null wrapped downloader throws NullPointerException through the
     * !! operator.
     */
    class NetworkDeniedImageDownloader(private val wrappedDownloader: ImageDownloader?) : ImageDownloader {
        @Throws(IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream {
            val scheme = ImageDownloader.Scheme.ofUri(imageUri)
            if (scheme != null) {
                val ordinal = scheme.ordinal
                if (ordinal == 0 || ordinal == 1) {
                    throw IllegalStateException()
                }
            }
            return wrappedDownloader!!.getStream(imageUri, extra)
        }
    }

    /**
     * Always opens the stream through the wrapped downloader first. Only streams for the first two
     * Scheme entries are wrapped in NetworkInputStream. Other schemes, and a null scheme, get the
     * original stream back.
     */
    class SlowNetworkImageDownloader(private val wrappedDownloader: ImageDownloader?) : ImageDownloader {
        @Throws(IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream {
            val imageStream = wrappedDownloader!!.getStream(imageUri, extra)
            val scheme = ImageDownloader.Scheme.ofUri(imageUri)
            if (scheme != null) {
                val ordinal = scheme.ordinal
                if (ordinal == 0 || ordinal == 1) {
                    return NetworkInputStream(imageStream)
                }
            }
            return imageStream
        }
    }
}
