/*
 * Runs once after the warning text is laid out. Text longer than four lines is cut to four lines
 * and given an expand toggle. Shorter text hides the toggle.
 */
package com.selritro.weather.weather.fragment

import android.text.TextUtils
import android.view.View

import kotlinx.android.synthetic.main.fragment_weather_warn.*

internal class CollapseTask(val fragment: WarnFragment) : Runnable {

    override fun run() {
        // lineCount is only meaningful after layout, which is why this runs as a posted task.
        if (fragment.weatherWarnContentTv.lineCount > 4) {
            fragment.weatherWarnContentTv.maxLines = 4
            fragment.weatherWarnContentTv.ellipsize = TextUtils.TruncateAt.END
            fragment.weatherWarnContentOptionTv.setOnClickListener(
                ExpandToggleListener(
                    this
                )
            )
        } else {
            fragment.weatherWarnContentOptionTv.visibility = View.GONE
        }
    }

}
