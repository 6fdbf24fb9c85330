/*
 * Holds the nested helpers of a weather page fragment: click handlers, a tab text styler and a
 * task that sizes the first page. The fragment reads two view models scoped to its activity, one
 * with the weather data and an expanded flag for the forecast list, the other with the pager. Each
 * click handler follows the same pattern: make the view unclickable, do its work, then post a
 * delayed task that makes it clickable again after the interval. Some handlers open other screens
 * through the app context holder, and one shows a popup with a fixed message.
 */
package com.selritro.weather.weather.fragment

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.applog.c.a
import com.google.gson.reflect.TypeToken
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.safeCall
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.ScreenUtil
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.R
import com.selritro.weather.information.bean.TabBean
import com.selritro.weather.information.dialog.PopupDialog
import com.selritro.weather.information.widget.tablayout.TabLayout
import com.selritro.weather.weather.activity.FifteenWeatherDetailsActivity
import com.selritro.weather.weather.activity.WeatherActivity
import com.selritro.weather.weather.activity.WeatherMapActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean

class WeatherPageFragment : Fragment() {
    /**
     * Scoped to the activity, so the weather data and the expanded flag are shared with every
     * fragment of the same activity and outlive this fragment's view.
     */
    val viewModel by activityViewModels<AppVM>()
    /**
     * Also scoped to the activity; it supplies the pager whose measured height sets the first
     * page's height.
     */
    private val pagerHolder by activityViewModels<ViewPagerHolderVM>()
    /**
     * Holds the last popup made by ShowDialogClickListener; each click replaces it.
     */
    private var dialog: PopupDialog? = null
    /**
     * Fixed text put into the popup on each show.
     */
    private val dialogMessage = "天气数据来源于第三方服务提供商，仅供参考"

    // Sizes the first page to the screen width and the pager height minus 50dp.
    class LayoutResizeTask(private val fragment: WeatherPageFragment) : Runnable {
        /**
         * Needs the pager to be laid out first, because measuredHeight is 0 before its first
         * measure pass.
         */
        override fun run() {
            safeCall {
                try {
                    // view!! throws when the fragment has no view; the catch takes that and any
                    // cast failure, so the task then does nothing.
                    if (fragment.view!!.findViewById<RelativeLayout>(R.id.rl_page_one) != null) {
                        val rlPageOne: RelativeLayout =
                            fragment.view!!.findViewById(R.id.rl_page_one)
                        // The cast holds only while the page's parent is a LinearLayout.
                        val layoutParams = rlPageOne.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = ScreenUtil.screenWidth
                        // Example: with a pager 2000 px high and dip2px(50f) giving 150, the page
                        // becomes 1850 px high.
                        layoutParams.height =
                            (fragment.pagerHolder.pager ?: ViewPager::class.java.newInstance()).measuredHeight - ScreenUtil.dip2px(50f)
                        val rlPageOnes: RelativeLayout =
                            fragment.view!!.findViewById(R.id.rl_page_one)
                        rlPageOnes.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The anonymous subclass keeps the generic type ArrayList<TabBean>, which Gson needs to
     * rebuild a typed list from JSON.
     */
    class TabListTypeToken : TypeToken<ArrayList<TabBean>>() {

    }

    /**
     * Only passes the state change on to the base class.
     */
    class ScrollStateListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    // Enlarges and bolds the selected tab title, restores unselected ones.
    class TabStyleListener : TabLayout.b {
        /**
         * Sets the title to 20dp, dark grey and fake bold; a missing text view is skipped.
         */
        override fun a(tab: TabLayout.e) {
            val tabView: TabLayout.TabView = tab.mView
            if (tabView.mTextView != null) {
                tabView.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                tabView.mTextView.setTextColor(Color.parseColor("#333333"))
                tabView.mTextView.paint.setFakeBoldText(true)
            }
        }

        /**
         * Restores the title to 17dp, lighter grey and normal weight, the reverse of a.
         */
        override fun b(tab: TabLayout.e) {
            val tabView: TabLayout.TabView = tab.mView
            if (tabView.mTextView != null) {
                tabView.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                tabView.mTextView.setTextColor(Color.parseColor("#666666"))
                tabView.mTextView.paint.setFakeBoldText(false)
            }
        }
    }

    /**
     * Opens the map screen once per interval; quick repeat taps land on an unclickable view.
     */
    class MapNavigationClickListener(
        private val targetView: View, private val interval: Long,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            // The view is disabled before the launch, so a second tap can't start a second screen
            // in the same window.
            view.isClickable = false
            AppContextHolder.instance.context
                .startActivity(
                    Intent(AppContextHolder.instance.context, WeatherMapActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            // Runs after interval milliseconds, whether or not the launch went through.
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    // Toggles the forecast list between the full list and its first 7 days.
    class LoadMoreClickListener(
        private val targetView: View, private val interval: Long,private val fragment: WeatherPageFragment,
    ) : View.OnClickListener {
        /**
         * The expanded flag lives in the shared view model, so its state and this button's label
         * stay in step only if nothing else sets the flag alone.
         */
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            // Expanding shows the whole ybds list and turns the arrow up; a missing weather value
            // falls back to a fresh WeatherBean.
            if (!fragment.viewModel.expanded) {
                fragment.viewModel.expanded = true
                fragment.view!!.findViewById<SmartRecycleView>(R.id.fif_list_weather)
                    .setItems(
                        (fragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.nonNullList()
                    )
                fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).text =
                    "点击收起"
                fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).setIcon(
                    R.mipmap.icon_arrow_up,
                    fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).RIGHT_DRAWABLE,
                )
            } else {
                // Collapsing happens only for lists of more than 7 items. Example: 15 days shows
                // items 0 to 6; with 5 days nothing changes and the flag stays true. The check
                // also keeps subList(0, 7) in range.
                if ((fragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.nonNullList().size > 7) {
                    fragment.viewModel.expanded = false
                    fragment.view!!.findViewById<SmartRecycleView>(R.id.fif_list_weather)
                        .setItems(
                            (fragment.viewModel.weatherData.value ?: WeatherBean::class.java.newInstance()).ybds.nonNullList()
                                .subList(0, 7)
                        )
                    fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).text =
                        "查看15天天气"
                    fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).setIcon(
                        R.mipmap.icon_arrow_down,
                        fragment.view!!.findViewById<ShapeView>(R.id.fif_load_more).RIGHT_DRAWABLE,
                    )
                }
            }
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Lets nested listeners replace the private dialog field.
     */
    private fun setDialog(dialog: PopupDialog?) {
        this.dialog = dialog
    }

    /**
     * Writes the shared flag only; the list on screen is not redrawn here.
     */
    private fun setExpanded(expanded: Boolean) {
        viewModel.expanded = expanded
    }

    /**
     * Makes a new popup on each click, so no popup is reused between clicks.
     */
    class ShowDialogClickListener(
        private val targetView: View, private val interval: Long,private val fragment: WeatherPageFragment,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            // With no activity attached, the field becomes null and the let below does nothing.
            fragment.setDialog(fragment.activity?.let { PopupDialog(it) })
            fragment.dialog?.let {
                it.setContent(fragment.dialogMessage)
                // isFinishing == false is false both for a finishing activity and for a null one,
                // so show runs only on a live activity.
                if (fragment.activity?.isFinishing == false) it.show()
            }
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity; the flag makes the launch work with the holder's context whatever its kind.
     */
    class WeatherActivityClickListener(
        private val targetView: View, private val interval: Long,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            AppContextHolder.instance.context
                .startActivity(
                    Intent(AppContextHolder.instance.context, WeatherActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Does the same launch as WeatherActivityClickListener, with the same debounce.
     */
    class WeatherActivityNavListener(
        private val targetView: View, private val interval: Long,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            AppContextHolder.instance.context.startActivity(
                Intent(
                    AppContextHolder.instance.context,
                    WeatherActivity::class.java
                )
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Sets the flag only; redrawing the list is left to whoever watches or reads it.
     */
    class ExpandClickListener(
        private val targetView: View, private val interval: Long,private val fragment: WeatherPageFragment,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            fragment.setExpanded(true)
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Clears the flag without trimming the shown list, unlike the collapse branch of
     * LoadMoreClickListener.
     */
    class CollapseClickListener(
        private val targetView: View, private val interval: Long,private val fragment: WeatherPageFragment,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            fragment.setExpanded(false)
            view.postDelayed({
                view.isClickable = true
            }, interval)
        }
    }

    /**
     * Opens the fifteen-day detail screen with index 1 and a city name built from the current
     * weather.
     */
    class FifteenDaysClickListener(
        private val targetView: View, private val interval: Long,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            a.onClick(view)
            view.isClickable = false
            // Reads the app-wide view model, not this fragment's, so it shows whatever city is
            // current app-wide.
            val weatherBean = AppHolder.appViewModel.currentWeather.value
            val currentWeather = (weatherBean ?: CurrentWeatherBean::class.java.newInstance()).weather
            var cityName: String
            // Located weather names the place as district and street joined by a space; otherwise
            // it uses regionname, or an empty string when that is null.
            cityName = if (currentWeather?.isLocation == true) {
                "${currentWeather.location?.district} ${currentWeather.location?.street}"
            } else {
                currentWeather?.regionname ?: ""
            }
            // Without forecast rows there is no launch, but the view is still re-enabled below.
            if (!CollectionsUtil.isEmpty(currentWeather?.wtablesNew)) {
                AppContextHolder.instance.context.startActivity(
                    Intent(
                        AppContextHolder.instance.context,
                        FifteenWeatherDetailsActivity::class.java
                    )
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                        .putExtra(
                            "selectIndex", 1
                        )
                        .putExtra(
                            "cityName", cityName
                        )
                )
            }
            // Re-enables after the interval in both cases, launched or not.
            view.postDelayed({ view.isClickable = true }, interval)
        }
    }
}
