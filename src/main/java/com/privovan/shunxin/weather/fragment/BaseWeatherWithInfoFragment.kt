/*
 * Adds an information-page header on top of the weather fragment. setupViews looks up the header
 * views, bindWeather fills them from the current weather, and setInfoVisible switches between the
 * weather pages and the information page. Opening the info page stops pager swiping, shows the top
 * bar, notifies MainActivity and starts page analytics. Closing it reverses these steps, then
 * calls onInfoClosed and posts a return-to-top action. The header fields stay null until
 * setupViews runs, so every use goes through safe calls.
 */
package com.privovan.shunxin.weather.fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.information.InformationFragment
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.widget.CustomViewPager
import common.kit.ui.ext.listOrEmpty
import common.kit.ui.ext.setVisible
import common.tools.util.ext.listSize
import common.weather.app.core.event.ActionNotifier
import common.weather.app.data.manager.WeatherManager
import common.weather.app.data.stats.AnalyticsEvents

abstract class BaseWeatherWithInfoFragment : BaseWeatherFragment() {

    var topBar: RelativeLayout? = null
    var backLayout: LinearLayout? = null
    var tempText: TextView? = null
    var cityText: TextView? = null
    var locationIcon: ImageView? = null
    var weatherIcon: ImageView? = null
    var viewPager: CustomViewPager? = null

    override fun bindWeather(data: WeatherBean) {
        tempText?.text = data.tc
        // The city comes from the main location label's current text, not from the data bean.
        cityText?.text = binding.tvLocation.text.toString()
        locationIcon?.run {
            val list = WeatherManager.instance.getWeatherList()
            val index = getCurrentIndex()
            // Falls back to a new empty WeatherBean when the list is empty or has no entry at
            // index.
            val b = if (list.listOrEmpty().isEmpty() || list.listSize() <= index) WeatherBean::class.java.newInstance() else list?.get(index) as WeatherBean
            // With two cities in the list and an index of 2, the size 2 is <= 2, so the fresh
            // bean's isLocation decides the icon.
            setVisible(b.isLocation)
        }
        weatherIcon?.setImageResource(WeatherManager.instance.getWeatherIcon(data.wtid))
    }

    /**
     * 控制导航栏 与 VP2滑动
     * @param show true:显示资讯页 false:回到主页
     */
    open fun setInfoVisible(show: Boolean) {
        // Returns before touching the pager or activity when the fragment is not attached.
        if (!isAdded) return
        // Swiping is turned off while the info page shows and turned back on when it closes.
        viewPager?.setScroll(!show)
        topBar?.run { setVisible(show) }
        (activity as? MainActivity)?.onInfoPageChanged(show)
        if (show) {
            XMLogAgent.onPageStart(AnalyticsEvents.Page.INFORMATION.key)
        } else {
            XMLogAgent.onPageEnd(AnalyticsEvents.Page.INFORMATION.key)
            onInfoClosed()
            // Posted after onInfoClosed, through ActionNotifier, for any listener of
            // ACTION_RETURN_TO_TOP.
            ActionNotifier.getInstance().post(InformationFragment.ACTION_RETURN_TO_TOP)
        }


    }

    override fun setupViews() {
        super.setupViews()
        topBar = view?.findViewById(R.id.rl_info_top_bar)
        backLayout = view?.findViewById(R.id.ll_info_back)
        tempText = view?.findViewById(R.id.info_temp)
        cityText = view?.findViewById(R.id.tv_info_city)
        locationIcon = view?.findViewById(R.id.iv_info_location)
        weatherIcon = view?.findViewById(R.id.iv_info_weather)
        // This pager id is taken from another package's R class, not from this module's R.
        viewPager = view?.findViewById(com.cyralin.weatherexpress.R.id.vp)
        backLayout?.setOnClickListener {
            // 点击后短暂禁用，防止重复点击
            it.isClickable = false
            getPageFragment(getCurrentIndex())?.backToWeather()
            // The re-enable is posted on the clicked view itself, so the lockout lasts 1000 ms.
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
