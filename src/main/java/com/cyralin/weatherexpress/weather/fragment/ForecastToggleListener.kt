/*
 * Switches the daily forecast list between every daily item and only the first seven each time the
 * button is clicked. The current state lives in the fragment view model's expanded flag, so it
 * carries over from one click to the next. The list, the button label and its right-hand arrow are
 * looked up from the fragment's view on every click, so the fragment must have a view. After each
 * click the view stays unclickable for interval milliseconds, which drops rapid repeat taps.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.extension.dailyItems
import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean

/** @Description: 展开或收起15天天气列表 */
class ForecastToggleListener(
    private val anchorView: View,
    private val interval: Long,
    private val pageFragment: WeatherPageFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.setClickable(false)
        // When expanded is false the list shows the short form, so this branch shows every item. A
        // missing weatherData value is replaced by a new WeatherBean made by reflection.
        if (!pageFragment.viewModel.expanded) {
            pageFragment.viewModel.expanded = true
            pageFragment.requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather).setItems((pageFragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.dailyItems())
            pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).setText("点击收起")
            pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).setDrawable(R.mipmap.icon_arrow_up, pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).RIGHT_DRAWABLE)
        } else {
            // 收起时只显示前7天
            if ((pageFragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.dailyItems().size > 7) {
                // This only runs when there are more than seven items, so subList(0, 7) always has
                // enough items. For example, with 15 items the list shows items 0 to 6. With seven
                // or fewer, expanded stays true and the label is left as it is.
                pageFragment.viewModel.expanded = false
                pageFragment.requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather).setItems((pageFragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.dailyItems().subList(0, 7))
                pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).setText("点击查看15天天气")
                pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).setDrawable(R.mipmap.icon_arrow_down, pageFragment.requireView().findViewById<ShapeView>(R.id.fif_load_more).RIGHT_DRAWABLE)
            }
        }
        // The re-enable is posted in both branches, including a collapse that changes nothing.
        v.postDelayed(ForecastToggleReenableClickRunnable(v), interval)
    }
}
