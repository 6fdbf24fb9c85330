/*
 * Builds a settings screen with a top bar, a version label, a feed ad and rows that open push,
 * about and ad settings screens or the feedback and contact dialogs. Page-view analytics are
 * paired through pageStarted: onResume and onHiddenChanged(false) start the page, while onPause
 * and onHiddenChanged(true) end it. The flag stops an end from being sent without a start. The
 * weather-notice row is shown only while the Tracker's weather-notice value is non-empty. Each row
 * click disables the row for one second to absorb repeated taps.
 */
package com.privovan.shunxin.weather.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.melrivik.thirdlibrary.base.AacFragment
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.R
import com.privovan.shunxin.ad.AdConstant
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.privovan.shunxin.databinding.FragmentSettingBinding
import com.privovan.shunxin.weather.activity.AboutUsActivity
import com.privovan.shunxin.weather.activity.AdSetActivity
import com.privovan.shunxin.weather.activity.PushSettingActivity
import com.privovan.shunxin.weather.dialog.ContactUsDialog
import com.privovan.shunxin.weather.dialog.FeedBackInfoDialog
import com.privovan.shunxin.weather.model.SettingViewModel
import e.h.a.i3.a_2
import lib.app.main.data.global.Tracker
import lib.app.main.data.stat.AnalyticsEvents
import lib.base.core.util.ContextHolder
import lib.base.core.util.TintHelper
import lib.base.core.view.setVisible
import org.koin.android.ext.android.inject

class SettingFragment :
    AacFragment<SettingViewModel, FragmentSettingBinding>(R.layout.fragment_setting) {

    /**
     * True between an onPageStart and its matching onPageEnd. For example, if onPause has already
     * ended the page, hiding the fragment afterwards sends no second end.
     */
    private var pageStarted: Boolean = false

    /**
     * Read from the "isBack" argument. It stays false when there are no arguments or no such key,
     * which leaves the back arrow hidden.
     */
    private var showBack = false

    override val viewModel: SettingViewModel by inject()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingBinding = FragmentSettingBinding.inflate(inflater, container, false)

    override fun setupViews() {
        initTopBar()
        binding.tvVersionName.text = "V2.0.2"
    }

    private fun initTopBar() {
        // Pads the top bar by the status bar height so its content sits below the status bar.
        binding.title.findViewById<LinearLayout>(R.id.ll_topbar).setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(activity),
            0,
            0
        )
        val bundle = arguments
        if (bundle != null) {
            showBack = bundle.getBoolean("isBack", false)
        }

        binding.title.findViewById<ImageView>(R.id.back).setVisible(showBack)
        TintHelper.DEFAULT.tint(binding.title.findViewById(R.id.back), "#222222")

        // Finishes the host activity. The button is made unclickable and re-enabled 1000 ms later,
        // so a second tap within that second is ignored.
        binding.title.findViewById<View>(R.id.back).setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            activity?.finish()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
        binding.title.findViewById<TextView>(R.id.tv_title).text = "设置"
    }

    override fun onDestroy() {
        super.onDestroy()
        clearBinding()
    }

    private fun loadSettingAd() {
        binding.advSetting.showFeedAd(
            activity,
            AdConstant.SLOT_BIGSET
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment reloads the ad and starts the page. Hiding it ends the page only if
        // a start is still open.
        if (!hidden) {
            loadSettingAd()
            XMLogAgent.onPageStart(AnalyticsEvents.Page.settingPage.pageName)
            pageStarted = true
        } else if (pageStarted) {
            XMLogAgent.onPageEnd(AnalyticsEvents.Page.settingPage.pageName)
            pageStarted = false
        }
    }

    override fun onPause() {
        // The page is ended before super.onPause runs, and only when a start is open.
        if (pageStarted) {
            XMLogAgent.onPageEnd(AnalyticsEvents.Page.settingPage.pageName)
            pageStarted = false
        }
        super.onPause()
    }

    override fun onResume() {
        // Only a visible fragment starts the page here; a hidden one waits for
        // onHiddenChanged(false). The ad still loads on every resume.
        if (isVisible) {
            XMLogAgent.onPageStart(AnalyticsEvents.Page.settingPage.pageName)
            pageStarted = true
        }
        super.onResume()
        loadSettingAd()
    }

    override fun setListeners() {
        super.setListeners()

        binding.relWeatherNotice.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            // Starts the activity from ContextHolder's context instead of the fragment's activity.
            // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when the starting context
            // is not an activity.
            ContextHolder.context.startActivity(
                Intent(ContextHolder.context, PushSettingActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.relVersionCheck.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            // Like the other rows, this one stays unclickable for 1000 ms after a tap.
            viewModel.checkVersion(activity ?: FragmentActivity::class.java.newInstance())
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.relReportInfo.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            // Text entered in the dialog is submitted to the view model with the type "1".
            FeedBackInfoDialog(activity ?: FragmentActivity::class.java.newInstance()) { content ->
                viewModel.submitFeedback("1", content)
            }.show()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.relContactUs.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            ContactUsDialog(activity ?: FragmentActivity::class.java.newInstance()).show()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.relAboutUs.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            ContextHolder.context.startActivity(
                Intent(ContextHolder.context, AboutUsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.relAdSet.setOnClickListener {
            a_2.h(it)
            it.isClickable = false
            ContextHolder.context.startActivity(
                Intent(ContextHolder.context, AdSetActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started. An empty value hides the weather-notice row.
        Tracker.instance().weatherNotice().observe(this, Observer {
            binding.relWeatherNotice.setVisible(it.isNotEmpty())
        })
    }
}
