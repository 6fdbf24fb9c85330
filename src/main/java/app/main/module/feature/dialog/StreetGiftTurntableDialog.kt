/*
 * A non-cancelable gift-turntable dialog. Showing it stores the show time and a shown flag in
 * preferences and reports a show event. initView loads the ad material and wires the close, play
 * and description clicks. The first play tap spins the turntable once, and when the spin ends a
 * result dialog opens whose close callback also dismisses this dialog. The playing flag blocks
 * repeat taps, and nothing in this class clears it, so the wheel spins at most once per dialog
 * instance.
 */
package app.main.module.feature.dialog

import android.app.Activity
import com.airbnb.lottie.LottieAnimationView
import com.privovan.shunxin.ad.widget.GiftPictureAdMaterialView2
import com.privovan.shunxin.databinding.DialogStreetGiftTurntableBinding
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.AppStateHelper
import app.track.view.click.ClickTracker
import app.common.library.utils.SpHelper as PrefsHolder
import app.common.base.viewmodel.BaseDialog

/**
 * 转盘对话框
 */
class StreetGiftTurntableDialog(val hostActivity2: Activity) : BaseDialog(hostActivity2) {

    /** 转盘动画 */
    var turntableAnimation: LottieAnimationView? = null
    /** 点击开始动画 */
    var startAnimation: LottieAnimationView? = null

    /** 是否正在播放 */
    private var playing: Boolean = false

    /** 广告素材 */
    var adMaterialView: GiftPictureAdMaterialView2? = null

    /**
     * 显示退出对话框，其关闭回调会一并关闭本对话框
     */
    private fun showExitDialog() {
        // A window must not be shown on a finishing or destroyed activity, so the result dialog is
        // skipped in that case.
        if (hostActivity2.isFinishing || hostActivity2.isDestroyed) return
        GiftResultDialog(hostActivity2) {
            // dismiss() here belongs to the turntable dialog, so closing the result dialog closes
            // both.
            dismiss()
        }.show()
    }

    /**
     * 显示说明对话框
     */
    private fun showRechargeDialog() {
        if (hostActivity2.isFinishing || hostActivity2.isDestroyed) return
        TurntableDescDialog(hostActivity2).show()

    }

    /**
     * 设置播放状态
     */
    fun setPlaying(value: Boolean) {
        this.playing = value
    }


    override fun getPriorityLevel(): Int
            = AdTypeConstants.Themes.DialogThemeConfig.turntableLevel()

    override fun getDimAmount(): Float
            = 0.8f
    /**
     * The first access inflates the layout and installs it with setContentView, so the content
     * view is set only once, whichever caller touches binding first.
     */
    private val binding: DialogStreetGiftTurntableBinding by lazy {
        DialogStreetGiftTurntableBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun createBinding(): DialogStreetGiftTurntableBinding = binding

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        adMaterialView = binding.advMaterialView
        loadAdMaterial()
        binding.ivClose?.setOnClickListener {
            ClickTracker.trackClick(it)
            AppStateHelper.reportClose(AdTypeConstants.Events.turntableEvent())
            dismiss()
        }

        turntableAnimation = binding.animTurntable.also { animationView ->
            animationView?.apply {
                setImageAssetsFolder("images/")
                setAnimation("turun.json")
                // A repeat count of 0 plays the spin a single time, so onAnimationEnd fires after
                // one rotation.
                repeatCount = TURNTABLE_REPEAT_COUNT
            }
        }

        startAnimation = binding.turntableStart.also { animationView ->
            animationView?.apply {
                setImageAssetsFolder("images/")
                setAnimation("turun_start.json")
                loop(true)
                playAnimation()
            }
        }

        binding.vPlay?.setOnClickListener {
            ClickTracker.trackClick(it)
            // The flag is checked before it is set, so every tap after the first does nothing and
            // no second listener is attached.
            if (isPlaying()) return@setOnClickListener
            setPlaying(true)
            turntableAnimation?.apply {
                AppStateHelper.reportClick(AdTypeConstants.Events.turntableEvent())
                playAnimation()
                addAnimatorListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                    // The result dialog opens only after the spin has fully finished.
                    override fun onAnimationEnd(animation: android.animation.Animator) { showExitDialog() }
                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                })
            }
        }

        binding.tvDesc?.apply {
            // Assigning flags replaces every existing paint flag, including anti-aliasing, with
            // underline alone, so anti-aliasing is switched back on in the next line.
            paint.flags = android.graphics.Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setOnClickListener {
                ClickTracker.trackClick(it)
                showRechargeDialog()
            }
        }
    }



    companion object {
        private  const val TURNTABLE_REPEAT_COUNT = 0
    }

    fun isPlaying(): Boolean = playing

    override fun show() {
        super.show()
        PrefsHolder.apply {
            // The time is stored in epoch milliseconds, and the write happens only after
            // super.show() has run.
            putValue(AdConfigHolder.turntableShowTimeKey(), System.currentTimeMillis())
            putValue(TurntableKeys.shownKey(), true)
        }
        AppStateHelper.reportShow(AdTypeConstants.Events.turntableEvent())
    }

    /**
     * 加载广告素材
     */
    fun loadAdMaterial() {
        adMaterialView?.let {
            it.loadGiftMaterial("redpic", "redpic2", it, hostActivity2)
        }
    }

}
