/*
 * Shows a read-only snapshot of the app's identity and network settings as newline-joined lines in
 * one text view. The values are read once in initData, and the lazy binding installs the layout
 * the first time it is accessed.
 */
package app.module.feature.main.ui

import android.os.Bundle
import com.privovan.shunxin.databinding.ActivityBebugBinding
import app.channel.base.helper.ChannelHelper
import app.common.base.viewmodel.BaseActivity
import app.common.library.utils.AppResources
import appkit.weather.core.common.ext.getAppViewModel
import common.core.library.base.net.RetrofitFactory

/**
 * 调试页（路由 /main/BeBugActivity 的父类，关于页连点图标六次打开）：列出应用的包名、版本、
 * 渠道、推送 client id、当前城市编码和接口服务器地址，文字可选中复制。
 */
open class DebugBaseActivity : BaseActivity() {

    val binding: ActivityBebugBinding by lazy {
        ActivityBebugBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.setTitleText("调试信息")
        val appModel = getAppViewModel()
        // Values are read only once. A push client id that has not arrived yet shows as blank, and
        // a null server override prints the default label.
        binding.tvDebugInfo.text = listOf(
            "包名：" + AppResources.AppPackageInfo.getPackageName(),
            "版本：" + AppResources.AppPackageInfo.getVersionName().orEmpty(),
            "渠道：" + ChannelHelper.getChannel(this),
            "推送 client id：" + appModel.pushClientIdLiveData.value.orEmpty(),
            "城市编码：" + appModel.regionCode,
            "服务器：" + (RetrofitFactory.serverOverride()?.toString() ?: "默认")
        ).joinToString("\n")
    }
}
