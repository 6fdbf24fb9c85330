/*
 * Shows a day-by-day forecast as swipeable pages in a ViewPager2, with a horizontal tab strip of
 * dates above it. Both the pages and the tabs come from predictionList over the current weather's
 * prediction in the shared app view model. The field index holds the selected day and is shared by
 * the page callback, tab binding and tab clicks. Each change to index is followed by resetting the
 * tab data, so every row rebinds and the highlight follows. Every currentWeather emission rebuilds
 * the page fragments and re-applies index to both views.
 */
package com.selritro.weather.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.postAction
import com.melrivik.baselibrary.ext.predictionList
import com.melrivik.baselibrary.ext.showMessage
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.widget.smartlayout.listener.SmartListener
import com.melrivik.baselibrary.widget.smartlayout.adapter.SmartViewHolder
import com.melrivik.baselibrary.widget.smartlayout.layoutmanager.CenterLayoutManager
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.regionTitle
import com.selritro.weather.weather.fragment.FifWeatherItemFragment
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.prefs.LiveDataValues
import java.util.Calendar

class FifWeatherActivity : BaseActivity() {

    /**
     * Holds one fragment per prediction entry and is replaced wholesale on each currentWeather
     * emission. The pager adapter reads its size and items directly, so each rebuild must be
     * followed by notifyDataSetChanged.
     */
    private val fragments: ArrayList<FifWeatherItemFragment> = arrayListOf()
    /**
     * Holds the selected day position, starting at 0. bindItem compares each row against it to
     * choose the highlighted style.
     */
    private var index = 0

    private var source = ""
    override fun initData(savedInstanceState: Bundle?) {
        source = intent.getStringExtra("source") ?: ""
        // A message is shown only when the shared load state equals the loading-state value at the
        // moment this runs.
        if (AppHolder.app.viewModel().loadState.value == LiveDataValues.LoadStateHolder.loadingState) {
            showMessage("")
        }
        // The "position" extra (default 0) is applied only inside postAction, so index stays 0
        // until that action runs.
        postAction { index = intent.getIntExtra("position", 0) }
        // When the current weather or its weather is null, the region name and location flag fall
        // back to a freshly constructed WeatherBean.
        initTitle(regionTitle((AppHolder.app.viewModel().currentWeather.value?.weather ?: WeatherBean::class.java.newInstance()).regionname, AppHolder.app.viewModel().currentWeather.value?.weather?.isLocation ?: WeatherBean::class.java.newInstance().isLocation), "")
        setTopBarColor("")
        if (AppHolder.app.viewModel().currentWeather.value?.weather?.isLocation ?: WeatherBean::class.java.newInstance().isLocation) {
            setTitleIcon(R.mipmap.icon_location, "")
        }
        findViewById<SmartRecycleView>(R.id.tab_view).setSmartListener(TabSmartListener())

        findViewById<ViewPager2>(R.id.vp).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = fragments[position]
        }

        findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                pos: Int,
                offset: Float,
                offsetPixels: Int
            ) {
            }


            // The guard skips work when index already matches the page. A tab click sets index
            // before calling setCurrentItem, so the page callback that follows does not rebind or
            // scroll a second time. With more than two days, the strip smooth-scrolls to the new
            // index.
            override fun onPageSelected(position: Int) {
                if (index != position) {
                    index = position
                    findViewById<SmartRecycleView>(R.id.tab_view).setData(predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction))
                    if (predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction).size > 2)
                        (findViewById<SmartRecycleView>(R.id.tab_view).layoutManager as CenterLayoutManager).smoothScrollToPosition(findViewById<SmartRecycleView>(R.id.tab_view), RecyclerView.State(), index)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission creates one FifWeatherItemFragment per day, and day k receives "position"
        // = k in its arguments. The pager then jumps to index without animation, and the tab strip
        // is reset.
        AppHolder.app.viewModel().currentWeather.safeObserve(this, Observer<CurrentWeatherBean> {
            fragments.clear()
            // The lambda's index parameter shadows the field only inside forEachIndexed. The
            // setCurrentItem call after the loop uses the selected-day field.
            predictionList(it.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction).forEachIndexed { index, predictionBean ->
                fragments.add(FifWeatherItemFragment().apply {
                    arguments = Bundle().apply {
                        putInt("position", index)
                    }
                })
            }
            findViewById<ViewPager2>(R.id.vp).adapter?.notifyDataSetChanged()
            (findViewById<ViewPager2>(R.id.vp) ?: ViewPager2::class.java.newInstance()).setCurrentItem(index, false)
            findViewById<SmartRecycleView>(R.id.tab_view).setData(predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction))
            if (predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction).size > 2)
                // Asks the strip to show position index - 2, so a few earlier tabs stay in view;
                // for example, index 5 scrolls to 3. This only happens when there are more than
                // two days.
                findViewById<SmartRecycleView>(R.id.tab_view).scrollToPosition(index - 2)
        })

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_fif_weather
    }


    /**
     * Declared inner so that binding and clicks can read and write the activity's index and views.
     */
    inner class TabSmartListener : SmartListener() {
        override fun bindItem(holder: SmartViewHolder, item: Any, i: Int) {
            super.bindItem(holder, item, i)
            item as WeatherBean.PredictionBean
            val llBg = holder.getView(R.id.ll_bg) as LinearLayout
            val time = holder.getView(R.id.time) as TextView
            val date = holder.getView(R.id.date) as TextView

            // Converts the entry's fct, parsed with the "yyyy-MM-dd" pattern, into epoch
            // milliseconds for the calendar comparison below.
            val dateString = DateUtils.parseMillis(item.fct, "yyyy-MM-dd")
            val currentDateCalendar = Calendar.getInstance()
            val chooseDateCalendar = Calendar.getInstance()
            chooseDateCalendar.timeInMillis = dateString
            // The label is chosen by today's day-of-year minus the entry's day-of-year. A
            // difference of 0 or 1 gets a fixed label; for example, today 100 and entry 99 give 1.
            // Any other difference uses DateUtils.dayLabel.
            time.text = when {
                currentDateCalendar.get(Calendar.DAY_OF_YEAR) - chooseDateCalendar.get(Calendar.DAY_OF_YEAR) == 0 -> ""
                currentDateCalendar.get(Calendar.DAY_OF_YEAR) - chooseDateCalendar.get(Calendar.DAY_OF_YEAR) == 1 -> ""
                else -> DateUtils.dayLabel(dateString)
            }
            // Formats the same parsed date and swaps every "-" for "/".
            date.text = DateUtils.formatDate(DateUtils.parseMillis(item.fct, "yyyy-MM-dd"), "").replace("-", "/")

            // Only the row whose position equals index shows the tag view and uses 16sp text.
            // Every other row hides the tag with GONE and uses 14sp.
            if (index == i) {
                holder.setVisibility(R.id.tag, View.VISIBLE)
                time.setTextColor(Color.parseColor(""))
                date.setTextColor(Color.parseColor(""))
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                holder.setVisibility(R.id.tag, View.GONE)
                time.setTextColor(Color.parseColor(""))
                date.setTextColor(Color.parseColor(""))
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            // A new listener is attached on every bind and carries this row's position.
            llBg.setOnClickListener(TabClickListener(position = i))
        }

        // Disables the clicked view until [interval] has passed to ignore repeated taps.
        inner class TabClickListener(private val interval: Long = 1000, private val position: Int) : View.OnClickListener {
            /**
             * Clickability is turned off first and restored after interval milliseconds (1000 by
             * default) through postDelayed. The delay runs whether or not the position changed.
             */
            override fun onClick(v: View) {
                a_2.onClick(v)
                v.isClickable = false
                if (index != position) {
                    index = position
                    findViewById<SmartRecycleView>(R.id.tab_view).setData(predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction))
                    if (predictionList(AppHolder.app.viewModel().currentWeather.value?.weather?.prediction ?: WeatherBean::class.java.newInstance().prediction).size > 2)
                        (findViewById<SmartRecycleView>(R.id.tab_view).layoutManager as CenterLayoutManager).smoothScrollToPosition(findViewById<SmartRecycleView>(R.id.tab_view), RecyclerView.State(), index)
                    // Moves the pager with the default smooth scroll. Because index was already
                    // updated, the resulting onPageSelected takes no further action.
                    findViewById<ViewPager2>(R.id.vp).setCurrentItem(index)

                }
                v.postDelayed({ v.isClickable = true }, interval)
            }
        }
    }
}
