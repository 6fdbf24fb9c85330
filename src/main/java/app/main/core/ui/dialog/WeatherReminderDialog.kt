package app.main.core.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.DialogWeatherReminderViewBinding
import app.common.base.viewmodel.BaseAnimDialog

/**
 * Shows a fixed daytime-forecast title and a close button, and reports no result to any caller.
 */
class WeatherReminderDialog(context: Activity) : BaseAnimDialog(context) {

    override fun getDimAmount() = 0.8f

    // Inflates the binding reflectively and sets its root as the dialog's content
    val binding: DialogWeatherReminderViewBinding by lazy {
        (DialogWeatherReminderViewBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogWeatherReminderViewBinding).also { setContentView(it.root) }
    }

    override fun initView() {
        binding.tvTitle.setText("白天天气预报")
        // The close button stays unclickable for a second to ignore repeated taps
        binding.imClose.setOnClickListener {
            it.isClickable = false
            dismiss()
            // Re-enabled after 1000 ms even though the dialog is already dismissed, so a reshown
            // instance accepts taps again.
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }
}
