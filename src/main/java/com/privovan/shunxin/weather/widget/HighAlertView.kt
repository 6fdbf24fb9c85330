/*
 * A FrameLayout that shows one weather warning at a time from a list and can cycle through them on
 * a timer. setStrings loads the list and shows the first warning right away. startFlipping posts
 * flipTask, which every 3 seconds calls getNext to advance currentIndex and update the text, icon
 * and level-colored gradient. stopFlipping, or detaching from the window, removes the posted task.
 * setStrings and getNext share currentIndex, and with fewer than two warnings firstText fills the
 * view once and no flipping is posted.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.privovan.shunxin.R
import app.feature.core.util.map.WeatherIconMapper as WeatherCache
import com.privovan.shunxin.weather.net.bean.WeatherBean

class HighAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Index into warns of the warning now on screen; it can be read from outside but only changed
     * in this class.
     */
    var currentIndex: Int = 0
        private set
    /**
     * Incremented once per flip and reset to zero whenever setStrings loads a new list.
     */
    var animCount: Int = 0

    private var warns = ArrayList<WeatherBean.Warns>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_hight_alert, this)
    }

    /**
     * Moves currentIndex forward and wraps it, so with three warnings it goes 1, 2, 0, 1. Returns
     * an empty string and changes nothing when there are fewer than two warnings. A type of two
     * characters or fewer gets the suffix appended, so a two-character type becomes four
     * characters.
     */
    private fun getNext(): String {
        var content = ""
        if (warns.size >= 2) {
            if (currentIndex >= warns.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
            if (currentIndex <= warns.size - 1) {
                content = warns[currentIndex].type
                findViewById<ImageView>(R.id.icon_next).setImageResource(
                    WeatherCache.getWarnIconRes(warns[currentIndex].type)
                )

                // 以 bg_icon 的配置为基础，按预警等级设置渐变色
                val defaultBg = findViewById<View>(R.id.bg_icon_left)
                // newDrawable().mutate() gives a separate copy, so setting colors here leaves
                // bg_icon's own drawable untouched; the cast and !! require bg_icon's background
                // to be a GradientDrawable with a constant state.
                val defaultConfig = (findViewById<View>(R.id.bg_icon).background.mutate().constantState!!.newDrawable().mutate() as GradientDrawable)
                // The gradient runs between the first two color strings returned for the warning
                // level.
                defaultConfig.colors = intArrayOf(Color.parseColor(WeatherCache.getWarnLevelColors(warns[currentIndex].level)[0]),
                    Color.parseColor(WeatherCache.getWarnLevelColors(warns[currentIndex].level)[1]))
                defaultBg.background = defaultConfig

                if (content.length <= 2) {
                    content += "预警"
                }
            }
        }

        return content
    }

    /**
     * The task reposts itself after each run, so once started it keeps flipping until
     * removeCallbacks is called.
     */
    private val flipTask = object : Runnable {
        override fun run() {
            animCount++
            findViewById<TextView>(R.id.tv_alert).text = getNext()
            postDelayed(this, FLIP_INTERVAL)
        }
    }

    /**
     * Shows the first warning at once; the others follow in turn while flipping runs. An empty
     * list clears the text.
     */
    fun setStrings(list: List<WeatherBean.Warns>) {
        warns = ArrayList(list)
        currentIndex = 0
        animCount = 0
        if (warns.isEmpty()) {
            findViewById<TextView>(R.id.tv_alert).text = ""
            return
        }
        // getNext moves forward first, so starting from the last index lands on the first warning.
        currentIndex = warns.size - 1
        val first = getNext()
        // With a single warning getNext returns an empty string, so firstText supplies the text
        // and icon instead.
        findViewById<TextView>(R.id.tv_alert).text = if (warns.size >= 2) first else firstText()
    }

    /**
     * Reads warns[0], so it must only be called after the list has been checked as non-empty.
     */
    private fun firstText(): String {
        var content = warns[0].type
        findViewById<ImageView>(R.id.icon_next).setImageResource(WeatherCache.getWarnIconRes(content))
        if (content.length <= 2) {
            content += "预警"
        }
        return content
    }

    /** Switches to the next warning every 3 seconds; a single warning stays. */
    fun startFlipping() {
        // Removing first keeps repeated calls from starting a second chain of posts.
        removeCallbacks(flipTask)
        if (warns.size >= 2) {
            postDelayed(flipTask, FLIP_INTERVAL)
        }
    }

    fun stopFlipping() {
        removeCallbacks(flipTask)
    }

    /**
     * Stops the self-reposting task so it does not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopFlipping()
    }

    companion object {
        private const val FLIP_INTERVAL = 3000L
    }
}
