/*
 * Shows the about screen with its title, version and app name text. Tapping either agreement entry
 * reports a tracking event. Repeated taps on the logo are counted to open BebugActivity.
 */
package com.privovan.shunxin.weather.activity

import android.os.Bundle
import com.melrivik.thirdlibrary.base.AacActivity
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityAboutUsBinding
import com.privovan.shunxin.weather.activity.BebugActivity
import lib.analytics.core.report.data.AnalyticsEvents
import lib.analytics.core.report.data.AnalyticsPages
import lib.analytics.core.report.track.Tracker
import org.koin.android.ext.android.inject

class AboutUsActivity : AacActivity<BaseViewModel>() {
    override val binding: ActivityAboutUsBinding by binding()

    override fun initView(savedInstanceState: Bundle?) {
        binding.title.setTitle("关于我们")
        binding.tvVersionName.text = "V2.0.2"
        binding.tvName.text =  resources.getText(R.string.app_name)
        // The tap only reports a tracking event; no screen is opened here.
        binding.tv1.clickWithTrigger {
            Tracker.track(
                AnalyticsPages.Source.serviceAgreement(),
                "服务协议",
                AnalyticsEvents.Click.serviceAgreementEvent(),
            )
        }
        binding.tv2.clickWithTrigger {
            Tracker.track(
                AnalyticsPages.Source.privacyPolicy(),
                "隐私政策",
                AnalyticsEvents.Click.privacyPolicyEvent(),
            )
        }
        // Tapping the logo repeatedly opens the debug screen
        var n = 0
        // n lives in the closure and is never reset: taps one to five raise it to 5, the sixth tap
        // opens BebugActivity, and every later tap opens it again.
        binding.im.clickWithTrigger {
            if (n == 5){
                startActivity<BebugActivity>{}
            }else{
                n++
            }
        }
    }
    /**
     * Supplied by Koin injection rather than created in this activity.
     */
    override val typedViewModel: BaseViewModel by inject()

}
