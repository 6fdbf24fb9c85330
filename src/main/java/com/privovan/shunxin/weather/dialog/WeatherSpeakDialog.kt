/*
 * Shows a dimmed loading dialog whose text counts a percentage up while speech loads. initView
 * starts an animator that runs toward a random ceiling over half a second. finishLoading then
 * either jumps the text to 100% and closes the dialog, or closes it and shows a failure toast.
 */
package com.privovan.shunxin.weather.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import com.melrivik.thirdlibrary.base.BaseDialog
import com.privovan.shunxin.databinding.DialogSpeakLoadingBinding
import common.kit.ui.ext.runAction
import common.kit.ui.ext.toast

class WeatherSpeakDialog(context: Activity) : BaseDialog(context){

    private var animator: ValueAnimator?=null

    // 反射调用 ViewBinding 的 inflate，并设为对话框内容
    private val viewBinding: DialogSpeakLoadingBinding by lazy {
        (DialogSpeakLoadingBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogSpeakLoadingBinding).apply {
            setContentView(root)
        }
    }

    override fun getBinding() = viewBinding

    override fun getDimAmount() = 0.8f

    override fun initView() {
        // The end value is drawn from 90..95 inclusive, so the counter never reaches 100 by
        // itself; a draw of 93 leaves "93%" shown until finishLoading runs.
        animator = ValueAnimator.ofInt(0, (90..95).random())
        animator?.duration = 500 // 动画时长
        animator?.addUpdateListener { animation ->
            viewBinding.tvProgress.text = "${animation.animatedValue}%"
        }
        animator?.start()
    }

    /**
     * 完成加载
     */
    fun finishLoading(isSuccess:Boolean) = runAction {
        if (isSuccess){
            animator?.cancel()
            viewBinding.tvProgress.text = "100%"
            if (isShowing){
                dismiss()
            }
        }else{
            // Because of this guard, the failure toast appears only if the dialog was still open.
            if (isShowing){
                dismiss()
                "语音加载失败 请稍后再试~".toast()
            }
        }
    }
}
