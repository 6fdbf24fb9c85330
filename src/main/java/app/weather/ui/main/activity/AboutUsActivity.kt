package app.weather.ui.main.activity

import android.os.Bundle
import android.view.View
import com.qq.e.R
import com.privovan.shunxin.databinding.ActivityAboutUsBinding
import weatherapp.main.core.base.config.AdTypeConstants
import app.main.core.ui.config.WebConstants.LinkConfig
import app.main.core.ui.helper.AppStateHelper
import app.router.core.base.launcher.impl.Router
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import org.koin.android.ext.android.inject

/**
 *     desc   : 关于我们
 */
class AboutUsActivity : BaseVmActivity<ApiViewModel>() {
    override val viewModel: ApiViewModel by inject()
    override val binding: ActivityAboutUsBinding by viewBinding()

    override fun initData(savedInstanceState: Bundle?) {
        val defaultDocName = AppStateHelper.getControlConfig().default_doc
        // A null or empty default_doc hides the bottom tip. The visible state is set explicitly so
        // the view never keeps a visibility it had before.
        if (defaultDocName.isNullOrEmpty()) {
            binding.tvAboutUsBottomTips.visibility = View.GONE
        } else {
            binding.tvAboutUsBottomTips.visibility = View.VISIBLE
            binding.tvAboutUsBottomTips.text = defaultDocName
        }
        binding.title.setTitleText("关于我们")
        binding.tvVersionName.text = "V2.1.9"
        binding.tvName.text = resources.getText(R.string.app_name)


        // Each link also passes a page name from the ad placement config along with its title.
        binding.tv1.clicks { view ->
                AppStateHelper.openWebPage(
                    LinkConfig.serviceAgreement,
                    "服务协议",
                    AdTypeConstants.AdPlacementConfig.PageNames.serviceAgreementPage,
                )
        

        }

        binding.tv2.clicks {view->
                AppStateHelper.openWebPage(
                    LinkConfig.privacyPolicy,
                    "隐私政策",
                    AdTypeConstants.AdPlacementConfig.PageNames.privacyPage,
                    
                )
        }


        // Tapping the logo five times opens the debug page
        var count = 0
        // Each tap raises count until it reaches 5, so the sixth tap is the first to open the
        // debug page. Count is never reset, so every later tap opens it again.
        binding.im.clicks { view ->
                if (count == 5) {
                    Router.getInstance().build("/main/BeBugActivity").navigation()
                } else {
                    count++
                }
        }
    }
}
