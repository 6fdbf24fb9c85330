/*
 * Shows one weather warning passed in the fragment arguments: its icon, title, issue time, body
 * text with a trailing source note, defence tips and a list of levels. initView reads the
 * serialized warning, fills each view, and hides sections whose data is empty. Folding long body
 * text is deferred to a posted CollapseTask, because it needs the views laid out first.
 */
package com.selritro.weather.weather.fragment

import android.text.TextUtils
import android.view.View

import com.melrivik.baselibrary.base.BaseFragment
import app.common.library.utils.AppContext as ContextHolder
import com.selritro.weather.R
import com.selritro.weather.weather.adapter.WarnLevelAdapter
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.helper.WarnConfig
import com.privovan.shunxin.weather.net.bean.WeatherBean

import kotlinx.android.synthetic.main.fragment_weather_warn.*

class WarnFragment : BaseFragment() {

    // Null when the arguments are missing or hold no warning under the key. In that case initView
    // leaves the warning views as the layout defines them.
    private var warn: WeatherBean.Warns? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_weather_warn

    override fun initView() {
        arguments?.run {
            warn = getSerializable("warn_param") as WeatherBean.Warns?
        }

        weatherWarnLevelRecycler.isFocusable = false

        warn?.let {
            val warnIcon = WarnConfig.getWarnIcon(it.type, it.level, ContextHolder.context)
            // If the configured icon cannot be loaded, this falls back to a colour icon. The
            // colour comes from the first match among the blue, yellow, orange and red characters
            // in the level, checked in that order. No match gives blue.
            val iconDrawable = try {
                resources.getDrawable(warnIcon)
            } catch (e: Exception) {
                when {
                    it.level.contains("蓝") -> context!!.resources.getDrawable(R.drawable.alarm_blue)
                    it.level.contains("黄") -> context!!.resources.getDrawable(R.drawable.alarm_yellow)
                    it.level.contains("橙") -> context!!.resources.getDrawable(R.drawable.alarm_orange)
                    it.level.contains("红") -> context!!.resources.getDrawable(R.drawable.alarm_red)
                    else -> context!!.resources.getDrawable(R.drawable.alarm_blue)
                }
            }
            weatherWarnIv.setImageDrawable(iconDrawable)
            weatherWarnTv.text = it.type + it.level + "预警"
            // Reformats the full stored timestamp to month.day hour:minute for display.
            val date = DateUtils.parse(it.time, "yyyy-MM-dd HH:mm:ss")
            val formatDate = DateUtils.format(date, "MM.dd HH:mm")
            weatherWarnTimeTv.text = formatDate

            // The source note is the last full-width parenthesised part of desc. For example, desc
            // "ABC（XY）" gives fromIndex 3 and toIndex 7, so the content is "ABC" and the source is
            // "（XY）". If "（" or "）" is missing, the source is empty. Keeping toIndex at least
            // fromIndex prevents a reversed substring range.
            val fromIndex = it.desc.lastIndexOf("（").let { i -> if (i < 0) it.desc.length else i }
            val toIndex = maxOf(it.desc.lastIndexOf("）") + 1, fromIndex)

            val warnSource = it.desc.substring(fromIndex, toIndex)
            val warnContent = it.desc.substring(0, fromIndex)
            weatherWarnContentTv.text = warnContent
            weatherWarnSourceTv.text = warnSource
            // Posted so CollapseTask reads the body's line count after layout.
            weatherWarnSourceTv.post(CollapseTask(this@WarnFragment))

            // 防御指南
            val warnTips =
                WarnConfig.getWarnTips(it.type, it.level, ContextHolder.context)
            if (!TextUtils.isEmpty(warnTips)) {
                weatherWarnTipsContentTv.text = warnTips
                weatherWarnTipsTv.visibility = View.VISIBLE
                weatherWarnTipsContentTv.visibility = View.VISIBLE
                weatherWarnTipsSplit.visibility = View.VISIBLE
            } else {
                weatherWarnTipsSplit.visibility = View.GONE
                weatherWarnTipsTv.visibility = View.GONE
                weatherWarnTipsContentTv.visibility = View.GONE
            }

            // 预警分级
            val warnLevelList = mutableListOf<WarnLevelAdapter.WarnInfo>()

            val warnLevelData = WarnConfig.createWarnLevelData(it.type, ContextHolder.context)
            if (!warnLevelData.isNullOrEmpty()) {
                // Indexes 0 to 3 map to blue, yellow, orange and red, both in the title and in
                // getWarnLevelIcon. Entries with empty text are skipped, so the list can be
                // shorter than the data.
                warnLevelData.forEachIndexed { index, warnLevelTip ->
                    if (!TextUtils.isEmpty(warnLevelTip)) {
                        val warnTitle = "${it.type}${when (index) {
                            0 -> "蓝色"
                            1 -> "黄色"
                            2 -> "橙色"
                            3 -> "红色"
                            else -> ""
                        }}预警"
                        val levelIcon =
                            WarnConfig.getWarnLevelIcon(it.type, index, ContextHolder.context)
                        warnLevelList.add(
                            WarnLevelAdapter.WarnInfo(
                                levelIcon,
                                warnTitle,
                                warnLevelTip
                            )
                        )
                    }
                }
            }
            // The level heading and the level list are shown or hidden together.
            if (warnLevelList.isEmpty()) {
                weatherWarnLevelRecycler.visibility = View.GONE
                weatherWarnLevelTv.visibility = View.GONE
            } else {
                weatherWarnLevelTv.visibility = View.VISIBLE
                weatherWarnLevelRecycler.visibility = View.VISIBLE
                weatherWarnLevelRecycler.adapter = WarnLevelAdapter(
                    warnLevelList
                )
            }


        }
    }


}
