/*
 * Shows a non-cancelable prompt asking the user to enable notifications. Both buttons disable
 * themselves, dismiss the dialog and become clickable again after a delay. Only the open button
 * runs the caller's openPush callback, and it runs after dismiss. Showing the dialog saves a true
 * flag under the push-alert-shown key.
 */
package app.main.core.ui.dialog

import android.app.Activity
import app.common.base.viewmodel.BaseDialog
import app.common.library.utils.SpHelper as PrefsStore
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants
import com.privovan.shunxin.databinding.DialogPushAlertBinding

class OpenPushDialog(
    context: Activity,
    val openPush: () -> Unit
) : BaseDialog(context) {
    private val priority = AdTypeConstants.Themes.DialogThemeConfig.pushAlertLevel()

    override fun getPriorityLevel(): Int = priority

    val binding: DialogPushAlertBinding by lazy {
        DialogPushAlertBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initView() {
        setCancelable(false)

        // 防止重复点击，1 秒后恢复可点击
        binding.tvOpenNotification.setOnClickListener {
            it.isClickable = false
            dismiss()
            openPush()
            it.postDelayed({ it.isClickable = true }, 1000)
        }

        binding.close.setOnClickListener {
            it.isClickable = false
            dismiss()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun show() {
        super.show()
        // The flag is written on every show, not on a button press, so closing without opening
        // still counts as shown. It is written only after super.show returns.
        PrefsStore.putValue(AdConfigHolder.ConfigKeys.pushAlertShownKey(), true)
    }

    override fun getDimAmount(): Float = 0.8f
}
