/*
 * Builds and runs view animations for this UI in two styles. Legacy view Animations (translate,
 * scale, rotate, alpha) move only where the view is drawn. Property animators change real view
 * properties such as scaleX, translationX, alpha, background color or layout height. Some methods
 * return an Animation or ValueAnimator that is not yet started, so the caller must start or attach
 * it; the others start at once on the view passed in. Callbacks passed in are run from animation
 * listeners on end or cancel, and the object keeps no state besides its tag.
 */
package app.feature.core.util.map

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.melrivik.thirdlibrary.widget.shapview.ShapeRelativeLayout

import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone

object AnimationUtil {
    private val TAG = AnimationUtil::class.java.simpleName

    /**
     * 添加抖动动画
     *
     * 对传入的可见View（ImageView,TextView...）作抖动动画:
     * 1.缩放，scaleSmall倍到scaleLarge倍
     * 2.顺时针旋转shakeDegrees到逆时针旋转shakeDegrees
     *
     * @param scaleSmall   缩放动画的起始值
     * @param scaleLarge   缩放动画的结束值
     * @param shakeDegrees 抖动的旋转角度
     * @param duration     动画执行的时间
     */
    fun shake(
        view: View?,
        scaleSmall: Float,
        scaleLarge: Float,
        shakeDegrees: Float,
        duration: Long,
    ) {
        if (null == view) {
            return
        }
        // The scale uses the constructor without a pivot, so it grows from the view's top-left
        // corner, while the rotation pivots at the centre (0.5f of its own width and height).
        var scaleAnimation: Animation = ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge)
        var rotateAnimation: Animation = RotateAnimation(
            -shakeDegrees,
            shakeDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        scaleAnimation.duration = duration
        // The rotation runs ten times faster than the scale and reverses forever; with duration
        // 1000, each swing from -shakeDegrees to +shakeDegrees takes 100 ms, and it keeps swinging
        // after the scale finishes until the view's animation is cleared or replaced.
        rotateAnimation.duration = duration / 10
        rotateAnimation.repeatMode = Animation.REVERSE
        rotateAnimation.repeatCount = Animation.INFINITE
        // Passing false lets each child keep its own duration, repeat settings and interpolator
        // instead of sharing the set's.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(rotateAnimation)
        view.startAnimation(animationSet)
    }


    /**
     * 入场动画--从右飞进来
     */
    fun slideInFromRight(): TranslateAnimation {
        // It starts one full own width to the right (1.0 relative to self) and ends at the
        // laid-out X, with Y fixed; the caller must start the returned animation.
        val slideIn = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            +1.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        slideIn.duration = 500
        return slideIn
    }

    /**
     * 退场动画--飞到右边
     */
    fun slideOutToRight(): TranslateAnimation {
        // The view moves right by 0.8 of its own width rather than a full width, and fillAfter
        // holds it at that offset once the 500 ms run ends.
        val slideOut = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            +0.8f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        slideOut.duration = 500
        slideOut.fillAfter = true
        return slideOut
    }

    /**
     * 从右边0.8倍处回到原位
     */
    fun slideBackFromRight(): TranslateAnimation {
        // This starts at the same 0.8-width offset where slideOutToRight leaves the view and
        // brings it back to zero, so running it after that one keeps the position continuous.
        val slideBack = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.8f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        slideBack.duration = 500
        slideBack.fillAfter = true
        return slideBack
    }

    /**
     * The view rises from one own height below into place. A call with no arguments resolves to
     * the parameterless slideInFromBottom overload further down instead of using this default, so
     * this version runs only when a duration is passed.
     */
    fun slideInFromBottom(duration: Long = 500): TranslateAnimation {
        val slideIn = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            +1.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        slideIn.duration = duration
        return slideIn
    }

    /**
     * 放大代表动画
     */
    fun scaleUp(): ScaleAnimation {
        // The view grows to 120% around its centre in 200 ms and holds there. scaleDown starts
        // from that same 1.2 factor, so calling it afterwards returns smoothly to normal size.
        val grow = ScaleAnimation(
            1f, 1.2f,
            1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        grow.duration = 200
        grow.fillAfter = true
        return grow
    }

    /**
     * 缩小变回初始
     */
    fun scaleDown(): ScaleAnimation {
        val shrink = ScaleAnimation(
            1.2f, 1f,
            1.2f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        shrink.duration = 300
        shrink.fillAfter = true
        return shrink
    }

    /**
     * 以左下角为中心从无放大
     */
    fun growFromBottomLeft(): ScaleAnimation {
        // The pivot at x 0 and y 1.0 of its own size is the bottom-left corner, so the view
        // unfolds up and to the right from that corner over 800 ms and stays at full size.
        val grow = ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        grow.duration = 800
        grow.fillAfter = true
        return grow
    }

    /**
     * 循环缩放（呼吸效果）
     */
    fun breathe(view: View?, time: Long = 400L) {
        // Clearing first stops any earlier view Animation so repeated calls do not stack. The view
        // shrinks to 0.8 and back because of REVERSE, at a steady rate, and Int.MAX_VALUE repeats
        // keep it going until it is cleared.
        val view = view ?: return
        view.clearAnimation()
        val scaleAnimation = ScaleAnimation(
            1f, 0.8f,
            1f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = time
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Int.MAX_VALUE
        scaleAnimation.interpolator = LinearInterpolator()
        view.startAnimation(scaleAnimation)
    }

    /**
     * Posting defers the work to the view's message queue, after pending layout; a null view does
     * nothing.
     */
    fun postAnimate(view: View?) {
        runSafely {
            view?.run {
                post {
                    // 入场动画
                    val slideIn = slideInFromRight()
                    // 退场动画
                    val slideOut = slideOutToRight()
                    // 停留一段时间动画
                    val alphaAnimation = AlphaAnimation(1.0f, 1.0f)
                    alphaAnimation.duration = 4000
                    // The offset puts slideOut at the tail of the run: 4000 - 500 = 3500, so it
                    // plays from 3500 to 4000 ms, after slideIn's first 500 ms and a 3000 ms hold.
                    slideOut.startOffset = alphaAnimation.duration - slideOut.duration
                    // The 1→1 alpha only stretches the set to 4000 ms and slideOut is offset to end
                    // with it; the view is hidden when that longest child finishes.
                    val animSet = AnimationSet(true)
                    // The set is built with true, so all three children use the set's interpolator
                    // instead of their own.
                    animSet.addAnimation(slideIn)
                    animSet.addAnimation(alphaAnimation)
                    animSet.addAnimation(slideOut)
                    animSet.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // The view is shown when the set starts and hidden when it ends, so it
                            // does not need to be visible before this is called.
                            setVisibleOrGone(visibility = true)
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            setVisibleOrGone(visibility = false)
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                    startAnimation(animSet)
                }
            }
        }
    }

    fun pulseThenFinish(view: View?, finish: () -> Unit) {
        val view = view ?: return
        view.clearAnimation()
        // The keyframes 1, 0, 1, 0, 1 over 1000 ms at linear speed squeeze the width to zero
        // twice, 250 ms per half step, and end at full width before finish is called.
        val animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f, 1f, 0f, 1f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
                // A cancelled pulse drops the listeners here instead of calling finish.
                animation.removeAllListeners()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.start()
    }

    fun bounceVertically(view: View, delay: Long) {
        view.setVisibleOrGone(true)
        val animatorList: MutableList<Animator> = ArrayList()
        // translationY swings -10 → 10 → -10 px, one cycle per delay ms, repeating until
        // cancelled. The same delay value sets both the cycle length and the set's start delay.
        val bounceAnimator = ObjectAnimator
            .ofFloat(view, "translationY", -10F, 10F, -10F)
        bounceAnimator.duration = delay
        bounceAnimator.repeatCount = ValueAnimator.INFINITE
        bounceAnimator.start()
        animatorList.add(bounceAnimator)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.startDelay = delay
        animatorSet.start()
    }

    /**
     * 淡出并隐藏
     */
    fun fadeOutAndHide(view: View) {
        try {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = 200
            // setVisibleOrGone(false) is called right after the fade starts, and again in the
            // catch, so the view is hidden on both the normal path and the failing path.
            view.startAnimation(alphaAnimation)
            view.setVisibleOrGone(false)
        } catch (e: Exception) {
            view.setVisibleOrGone(false)
        }
    }

    fun scalePulseLoop(view: View?): ObjectAnimator? {
        val view = view ?: return null
        view.clearAnimation()
        // Each pass takes the width 1→0 three times and back to 1 over 2000 ms. repeatCount 5 with
        // REVERSE gives six passes, 12000 ms in all. The returned animator lets the caller cancel
        // it early.
        val animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f, 1f, 0f, 1f, 0f, 1f)
        animator.duration = 2000
        animator.repeatCount = 5
        animator.repeatMode = ValueAnimator.REVERSE
        animator.interpolator = LinearInterpolator()
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // Both end and cancel call setVisibleOrGone(true), so the view is left visible
                // however the pulsing stops.
                view.setVisibleOrGone(true)
            }

            override fun onAnimationCancel(p0: Animator) {
                view.setVisibleOrGone(true)
                p0.removeAllListeners()
            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        return animator
    }

    /**
     * 动画变化值 -> 新值颜色
     */
    fun animateBackgroundColor(view: View, startColor: Int, endColor: Int, endFunc: () -> Unit) {
        // ObjectAnimator drives the view's setBackgroundColor, and ArgbEvaluator blends each ARGB
        // channel separately, so halfway through, every channel sits at the midpoint between
        // startColor and endColor.
        ObjectAnimator.ofObject(view, "backgroundColor", ArgbEvaluator(), startColor, endColor).apply {
            duration = 500
            start()
        }.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                endFunc()
                p0.removeAllListeners()
            }

            override fun onAnimationCancel(p0: Animator) {
                // endFunc runs whether the color change finishes or is cancelled, and the
                // listeners are removed afterwards in both cases.
                endFunc()
                p0.removeAllListeners()
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
    }

    /**
     * 动画变化值
     */
    fun animateGradient(
        card: ShapeRelativeLayout,
        startColor: IntArray,
        endColor: IntArray,
        duration: Long
    ) {
        // The card's config is read once, and that same object is changed on every frame and then
        // applied again. startColor and endColor must each hold at least two entries: index 0 for
        // the gradient start and index 1 for its end.
        val config = card.config
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            // Each frame passes the 0→1 animated fraction to GradientColorUtil.evaluate with one
            // color pair per gradient end.
            addUpdateListener { valueAnimator ->
                config.setGradientStartColor(
                    GradientColorUtil.evaluate(valueAnimator.animatedValue as Float, startColor[0], endColor[0])
                )
                config.setGradientEndColor(
                    GradientColorUtil.evaluate(valueAnimator.animatedValue as Float, startColor[1], endColor[1])
                )
                card.applyConfig(config)
            }
        }
        animator.start()
    }

    fun expandHeight(view: View?, height: Int?): ValueAnimator {
        // The view becomes visible at once, but the returned animator is not started. Once
        // started, it grows layoutParams.height from 0 to height over 2000 ms; a null height
        // animates 0 to 0.
        view?.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofInt(0, height ?: 0)
        valueAnimator.duration = 2000
        valueAnimator.addUpdateListener { animation ->
            view?.let {
                it.layoutParams.height = animation.animatedValue as Int
                // requestLayout on every frame makes the parent measure the new height again;
                // layoutParams must already exist, since the code writes to it directly.
                it.requestLayout()
            }
        }
        return valueAnimator
    }

    fun collapseHeight(view: View?, height: Int?): ValueAnimator {
        val heightValue = height ?: 0
        // Visibility is set to GONE when this is called, before anything is started. The returned
        // animator, once started, lowers the height from the given value (null counts as 0) to 0
        // over 1000 ms.
        view?.visibility = View.GONE
        val valueAnimator = ValueAnimator.ofInt(heightValue, 0)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            view?.let {
                it.layoutParams.height = animation.animatedValue as Int
                it.requestLayout()
            }
        }
        return valueAnimator
    }

    // 转场动画，仅文字：透明度
    fun fadeOutText(time: Int, view: TextView, text: String) {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = time.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The text changes only after the fade-out ends, so the old string fades away and
                // the new one fades in over a fixed 200 ms, with fillAfter holding full opacity.
                view.text = text
                val animation = AlphaAnimation(0f, 1f)
                animation.duration = 200
                animation.fillAfter = true
                view.startAnimation(animation)
            }
        })
        view.startAnimation(animation)
    }

    fun setupLottie(view: LottieAnimationView?, res: String) {
        if (null == view) return
        // Progress is reset to 0 before the asset named by res is loaded, so the new composition
        // starts from its first frame. It loops until stopped and looks up its image assets in the
        // "images" folder.
        view.setProgress(0f)
        view.setAnimation(res)
        view.loop(true)
        view.setImageAssetsFolder("images")
        view.playAnimation()
    }

    // 转场动画，先图片渐隐淡出，最后换图
    fun crossfadeImage(currentImage: ImageView, backImage: ImageView, res: Int) {
        // With backImage drawn above currentImage, the new image goes in underneath first. The
        // back image then fades out over 200 ms to reveal it.
        currentImage.setImageResource(res)
        val animator = ObjectAnimator.ofFloat(backImage, "alpha", 1f, 0f).setDuration(200)
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // Once the fade is done, backImage takes the new image at full alpha, so both
                // layers match before the next swap.
                backImage.setImageResource(res)
                backImage.alpha = 1f
                p0.removeAllListeners()
            }

            override fun onAnimationCancel(p0: Animator) {
                // Cancel runs the same reset as end, so an interrupted fade still leaves backImage
                // fully opaque and showing res.
                onAnimationEnd(p0)
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animator.start()
    }

    fun crossfadeLottie(currentImage: LottieAnimationView, backImage: LottieAnimationView, res: String) {
        currentImage.pauseAnimation()
        // backImage is set to the old animation's current progress before the front view loads res
        // from progress 0. The fade of the back view then uncovers the new content.
        backImage.setProgress(currentImage.progress)
        backImage.setImageAssetsFolder("images")
        currentImage.setProgress(0f)
        currentImage.setAnimation(res)
        currentImage.setImageAssetsFolder("images")
        ObjectAnimator.ofFloat(backImage, "alpha", 1f, 0f).setDuration(500).apply {
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // On end or cancel, backImage loads res and copies the front view's progress,
                    // so both layers show the same frame of the new animation.
                    backImage.alpha = 1f
                    backImage.setImageAssetsFolder("images")
                    backImage.setAnimation(res)
                    backImage.setProgress(currentImage.progress)
                }

                override fun onAnimationCancel(p0: Animator) {
                    backImage.alpha = 1f
                    backImage.setImageAssetsFolder("images")
                    backImage.setAnimation(res)
                    backImage.setProgress(currentImage.progress)
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
            start()
        }
    }

    fun fadeIn(view: View) {
        // 透明度，从透明到不透明
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200
        view.startAnimation(alphaAnimation)
    }

    fun fadeInTimed(time: Int): AlphaAnimation {
        // 透明度，从透明到不透明
        val alphaAnimation = AlphaAnimation(0f, 1f)
        // fillAfter keeps the final alpha once the animation ends. Like fadeOut below, the
        // animation is returned without being started.
        alphaAnimation.duration = time.toLong()
        alphaAnimation.fillAfter = true
        return alphaAnimation
    }

    fun fadeOut(time: Int): AlphaAnimation {
        // 透明度， 从不透明到透明
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = time.toLong()
        alphaAnimation.fillAfter = true
        return alphaAnimation
    }

    /**
     * 重复 Shake + Rotate
     */
    fun shakeRotate(counts: Float): Animation? {
        val rotateAnimation: Animation = RotateAnimation(
            0f, 20f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // CycleInterpolator(counts) turns progress into sin(2π·counts·t), which ranges from -1 to
        // 1. The 0→20° range therefore swings to about ±20°, counts times per 3000 ms pass, and
        // repeats forever.
        rotateAnimation.interpolator = CycleInterpolator(counts)
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 3000
        return rotateAnimation
    }

    fun shakeHorizontal(view: View, delta: Float = 8F) {
        // Keyframes are fractions of the 500 ms run. The view goes -delta and +delta alternately
        // every 0.16 (80 ms) from 0.1 to 0.9, then back to 0 at 1.0, so it ends where it began.
        // With delta 8, the view moves 8 px each way.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0f + .1f, -delta),
                Keyframe.ofFloat(0f + .26f, delta),
                Keyframe.ofFloat(0f + .42f, -delta),
                Keyframe.ofFloat(0f + .58f, delta),
                Keyframe.ofFloat(0f + .74f, -delta),
                Keyframe.ofFloat(0f + .90f, delta),
                Keyframe.ofFloat(1f, 0f)
            )
        )
        animator.duration = 500
        animator.start()
    }

    /**
     * The view moves down from its place by its own height in 500 ms; a call to slideInFromBottom
     * with no arguments resolves to this function.
     */
    fun slideInFromBottom() : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        )
        translateAnimation.duration = 500
        return translateAnimation
    }

    /**
     * The view starts one own height below and rises into place in 200 ms.
     */
    fun slideUpIn() : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        )
        translateAnimation.duration = 200
        return translateAnimation
    }

    /**
     * The view moves from its place down by its own height in 200 ms, the same motion as the
     * parameterless slideInFromBottom but faster.
     */
    fun slideDownIn() : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        )
        translateAnimation.duration = 200
        return translateAnimation
    }

    /**
     * This is the same downward move as slideDownIn, with the duration in milliseconds set by the
     * caller.
     */
    fun slideDownIn(time: Long) : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        )
        translateAnimation.duration = time
        return translateAnimation
    }

    /**
     * The view rises from its place by its own height and ends one height above it.
     */
    fun slideUpOut() : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f
        )
        translateAnimation.duration = 200
        return translateAnimation
    }

    /**
     * The view starts one own height above and drops into place in 200 ms.
     */
    fun slideDownOut() : TranslateAnimation{
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        )
        translateAnimation.duration = 200
        return translateAnimation
    }

    fun scaleInShow(view: View): ScaleAnimation {
        view.visibility = View.VISIBLE
        // Only X scales (0 to 1) around the centre and Y stays at 1, so the view unfolds sideways.
        // Visibility is set right away, and the caller starts the returned animation.
        val scaleAnimation = ScaleAnimation(
            0f, 1f,
            1f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 200
        scaleAnimation.fillAfter = true
        return scaleAnimation
    }

    fun scaleOutHide(view: View): ScaleAnimation {
        // This mirrors scaleInShow: the width collapses to 0 around the centre. The view is set
        // GONE as soon as this is called.
        view.visibility = View.GONE
        val scaleAnimation = ScaleAnimation(
            1f, 0f,
            1f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 200
        scaleAnimation.fillAfter = true
        return scaleAnimation
    }

    /**
     * 震动
     */
    fun wobble(view: View) {
        // 以底部中点为轴，按正弦曲线来回小幅旋转
        val wobbleAnimation = RotateAnimation(
            0f, 5f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 1.0f
        )
        // Five cycles per 1000 ms make each swing last 200 ms, reaching about ±5° around the
        // bottom-centre pivot. With INFINITE repeats it runs until the view's animation is cleared
        // or replaced.
        wobbleAnimation.interpolator = CycleInterpolator(5f)
        wobbleAnimation.repeatCount = Animation.INFINITE
        wobbleAnimation.duration = 1000
        wobbleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        view.startAnimation(wobbleAnimation)
    }

    /**
     * 滑入
     */
    fun slideInWithCallback(view: View?, block: () -> Unit = {}) {
        // RELATIVE_TO_PARENT makes the Y offset one full parent height, so the view rises from the
        // parent's bottom edge and slows down over 800 ms. block runs when it ends; with a null
        // view nothing starts, so block never runs.
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
        )
        translateAnimation.duration = 800
        translateAnimation.interpolator = DecelerateInterpolator()
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                block.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        view?.startAnimation(translateAnimation)
    }

    fun resetTranslationX(view: View) {
        // Only an end value is given, so the animator starts from the current translationX and
        // brings it back to 0 in 500 ms, undoing slideOffScreen.
        ObjectAnimator.ofFloat(view, "translationX", 0F)
            .apply {
                duration = 500
                start()
            }

    }

    /**
     * 滑出屏幕
     * @param view View
     */
    fun slideOffScreen(view: View) {
        // The target uses the width measured at call time, so a view with width 500 px moves to
        // translationX 400; a view with width 0 does not move.
        ObjectAnimator.ofFloat(view, "translationX", (0.8 * view.width).toFloat())
            .apply {
                duration = 500
                start()
            }

    }

    /**
     * 弹入
     */
    fun bounceIn(view: ImageView?) {
        // The view starts one parent width to the left. OvershootInterpolator(1f) carries it
        // slightly past its place before it settles, over 800 ms, and the listener clears the
        // animation once it is done.
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
        )
        translateAnimation.interpolator = OvershootInterpolator(1f)
        translateAnimation.duration = 800
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                view?.clearAnimation()
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        view?.startAnimation(translateAnimation)
    }
}
