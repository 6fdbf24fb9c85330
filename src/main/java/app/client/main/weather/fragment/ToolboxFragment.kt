/*
 * Builds the toolbox page, which has a three-column grid of tool entries that each open a screen
 * and report a click, a set of settings rows that open dialogs or screens, and a title bar whose
 * back arrow and feed ad depend on an isBack argument. initViews fills the grid from the view
 * model's item list. observeData refills the grid whenever the app-wide refresh trigger emits. The
 * resumed flag is shared by onHiddenChanged, onPause and onResume so that page-start and page-end
 * events are logged in pairs. Each settings row and the back arrow ignore further taps for one
 * second after a tap.
 */
package app.client.main.weather.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentToolboxBinding
import app.main.core.ui.dialog.ContactUsDialog
import app.main.core.ui.dialog.FeedbackDialog
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig
import app.feature.main.core.speech.SettingViewModel
import app.feature.main.home.tools.ToolboxAdapter
import app.feature.main.home.tools.ToolboxItem
import app.feature.core.util.map.CityRepository
import app.weather.core.module.widget.guide.WidgetGuideChecker
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.reportClickAd
import appkit.weather.core.common.ext.reportShow
import app.router.core.api.launcher.Router
import app.track.view.click.ClickTracker
import app.common.library.utils.AppContext
import app.common.library.utils.ColorTinter
import app.common.library.utils.SpHelper as KvStore
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseBindingFragment
import app.base.util.text.StringLogUtils

/**
 * Toolbox / utilities page.
 */
class ToolboxFragment :
    BaseBindingFragment<SettingViewModel, FragmentToolboxBinding>(R.layout.fragment_toolbox) {

    /**
     * Read from the fragment arguments in setupTitleBar. When true, the back arrow is shown and
     * the feed ad loads during setup.
     */
    private var isBack = false
    private var adShown = false
    /**
     * True from a logged page start until a page end is logged. onPause checks it so that it does
     * not end a page that was never started.
     */
    private var resumed = false

    /**
     * Resolved once under a lock through StringLogUtils.resolveCallbacks with the class and two
     * null arguments. The result is cast directly, so any other returned type throws
     * ClassCastException on first use.
     */
    override val viewModel: SettingViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        StringLogUtils.resolveCallbacks(this).get(SettingViewModel::class, null, null) as SettingViewModel
    }

    /**
     * Created on first access, so initViews and the refresh observer work on the same adapter
     * instance.
     */
    private val adapter: ToolboxAdapter by lazy { ToolboxAdapter() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentToolboxBinding {
        return FragmentToolboxBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        setupTitleBar()
        binding.tvVersionName.text = "V2.1.9"

        // Desktop widget
        binding.desktopWidget.setupBanner(AdPlacementConfig.desktopWidgetPage())

        // Toolbox grid
        binding.rvToolbox.layoutManager = GridLayoutManager(context, 3)
        // A fixed size lets RecyclerView skip measuring the grid itself again when only item
        // contents change.
        binding.rvToolbox.setHasFixedSize(true)
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        binding.rvToolbox.isNestedScrollingEnabled = false
        adapter.updateItems(viewModel.toolboxItems())
        adapter.setOnItemClickListener(object : ToolboxAdapter.OnItemClickListener {
            override fun onItemClick(item: ToolboxItem) {
                // Each of the seven item types opens one screen and reports one click; any other type does
                // nothing and reports nothing.
                when (item.sortIndex) {
                    ToolboxItem.TYPE_AIR_MAP -> {
                        Router.getInstance().build("/main/AirMapActivity").navigation()
                        // Stores true under the view model's air-map key and clears this item's
                        // red dot. notifyDataSetChanged redraws the whole grid because no item
                        // position is available here.
                        KvStore.putValue(viewModel.airMapKey(), true)
                        item.showRedPoint = false
                        adapter.notifyDataSetChanged()
                        reportClickAd(AdPlacementConfig.airMapPage())
                    }
                    ToolboxItem.TYPE_TYPHOON -> {
                        Router.getInstance().build("/main/TyphoonActivity").navigation()
                        // Uses the same seen-flag and red-dot steps as the air map entry, with the
                        // typhoon key.
                        KvStore.putValue(viewModel.typhoonKey(), true)
                        item.showRedPoint = false
                        adapter.notifyDataSetChanged()
                        reportClickAd(AdPlacementConfig.typhoonPage())
                    }
                    ToolboxItem.TYPE_WEATHER_MAP -> {
                        Router.getInstance().build("/main/WeatherMapActivity")
                            .withBoolean("isFromTab", true).navigation()
                        reportClickAd(AdPlacementConfig.weatherMapPage())
                    }
                    ToolboxItem.TYPE_AIR_RANK -> {
                        // runSafely wraps both the region-code lookup and the navigation. The
                        // click report on the following line sits outside it and runs either way.
                        runSafely {
                            Router.getInstance().build("/main/AirRankActivity")
                                .withString("code", CityRepository.currentRegion().regioncode).navigation()
                        }
                        reportClickAd(AdPlacementConfig.airRankPage())
                    }
                    ToolboxItem.TYPE_FIFTEEN_DAY -> {
                        Router.getInstance().build("/main/FitWeatherActivity")
                            .withInt("position", 1).navigation()
                        reportClickAd(AdPlacementConfig.fitWeatherPage())
                    }
                    ToolboxItem.TYPE_PUSH -> {
                        Router.getInstance().build("/main/PushSettingActivity").navigation()
                        reportClickAd(AdPlacementConfig.pushSettingPage())
                    }
                    ToolboxItem.TYPE_WIDGET -> {
                        Router.getInstance().build("/main/WeatherWidgetActivity").navigation()
                        // Uses the same seen-flag and red-dot steps as the air map entry, with the
                        // widget key.
                        KvStore.putValue(viewModel.widgetKey(), true)
                        item.showRedPoint = false
                        adapter.notifyDataSetChanged()
                        reportClickAd(AdPlacementConfig.weatherWidgetPage())
                    }
                }
            }
        })
        // The adapter is attached only after its items and click listener are set, so the first
        // layout already has both.
        binding.rvToolbox.adapter = adapter

        // Desktop widget guide: only visible when supported + allowed and the app
        // doesn't already have a widget installed.
        binding.llWidgetGuide.setVisibleOrGone(
            WidgetGuideChecker.isSupported() &&
                WidgetGuideChecker.isAllowed(AppContext.context) &&
                !WidgetGuideChecker.hasWidget(AppContext.context)
        )
    }

    override fun setListeners() {
        super.setListeners()
        // Every row here follows the same sequence: track the click, disable the view, act, then
        // re-enable it 1000 ms later through the view's message queue. A second tap within that
        // second is ignored.
        binding.relVersionCheck.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            viewModel.checkVersion(activity ?: FragmentActivity::class.java.newInstance())
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        binding.relReportInfo.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            // Text entered in the dialog is passed to submitFeedback, together with the fixed
            // first argument "1".
            FeedbackDialog(activity ?: FragmentActivity::class.java.newInstance()) { text -> viewModel.submitFeedback("1", text) }.show()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        binding.relContactUs.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            ContactUsDialog(activity ?: FragmentActivity::class.java.newInstance()).show()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        binding.relAboutUs.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            Router.getInstance().build("/main/AboutUsActivity").navigation()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        binding.relAdSet.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            Router.getInstance().build("/main/AdSetActivity").navigation()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun observeData() {
        super.observeData()
        // The emitted string is not read. Any emission rebuilds the item list from the view model,
        // so stored seen flags are applied again, and then redraws the grid.
        getAppViewModel().refreshTrigger().observeSafely(this, Observer<String> {
            adapter.updateItems(viewModel.toolboxItems())
            adapter.notifyDataSetChanged()
        })
    }

    private fun setupTitleBar() {
        // Pads the top bar by the status bar height so that its content starts below the status
        // bar.
        binding.title.findViewById<android.widget.LinearLayout>(com.privovan.shunxin.R.id.ll_topbar)
            .setPadding(0, StatusBarUtil.getStatusBarHeight(requireActivity()), 0, 0)
        // Missing arguments, or a missing isBack key, leave isBack false.
        arguments?.let { isBack = it.getBoolean("isBack", false) }
        // Here the ad loads only for the back-arrow variant. onHiddenChanged also loads it each
        // time the fragment becomes visible.
        if (isBack) loadAdvertisement()
        binding.title.findViewById<android.widget.ImageView>(com.privovan.shunxin.R.id.back)
            .setVisibleOrGone(isBack)
        ColorTinter.tint(
            binding.title.findViewById<android.widget.ImageView>(com.privovan.shunxin.R.id.back),
            "#222222"
        )
        // The back arrow finishes the hosting activity and uses the same one-second click lock as
        // the settings rows.
        binding.title.findViewById<android.widget.ImageView>(com.privovan.shunxin.R.id.back).setOnClickListener { ClickTracker.trackClick(it); it.isClickable = false; activity?.finish(); it.postDelayed({ it.isClickable = true }, 1000) }
        binding.title.findViewById<android.widget.TextView>(com.privovan.shunxin.R.id.tv_title)
            .text = "实用"
    }

    private fun loadAdvertisement() {
        adShown = true
        binding.advSetting.showFeedAd(activity, "smallsyxt")
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible reloads the ad and starts page logging. The widget page impression is
        // reported only where the widget guide is supported. Hiding ends page logging without
        // checking resumed.
        if (!hidden) {
            loadAdvertisement()
            XMLogAgent.onPageStart(AdPlacementConfig.pageName())
            resumed = true
            if (WidgetGuideChecker.isSupported()) {
                reportShow(AdPlacementConfig.weatherWidgetPage())
            }
        } else {
            XMLogAgent.onPageEnd(AdPlacementConfig.pageName())
            resumed = false
        }
    }

    /**
     * Page statistics: a page is only started while visible, and only ended
     * if it was started before.
     */
    override fun onPause() {
        if (resumed) {
            XMLogAgent.onPageEnd(AdPlacementConfig.pageName())
            resumed = false
        }
        super.onPause()
    }

    override fun onResume() {
        // isVisible is false for a hidden fragment, so a resume while hidden logs no page start.
        // Instead, onHiddenChanged starts the page once the fragment is shown.
        if (isVisible) {
            XMLogAgent.onPageStart(AdPlacementConfig.pageName())
            resumed = true
        }
        super.onResume()
    }
}
