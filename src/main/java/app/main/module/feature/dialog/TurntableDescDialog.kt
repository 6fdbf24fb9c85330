/*
 * Info pop-up that inflates its layout in initView, dims the background at 0.5 and closes from its
 * close icon.
 */
package app.main.module.feature.dialog

import android.app.Activity
import android.view.View
import app.common.base.viewmodel.BaseAnimDialog
import com.privovan.shunxin.R

/**
 * 转盘礼包的说明弹窗，点关闭按钮关闭
 */
class TurntableDescDialog(context: Activity) : BaseAnimDialog(context) {

    override fun initView() {
        setContentView(layoutInflater.inflate(R.layout.dialog_turntable_desc, null))
        // If the layout has no iv_close, no close handler is attached.
        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    override fun getDimAmount(): Float = 0.5f
}
