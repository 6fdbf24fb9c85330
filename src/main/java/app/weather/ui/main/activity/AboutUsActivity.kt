/*
 * Builds the About Us screen: it fills in the title, a fixed version string, the app name and an
 * optional bottom tip taken from the control config. It also wires two labels to open the service
 * agreement and privacy policy web pages, and the logo to a hidden debug route. The base activity
 * reaches the Koin-injected view model and the view binding through the two overrides.
 */
package app.weather.ui.main.activity

import android.os.Bundle
import android.view.View
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityAboutUsBinding
import weatherapp.main.core.base.config.AdTypeConstants
import weatherapp.main.core.base.config.LinkConfig
import appkit.weather.core.common.ext.AppStateHelper
import app.router.core.api.launcher.Router
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import app.common.base.ext.activityBinding
import androidx.viewbinding.ViewBinding
import org.koin.android.ext.android.inject

/**
 *     desc   : 关于我们
 */
open class AboutUsActivity : BaseVmActivity<ApiViewModel>() {
    private val apiViewModel: ApiViewModel by inject()
    private val binding: ActivityAboutUsBinding by activityBinding()

    override fun getViewModel(): ApiViewModel = apiViewModel
    override fun getBinding(): ViewBinding = binding

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty default_doc hides the tip completely instead of leaving an empty line,
        // and any other value becomes its text.
        val defaultDocName = AppStateHelper.getControlConfig().default_doc
        if (defaultDocName.isNullOrEmpty()) {
            binding.tvAboutUsBottomTips.visibility = View.GONE
        } else {
            binding.tvAboutUsBottomTips.visibility = View.VISIBLE
            binding.tvAboutUsBottomTips.text = defaultDocName
        }
        binding.title.setTitleText("关于我们")
        binding.tvVersionName.text = "V2.1.9"
        binding.tvName.text = resources.getText(R.string.app_name)


        // Each label passes its URL, page title and a page name from the ad placement config to
        // openWebPage.
        binding.tv1.setOnClickListener { view ->
                AppStateHelper.openWebPage(
                    LinkConfig.agreeUrl,
                    "服务协议",
                    AdTypeConstants.AdPlacementConfig.PageNames.serviceAgreementPage,
                )
        

        }

        binding.tv2.setOnClickListener {view->
                AppStateHelper.openWebPage(
                    LinkConfig.policyUrl,
                    "隐私政策",
                    AdTypeConstants.AdPlacementConfig.PageNames.privacyPage,
                    
                )
        }


        // Tapping the logo five times opens the debug page
        var count = 0
        // Taps one to five only raise count to 5, so navigation starts on the sixth tap and
        // repeats on every later tap, because count is never reset.
        binding.im.setOnClickListener { view ->
                if (count == 5) {
                    Router.getInstance().build("/main/BeBugActivity").navigation()
                } else {
                    count++
                }
        }
    }
}
