/*
 * Fills a compact weather header (temperature, city, location marker and condition icon) above a
 * paged view, and links its back control to scrolling the current page to the top. initViews must
 * run first, since every other method reads the nullable view fields it sets. renderWeather fills
 * those fields from a WeatherBean. setPageShown switches the header, pager swiping, the host's
 * bottom bar and page logging together, and an id-to-View map caches lookups until the view is
 * destroyed.
 */
package app.core.module.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.net.bean.WeatherBean

import weatherapp.main.core.base.config.PageKeys
import app.base.common.sdk.util.PageStateManager
import app.feature.core.util.map.WeatherIconMapper as WeatherHelper
import weatherapp.business.module.push.notification.WeatherIconHelper
import weatherapp.main.core.base.config.AdTypeConstants as PageConstants
import app.ui.weather.widget.view.WrapHeightViewPager
import app.common.base.ext.listOrEmpty
import app.common.base.ext.setVisibleOrGone

abstract class WeatherHeaderFragment : BaseFragment() {
    var pager: WrapHeightViewPager? = null
    var topBar: RelativeLayout? = null
    var backLayout: LinearLayout? = null
    var tempView: TextView? = null
    var cityView: TextView? = null
    var locationIcon: ImageView? = null
    var weatherIcon: ImageView? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun initViews() {
        super.initViews()
        topBar = view?.findViewById(R.id.rl_info_top_bar)
        backLayout = view?.findViewById(R.id.ll_info_back)
        tempView = view?.findViewById(R.id.info_temp)
        cityView = view?.findViewById(R.id.tv_info_city)
        locationIcon = view?.findViewById(R.id.iv_info_location)
        weatherIcon = view?.findViewById(R.id.iv_info_weather)
        pager = view?.findViewById(com.cyralin.weatherexpress.R.id.vp)
        // Ignore further taps until the delay has passed
        backLayout?.setOnClickListener {
            it.isClickable = false
            // Acts only on the page at the current index; a null page still triggers the
            // one-second lockout.
            val page = getPageFragment(getPageIndex())
            page?.scrollToTop()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun setPageShown(shown: Boolean) {
        // Returns early when the fragment is detached, so activity and view state are not touched.
        if (!isAdded) return
        // Swiping between pages is disabled while the header is shown.
        pager?.setScroll(!shown)
        topBar?.setVisibleOrGone(shown)
        (activity as? MainActivity)?.hideBottom(shown)
        if (shown) {
            XMLogAgent.onPageStart(PageConstants.PageNames.infoPage())
        } else {
            XMLogAgent.onPageEnd(PageConstants.PageNames.infoPage())
            // On hide, any loading indicator is dismissed and the stored weather-info state is
            // cleared.
            hidePageLoading()
            PageStateManager.getInstance().clearState(PageKeys.WEATHER_INFO)
        }
    }

    override fun renderWeather(data: WeatherBean) {
        tempView?.text = data.tc
        // The city is copied from the binding's location label, not from data.
        cityView?.text = binding.tvLocation.text.toString()
        locationIcon?.let {
            val weatherList = WeatherHelper.weatherList
            val page = getPageIndex()
            // With 3 entries, pages 0 to 2 use their own entry, while page 3 falls back to a new
            // default bean, whose isLocation then decides visibility.
            val item = if (weatherList.listOrEmpty().isNotEmpty() && weatherList.listOrEmpty().size - 1 >= page) {
                weatherList?.get(page) as WeatherBean
            } else {
                WeatherBean::class.java.newInstance()
            }
            it.setVisibleOrGone(item.isLocation)
        }
        weatherIcon?.setImageResource(WeatherIconHelper.getWeatherIcon(data.wtid))
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache?.get(id)
        if (view == null) {
            // Returns null without caching when no view hierarchy exists.
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so a recreated view never gets stale entries.
        clearViewCache()
    }
}
