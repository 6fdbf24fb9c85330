/*
 * Shows the current location's weather warnings as swipeable pages with a tab strip above them.
 * initData reads the weather held by AppHolder's view model, falling back to empty beans, then
 * sets the title bar, keeps at most the first four warnings and reads the page to open from the
 * intent's "index" extra. It builds a FragmentPagerAdapter that gives each warning its own
 * WarnFragment and binds the tab strip and indicator to that pager. Last, updateTabStyles puts
 * marquee TextViews into the tabs, and the selection listener restyles them as the user switches
 * pages.
 */
package com.selritro.weather.weather.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.ext.safeList
import com.melrivik.baselibrary.ext.sub
import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.R
import com.selritro.weather.information.util.DensityUtils
import com.selritro.weather.information.widget.TabLayoutIndicator
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.toRegionTitle
import com.selritro.weather.weather.fragment.WarnFragment
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import java.io.Serializable

class HighAlertActivity : BaseActivity() {
    /**
     * Warnings on screen, capped at four; the adapter and updateTabStyles both index into it by
     * position, so it must line up one to one with pages and tabs.
     */
    private var warns: List<WeatherBean.Warns>? = null
    /**
     * Page opened first, taken from the intent's "index" extra with a default of 0.
     */
    private var index = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_high_alert
    }

    /**
     * Shared by every custom tab TextView built in updateTabStyles, filling the tab in both
     * directions.
     */
    private val tabLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    )

    override fun initData(bundle: Bundle?) {
        // A null current weather or a null nested bean falls back to an empty bean, so the title
        // code below has an object to read.
        var weather = AppHolder.viewModel().currentWeather.value
        if (weather == null) {
            weather = CurrentWeatherBean()
        }
        var tempWeather: WeatherBean? = weather.weather
        if (tempWeather == null) {
            tempWeather = WeatherBean()
        }
        setTitleText(tempWeather.regionname.toRegionTitle(tempWeather.isLocation))
        weather = AppHolder.viewModel().currentWeather.value
        if (weather == null) {
            weather = CurrentWeatherBean()
        }
        tempWeather = weather.weather
        if (tempWeather == null) {
            tempWeather = WeatherBean()
        }
        // The location icon is added only for a located region; otherwise the title shows text
        // alone.
        if (tempWeather.isLocation) {
            setTitleIcon(R.mipmap.icon_location, "#ffffff")
        }
        setTopBarColor("#00000000")
        sub {
            var weather = AppHolder.viewModel().currentWeather.value
            if (weather == null) {
                weather = CurrentWeatherBean()
            }
            var tempWeather = weather.weather
            if (tempWeather == null) {
                tempWeather = WeatherBean()
            }
            warns = tempWeather.warns.safeList()
            // Only the first four warnings are kept: with six, subList(0, 4) leaves indices 0 to
            // 3.
            if (warns.safeList().size > 4) {
                warns = warns.safeList().subList(0, 4)
            }
            index = intent.getIntExtra("index", 0)
        }
        warns?.apply {
            // With no warnings neither branch runs, so the tab views keep their layout visibility
            // and the pager gets zero pages.
            when {
                // A single warning has nothing to switch between, so the tab strip and its
                // indicator are hidden.
                size == 1 -> {
                    findViewById<TabLayout>(R.id.warnTabLayout).visibility = View.GONE
                    findViewById<TabLayoutIndicator>(R.id.tabLayoutIndicator).visibility =
                        View.GONE
                }
                size > 1 -> {
                    // The split line under the tabs is made 0.5dp high, converted to pixels for
                    // the screen density.
                    val marginHeight =
                        DensityUtils.dip2px(AppContextHolder.getContext(), 0.5f)
                    val marginParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            marginHeight
                        )
                    findViewById<TabLayout>(R.id.warnTabLayout).visibility = View.VISIBLE
                    findViewById<TabLayoutIndicator>(R.id.tabLayoutIndicator).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.singlePageSplit).layoutParams = marginParams
                }
            }

            for (warn in this) {
                findViewById<TabLayout>(R.id.warnTabLayout).addTab(
                    findViewById<TabLayout>(R.id.warnTabLayout).newTab()
                        .setText("${warn.type}预警")
                )
            }
            findViewById<ViewPager>(R.id.warnPage).adapter =
                object : FragmentPagerAdapter(supportFragmentManager) {
                    override fun getItem(position: Int): Fragment {
                        val fragment = WarnFragment()
                        val args = Bundle()
                        // Each page receives its own warning under "warn_param"; the cast throws
                        // ClassCastException if the warning type is not Serializable.
                        args.putSerializable("warn_param", this@apply[position] as Serializable)
                        fragment.arguments = args
                        return fragment
                    }

                    override fun getCount(): Int {
                        return this@apply.size
                    }

                    override fun getPageTitle(position: Int): CharSequence? {
                        return "${this@apply[position].type}预警"
                    }
                }
            // ViewPager clamps an out-of-range index to the last page.
            findViewById<ViewPager>(R.id.warnPage).currentItem = index
            findViewById<TabLayoutIndicator>(R.id.tabLayoutIndicator).setMViewPager(
                findViewById<ViewPager>(
                    R.id.warnPage
                )
            )

            findViewById<TabLayout>(R.id.warnTabLayout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
                // Only tabs whose custom view is a TextView, as set by updateTabStyles, are
                // restyled, using the same 16sp grey and 20sp dark values as that method.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.let {
                        it.setTextColor(it.context.resources.getColor(R.color.color_999))
                        it.textSize = 16f
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.let {
                        it.setTextColor(it.context.resources.getColor(R.color.color_333))
                        it.textSize = 20f
                    }
                }

            })
            // Because the pager already has an adapter, this replaces the tabs with ones titled
            // from getPageTitle, which is why updateTabStyles must run after it.
            findViewById<TabLayout>(R.id.warnTabLayout).setupWithViewPager(
                findViewById<ViewPager>(
                    R.id.warnPage
                )
            )
            updateTabStyles(index)
        }
    }


    /**
     * Gives each tab a new single-line TextView: the tab at index gets 20sp and color_333, and the
     * rest get 16sp and color_999. With three warnings and index 1, tab 1 is large and dark while
     * tabs 0 and 2 are small and grey. The text is read from warns by tab position, so the tab
     * count must not exceed the list size.
     */
    private fun updateTabStyles(index: Int) {
        warns?.apply {
            repeat(findViewById<TabLayout>(R.id.warnTabLayout).tabCount) {
                val tab = findViewById<TabLayout>(R.id.warnTabLayout).getTabAt(it)
                val tv = TextView(this@HighAlertActivity)
                when (index) {
                    it -> {
                        tv.text = "${this@apply[it].type}预警"
                        tv.textSize = 20f
                        tv.gravity = Gravity.CENTER
                        tv.setTextColor(resources.getColor(R.color.color_333))
                    }
                    else -> {
                        tv.text = "${this@apply[it].type}预警"
                        tv.textSize = 16f
                        tv.gravity = Gravity.CENTER
                        tv.setTextColor(resources.getColor(R.color.color_999))
                    }
                }
                tv.layoutParams = tabLayoutParams
                tv.setLines(1)
                // Marquee scrolling needs single-line text and a selected view; a repeat limit of
                // -1 keeps it scrolling without end.
                tv.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv.isSingleLine = true
                tv.marqueeRepeatLimit = -1
                tv.isSelected = true
                tab?.customView = tv
                tab?.customView?.layoutParams = tabLayoutParams
            }
        }
    }
}
