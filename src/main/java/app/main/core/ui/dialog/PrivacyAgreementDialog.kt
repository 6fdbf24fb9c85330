/*
 * Shows a dialog that asks the user to agree or decline, with part of its message colored, and
 * passes the answer to block as true or false. Each button dismisses the dialog, reports a click
 * event and leaves the button unclickable for one second. onBeforeShow reports a show event and,
 * when isControl is set, saves the show time and adds one to a stored show count. The companion
 * keeps the instance last prepared for showing, so the static dismiss can close it from elsewhere.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import app.common.base.viewmodel.BaseDialog
import app.common.library.utils.SpHelper as PrefsManager
import app.base.util.text.StringLogUtils
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import weatherapp.main.core.base.config.AdTypeConstants.Themes.DialogThemeConfig as ThemeConfig
import weatherapp.main.core.base.config.PrefKeys
import appkit.weather.core.common.ext.reportClickDefault
import appkit.weather.core.common.ext.reportShowDefault
import com.privovan.shunxin.databinding.WindowStorageBinding

class PrivacyAgreementDialog(
    context: Activity,
    val isControl: Boolean = true,
    var block: (Boolean) -> Unit
) : BaseDialog(context) {

    // Inflates the binding through its static inflate method and makes its root the content view
    private val binding: WindowStorageBinding by lazy {
        (WindowStorageBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowStorageBinding).apply { setContentView(root) }
    }

    /**
     * Read once when the dialog is built; getPriorityLevel returns this value.
     */
    private val priority = ThemeConfig.storageDialogPriority()

    override fun initView() {
        val content = "便于缓存动态天气背景和语音播报等数据，节省流量。"
        val spannable = SpannableString(content)
        val span = ForegroundColorSpan(Color.parseColor("#FF088EFF"))
        // Highlights the four characters after the full-width comma
        val index = content.indexOfFirst { it.toString() == "，" }
        // The comma sits at index 18, so 19 until 23 colors 节省流量. Without a comma, index is -1
        // and the first four characters are colored.
        spannable.setSpan(span, index + 1, index + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvContent.apply {
            text = spannable
        }
        binding.tvAgree.setOnClickListener {
            // The postDelayed below sets isClickable back to true after 1000 ms.
            StringLogUtils.setClickableChecked(it, it, "it", false)
            dismiss()
            // Clears the shared reference only while it still points at this dialog, so a newer
            // dialog stored there stays reachable.
            if (showing === this@PrivacyAgreementDialog) showing = null
            reportClickDefault(PageNames.storageDialogAgree())
            block.invoke(true)
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
        binding.tvUnAgree.setOnClickListener {
            StringLogUtils.setClickableChecked(it, it, "it", false)
            dismiss()
            if (showing === this@PrivacyAgreementDialog) showing = null
            // Unlike the agree path, the callback runs here before the click report.
            block.invoke(false)
            reportClickDefault(PageNames.storageDialogDisagree())
            it.postDelayed({
                it.isClickable = true
            }, 1000)

        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Stored before the prefs writes so the companion dismiss can reach this dialog from now
        // on.
        showing = this
        if (isControl) {
            PrefsManager.putLong(PrefKeys.storageDialogShowTimeKey(), System.currentTimeMillis())
            // A missing count reads as 0, so the first controlled show stores 1.
            val count = PrefsManager.getInt(PrefKeys.storageDialogShowCountKey(), 0)
            PrefsManager.putValue(PrefKeys.storageDialogShowCountKey(), count + 1)
        }
        reportShowDefault(PageNames.storageDialogShow())
    }

    override fun getPriorityLevel(): Int {
        return priority
    }

    override fun getDimAmount() = 0.8f

    override fun createBinding(): WindowStorageBinding {
        return binding
    }

    companion object {
        /**
         * Shared by every instance, so only the dialog shown most recently is held.
         */
        private var showing: PrivacyAgreementDialog? = null

        /** 关掉正在展示的存储权限弹窗 */
        fun dismiss() {
            showing?.dismiss()
            // Cleared even when nothing was showing.
            showing = null
        }
    }
}
