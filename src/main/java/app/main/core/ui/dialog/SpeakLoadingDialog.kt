/*
 * Shows a loading dialog whose percentage text climbs from 0 to a random stop between 90 and 95
 * over 500 ms. The dialog then waits for the caller to report the outcome through finishLoading.
 * The animator is kept in a field so that finishLoading can cancel it; on success the text jumps
 * to 100% and the dialog closes, and on failure it closes with a toast.
 */
package app.main.core.ui.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.DialogSpeakLoadingBinding
import app.common.base.viewmodel.BaseAnimDialog
import app.common.base.ext.runSafely
import app.common.base.ext.showToast

class SpeakLoadingDialog(context: Activity) : BaseAnimDialog(context) {

    // 通过反射调用 inflate 创建绑定，并设为弹窗内容视图
    val binding: DialogSpeakLoadingBinding by lazy {
        val viewBinding = DialogSpeakLoadingBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogSpeakLoadingBinding
        setContentView(viewBinding.root)
        viewBinding
    }

    // 进度动画
    private var progressAnimator: ValueAnimator? = null

    override fun initView()  {

        // 创建进度动画（控制文本进度）
        progressAnimator = ValueAnimator.ofInt(0, (90..95).random()).apply {
            duration = 500  // 模拟加载进度时长
            addUpdateListener { binding.tvProgress.text = "${it.animatedValue}%" }  // 更新进度文本
        }
        progressAnimator?.start()  // 启动进度动画

    }

    /**
     * 语音加载完成后关闭弹窗（需手动调用）
     * @param success 是否加载成功（失败时显示提示）
     */
    fun finishLoading(success: Boolean) {
        // The whole body runs through runSafely, so both branches go through that wrapper.
        runSafely {
            if (success) {
                // 加载成功：终止动画、关闭弹窗
                progressAnimator?.cancel()
                binding.tvProgress.text = "100%"
                // Both branches dismiss only while the dialog is showing, so a second call does
                // not dismiss again.
                if (isShowing) {
                    dismiss()
                }
            } else {
                // 加载失败：提示并关闭
                if (isShowing) {
                    dismiss()
                    // The toast appears only if the dialog was still open, so a failure reported
                    // after dismissal shows nothing.
                    showToast("语音加载失败 请稍后再试~")
                }
            }
        }
    }

    override fun widthRatio(): Float = 0.8f

}
