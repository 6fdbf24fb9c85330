/*
 * Rotates through a list of weather warnings with a repeating animation. Callers fill warns, set
 * autoPlay and call startSwitchAnimation. In each round ll_right fades and shrinks while ll_left
 * slides right. The slide's start calls getNext, which advances currentIndex and writes tv1 and
 * icon_next. When the fade ends, tv2 and icon show the same warning, and 3 seconds later the round
 * repeats; animCount stops a second round from starting while one runs.
 */
package com.cyralin.weatherexpress.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.cyralin.baselibrary.util.orDefault
import com.cyralin.baselibrary.util.runSafely
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.util.CityListRepository
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import kotlinx.android.synthetic.main.layout_hight_alert.view.*

/**
 * 轮流切换显示天气预警
 */
class HighAlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Warnings to rotate through; nothing animates unless there are at least two.
    val warns = ArrayList<WeatherBean.Warns>()
    // Index of the warning shown most recently; getNext advances it and wraps it back to 0.
    private var currentIndex = 0
    var autoPlay = false
    // Non-zero from the start of a round until its delayed restart, which keeps rounds from
    // overlapping.
    var animCount = 0


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_hight_alert, this)
    }

    public fun getCurrentIndex(): Int {
        return currentIndex
    }

    /**
     * 取出指定位置的预警，位置无效时返回一个新建的预警对象
     */
    private fun warnAt(index: Int): WeatherBean.Warns {
        val list = warns.orDefault()
        return if (list.isNotEmpty() && list.size - 1 >= index) {
            warns[index]
        } else {
            // An index past the end yields a freshly created Warns, so callers can still read
            // level and type.
            WeatherBean.Warns::class.java.newInstance()
        }
    }

    // Returns the label text for a warning and also sets its level icon, on icon when showFirst is
    // true or on icon_next otherwise; an index past the end returns an empty string and leaves
    // both icons unchanged.
    fun formatWarnText(index: Int, showFirst: Boolean): String {
        if (index > warns.size - 1) {
            return ""
        }
        var s = warnAt(index).type
        if (showFirst) {
            icon.setImageResource(CityListRepository.getWarnIconRes(warnAt(index).level))
        } else {
            icon_next.setImageResource(CityListRepository.getWarnIconRes(warnAt(index).level))
        }
        // Only short type names get the suffix: a two-character type gets it appended, while a
        // four-character type is returned unchanged.
        if (s.length <= 2) {
            s += "预警"
        }
        return s
    }

    fun startSwitchAnimation() {
        runSafely {
            // If autoPlay is cleared or fewer than two warnings remain, the pending restart finds
            // this false and the loop stops.
            if (autoPlay && animCount == 0 && warns.size >= 2) {
                animCount++
                val aa = AnimationSet(true)
                val alphaAnimation = AlphaAnimation(1f, 0f)
                val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                aa.addAnimation(alphaAnimation)
                aa.addAnimation(scaleAnimation)
                aa.duration = 500  //时间
                aa.fillAfter = false    //动画结束后不保持结束时的状态
                ll_right.startAnimation(aa)  //开始动画

                aa.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        //动画开始
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        //动画重复
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        //动画结束
                        tv2.text = formatWarnText(currentIndex, true)
                        tv2.setTextColor(CityListRepository.getWarnTextColor(warnAt(currentIndex).level))
                        // animCount is decremented before the recursive call so the guard passes
                        // again; rounds repeat every 3.5 seconds, 500 ms of animation plus this
                        // delay.
                        tv2.postDelayed(Runnable {
                            animCount--
                            startSwitchAnimation()
                        }, 3000)
                    }
                })
                val bb = AnimationSet(true)
                val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.15f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
                val scaleAnimation2 = ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                bb.addAnimation(translateAnimation)
                bb.addAnimation(scaleAnimation2)
                bb.duration = 500  //时间
                bb.fillAfter = false    //动画结束后不保持结束时的状态
                ll_left.startAnimation(bb)  //开始动画
                bb.setAnimationListener(object : Animation.AnimationListener {
                    // This runs on the first frame, before the fade ends at 500 ms, so
                    // currentIndex has already advanced when tv2 is written.
                    override fun onAnimationStart(animation: Animation?) {
                        //动画开始
                        tv1.text = getNext()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        //动画重复
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        //动画结束
                    }
                })
            }
        }

    }

    private fun getNext(): String {
        return if (warns.size >= 2) {
            // Wraps around: with three warnings the index goes 0, 1, 2, 0.
            currentIndex = if (currentIndex >= warns.size - 1) {
                0
            } else {
                currentIndex + 1
            }
            tv1.setTextColor(CityListRepository.getWarnTextColor(warnAt(currentIndex).level))
            formatWarnText(currentIndex, false)
        } else {
            ""
        }
    }
}
