/*
 * Shows a forty-day forecast screen for the city named in the launching intent. The calendar view
 * model loads the forecast, and the result arrives on a LiveData shared at app level. When data
 * arrives, the screen fills the rainfall and temperature trend views. The view model splits the
 * days into up to three calendar pages, and each page's list goes to the fragments in a ViewPager.
 * Page swipes and day taps both end in updateWeatherViews, which shows one day's details.
 */
package app.weather.ui.main.activity

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityFortyWeatherBinding
import com.privovan.shunxin.information.bean.FortyCalendarInfo
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.BaseVmActivity
import appkit.weather.core.common.ext.AppStateHelper.appViewModel
import appkit.weather.core.common.ext.reportEvent
import appkit.weather.core.common.ext.reportShowEvent as reportPageEvent
import app.client.main.weather.fragment.FortyCalendarFragment
import weatherapp.main.core.base.config.EventKeys
import app.feature.core.util.map.WeatherIconMapper
import app.feature.core.util.map.DateFormatter as WeekUtil
import app.feature.core.util.map.DateFormatter as DateFormatUtil
import app.feature.main.core.speech.FortyCalendarViewModel
import app.track.view.click.ClickTracker
import androidx.viewbinding.ViewBinding
import org.koin.android.ext.android.inject

open class FortyWeatherActivity : BaseVmActivity<FortyCalendarViewModel>() {

    /**
     * Built once by getOrCreatePagerAdapter and reused each time data arrives.
     */
    private var pagerAdapter: FragmentStatePagerAdapter? = null
    private var locationEnabled = false
    private var cityCode: String = ""
    private var cityName: String = ""

    /**
     * The getter gets its own JVM name so that it does not clash with the getViewModel() override
     * further down.
     */
    @get:JvmName("calendarViewModel")
    private val viewModel: FortyCalendarViewModel by inject()

    /**
     * The first access inflates the layout and sets it as the content view, so every view access
     * goes through this property.
     */
    private val binding: ActivityFortyWeatherBinding by lazy {
        ActivityFortyWeatherBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    /**
     * Read live by the adapter's getCount. It is replaced by the page count that populateCalendar
     * returns.
     */
    private var pageCount = 3

    /**
     * instantiateItem returns the fragment the adapter already holds for that index, or creates
     * one. A fragment that is not yet added, or any failure or bad cast, gives null, so callers
     * simply skip that page.
     */
    private fun getCalendarFragment(index: Int): FortyCalendarFragment? {
        return try {
            val fragment = getOrCreatePagerAdapter().instantiateItem(binding.fortyCalendar.vpCalender, index) as FortyCalendarFragment
            if (fragment.isAdded) fragment else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null day leaves the views unchanged. With tcd 30 and tcn 22 the temperature reads "30°/
     * 22°". The wind views are hidden when their text is empty.
     */
    private fun updateWeatherViews(info: FortyWeatherBean.YbdsBean?) {
        info ?: return
        binding.tvDates.text = DateFormatUtil.formatDate(info.fct, "yyyy-MM-dd", "MM月dd日")
        binding.tvWeek.text = WeekUtil.getWeekText(info.fct)
        binding.imgWeather.setImageResource(WeatherIconMapper.getWeatherIcon(info.wtid))
        binding.tvWeatherNum.text = "${info.tcd}°/ ${info.tcn}°"
        binding.tvWeather.text = info.wt
        binding.tvWoond.text = info.wdir
        binding.tvWoondNum.text = info.wslv
        binding.tvWoond.setVisibleOrGone(!TextUtils.isEmpty(info.wdir))
        binding.tvWoondNum.setVisibleOrGone(!TextUtils.isEmpty(info.wslv))
        reportEvent(EventKeys.fortyDayItemKey())
    }

    /**
     * Each position highlights its own dot and pushes its own view-model list to the matching
     * fragment. Positions other than 0, 1 and 2 do nothing.
     */
    private fun handleCalendarPage(position: Int) {
        when (position) {
            0 -> {
                binding.fortyCalendar.imgDotOne.setImageResource(R.mipmap.img_calendar_dot_select)
                binding.fortyCalendar.imgDotTwo.setImageResource(R.mipmap.img_calendar_dot_unselect)
                binding.fortyCalendar.imgDotThree.setImageResource(R.mipmap.img_calendar_dot_unselect)
                viewModel.getFirstWeeks().let {
                    getCalendarFragment(position)?.submitList(it)
                }
            }
            1 -> {
                binding.fortyCalendar.imgDotOne.setImageResource(R.mipmap.img_calendar_dot_unselect)
                binding.fortyCalendar.imgDotTwo.setImageResource(R.mipmap.img_calendar_dot_select)
                binding.fortyCalendar.imgDotThree.setImageResource(R.mipmap.img_calendar_dot_unselect)
                viewModel.getSecondWeeks().let {
                    getCalendarFragment(position)?.submitList(it)
                }
            }
            2 -> {
                binding.fortyCalendar.imgDotOne.setImageResource(R.mipmap.img_calendar_dot_unselect)
                binding.fortyCalendar.imgDotTwo.setImageResource(R.mipmap.img_calendar_dot_unselect)
                binding.fortyCalendar.imgDotThree.setImageResource(R.mipmap.img_calendar_dot_select)
                viewModel.getOverflowDays().let {
                    getCalendarFragment(position)?.submitList(it)
                }
            }
        }
    }

    private fun loadAd() {
        binding.advMaterialView.showFeedAd(this, "predict40days")
    }

    /**
     * A missing extra falls back to an empty string or false, and a failure while reading extras
     * is caught by runSafely. These fields are reused by every later loadForecast call.
     */
    private fun setupTitle() {
        // Read the city passed in by the caller
        runSafely {
            cityCode = intent.getStringExtra("code").stringOrDefault("")
            locationEnabled = intent.getBooleanExtra("location", false)
            cityName = intent.getStringExtra("name").stringOrDefault("")
        }

        if (locationEnabled) {
            binding.title.setTitleIcon(R.mipmap.icon_location)
        }

        binding.title.setTitleText(cityName, "#ffffff")
        binding.title.setTitleBgColor("#00ffffff")
        reportPageEvent(EventKeys.fortyDayPageKey())
    }

    /**
     * getCount reads pageCount on each call, so a smaller count takes effect on the next data
     * update.
     */
    private fun getOrCreatePagerAdapter(): FragmentStatePagerAdapter {
        if (pagerAdapter == null) {
            pagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = pageCount

                override fun getItem(position: Int): Fragment = FortyCalendarFragment().apply {
                    arguments = Bundle().apply { putInt("position", position) }
                }

                // Returning null means no fragment state is saved for the pager, so pages start
                // fresh on recreation.
                override fun saveState(): Parcelable? = null

                // Pages are always rebuilt when the data set changes
                override fun getItemPosition(fragment: Any): Int = PagerAdapter.POSITION_NONE
            }
        }
        return pagerAdapter!!
    }

    /**
     * setupTitle must run before the reload button can be used, because the click sends the city
     * fields it fills.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setupTitle()

        binding.fortyCalendar.vpCalender.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) = handleCalendarPage(position)
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Sends the same request again, shows the loading text and hides the error row until the
        // observer reacts.
        binding.tvReload.setOnClickListener { clickView ->
            ClickTracker.trackClick(clickView)
            viewModel.loadForecast(
                locationEnabled,
                cityCode, cityName
            )
            binding.tvLoading.setVisibleOrGone(true)
            binding.llLoadError.setVisibleOrGone(false)
        }
    }

    override fun observeData() {
        super.observeData()
        // A null value, such as the one onDestroy writes, is ignored. A forecast with no days
        // shows the error views and stops.
        appViewModel().forecastLiveData.safeObserve(this, Observer { data ->
            data ?: return@Observer

            if (data.ybds.isNullOrEmpty()) {
                binding.linErrorView.setVisibleOrGone(true)
                binding.tvLoading.setVisibleOrGone(false)
                binding.llLoadError.setVisibleOrGone(true)
                return@Observer
            }

            binding.linErrorView.setVisibleOrGone(false)
            binding.layoutRt.rainfallTrendView.setData(data)
            binding.layoutTt.temperatureTrendView.setData(data)

            // populateCalendar gets a copy of the day list and returns how many pages it filled.
            // For example, a result of 2 hides the third dot and shrinks the pager to two pages.
            pageCount = viewModel.populateCalendar(ArrayList(data.ybds.orEmpty()))
            binding.fortyCalendar.imgDotThree.visibility = if (pageCount == 3) View.VISIBLE else View.GONE
            // The adapter is set again on each update, so the pager rebuilds its pages from the
            // new count.
            binding.fortyCalendar.vpCalender.adapter = getOrCreatePagerAdapter()

            // Only fragments already added get their lists here. A page added later gets its list
            // from handleCalendarPage when it is selected.
            getCalendarFragment(0)?.submitList(viewModel.getFirstWeeks())
            getCalendarFragment(1)?.submitList(viewModel.getSecondWeeks())
            getCalendarFragment(2)?.submitList(viewModel.getOverflowDays())

            // The list is known to be non-empty here, so index 0 is safe to read and the first day
            // is shown by default.
            updateWeatherViews(data.ybds?.get(0))
        })

        // Called after the observer is registered, so the result reaches it.
        viewModel.loadForecast(locationEnabled, cityCode, cityName)
    }

    override fun onDestroy() {
        // Resetting the shared value means a later observer of forecastLiveData does not receive
        // this screen's forecast, because the observer ignores null.
        appViewModel().forecastLiveData.value = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The feed ad is requested again each time the screen resumes.
        loadAd()
    }

    /**
     * Called with a tapped day. It clears the selection on the two pages that are not current,
     * then shows that day's details. Any other current item skips the clearing.
     */
    fun refreshCalendar(bean: FortyCalendarInfo) {
        when (binding.fortyCalendar.vpCalender.currentItem) {
            0 -> {
                getCalendarFragment(1)?.clearSelection()
                getCalendarFragment(2)?.clearSelection()
            }
            1 -> {
                getCalendarFragment(0)?.clearSelection()
                getCalendarFragment(2)?.clearSelection()
            }
            2 -> {
                getCalendarFragment(0)?.clearSelection()
                getCalendarFragment(1)?.clearSelection()
            }
        }
        updateWeatherViews(bean.ybds)
    }

    override fun getBinding(): ViewBinding = binding

    override fun getViewModel(): FortyCalendarViewModel = viewModel

    /** 路由页（com.cyralin.weatherexpress.FortyWeatherActivity）覆写的视图缓存 */
    open fun getCachedView(id: Int): View? = findViewById(id)
}
