/*
 * Shows the settings screen by placing a SettingFragment in the binding's frame container. It also
 * logs page start and end around each resume and pause. The view model and binding are both
 * created lazily on first access.
 */
package app.weather.ui.main.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.xm.xmlog.XMLogAgent
import com.privovan.shunxin.databinding.SettingsActivityBinding
import app.client.main.weather.fragment.SettingFragment
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import app.base.util.text.StringLogUtils.resolveCallbacks
import app.base.common.utils.FragmentUtils
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity

open class SettingsActivity : BaseVmActivity<ApiViewModel>() {
    /**
     * The view model is looked up only on the first getViewModel call; SYNCHRONIZED keeps
     * concurrent first calls to a single lookup.
     */
    private val presenter: Lazy<ApiViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveCallbacks(this).get(ApiViewModel::class, null, null)
    }

    // 通过反射调用生成的 inflate 方法创建布局，并设为页面内容
    private val binding: Lazy<SettingsActivityBinding> = lazy {
        val inflated = SettingsActivityBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as SettingsActivityBinding
        // The content view is set as a side effect of first reading the binding, not in onCreate.
        setContentView(inflated.root)
        inflated
    }

    override fun getViewModel(): ApiViewModel {
        return presenter.value
    }

    override fun getBinding(): SettingsActivityBinding {
        return binding.value
    }

    override fun initData(savedInstanceState: Bundle?) {
        val settingFragment = SettingFragment()
        settingFragment.arguments = Bundle().apply {
            // isBack is set to true for the fragment shown inside this activity.
            putBoolean("isBack", true)
        }
        // Reading getBinding here triggers the inflate and setContentView if nothing has accessed
        // the binding yet.
        FragmentUtils.showFragment(
            supportFragmentManager,
            settingFragment,
            getBinding().frameSetting.id
        )
    }

    override fun onPause() {
        super.onPause()
        // The page end is logged on every pause, pairing with the start logged on every resume.
        XMLogAgent.onPageEnd(PageNames.settingsPage())
    }

    override fun onResume() {
        super.onResume()
        XMLogAgent.onPageStart(PageNames.settingsPage())
    }
}
