/*
 * Shows up to four weather warnings from the current weather data as a tab strip above a ViewPager
 * of detail pages, starting at the tab index passed in the intent. The warns list, the views list
 * and selectedIndex are shared state: views holds one inflated page per warning at the same index,
 * and the pager adapter fills each page from warns when it is instantiated. A tab click or a page
 * swipe updates selectedIndex and rebinds the tabs, so only the selected tab is highlighted. A
 * feed ad is loaded on resume and on each page change, and the page start and end logs are paired
 * in onResume and onPause.
 */
package app.weather.ui.main.activity

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityHighAlertBinding
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.module.main.splash.AdSlotProvider.AdPlacementIds as AdSlots
import appkit.weather.core.common.ext.getAppViewModel as appViewModel
import appkit.weather.core.common.ext.composeLocation
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import app.feature.core.util.map.WeatherIconMapper
import app.feature.core.util.map.WeatherIconMapper as WeatherUtils
import app.common.library.utils.ColorTinter
import app.common.base.ext.listOrEmpty
import app.common.base.ext.runSafely
import app.common.base.ext.setSingleClickListener as setClickableChecked
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import androidx.viewbinding.ViewBinding
import org.koin.android.ext.android.inject
import java.util.ArrayList

open class HighAlertActivity : BaseVmActivity<ApiViewModel>() {

    /**
     * Pages live at the same index as their warning; they are built once in initData, and the
     * pager adapter adds and removes these same instances.
     */
    private var views = ArrayList<View>()
    /**
     * Null until initData runs and capped at four entries there, so every read goes through
     * listOrEmpty.
     */
    private var warns: List<WeatherBean.Warns>? = null

    /*
     *  页签选中索引
     */
    private var selectedIndex = 0

    private val apiViewModel: ApiViewModel by inject()

    /**
     * Built by reflectively calling the generated static inflate(LayoutInflater); the first access
     * also calls setContentView, so whichever code touches binding first attaches the layout.
     */
    private val binding: ActivityHighAlertBinding by lazy {
        val inflated = ActivityHighAlertBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityHighAlertBinding
        setContentView(inflated.root)
        inflated
    }

    override fun initData(savedInstanceState: Bundle?) {

        //标题栏
        binding.title.setTitleText(
            composeLocation(
                ((WeatherUtils.getLvData() ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).regionname,
                ((WeatherUtils.getLvData() ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).isLocation
            ),
            "#ffffff"
        )

        //设置定位图标
        if (((appViewModel().weatherLiveData().value ?: CurrentWeatherBean::class.java.newInstance()).weather
                ?: WeatherBean::class.java.newInstance()).isLocation
        ) {
            binding.title.setTitleIcon(R.mipmap.icon_location)
        }

        binding.title.setTitleBgColor("#00000000")

        //预警数据
        runSafely {
            // If the live value or its weather is missing, a freshly created default bean is used
            // instead of null at each level.
            warns = ((WeatherUtils.getLvData() ?: CurrentWeatherBean::class.java.newInstance()).weather
                ?: WeatherBean::class.java.newInstance()).warns.listOrEmpty()
            // With six warnings, subList(0, 4) keeps indices 0 to 3; the resulting size is also
            // the divisor for the tab widths below.
            if (warns.listOrEmpty().size > 4) warns = warns.listOrEmpty().subList(0, 4)
            // Starting tab and page; it is 0 when the intent carries no "index" extra.
            selectedIndex = intent.getIntExtra("index", 0)

            binding.tab.setTabData(warns.listOrEmpty())
        }
        // 没有预警（或还没有天气）时显示空状态
        binding.empty.setVisibleOrGone(warns.listOrEmpty().isEmpty())

        // bindItem runs for every tab each time setTabData is called, which is why the selection
        // code below re-sets the tab data to repaint the highlight.
        binding.tab.setSmartListener(object : BaseItemAdapter() {
            override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
                super.bindItem(holder, item, position)

                val alert = item as WeatherBean.Warns
                val root = holder.getView(R.id.root) as FrameLayout
                var lp = root.layoutParams
                // Tabs split the strip evenly, so a 1080 px strip with 3 warnings gives each tab
                // 360 px.
                lp.width = binding.tab.measuredWidth / warns.listOrEmpty().size
                root.layoutParams = lp

                val tv_tab = holder.getView(R.id.tv_tab) as ShapeView
                tv_tab.setTextColor(WeatherIconMapper.levelColor(alert.level))
                tv_tab.text = alert.type

                val ivColorView = holder.getView(R.id.color_view) as ImageView
                ColorTinter.tint(ivColorView, WeatherIconMapper.levelTint(alert.level))


                // The selected tab gets a white fill and a visible colour marker, while the others
                // get a transparent fill and an INVISIBLE marker, which still keeps its layout
                // space.
                when (selectedIndex == position) {
                    true -> {
                        with(tv_tab.config) {
                            setSolidColor(Color.parseColor("#FFFFFF"))
                            tv_tab.applyConfig(this)
                        }

                        ivColorView.visibility = View.VISIBLE
                    }

                    false -> {
                        with(tv_tab.config) {
                            setSolidColor(Color.parseColor("#00000000"))
                            tv_tab.applyConfig(this)
                        }

                        ivColorView.visibility = View.INVISIBLE
                    }
                }

                // Moving the pager from here also fires onPageSelected, which repeats the rebind
                // and loads an ad.
                tv_tab.setClickableChecked {
                    if (selectedIndex != position) {
                        selectedIndex = position
                        binding.vp.setCurrentItem(selectedIndex)
                        binding.tab.setTabData(warns.listOrEmpty())

                    }
                }
            }
        })

        warns.listOrEmpty().forEachIndexed { index, warns ->
            views.add(
                LayoutInflater.from(this).inflate(R.layout.item_high_alert, null)
            )
        }

        with(binding.vp) {
            adapter = object : PagerAdapter() {
                // Pages are keyed by the view objects themselves, so identity comparison is
                // enough.
                override fun isViewFromObject(p0: View, p1: Any): Boolean {
                    return p0 == p1
                }

                override fun getCount(): Int {
                    return views.size
                }

                // The page is filled every time it is instantiated, so a page that was destroyed
                // and created again is refilled from warns.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(views[position])
                    fillPage(position)
                    return views[position]
                }


                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(views[position])
                }

            }
        }

        // This runs before the page listener is attached, so the initial page fires no
        // onPageSelected; the first ad comes from onResume instead.
        binding.vp.setCurrentItem(selectedIndex)


        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The swipe path keeps the tab highlight in step with the visible page.
            override fun onPageSelected(position: Int) {
                selectedIndex = position
                binding.tab.setTabData(warns.listOrEmpty())
                loadAd()
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

    private fun fillPage(position: Int) {

        // A position with no matching warning falls back to a default warning bean.
        val warning = warns.listOrEmpty().getOrNull(position) ?: WeatherBean.Warns::class.java.newInstance()

        val view = views[position]
        val ll_protect = view.findViewById<LinearLayout>(R.id.ll_protect)
        // The prevention section is hidden when there is no prevention text.
        ll_protect.setVisibleOrGone(warning.prevention.length > 0)

        val tv_protect = view.findViewById<TextView>(R.id.tv_protect)
        tv_protect.text = warning.prevention
        val shapeView = view.findViewById<ShapeView>(R.id.warns_color)
        with(shapeView.config) {
            setSolidColor(WeatherIconMapper.levelColor(warning.level))
            shapeView.applyConfig(this)
        }
        val hint = view.findViewById<TextView>(R.id.hint)
        hint.text = "${warning.type}${warning.level}预警"
        val time = view.findViewById<TextView>(R.id.time)
        time.text = "${warning.time}发布"
        val description = view.findViewById<TextView>(R.id.content)
        description.text = warning.desc
        // Lets a long description scroll inside its own TextView.
        description.movementMethod = ScrollingMovementMethod.getInstance()
        val img = view.findViewById<ImageView>(R.id.img)
        img.setBackgroundResource(WeatherIconMapper.typeIcon(warning.type))

        val tag = view.findViewById<ImageView>(R.id.tag)
        // Picks the scale mark that matches the level; any other level uses the first mark.
        val rootTag = when (warning.level) {
            "蓝色" -> view.findViewById<View>(R.id.tag1)
            "黄色" -> view.findViewById<View>(R.id.tag2)
            "橙色" -> view.findViewById<View>(R.id.tag3)
            "红色" -> view.findViewById<View>(R.id.tag4)
            else -> view.findViewById<View>(R.id.tag1)
        }

        //指示标对齐到对应等级刻度的中心
        tag.post {

            val lp = tag.layoutParams as LinearLayout.LayoutParams
            // The pointer is centred on the mark, so a mark at left 200 with width 100 and a tag
            // 20 wide gives 200 + 50 - 10 = 240. This runs inside post so the widths are already
            // measured.
            lp.leftMargin = (rootTag.left + (rootTag.width / 2) - (tag.width / 2))
            tag.layoutParams = lp
        }

    }

    /**
     * Shows a feed ad in the large ad container for this page's ad slot; it is called on every
     * resume and on every page change.
     */
    private fun loadAd() {
        binding.advBig.showFeedAd(
            this,
            AdSlots.highAlert()
        )
    }

    /**
     * The page-start log here is paired with the page-end log in onPause.
     */
    override fun onResume() {
        super.onResume()
        loadAd()
        // Logged after the ad request, each time the activity returns to the foreground.
        XMLogAgent.onPageStart(PageNames.highAlert())
    }

    override fun onPause() {
        super.onPause()
        // Closes the page-view interval opened in onResume.
        XMLogAgent.onPageEnd(PageNames.highAlert())
    }

    /**
     * Hands the Koin-injected instance to the base activity rather than creating a new one.
     */
    override fun getViewModel(): ApiViewModel = apiViewModel

    /**
     * Returning the lazy binding here also inflates it and sets it as the content view if it has
     * not been accessed yet.
     */
    override fun getBinding(): ViewBinding = binding

}
