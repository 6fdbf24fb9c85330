/*
 * Popup-style ad view that binds its own layout, exposes its close button to the base view, and
 * wraps the base media view so the ad label comes from this layout. setCloseClick debounces the
 * close button. startAnim and stopAnim drive a looping horizontal sweep of a highlight image,
 * using an animator created on the first startAnim and reused afterwards.
 */
package com.selritro.weather.weather.ad.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.melrivik.baselibrary.utils.ScreenUtils
import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.source.c_2

/**
 * Pop形式
 */
class AdPopMaterialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_ad_pop

    private var closeView1: View? = null

    fun setCloseView1(closeView: View?) {
        closeView1 = closeView
    }

    fun setCloseClick(block: () -> Unit) {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            com.bytedance.applog.c.a_2.onClick(it)
            // Disabling the button before running the block stops repeat taps in the next 1000 ms
            // from invoking it twice; the delayed post re-enables it.
            it.isClickable = false;
            block.invoke()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
    }

    /**
     * Root and rendering use super@ because getMediaView is overridden below to return this
     * object, so an unqualified call would recurse; only the label lookup is replaced.
     */
    private val mediaView: d_2 = object : d_2 {

        override fun getRoot() = super@AdPopMaterialView.getMediaView()?.root

        override fun showAsStyle(style: Int, config: a_2?, listener: c_2?) {
            super@AdPopMaterialView.getMediaView()?.showAsStyle(style, config, listener)
        }

        override fun getLabelView() = findViewById<NiceImageView>(R.id.adv_label_pop)
    }
    private var animator: ObjectAnimator? = null

    fun startAnim() {
        if (animator == null) {
            // Sweeps from 400 dp left of the start edge to the full screen width over 2 s,
            // restarting indefinitely.
            animator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.flash_light),
                "translationX",
                ScreenUtils.dip2px(-400f).toFloat(),
                ScreenUtils.getScreenWidth().toFloat()
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                duration = 2000
            }
        }

        animator?.start()
    }

    fun stopAnim() {
        animator?.cancel()
    }

    override fun getMediaView(): d_2? = mediaView

    /**
     * Falls back to the base close view when this layout has no close id.
     */
    override fun getCloseView(): View = findViewById<ImageView>(R.id.close) ?: super.getCloseView()
}
