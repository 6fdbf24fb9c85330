/*
 * Shows a non-cancelable location prompt whose two buttons both close it after sending the click
 * to ClickTracker. Only the location button first runs the caller's locationClick callback. The
 * priority is read from the theme config once, when the dialog is built.
 */
package app.main.core.ui.dialog

import android.app.Activity
import app.common.base.viewmodel.BaseDialog
import app.track.view.click.ClickTracker
import weatherapp.main.core.base.config.AdTypeConstants
import com.privovan.shunxin.databinding.WindowLocationAuthViewBinding

class LocationAuthDialog(
    context: Activity,
    val locationClick: () -> Unit
) : BaseDialog(context) {
    private val priority = AdTypeConstants.Themes.DialogThemeConfig.locationAuthLevel()

    override fun getPriorityLevel(): Int = priority

    val binding: WindowLocationAuthViewBinding by lazy {
        // The first access both inflates the layout and sets it as content, so initView's first
        // use of binding attaches the view.
        WindowLocationAuthViewBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initView() {
        setCancelable(false)

        binding.tvCancel.setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }

        binding.tvLocation.setOnClickListener {
            ClickTracker.trackClick(it)
            locationClick()
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.7f
}
