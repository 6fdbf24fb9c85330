/*
 * Keeps a horizontal day-tab strip and a ViewPager2 on the same day, with index as the shared
 * selection. initData builds the views and both adapters. After that, each emission of the weather
 * LiveData copies the forecast into days, clamps index, refreshes the pager and redraws the tabs.
 * A swipe or a tab tap updates index before redrawing, and each side first checks whether index
 * already matches, so the two listeners do not trigger each other. Each page fragment receives
 * only its position as an argument.
 */
package app.module.feature.main.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.client.main.weather.fragment.WeatherPagerFragment
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseActivity
import app.feature.core.util.map.DateFormatter
import app.track.view.click.ClickTracker
import appkit.weather.core.common.ext.composeLocation
import appkit.weather.core.common.ext.getAppViewModel
import com.melrivik.thirdlibrary.widget.TitleBar
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 15 日天气逐日详情（路由 /main/FitWeatherActivity 的父类）：顶部一条日期页签，下面每天一页
 * WeatherPagerFragment；extra "position" 为打开时的那一天（ybds 的序号，0 为昨天）。
 * 数据是当前城市保存的天气（AppViewModel.weatherLiveData，即 WeatherIconMapper 里该城市的一项），
 * 天气更新时重建各页；没有逐日预报时显示空状态。
 */
open class FifteenDayWeatherBaseActivity : BaseActivity() {

    /**
     * Selected day, read and written by the page callback, the tab binder and the observer. It
     * starts from the "position" extra and is clamped when the list shrinks.
     */
    private var index = 0
    /**
     * Backing list for both adapters. It stays empty until the first emission, so the pager
     * reports zero pages until then.
     */
    private var days: List<WeatherBean.PredictionBean> = emptyList()

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): View? = findViewById(id)

    private val tabView: SmartRecycleView get() = findViewCached(R.id.tab_view) as SmartRecycleView
    private val pager: ViewPager2 get() = findViewCached(R.id.vp) as ViewPager2

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(layoutInflater.inflate(R.layout.activity_fif_weather, null))
        clearViewCache()
        findViewCached(R.id.title)?.let { applyStatusPadding(it) }
        index = intent.getIntExtra("position", 0)
        val weather = getAppViewModel().weatherLiveData.value?.weather ?: WeatherBean()
        val title = findViewCached(R.id.title) as TitleBar
        title.setTitleText(composeLocation(weather.regionname, weather.isLocation), "#ffffff")
        if (weather.isLocation) title.setTitleIcon(R.mipmap.icon_location)
        title.setTitleBgColor("#00000000")

        tabView.setSmartListener(TabSmartListener())
        // The item count reads days directly, so the notifyDataSetChanged call after each emission
        // is what makes the pager see new days.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = days.size

            override fun createFragment(position: Int): Fragment = WeatherPagerFragment().apply {
                arguments = Bundle().apply { putInt("position", position) }
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Does nothing when index already matches. This happens after a tab tap, which
                // sets index before calling setCurrentItem, so the tabs are not redrawn twice.
                if (index != position) {
                    index = position
                    showTabs()
                }
            }
        })
    }

    override fun observeData() {
        super.observeData()
        getAppViewModel().weatherLiveData.observe(this) { current ->
            days = (current?.weather ?: WeatherBean()).prediction
            // Clamps a stale selection. With index 14 and a new list of 10 days, index becomes 9.
            // With an empty list lastIndex is -1, so index falls back to 0.
            if (index > days.lastIndex) index = maxOf(days.lastIndex, 0)
            pager.adapter?.notifyDataSetChanged()
            // Jumps without animation, so the first display lands straight on the requested day.
            pager.setCurrentItem(index, false)
            showTabs()
        }
        // 还没有天气时 LiveData 不回调，直接显示空状态
        if (getAppViewModel().weatherLiveData.value == null) showTabs()
    }

    private fun showTabs() {
        findViewCached(R.id.empty)?.setVisibleOrGone(days.isEmpty())
        pager.setVisibleOrGone(days.isNotEmpty())
        tabView.setData(days)
        if (days.isNotEmpty()) tabView.smoothScrollToPosition(index)
    }

    /** 日期页签：昨天/今天/明天或星期，加 MM/dd；选中项放大并显示下划线 */
    inner class TabSmartListener : BaseItemAdapter() {
        override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
            super.bindItem(holder, item, position)
            item as WeatherBean.PredictionBean
            val llBg = holder.getView<LinearLayout>(R.id.ll_bg)
            val time = holder.getView<TextView>(R.id.time)
            val date = holder.getView<TextView>(R.id.date)

            val millis = DateFormatter.parseToMillis(item.fct, "yyyy-MM-dd")
            val now = System.currentTimeMillis()
            // diff is compared only with 0 and 1, and the millis-versus-now check tells yesterday
            // from tomorrow. Any other day gets its week name, and a millis of 0 leaves both
            // labels blank.
            val diff = DateFormatter.daysBetween(millis, now)
            time.text = when {
                millis == 0L -> ""
                diff == 0 -> "今天"
                diff == 1 && millis < now -> "昨天"
                diff == 1 -> "明天"
                else -> DateFormatter.getWeekName(java.util.Date(millis))
            }
            date.text = if (millis == 0L) "" else DateFormatter.formatDate(millis, "MM-dd").replace("-", "/")

            // Selection is recomputed on every bind, so the setData call in showTabs is what moves
            // the underline, colours and text sizes.
            val selected = index == position
            holder.setVisible(R.id.tag, selected)
            val color = Color.parseColor(if (selected) "#FFFFFF" else "#CCFFFFFF")
            time.setTextColor(color)
            date.setTextColor(color)
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 16f else 14f)
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 14f else 12f)
            llBg.setOnClickListener { v ->
                ClickTracker.trackClick(v)
                // index is set before setCurrentItem, so the page callback sees no change and does
                // not redraw again.
                if (index != position) {
                    index = position
                    showTabs()
                    pager.setCurrentItem(index)
                }
            }
        }
    }
}
