package com.selritro.weather.weather.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.bean.WeatherBean

class HighAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var currentIndex: Int = 0
        private set
    var animCount: Int = 0

    private var warns = ArrayList<WeatherBean.Warns>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_hight_alert, this)
    }

    /**
     * Advances to the next warning, wrapping to 0 after the last. For example, three warns at
     * index 2 go to 0. With fewer than two warns, returns "" and keeps the index.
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
                val defaultBg = findViewById<ShapeView>(R.id.bg_icon_left)
                // Colors come from the warning level. bg_icon's other settings are kept and
                // applied to bg_icon_left.
                val defaultConfig = findViewById<ShapeView>(R.id.bg_icon).config
                defaultConfig.startColor = Color.parseColor(WeatherCache.getWarnLevelColors(warns[currentIndex].level)[0])
                defaultConfig.endColor = Color.parseColor(WeatherCache.getWarnLevelColors(warns[currentIndex].level)[1])
                defaultBg.applyConfig(defaultConfig)

                // Types of two characters or fewer get "预警" appended.
                if (content.length <= 2) {
                    content += "预警"
                }
            }
        }

        return content
    }
}
