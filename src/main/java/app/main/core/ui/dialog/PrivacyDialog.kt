/*
 * Asks the user a second time for a yes or no answer about permissions. It shows HTML-formatted
 * reason text and passes the choice to onResult. show reports a display event under the page name.
 * Each of the two buttons reports its own click label, calls onResult with true or false, and then
 * dismisses.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.WindowPermissionCheckAginBinding
import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.bindClickReport as bindClickReportDefault
import appkit.weather.core.common.ext.reportShowDefault
import app.common.base.viewmodel.BaseAnimDialog

/**
 * 再次确认权限申请的对话框
 */
class PrivacyDialog(context: Activity, private val onResult: (Boolean) -> Unit) :
    BaseAnimDialog(context) {

    /**
     * Inflated by calling the binding's static inflate through reflection, and set as the content
     * view the first time it is read.
     */
    val binding: WindowPermissionCheckAginBinding by lazy {
        (WindowPermissionCheckAginBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowPermissionCheckAginBinding).also { setContentView(it.root) }
    }

    /**
     * 展示对话框
     */
    override fun show() {
        super.show()
        reportShowDefault(AdTypeConstants.PageNames.pageName())

    }
    override fun initView() {
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24, so older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvContent.text = Html.fromHtml(
                contentHtml,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            binding.tvContent.text =
                Html.fromHtml(contentHtml)
        }
        binding.tvAgree.bindClickReportDefault(AdTypeConstants.PageNames.agreeLabel()) {
            // The callback runs before dismiss, so it is invoked while the dialog is still
            // showing.
            onResult(true)
            dismiss()
        }
        binding.tvCancel.bindClickReportDefault(AdTypeConstants.PageNames.cancelLabel()) {
            onResult(false)
            dismiss()
        }
    }

    override fun widthRatio(): Float = 0.5f

    /**
     * This is read only in initView, so a change made after that does not update tvContent.
     */
    var contentHtml = "便于缓存动态天气背景和语音播报等数据，<span style=\"color:#088EFF\">节省流量</span>。"
}
