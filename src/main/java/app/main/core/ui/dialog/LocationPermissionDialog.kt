/*
 * A location permission dialog that shows HTML-styled text, reports show, agree and cancel events,
 * and passes the user's choice to the allow callback. The binding is inflated lazily on first
 * access and set as content then, so createBinding and initView share one instance. contentHtml is
 * read only in initView, so changes after that are not shown.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import app.common.base.viewmodel.BaseDialog
import appkit.weather.core.common.ext.bindClickReport as bindClickReportDefault
import appkit.weather.core.common.ext.reportAdClose as reportCloseDefault
import appkit.weather.core.common.ext.reportShowDefault
import weatherapp.main.core.base.config.AdTypeConstants.Themes.DialogThemeConfig
import weatherapp.main.core.base.config.AdTypeConstants.PageNames
import com.privovan.shunxin.databinding.DialogRequestLocationPermissionBinding

/**
 * 位置信息权限弹框
 */
class LocationPermissionDialog(context: Activity, val allow: (Boolean) -> Unit) : BaseDialog(context) {
    private val binding by lazy {
        // 通过反射调用生成的 inflate 方法，并设为弹框内容
        (DialogRequestLocationPermissionBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogRequestLocationPermissionBinding)
            .also { setContentView(it.root) }
    }
    /**
     * Evaluated once, when the dialog is constructed.
     */
    private val priorityLevel = DialogThemeConfig.locationPermissionPriority()
    var contentHtml = "便于我们根据您的具体位置提供<span style=\"color:#088EFF\">精准天气</span>和<span style=\"color:#088EFF\">短时降雨预报</span>"
    override fun createBinding(): DialogRequestLocationPermissionBinding = binding
    override fun getPriorityLevel(): Int = priorityLevel
    override fun widthRatio(): Float = 0.8f
    override fun initView() {
        // The two-argument fromHtml overload needs API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvContent.text = Html.fromHtml(contentHtml, Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.tvContent.text = Html.fromHtml(contentHtml)
        }

        // Agree reports the click, invokes the callback with true, then dismisses.
        binding.tvAgree.bindClickReportDefault(PageNames.locationPermissionAgree()) {
            allow(true)
            dismiss()
        }
        // 点击后 1 秒内不可再次点击
        binding.tvCancel.setOnClickListener {
            it.isClickable = false
            reportCloseDefault(PageNames.locationPermissionCancel())
            dismiss()
            // Unlike agree, the callback runs after dismissal here.
            allow(false)
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The show event is reported after the base class's pre-show step.
        reportShowDefault(PageNames.locationPermissionShow())
    }
}
