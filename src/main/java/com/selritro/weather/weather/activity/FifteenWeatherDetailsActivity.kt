/*
 * Shows a multi-day forecast as swipeable pages with a matching tab strip. initData reads the city
 * name and starting index from the intent extras. It then takes the prediction list from the
 * shared app view model's current weather. Only when that list is non-empty does it build the
 * pager adapter, link the tabs, let the model fill the tab views and jump to the chosen page.
 * Selecting a tab moves the pager, and scrolling the pager moves the tab indicator.
 * InfoListHolder.listVisible is raised once pages are built and cleared in onDestroy.
 */
package com.selritro.weather.weather.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.base.ext.setSingleClickListener
import com.melrivik.baselibrary.ext.showMessage
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.widget.BlodTextView
import com.necer.g.d_2
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.wegdit.PicIndicatorTabLayout
import com.selritro.weather.information.common.InfoListHolder
import com.selritro.weather.weather.adapter.FifteenWeatherVpAdapter
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.prefs.LiveDataValues
import com.selritro.weather.weather.model.FifteenWeatherDetailsModel
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.koin.android.ext.android.get

@SuppressLint("SetTextI18n")
class FifteenWeatherDetailsActivity : AacBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_fifteen_weather_details
    /**
     * Resolved from Koin on first use, and getViewModel hands the same instance to the base class.
     */
    protected val model by lazy(LazyThreadSafetyMode.NONE) { get<FifteenWeatherDetailsModel>() }
    /**
     * Stays null when the prediction list is empty, which skips the populateTab call.
     */
    private var pagerAdapter: FifteenWeatherVpAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.fifteen_weather_status_bar)?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)
        findViewById<BlodTextView>(R.id.fif_title).text = (intent.extras?.getString("cityName") ?: "") + ""
        // Defaults to 0 when the extra is absent; it is applied only after every listener is
        // attached.
        var selectIndex: Int = intent.extras?.getInt("selectIndex", 0) ?: 0
        if (AppHolder.instance.getViewModel().loadState.value == LiveDataValues.LoadStateHolder.loadingState) {
            showMessage("")
        }
        // missing beans fall back to empty instances
        val prediction = ((AppHolder.instance.getViewModel().currentWeather.value ?: CurrentWeatherBean()).weather
            ?: WeatherBean()).prediction
        // A null or empty list leaves the pager without an adapter and leaves
        // InfoListHolder.listVisible untouched.
        if (!CollectionsUtil.isEmpty(prediction)) {
            var cityName: String = intent.extras?.getString("cityName") ?: ""
            pagerAdapter = prediction?.let { FifteenWeatherVpAdapter(cityName, supportFragmentManager, it) }
            findViewById<ViewPager>(R.id.vp_fif_details).adapter = pagerAdapter
            // setupWithViewPager creates the tabs from the adapter, so populateTab must run
            // afterwards to customise tabs that already exist.
            findViewById<PicIndicatorTabLayout>(R.id.tl_fif_weather_details).setupWithViewPager(findViewById<ViewPager>(R.id.vp_fif_details))
            pagerAdapter?.let {
                model.populateTab(
                    prediction,
                    findViewById<PicIndicatorTabLayout>(R.id.tl_fif_weather_details),
                    it
                )
            }
            findViewById<PicIndicatorTabLayout>(R.id.tl_fif_weather_details)?.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Highlighting is delegated to the model, while onTabUnselected below undoes
                    // it by hand.
                    model.highlightTab(tab)
                    findViewById<ViewPager>(R.id.vp_fif_details).currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.apply {
                        // Each tab's custom view must contain tv_week and tv_date, because a null
                        // result from either lookup fails the non-null cast.
                        val txtWeek = customView?.findViewById<View>(R.id.tv_week) as TextView
                        val txtDate = customView?.findViewById<View>(R.id.tv_date) as TextView
                        txtWeek.isSelected = false
                        txtWeek.gravity = Gravity.CENTER
                        txtDate.isSelected = false
                        txtDate.gravity = Gravity.CENTER
                        // Sizes are given in pixel units, with the values taken from d_2.bY.
                        txtWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, d_2.bY(17))
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, d_2.bY(13))
                    }

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
            // Passing false switches to the starting page without a scroll animation.
            findViewById<ViewPager>(R.id.vp_fif_details).setCurrentItem(selectIndex, false)
            InfoListHolder.listVisible = true
        }
    }

    override fun afterViewInit() {
        super.afterViewInit()
        // The TabLayoutOnPageChangeListener base keeps tab selection following the pager.
        findViewById<ViewPager>(R.id.vp_fif_details).addOnPageChangeListener(object :
            TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tl_fif_weather_details)) {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Moves the custom indicator by the scroll fraction, so position 2 with offset 0.5
                // places it halfway between tabs 2 and 3.
                findViewById<PicIndicatorTabLayout>(R.id.tl_fif_weather_details).setIndicatorPositionFromTabPosition(
                    position,
                    positionOffset
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        // Closes the screen, which leads to onDestroy clearing the list flag.
        findViewById<RelativeLayout>(R.id.public_toolbar_back).setSingleClickListener {
            finish()
        }
    }


    override fun getViewModel(): BaseViewModel? = model

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag set in initData, and it runs even when no pages were built.
        InfoListHolder.listVisible = false

    }

}
