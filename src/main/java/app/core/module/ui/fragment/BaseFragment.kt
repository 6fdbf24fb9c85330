/*
 * Hosts one weather page per city in a pager. It routes each city's results from the shared app
 * model to that city's page and, for the visible city, to the subclass hooks. On view creation it
 * builds the pager, observes the weather and status streams, then loads the current city. Page
 * changes, pull-to-refresh, permission results and resume all end in loadCity. For the location
 * city, loadCity runs permission check, then location fix, then city lookup, then weather request;
 * any failure drops to chooseCityInstead. Pages are rebuilt only when the list of city codes
 * differs from the one captured when the pages were last built.
 */
package app.core.module.ui.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.client.main.weather.fragment.DelayedClickListener
import app.client.main.weather.fragment.WeatherPageFragment
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.feature.core.util.map.LocationManager2
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.WeatherIconMapper as WeatherUtils
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.LocationPermissionDialog
import app.router.core.api.launcher.Router
import app.weather.ui.main.activity.CityListActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import appkit.weather.core.common.ext.appModel
import com.privovan.shunxin.databinding.FragmentWeatherBinding
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.page.WeatherLocationLoadingPage
import core.weather.app.module.config.AppConstants.LiveDataReceiveStatus
import core.weather.app.module.utils.LocationHelper
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/**
 * 天气标签页：顶部城市名与定位标记、城市翻页 vp（每个城市一页 WeatherPageFragment）、下拉刷新、
 * 城市管理与设置按钮。
 *
 * 城市是 WeatherUtils 里保存的城市（定位城市在前）；还没有城市时是一个待定位的定位城市。
 * 定位城市先定位再按位置取天气（失败时 AppViewModel 改按城市代码取），其他城市按城市代码取。
 * 天气经 AppViewModel.weatherLiveData 送到对应的城市页。定位权限被拒时先后显示定位权限弹框、
 * 去设置弹框，没有可显示的城市时显示定位失败的加载页并打开城市选择。
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; asynchronous callbacks read this field,
     * not binding, so they can tell the view is gone.
     */
    private var _binding: FragmentWeatherBinding? = null

    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, so only
     * view-lifetime code may use it.
     */
    val binding: FragmentWeatherBinding
        get() = _binding!!

    /** 当前城市页的序号 */
    private var pageIndex = 0

    /** 各城市页的滚动位置 */
    private val scrollPositions = HashMap<Int, Int>()

    /** 顶栏渐显进度（0..1），由 setTopBarProgress 设置 */
    private var topBarProgress = 0f

    /** 翻页里当前存在的城市页 */
    private val pages = SparseArray<WeatherPageFragment>()

    /** 建页时的城市代码，城市列表变了时据此重建 */
    private var shownCodes: List<String> = emptyList()

    /** 静态入口：语音播报的 BaseFragment.isSpeaking(this) 等（app.client.main.weather.fragment.WeatherSpeaker） */
    companion object {}

    /**
     * Non-null only while the location loading page is attached over the root view;
     * hideLocationLoading and onDestroyView reset it.
     */
    private var loadingPage: WeatherLocationLoadingPage? = null
    /**
     * Kept so a second refusal while the dialog is still open does not stack another dialog.
     */
    private var permissionDialog: LocationPermissionDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWeatherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager, page listener and title are set up before observers and the first load, so
        // results have a pageIndex and title to update.
        initViews()
        observeWeather()
        loadCity(pageIndex, false)
    }

    open fun initViews() {
        // This snapshot is what refreshPagesIfChanged compares against; without it every resume
        // would rebuild all pages.
        shownCodes = cityCodes()
        binding.vp.adapter = CityPagerAdapter(childFragmentManager)
        binding.vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageIndex = position
                showCity(position)
                // Restores the header fade for the newly selected page from its last reported
                // scroll; a page never scrolled counts as 0.
                updateTopBarAlpha(scrollPositions[position] ?: 0)
                // Selecting a page does not force a refresh; whether cached data is reused is left
                // to the app model.
                loadCity(position, false)
            }
        })
        // Pull-to-refresh forces a reload of the visible city; for the location city this also
        // relocates.
        binding.refreshLayout.setOnRefreshListener { loadCity(pageIndex, true) }
        binding.adCity.setOnClickListener(DelayedClickListener(binding.adCity, 1000L, this))
        setupSettingsButton()
        showCity(pageIndex)
    }

    private fun observeWeather() {
        // A result for any position is posted to that page if it currently exists; only the
        // visible position drives the header and background hooks.
        appModel.weatherLiveData.observe(viewLifecycleOwner) { current ->
            val weather = current?.weather ?: return@observe
            getPageFragment(current.position)?.postWeatherData(weather)
            if (current.position == pageIndex) {
                showCity(pageIndex)
                renderWeather(weather)
                bindWeather(weather)
                runSafely { loadWeather() }
            }
        }
        appModel.statusLiveData.observe(viewLifecycleOwner) { status ->
            if (status == LiveDataReceiveStatus.loading) return@observe
            // A timeError still ends the refresh as successful; empty, error and serverError end
            // it as failed.
            _binding?.refreshLayout?.finishRefresh(status == LiveDataReceiveStatus.success || status == LiveDataReceiveStatus.timeError)
            // 定位城市取不到天气（没有城市代码可改用）：定位失败页并改选城市
            if (status == LiveDataReceiveStatus.empty) chooseCityInstead(pageIndex)
            if (status == LiveDataReceiveStatus.error || status == LiveDataReceiveStatus.serverError) {
                // 没有缓存天气可显示时，当前页显示网络错误
                if (WeatherUtils.getWeather(pageIndex).tc.isEmpty()) getPageFragment(pageIndex)?.showNetError()
            }
        }
    }

    /** 城市列表：保存的城市；还没有城市时是一个待定位的定位城市 */
    private fun cities(): List<WeatherBean> =
        WeatherUtils.getCityList().ifEmpty { listOf(WeatherBean().apply { isLocation = true }) }

    /**
     * The location city maps to the fixed text "location", so filling in its region code after a
     * fix does not count as a list change. For example, a location city plus one saved city gives
     * ["location", that city's regioncode].
     */
    private fun cityCodes(): List<String> = cities().map { if (it.isLocation) "location" else it.regioncode }

    /** 顶部城市名与定位标记 */
    private fun showCity(position: Int) {
        // An out-of-range position leaves the title unchanged.
        val city = cities().getOrNull(position) ?: return
        val binding = _binding ?: return
        // Title fallback order is regionname, then the located district, then the located city,
        // then "定位中" for the location city, otherwise empty. For example, a location city with
        // empty regionname and empty district shows the located city.
        binding.tvLocation.text = city.regionname.ifEmpty {
            city.location?.let { it.district.ifEmpty { it.city } }.orEmpty().ifEmpty { if (city.isLocation) "定位中" else "" }
        }
        binding.iconLocation.setVisibleOrGone(city.isLocation)
    }

    /** 加载 position 处城市的天气；定位城市先定位 */
    fun loadCity(position: Int, mustRefresh: Boolean) {
        // An out-of-range position loads nothing.
        val city = cities().getOrNull(position) ?: return
        if (city.isLocation) locateThenLoad(position, mustRefresh) else appModel.requestWeather(city, position, mustRefresh)
    }

    /** 重新定位并加载定位城市 */
    fun refreshLocationWeather() {
        // Index 0 is used because the location city, when present, is always first in the list.
        if (cities().firstOrNull()?.isLocation == true) loadCity(0, true)
    }

    private fun locateThenLoad(position: Int, mustRefresh: Boolean) {
        // A detached fragment has no context, so nothing is done.
        val context = context ?: return
        // Either location permission is enough; with none, the refusal flow runs instead of
        // locating.
        if (!ConfigKeys.locationPermissions().any { PermissionHelper.hasPermission(context, it) }) {
            onLocationRefused(position)
            return
        }
        // The loading page is shown only while no city has been saved, that is, while the
        // placeholder location city is the only page.
        if (WeatherUtils.getCityList().isEmpty()) showLocationLoading()
        val key = LocationManager2.LocationProvider.MAIN_LOCATION_KEY
        appModel.location(key) { success, changed, permitted ->
            if (_binding == null) return@location
            when {
                success -> {
                    // The success status also schedules the loading page to close one second
                    // later.
                    setLoadingStatus(WeatherLocationLoadingPage.successStatus)
                    val location = LocationHelper.lastLocation(key) ?: Location()
                    // Tied to the view lifecycle, so the lookup and request are cancelled if the
                    // view goes away first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        // 与城市管理页的定位按钮一样：定位地的名称与城市代码取自城市库
                        val row = CityListActivity.findLocatedCity(location)
                        // Updates the saved location city in place when it is still at this
                        // position; otherwise a fresh location bean is filled in.
                        val city = cities().getOrNull(position)?.takeIf { it.isLocation } ?: WeatherBean().apply { isLocation = true }
                        city.location = location
                        city.regioncode = row.code.orEmpty()
                        // Name fallback is district, then city, then province.
                        city.regionname = location.district.ifEmpty { location.city.ifEmpty { location.province } }
                        // A location that moved forces a refresh even when the caller did not ask
                        // for one.
                        appModel.requestWeather(city, position, mustRefresh || changed)
                    }
                }
                // Permission lost during the fix goes to the dialogs; any other failure falls back
                // to the city code or city selection.
                !permitted -> onLocationRefused(position)
                else -> chooseCityInstead(position)
            }
        }
    }

    /** 定位权限被拒：说明弹框，同意后向系统申请；仍被拒时引导去设置并改显示别的城市 */
    private fun onLocationRefused(position: Int) {
        val activity = activity ?: return
        // While the explanation dialog is open, further refusals are ignored.
        if (permissionDialog?.isShowing == true) return
        permissionDialog = LocationPermissionDialog(activity) { allow ->
            if (!allow) {
                // Declining the explanation skips the system prompt and falls back at once.
                chooseCityInstead(position)
                return@LocationPermissionDialog
            }
            PermissionHelper.request(activity, ConfigKeys.locationPermissions(), object : PermissionHelper.PermissionCallback {
                override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
                    // Checked again after the system prompt, because the callback fires whether or
                    // not the user granted anything.
                    if (ConfigKeys.locationPermissions().any { PermissionHelper.hasPermission(activity, it) }) {
                        // Reloads with mustRefresh true so a fresh fix and fresh weather are
                        // fetched.
                        loadCity(position, true)
                    } else {
                        chooseCityInstead(position)
                        // Falls back first, then offers the settings page, since the system prompt
                        // may no longer appear for this permission.
                        LocationAuthDialog(activity) { PermissionHelper.openAppSettings(activity) }.show()
                    }
                }
            })
        }
        permissionDialog?.show()
    }

    /** 不能定位：定位城市有城市代码时按代码加载，否则显示定位失败的加载页并打开城市选择 */
    private fun chooseCityInstead(position: Int) {
        val city = cities().getOrNull(position)
        // A location city that was located before has a region code from the city lookup, so it
        // can still load by code without a new fix.
        if (city != null && city.regioncode.isNotEmpty()) {
            // Any loading page from an earlier attempt is removed before loading by code.
            hideLocationLoading()
            appModel.requestWeather(city, position)
            return
        }
        // Does nothing if the loading page is already attached, so repeated failures reuse one
        // page.
        showLocationLoading()
        setLoadingStatus(WeatherLocationLoadingPage.failStatus)
        // Closes the pull-to-refresh as failed, since no weather request was made.
        _binding?.refreshLayout?.finishRefresh(false)
        runSafely { Router.getInstance().build("/main/CitySelectActivity").navigation(activity) }
    }

    private fun showLocationLoading() {
        val root = _binding?.root ?: return
        // Created and added once; later calls reuse the attached page.
        if (loadingPage == null) {
            loadingPage = WeatherLocationLoadingPage(root.context)
            root.addView(loadingPage, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * A single Runnable instance, so setLoadingStatus can cancel a pending close with
     * removeCallbacks.
     */
    private val hideLoading = Runnable { hideLocationLoading() }

    private fun setLoadingStatus(status: String) {
        val page = loadingPage ?: return
        page.setViewStatus(status)
        // 定位成功后停一秒再关闭加载页（其间改成失败时不关）
        page.removeCallbacks(hideLoading)
        if (status == WeatherLocationLoadingPage.successStatus) page.postDelayed(hideLoading, 1000L)
    }

    private fun hideLocationLoading() {
        // Removes the page only if it is still attached to a parent.
        loadingPage?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingPage = null
    }

    /** 城市列表变了（城市管理、城市选择之后）时重建城市页 */
    private fun refreshPagesIfChanged() {
        val binding = _binding ?: return
        val codes = cityCodes()
        // Equal code lists leave the pager, current page and loaded data untouched.
        if (codes == shownCodes) return
        shownCodes = codes
        // Because the adapter reports POSITION_NONE for every page, this recreates all city pages.
        binding.vp.adapter?.notifyDataSetChanged()
        // Falls back to the first page when the old index no longer exists; for example, index 2
        // after the list shrinks to two cities becomes 0.
        if (pageIndex >= codes.size) pageIndex = 0
        binding.vp.currentItem = pageIndex
        hideLocationLoading()
        showCity(pageIndex)
        // The rebuilt current page gets its weather loaded straight away.
        loadCity(pageIndex, false)
    }

    override fun onResume() {
        super.onResume()
        // Picks up cities added, removed or reordered in city management or city selection while
        // this fragment was paused.
        refreshPagesIfChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Also re-checks when the fragment is shown again by a transaction that hid it, since that
        // does not call onResume.
        if (!hidden) refreshPagesIfChanged()
    }

    // ---- 城市页（WeatherPageFragment）调用的宿主方法

    /** 城市翻页；城市页按它的高度排第一屏 */
    fun pagerContainer(): View? = _binding?.vp

    fun currentIndex(): Int = pageIndex

    /** 翻到 position 处的城市页（城市管理页点选的城市） */
    fun showCityPage(position: Int) {
        // Rebuilds first so that a city just added exists as a pager position before it is
        // selected.
        refreshPagesIfChanged()
        // Changing currentItem fires onPageSelected, which updates the title and loads the city.
        _binding?.vp?.currentItem = position
    }

    /** 城市页的资讯流滑到顶（true）或离开顶部（false） */
    fun onPageTopChange(flag: Boolean) = setPageShown(flag)

    fun onPageScroll(index: Int, scrollY: Int) {
        // Stored for every page, so returning to a page restores its header fade; only the visible
        // page updates it now.
        scrollPositions[index] = scrollY
        if (index == pageIndex) updateTopBarAlpha(scrollY)
    }

    // ---- 子类（WeatherHeaderFragment、WeatherFragment）覆写或使用的成员

    fun getPageIndex(): Int = pageIndex

    /**
     * Null for pages the pager has not created or has already destroyed.
     */
    fun getPageFragment(index: Int): WeatherPageFragment? = pages.get(index)

    /** 资讯流显示（true）或收起（false） */
    open fun setPageShown(shown: Boolean) {}

    /** 收起资讯流时结束刷新中的状态 */
    fun hidePageLoading() {
        _binding?.refreshLayout?.finishRefresh()
    }

    /** 当前城市的天气到达：顶栏 */
    open fun renderWeather(data: WeatherBean) {}

    /** 当前城市的天气到达：背景 */
    open fun bindWeather(data: WeatherBean) {}

    /** 按当前天气刷新背景 */
    open fun loadWeather() {}

    /** 页面滚动距离变化：顶栏透明度 */
    open fun updateTopBarAlpha(alpha: Int) {}

    open fun setupSettingsButton() {}

    open fun clearViewCache() {}

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** 顶栏开始渐显的滚动距离（像素） */
    fun topBar(): Float = 100 * resources.displayMetrics.density

    /** 顶栏完全不透明的滚动距离（像素） */
    fun fadeEndHeight(): Float = 200 * resources.displayMetrics.density

    /**
     * Clamps to 0..1; for example 1.4 becomes 1 and -0.2 becomes 0.
     */
    fun setTopBarProgress(progress: Float) {
        topBarProgress = progress.coerceIn(0f, 1f)
    }

    /**
     * Returns the last clamped value passed to setTopBarProgress, 0 until it is first called.
     */
    fun scrollFraction(): Float = topBarProgress

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops page and loading-page references along with the binding, so no view from the
        // destroyed hierarchy is kept.
        pages.clear()
        loadingPage = null
        _binding = null
    }

    /** 每个城市一页；城市列表变了时所有页重建 */
    private inner class CityPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Re-reads the city list on each call, so the placeholder location city makes the count 1
         * when no city is saved.
         */
        override fun getCount(): Int = cities().size

        /**
         * The page learns its city through the "index" argument.
         */
        override fun getItem(position: Int): Fragment =
            WeatherPageFragment().apply { arguments = Bundle().apply { putInt("index", position) } }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = super.instantiateItem(container, position)
            // Records the page so weather results can be routed to it by position.
            if (page is WeatherPageFragment) pages.put(position, page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Forgets the page before the base class tears it down, so no result is posted to a
            // page that is going away.
            pages.remove(position)
            super.destroyItem(container, position, item)
        }

        /**
         * Marking every page as gone makes notifyDataSetChanged rebuild all pages, so pages built
         * for the old list are not kept for new positions.
         */
        override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
    }
}
