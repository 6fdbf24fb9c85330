/*
 * Asks the user to agree to a window hint and passes the choice to the func callback. Each button
 * click is reported through bindClickReport, and show reports a display event after the base
 * dialog appears. Only agreeing records the choice, saving true under PrefKeys.windowHintAgreed
 * before dismissing; cancel dismisses and passes false without storing anything.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.WindowHintViewBinding
import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.reportShow
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig
import weatherapp.main.core.base.config.PrefKeys
import app.common.base.viewmodel.BaseAnimDialog
import app.common.library.utils.SpHelper as LocalStorage

class WindowHintDialog(
    context: Activity,
    private val func: (result: Boolean) -> Unit
) : BaseAnimDialog(context) {

    override fun getDimAmount() = 0.5f

    // Inflates the binding reflectively and sets its root as the dialog's content
    val binding: WindowHintViewBinding by lazy {
        (WindowHintViewBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowHintViewBinding).also { setContentView(it.root) }
    }

    override fun initView() {
        binding.tvCancel.bindClickReport(AdPlacementConfig.PageNames.windowHintCancel) {
            dismiss()
            func(false)
        }
        binding.tvAgree.bindClickReport(AdPlacementConfig.PageNames.windowHintAgree) {
            true.also {
                // The flag is written before dismiss and func run, so the callback sees it already
                // saved.
                LocalStorage.put(PrefKeys.windowHintAgreed, it)
                dismiss()
                func(it)
            }
        }
    }

    override fun show() {
        super.show()
        // Reported only after super.show() returns.
        reportShow(AdPlacementConfig.PageNames.windowHintShow())
    }
}
