/*
 * A settings screen fragment. It builds a top bar, shows a version label and wires each settings
 * row to a routed screen, a dialog or a view-model call. Each row's click handler restores the
 * row's clickability 1000 ms later. The weather notice row is shown only while the app view
 * model's notice string is non-empty. A feed ad is requested whenever the page is resumed or
 * unhidden. Page start and end logging is kept in pairs by the isPageStarted flag, which onResume,
 * onHiddenChanged and onPause share.
 */
package app.client.main.weather.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentSettingBinding
import app.module.main.splash.AdSlotProvider
import weatherapp.main.core.base.config.AdTypeConstants
import app.main.core.ui.dialog.ContactUsDialog
import app.main.core.ui.dialog.FeedbackDialog
import app.feature.main.core.speech.SettingViewModel
import appkit.weather.core.common.ext.getAppViewModel
import app.router.core.api.launcher.Router
import app.base.util.text.StringLogUtils.resolveCallbacks
import app.base.util.text.StringLogUtils.setClickableChecked
import app.track.view.click.ClickTracker
import app.common.library.utils.ColorTinter
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseBindingFragment

class SettingFragment :
    BaseBindingFragment<SettingViewModel, FragmentSettingBinding>(R.layout.fragment_setting) {

    /**
     * The view model is resolved through resolveCallbacks(this) on first access, and SYNCHRONIZED
     * makes concurrent first reads create only one instance. The viewModel override at the end of
     * the class reads it.
     */
    private val viewModelLazy: Lazy<SettingViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveCallbacks(this).get<SettingViewModel>(SettingViewModel::class, null, null)
    }

    /**
     * This comes from the "isBack" argument and defaults to false, so the back arrow is hidden
     * when no arguments are passed.
     */
    private var isBackRequested = false
    /**
     * This is true while a page start has been logged without a matching end.
     */
    private var isPageStarted = false

    /**
     * 初始化顶部导航栏
     */
    private fun setupTopBar() {
        // The top padding equals the status bar height, so the bar's content is offset below the
        // status bar.
        binding.title.findViewById<LinearLayout>(R.id.ll_topbar)
            .setPadding(0, StatusBarUtil.getStatusBarHeight(requireActivity()), 0, 0)
        arguments?.let {
            isBackRequested = it.getBoolean("isBack", false)
        }
        binding.title.findViewById<ImageView>(R.id.back).setVisibleOrGone(isBackRequested)
        ColorTinter.tint(binding.title.findViewById<ImageView>(R.id.back), Color.parseColor("#222222"))
        binding.title.findViewById<ImageView>(R.id.back).setOnClickListener { view ->
            setClickableChecked(view, view, "it", false)
            // This finishes the host activity, and does nothing if the fragment is no longer
            // attached.
            activity?.finish()
            // The row becomes clickable again 1000 ms after the tap.
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.title.findViewById<TextView>(R.id.tv_title).text = "设置"
    }

    /**
     * 显示广告
     */
    private fun showAdvertisement() {
        // This runs from both onResume and onHiddenChanged(false), so a new feed ad request is
        // made each time the page becomes active.
        binding.advSetting.showFeedAd(
            activity, AdSlotProvider.settingFeedId()
        )
    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSettingBinding.inflate(inflater, container, false)

    override fun initViews() {
        setupTopBar()
        binding.tvVersionName.text = "V2.1.9"
    }

    override fun setListeners() {
        super.setListeners()
        // 点击后暂时禁用，1 秒后恢复，防止重复点击
        binding.relWeatherNotice.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            view.isClickable = false
            Router.getInstance().build("/main/PushSettingActivity").navigation()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.relVersionCheck.setOnClickListener { view ->
            setClickableChecked(view, view, "it", false)
            viewModel.checkVersion(activity ?: FragmentActivity())
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.relReportInfo.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            view.isClickable = false
            FeedbackDialog(activity ?: FragmentActivity()) {
                // The feedback text from the dialog's callback is submitted together with the
                // fixed "1" argument.
                viewModel.submitFeedback("1", it)
            }.show()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.relContactUs.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            view.isClickable = false
            ContactUsDialog(activity ?: FragmentActivity()).show()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.relAboutUs.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            view.isClickable = false
            Router.getInstance().build("/main/AboutUsActivity").navigation()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.relAdSet.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            view.isClickable = false
            Router.getInstance().build("/main/AdSetActivity").navigation()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
    }

    override fun observeData() {
        super.observeData()
        // 有通知内容时才显示入口
        getAppViewModel().weatherNoticeLiveData().observe(this, Observer<String> {
            binding.relWeatherNotice.setVisibleOrGone(it.isNotEmpty())
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // For example, when a tab switch shows the page, it requests an ad, logs a start and sets
        // the flag. When it hides the page, an end is logged only if the flag is still set. If
        // onPause has already logged the end and cleared the flag, hiding logs nothing.
        if (!hidden) {
            showAdvertisement()
            XMLogAgent.onPageStart(AdTypeConstants.AdPlacementConfig.PageNames.pageName())
            isPageStarted = true
        } else if (isPageStarted) {
            XMLogAgent.onPageEnd(AdTypeConstants.AdPlacementConfig.PageNames.pageName())
            isPageStarted = false
        }
    }

    /**
     * Ends the page only if onResume or onHiddenChanged logged a start, so each onPageEnd pairs with one onPageStart;
     * clearing the flag makes a second pause log nothing.
     */
    override fun onPause() {
        if (isPageStarted) {
            XMLogAgent.onPageEnd(AdTypeConstants.AdPlacementConfig.PageNames.pageName())
            isPageStarted = false
        }
        // The end is logged before the superclass pause runs.
        super.onPause()
    }

    override fun onResume() {
        // A fragment that is resumed while hidden logs no start here, and its start is instead
        // logged by onHiddenChanged when it is shown.
        if (isVisible) {
            XMLogAgent.onPageStart(AdTypeConstants.AdPlacementConfig.PageNames.pageName())
            isPageStarted = true
        }
        super.onResume()
        // The ad is requested after the superclass resume, whether or not the fragment is visible.
        showAdvertisement()
    }

    /**
     * This getter delegates to the lazy field above, so the view model is created on first use.
     */
    override val viewModel: SettingViewModel
        get() = viewModelLazy.value
}
