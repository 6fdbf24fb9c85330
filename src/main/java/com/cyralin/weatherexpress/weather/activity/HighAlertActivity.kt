/*
 * Shows the current city's weather warnings as swipeable pages, with a tab strip above them and a
 * feed ad below. initView reads the warnings from the app view model's current weather and keeps
 * at most four. It inflates one page view per warning and gives them to a ViewPager, whose adapter
 * binds each page when it is instantiated. The shared index field is the selected page: page
 * swipes and tab clicks both write it and then refresh the tab strip, whose adapter reads it to
 * style the selected tab. Each page change also calls loadAd, which hides both ad views until the
 * feed-ad callback picks one to show.
 */
package com.cyralin.weatherexpress.weather.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyralin.baselibrary.base.BaseActivity
import com.cyralin.baselibrary.ext.tryRun
import com.cyralin.baselibrary.ext.visible
import com.cyralin.baselibrary.utils.ImageColorUtils
import com.cyralin.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.cyralin.baselibrary.widget.smartlayout.listener.SmartAdapter
import com.cyralin.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.cyralin.weatherexpress.weather.ad.listener.showFeedListener
import com.cyralin.weatherexpress.weather.ad.widget.BigPictureAdMaterialView
import com.cyralin.weatherexpress.weather.ad.widget.WarnsPictureAndPeopleView
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.data.CityListRepository
import com.cyralin.weatherexpress.weather.ext.cityTitle
import com.cyralin.weatherexpress.weather.net.bean.CurrentWeatherBean
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.fenvenex.shadow.mediation.g.j

/**
 * 天气预警详情页
 */
class HighAlertActivity : BaseActivity() {
    /**
     * Selected warning position, taken first from the "index" intent extra and read by TabAdapter
     * to decide which tab is drawn as selected.
     */
    private var index = 0
    private var warnsAd: j? = null
    /**
     * Feed ad returned by the most recent loadAd callback; the next loadAd call resumes it before
     * it asks for a new one.
     */
    private var bigPictureAd: j? = null
    /**
     * Warnings on screen, at most four; it stays null until initView's tryRun block assigns it, so
     * every reader goes through orEmpty().
     */
    private var warnsList: List<WeatherBean.Warns>? = null
    /**
     * One inflated page per warning, in warnsList order; the pager adapter adds and removes these
     * same view objects instead of creating new ones.
     */
    private val pageViews = arrayListOf<View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_high_alert
    }

    override fun initView(bundle: Bundle?) {
        // If there is no current weather or weather object, empty beans built by reflection stand
        // in, so the title can still be set.
        val currentWeatherBean =
            WeatherApp.instance.appViewModel().currentWeather.value ?: CurrentWeatherBean::class.java.newInstance()
        val weatherBean = currentWeatherBean.weather ?: WeatherBean::class.java.newInstance()
        val isLocation = weatherBean.isLocation
        setTitleText(cityTitle(weatherBean.regionname, isLocation), "#222222")
        if (WeatherApp.instance.appViewModel().currentWeather.value?.weather?.isLocation == true) {
            setTitleIcon(R.mipmap.icon_location_white, "#000000")
        }
        setTitleBarColor("#ffffff")

        tryRun {
            warnsList =
                ((WeatherApp.instance.appViewModel().currentWeather.value
                    ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).warns.orEmpty()
            // Only the first four warnings are kept; for example, six warnings leave positions 0
            // to 3.
            if (warnsList.orEmpty().size > 4) {
                warnsList = warnsList.orEmpty().subList(0, 4)
            }
            // The extra is not range-checked here; bindPage and loadAd fall back to an empty Warns
            // for any position past the end of the list.
            index = intent.getIntExtra("index", 0)
            findViewById<SmartRecycleView>(R.id.tab).refreshData(warnsList.orEmpty())
        }
        // With exactly one warning the strip is hidden and gets no listener; with zero warnings it
        // stays visible but has no items.
        if (warnsList.orEmpty().size == 1) {
            findViewById<SmartRecycleView>(R.id.tab).visibility = View.GONE
        } else {
            findViewById<SmartRecycleView>(R.id.tab).visibility = View.VISIBLE
            findViewById<SmartRecycleView>(R.id.tab).setSmartListener(TabAdapter(this))
        }
        // Pages are inflated without a parent and only attached when the pager instantiates them.
        warnsList.orEmpty().forEachIndexed { _, _ ->
            pageViews.add(LayoutInflater.from(this).inflate(R.layout.item_high_alert, null))
        }
        // Page count follows pageViews, so it matches the trimmed warning list.
        findViewById<ViewPager>(R.id.vp).adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return pageViews.size
            }

            // instantiateItem returns the page view itself as its key, so comparing the view with
            // the key is enough.
            override fun isViewFromObject(p0: View, p1: Any): Boolean {
                return p0 == p1
            }

            // The page is rebound every time it is instantiated, so a page that scrolls back into
            // range shows fresh data again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pageViews[position])
                bindPage(position)
                return pageViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(pageViews[position])
            }
        }
        // The current item is set before the change listener is registered, so this first
        // selection does not reach onPageSelected; the loadAd call at the end of initView handles
        // the first ad instead.
        findViewById<ViewPager>(R.id.vp).currentItem = index
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // index is updated before the refresh because TabAdapter reads it while binding to
            // choose the highlighted tab.
            override fun onPageSelected(position: Int) {
                index = position
                findViewById<SmartRecycleView>(R.id.tab).refreshData(warnsList.orEmpty())
                loadAd(index)
            }
        })
        loadAd(index)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 绑定页号为[i]的页面
     */
    private fun bindPage(i: Int) {
        // A position beyond the list gets an empty Warns made by reflection, so the page still
        // binds without an index error.
        val validData =
            if (warnsList.orEmpty().isNotEmpty() && warnsList.orEmpty().size - 1 >= i) {
                warnsList.orEmpty()[i]
            } else {
                WeatherBean.Warns::class.java.newInstance()
            }
        with(pageViews[i]) {
            // The prevention section is shown only when the warning has prevention text.
            findViewById<View>(R.id.ll_protect).visible(validData.prevention.isNotEmpty())
            (findViewById<View>(R.id.tv_protect) as TextView).text = validData.prevention
            findViewById<ShapeView>(R.id.warns_color).run {
                val shapeConfig = config
                shapeConfig.bgColor = CityListRepository.getLevelColor(validData.level)
                updateShape(shapeConfig)
            }
            // Title joins type, level and a fixed suffix; the time line likewise appends a fixed
            // suffix.
            findViewById<TextView>(R.id.hint).text = validData.type + validData.level + "预警"
            findViewById<TextView>(R.id.time).text = validData.time + "发布"
            findViewById<TextView>(R.id.content).let {
                it.text = validData.desc
                it.movementMethod = ScrollingMovementMethod.getInstance()
            }
            findViewById<ImageView>(R.id.img).setBackgroundResource(
                CityListRepository.getTypeIcon(validData.type)
            )
            // Chooses the marker for the level on the blue, yellow, orange, red scale; any other
            // level uses the first marker.
            val processView = when (validData.level) {
                "蓝色" -> findViewById<View>(R.id.tag1)
                "黄色" -> findViewById<View>(R.id.tag2)
                "橙色" -> findViewById<View>(R.id.tag3)
                "红色" -> findViewById<View>(R.id.tag4)
                else -> findViewById<View>(R.id.tag1)
            }
            val tagView = findViewById<ImageView>(R.id.tag)
            // Posted so the offset is calculated after layout, when both views have a left
            // position and width.
            tagView.post(TagPositionRunnable(tagView, processView))
        }
    }

    /**
     * 预警类型标签
     */
    class TabAdapter(private val tab: HighAlertActivity) : SmartAdapter() {
        /**
         * Binds one tab per warning; position matches the pager page.
         */
        override fun onBindView(holder: SmartViewHolder, item: Any, index: Int) {
            super.onBindView(holder, item, index)
            val itemBean = item as WeatherBean.Warns
            val ll = holder.findView(R.id.item) as FrameLayout
            val layoutParams = ll.layoutParams
            // Each tab gets an equal share of the strip's measured width; for example, 1080 px
            // with three warnings gives 360 px each.
            layoutParams.width = tab.findViewById<SmartRecycleView>(R.id.tab).measuredWidth / tab.warnsList.orEmpty().size
            ll.layoutParams = layoutParams
            val tabView = holder.findView(R.id.tv_tab) as ShapeView
            tabView.text = itemBean.type
            val colorView = holder.findView(R.id.color_view) as ImageView
            // Colour dot by level; any unlisted level falls back to the same value as blue.
            ImageColorUtils.setColor(colorView,
                when (itemBean.level) {
                    "橙色" -> "#FF7846"
                    "黄色" -> "#F2B117"
                    "红色" -> "#FC1A21"
                    "蓝色" -> "#5197FF"
                    else -> "#5197FF"
                }
            )
            // The selected tab gets a grey fill, a visible colour dot, dark bold 15dp text; other
            // tabs get white, a hidden dot and grey 14dp text.
            if (tab.index == index) {
                val selectedConfig = tabView.config
                selectedConfig.bgColor = Color.parseColor("#F2F2F2")
                tabView.updateShape(selectedConfig)
                colorView.visibility = View.VISIBLE
                tabView.setTextColor(tab.resources.getColor(R.color.color_3C3C3C))
                tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            } else {
                val normalConfig = tabView.config
                normalConfig.bgColor = Color.parseColor("#FFFFFF")
                tabView.updateShape(normalConfig)
                colorView.visibility = View.INVISIBLE
                tabView.setTextColor(tab.resources.getColor(R.color.color_A0A0A0))
                tabView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
            (tabView as View).setOnClickListener(TabClickListener(tabView, 1000, this, index))
        }

        /**
         * Debounces tab taps and moves the pager to the tapped tab.
         */
        class TabClickListener(
            private val clickedView: View,
            private val interval: Long,
            private val tab: TabAdapter,
            private val position: Int
        ) :
            View.OnClickListener {
            override fun onClick(view: View) {
                com.bytedance.applog.c.a_2.onClick(view)
                // The tapped view stops taking clicks until postDelayed turns it back on after the
                // interval, so repeated taps in that window are dropped.
                view.isClickable = false
                // Tapping the selected tab changes nothing, but it still starts the click lock.
                if (tab.tab.index != position) {
                    tab.tab.index = position
                    // Changing currentItem also fires onPageSelected, which refreshes the strip
                    // again and calls loadAd for the new page.
                    tab.tab.findViewById<ViewPager>(R.id.vp).currentItem = tab.tab.index
                    tab.tab.findViewById<SmartRecycleView>(R.id.tab).refreshData(tab.tab.warnsList.orEmpty())
                }
                view.postDelayed(java.lang.Runnable { view.isClickable = true }, interval)
            }
        }
    }

    /**
     * position is captured by the callback, so a late callback decides visibility from the page it
     * was requested for, not from the current index.
     */
    private fun loadAd(position: Int) {
        // Any previous ad objects are resumed before the new request.
        warnsAd?.onResume()
        warnsAd?.resumeVideo()
        bigPictureAd?.onResume()
        bigPictureAd?.resumeVideo()
        // Both ad views start hidden so nothing stale shows before the callback arrives.
        findViewById<BigPictureAdMaterialView>(R.id.adv_big).visible(false)
        findViewById<WarnsPictureAndPeopleView>(R.id.adv).visible(false)
        AdUtils.showFeedAd(
            "bigyjejym",
            this,
            findViewById<BigPictureAdMaterialView>(R.id.adv_big),
            object : showFeedListener {
                // Exactly one ad view is shown: the big-picture view when the warning has no
                // prevention text, otherwise the warns view.
                override fun onLoad(feedAd: j?): Boolean {
                    bigPictureAd = feedAd
                    findViewById<WarnsPictureAndPeopleView>(R.id.adv).visible(
                        (if (warnsList.orEmpty().isNotEmpty() && warnsList.orEmpty().size - 1 >= position) {
                            warnsList.orEmpty()[position]
                        } else {
                            WeatherBean.Warns::class.java.newInstance()
                        }).prevention.isNotEmpty()
                    )
                    findViewById<BigPictureAdMaterialView>(R.id.adv_big).visible(
                        (if (warnsList.orEmpty().isNotEmpty() && warnsList.orEmpty().size - 1 >= position) {
                            warnsList.orEmpty()[position]
                        } else {
                            WeatherBean.Warns::class.java.newInstance()
                        }).prevention.isEmpty()
                    )
                    return true
                }
            })
    }

    /**
     * 标记位置计算
     */
    class TagPositionRunnable(private val tagView: ImageView, private val processView: View?) :
        Runnable {
        override fun run() {
            val params = tagView.layoutParams as LinearLayout.LayoutParams
            // Margin centres the tag on the marker; for example, marker left 200 and width 60 with
            // tag width 20 gives 200 + 30 − 10 = 220.
            params.leftMargin = processView!!.left + processView.width / 2 - tagView.width / 2
            tagView.layoutParams = params
        }
    }
}
