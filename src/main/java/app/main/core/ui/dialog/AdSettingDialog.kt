/*
 * Shows a dialog that the back key cannot cancel and that closes when tvKnow is tapped, reporting
 * 0.8 from widthRatio.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.DialogSettingAdBinding
import app.common.base.viewmodel.BaseAnimDialog

class AdSettingDialog(context: Activity) : BaseAnimDialog(context) {
    /**
     * Reflection calls the generated static inflate(LayoutInflater), and the first read of this
     * property also sets the layout root as the content view.
     */
    val binding: DialogSettingAdBinding by lazy {
        (DialogSettingAdBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogSettingAdBinding).also { setContentView(it.root) }
    }

    override fun initView() {
        // With this off, the back key does not cancel the dialog.
        setCancelable(false)
        // 防止重复点击，1秒后恢复可点击
        binding.tvKnow.setOnClickListener {
            it.isClickable = false
            dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun widthRatio(): Float = 0.8f
}
