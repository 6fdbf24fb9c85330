/*
 * Each tap on the option label switches the warning text between a four-line collapsed view and a
 * twelve-line expanded view. It also updates the label's caption and arrow icon, reaching the
 * fragment through the CollapseTask that installed this listener.
 */
package com.selritro.weather.weather.fragment

import android.text.TextUtils
import android.view.View

import com.bytedance.applog.c.a_2
import com.selritro.weather.R

import kotlinx.android.synthetic.main.fragment_weather_warn.*

internal class ExpandToggleListener(private val task: CollapseTask) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        a_2.onClick(v)
        // Exactly four laid-out lines means the collapsed state set by CollapseTask, so this tap
        // expands. Any other count collapses.
        if (task.fragment.weatherWarnContentTv.lineCount == 4) {
            task.fragment.weatherWarnContentOptionTv.text = "收起"
            task.fragment.weatherWarnContentOptionTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                task.fragment.resources.getDrawable(R.mipmap.show_simple_up),
                null
            )
            // Text longer than twelve lines stays truncated with an ellipsis even when expanded.
            task.fragment.weatherWarnContentTv.maxLines = 12
            task.fragment.weatherWarnContentTv.ellipsize = TextUtils.TruncateAt.END
        } else {
            task.fragment.weatherWarnContentOptionTv.text = "查看更多"
            task.fragment.weatherWarnContentTv.maxLines = 4
            task.fragment.weatherWarnContentTv.ellipsize = TextUtils.TruncateAt.END
            task.fragment.weatherWarnContentOptionTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                task.fragment.resources.getDrawable(R.drawable.show_more_15),
                null
            )
        }
    }

}
