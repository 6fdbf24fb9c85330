/*
 * Shows a dimmed result dialog whose confirm button records the click, dismisses the dialog and
 * then runs the caller's success callback.
 */
package app.main.module.feature.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.GiftResultLayoutBinding
import app.track.view.click.ClickTracker.trackClick
import app.common.base.viewmodel.BaseAnimDialog

internal class GiftResultDialog(context: Activity, val success: () -> Unit) : BaseAnimDialog(context) {

    private val binding: GiftResultLayoutBinding by lazy {
        (GiftResultLayoutBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as GiftResultLayoutBinding).also {
            setContentView(it.root)
        }
    }

    override fun initView() {
        createBinding().tvSure.setOnClickListener { view ->
            trackClick(view)
            dismiss()
            success.invoke()
        }
    }

    override fun getDimAmount(): Float {
        return 0.5F
    }

    override fun createBinding(): GiftResultLayoutBinding {
        return binding
    }

    override fun show() {
        super.show()
    }
}
