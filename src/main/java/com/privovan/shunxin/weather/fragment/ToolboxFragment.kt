/*
 * Shows a toolbox screen: a three-column grid of tool entries supplied by the view model, plus
 * rows for checking the version, sending feedback, contacting support, opening the about page and
 * changing ad settings. A click on a tool dispatches on the item's type and starts the matching
 * activity from the application context. For types 0 and 1 it also stores a visited flag and
 * clears the item's new badge. Changes to the toolbox, reported through Tracker, refill the shared
 * adapter. Page start and end analytics are driven by both hide/show changes and pause/resume, and
 * pageVisible records whether a start is still open.
 */
package com.privovan.shunxin.weather.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.common.lib.ui.UiUtils
import app.common.lib.util.ContextHolder
import app.common.lib.util.LocalStore
import app.common.lib.util.TintUtils
import common.weather.app.data.tool.ToolItem
import app.weather.core.base.global.Tracker
import app.weather.core.base.location.LocationStore
import app.weather.core.base.stat.AnalyticsEvents
import com.melrivik.thirdlibrary.base.AacFragment
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentToolboxBinding
import com.privovan.shunxin.weather.activity.AboutUsActivity
import com.privovan.shunxin.weather.activity.AdSetActivity
import com.privovan.shunxin.weather.activity.AirMapActivity
import com.privovan.shunxin.weather.activity.AirRankActivity
import com.privovan.shunxin.weather.activity.FifWeatherActivity
import com.privovan.shunxin.weather.activity.PushSettingActivity
import com.privovan.shunxin.weather.activity.TyphoonActivity
import com.privovan.shunxin.weather.activity.WeatherMapActivity
import com.privovan.shunxin.weather.dialog.ContactUsDialog
import com.privovan.shunxin.weather.dialog.FeedBackInfoDialog
import com.privovan.shunxin.weather.model.SettingViewModel
import org.koin.android.ext.android.inject

/**
 * The base class supplies the layout, binding and lifecycle hooks. It calls initContent,
 * observeData and bindClickListeners, which this class overrides.
 */
class ToolboxFragment : AacFragment<SettingViewModel, FragmentToolboxBinding>(R.layout.fragment_toolbox) {

    /**
     * Copied from the "isBack" argument in initTopBar. It controls both the back button's
     * visibility and whether an ad is shown at once.
     */
    private var isBackArg = false
    private var adShown = false
    /**
     * True between a page-start event and its matching page-end event, so onPause only sends an
     * end when a start is open.
     */
    private var pageVisible = false

    /**
     * Injected by Koin rather than created through a ViewModel factory.
     */
    override val viewModel: SettingViewModel by inject()

    /**
     * Created on first use by getAdapter. Every call after that returns this same instance, so
     * updates from observeData and item clicks reach the list the RecyclerView shows.
     */
    private val toolboxAdapter: ToolBoxAdapter by lazy { ToolBoxAdapter() }

    /**
     * 初始化头部工具栏
     */
    private fun initTopBar() {
        // Pads the top bar by the status bar height, so its contents start below the status bar.
        binding.title.findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)

        // Falls back to false when there are no arguments or the key is missing.
        isBackArg = arguments?.getBoolean("isBack", false) ?: false
        if (isBackArg) showAd()

        UiUtils.setVisible(binding.title.findViewById<ImageView>(R.id.back), isBackArg)
        TintUtils.tint(binding.title.findViewById<ImageView>(R.id.back), "#222222")
        binding.title.findViewById<ImageView>(R.id.back).setOnClickListener {
            // Disables the button for 1000 ms to stop repeated taps. Every click handler in this
            // class uses the same pattern.
            it.isClickable = false
            activity?.finish()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

        binding.title.findViewById<TextView>(R.id.tv_title).text = "实用"
    }

    private fun showAd() {
        adShown = true
        // Asks the advSetting view to load a feed ad under the slot name shown.
        binding.advSetting.showFeedAd(activity, "smallsyxt")
    }

    override fun observeData() {
        super.observeData()
        // The observer is tied to this fragment's lifecycle. The emitted String is ignored. Each
        // emission reloads the whole item list from the view model and redraws every cell.
        Tracker.appState().toolboxChanged().observeOn(this, Observer<String> {
            getAdapter().setItems(viewModel.toolItems())
            getAdapter().notifyDataSetChanged()
        })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentToolboxBinding {
        return FragmentToolboxBinding.inflate(inflater, container, false)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        //检查更新
        binding.relVersionCheck.setOnClickListener {
            it.isClickable = false
            viewModel.checkVersion(activity ?: FragmentActivity::class.java.newInstance())
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

        //意见反馈
        binding.relReportInfo.setOnClickListener {
            it.isClickable = false
            // The dialog passes the entered text to submitFeedback, whose first argument is the
            // fixed "1".
            val infoDialog = FeedBackInfoDialog(activity ?: FragmentActivity::class.java.newInstance()) { content ->
                viewModel.submitFeedback("1", content)
            }
            infoDialog.show()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

        //联系我们
        binding.relContactUs.setOnClickListener {
            it.isClickable = false
            ContactUsDialog(activity ?: FragmentActivity::class.java.newInstance()).show()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

        //关于我们
        binding.relAboutUs.setOnClickListener {
            it.isClickable = false
            val context = ContextHolder.appContext()
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
            // for startActivity to succeed. The same applies to every launch below.
            context.startActivity(Intent(ContextHolder.appContext(), AboutUsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

        //广告设置
        binding.relAdSet.setOnClickListener {
            it.isClickable = false
            val context = ContextHolder.appContext()
            context.startActivity(Intent(ContextHolder.appContext(), AdSetActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun initContent() {
        initTopBar()

        // The version label is fixed here and is not read from the package.
        binding.tvVersionName.text = "V2.0.2"

        // Three columns, so for example six tools fill two rows.
        binding.rvToolbox.layoutManager = GridLayoutManager(context, 3)
        getAdapter().setItems(viewModel.toolItems())
        getAdapter().setOnItemClickListener(object : ToolBoxAdapter.OnItemClickListener {
            override fun onItemClick(item: ToolItem) {
                // Dispatches on the item's numeric type from 0 to 5. Any other value does nothing
                // on click.
                when (item.type()) {
                    0 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), AirMapActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        // Stores true under the air-map visited key, then clears this item's new
                        // badge and redraws the grid so the badge disappears at once.
                        LocalStore.put(viewModel.airMapVisitedKey(), true)
                        item.showNew(false)
                        getAdapter().notifyDataSetChanged()
                        Tracker.trackEvent(AnalyticsEvents.Keys.airMapClick())
                    }
                    1 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), TyphoonActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        // Same steps as type 0, using the typhoon visited key.
                        LocalStore.put(viewModel.typhoonVisitedKey(), true)
                        item.showNew(false)
                        getAdapter().notifyDataSetChanged()
                        Tracker.trackEvent(AnalyticsEvents.Keys.typhoonClick())
                    }
                    2 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), WeatherMapActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Tells the map screen that it was opened from this tab.
                            putExtra("isFromTab", true)
                        })
                        Tracker.trackEvent(AnalyticsEvents.Keys.weatherMapClick())
                    }
                    3 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), AirRankActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Passes the region code of the city currently held by LocationStore.
                            putExtra("code", LocationStore.currentCity().getRegionCode())
                        })
                        Tracker.trackEvent(AnalyticsEvents.Keys.airRankClick())
                    }
                    4 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), FifWeatherActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Passes a fixed position of 1 to the target activity.
                            putExtra("position", 1)
                        })
                        Tracker.trackEvent(AnalyticsEvents.Keys.fifWeatherClick())
                    }
                    5 -> {
                        val context = ContextHolder.appContext()
                        context.startActivity(Intent(ContextHolder.appContext(), PushSettingActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                        Tracker.trackEvent(AnalyticsEvents.Keys.pushSettingClick())
                    }
                }
            }
        })
        binding.rvToolbox.adapter = getAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls release after the base class has finished its own teardown.
        release()
    }

    /**
     * Hide and show transactions do not pause or resume the fragment, so page analytics and the ad
     * are also handled here. Becoming visible reloads the ad and opens a page start; hiding closes
     * it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showAd()
            XMLogAgent.onPageStart(AnalyticsEvents.Keys.toolboxPage())
            pageVisible = true
        } else {
            XMLogAgent.onPageEnd(AnalyticsEvents.Keys.toolboxPage())
            pageVisible = false
        }
    }


    override fun onPause() {
        // Ends the page only if a start is open, so a pause while hidden sends no unmatched end
        // event.
        if(pageVisible){
            XMLogAgent.onPageEnd(AnalyticsEvents.Keys.toolboxPage())
            pageVisible = false
        }
        super.onPause()
    }

    override fun onResume() {
        // isVisible is false while the fragment is hidden, so resuming a hidden toolbox does not
        // count as a page start.
        if(isVisible){
            XMLogAgent.onPageStart(AnalyticsEvents.Keys.toolboxPage())
            pageVisible=true
        }
        super.onResume()

    }

    /**
     * Returns the lazily created adapter, building it on the first call.
     */
    private fun getAdapter(): ToolBoxAdapter {
        return toolboxAdapter
    }
}
