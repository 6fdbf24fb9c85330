/*
 * Refreshes the weather-warning ticker from the warns list of a WeatherBean. With no bean or no
 * warnings it hides the ticker and its frame. Otherwise it builds one display text and one hint
 * per warning and reloads the VerticalTextview with them. It also attaches a click handler that
 * opens HighAlertActivity and then scrolls to the next item.
 */
package com.selritro.weather.weather.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.melrivik.baselibrary.ext.emptyIfNull
import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.R
import com.selritro.weather.weather.activity.HighAlertActivity
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.VerticalTextview

internal class UpdateWarnTextAction(val fragment: WeatherPageFragment,
    val bean: WeatherBean?) : () -> Unit {
    override fun invoke() {
        // isNullOrEmpty on the null-safe chain also covers a null bean, so a missing bean and an
        // empty list both hide the ticker.
        if (bean?.warns.isNullOrEmpty()) {
            fragment.requireView().findViewById<FrameLayout>(R.id.ff_weather_warn).apply {
                visibility = View.GONE
            }
            fragment.requireView().findViewById<VerticalTextview>(R.id.weather_warn).apply {
                visibility = View.GONE
            }
        }
        else {
            val warns = ArrayList<String>()
            val warnHints = ArrayList<String>()
            for (warn in (bean?.warns).emptyIfNull()) {
                // A type longer than two characters is shown as it is, while a type of two
                // characters or fewer gets the suffix appended. The hint always joins type, level
                // and suffix, so both lists keep the same length and stay index-aligned.
                val warn_data = (if (warn.type.length > 2) warn.type
                    else warn.type + "预警")
                val warn_text2 = (warn.type + warn.level + "预警")

                warns.add(warn_data)
                warnHints.add(warn_text2)
            }

            // The ticker's old children are cleared, so it is rebuilt on every update with the
            // current texts, hints and click listener.
            fragment.requireView().findViewById<VerticalTextview>(R.id.weather_warn).removeAllViews()
            // Right after removeAllViews the child count is 0, so this branch runs whenever there
            // is at least one warning.
            if (fragment.requireView().findViewById<VerticalTextview>(
                            R.id.weather_warn).childCount < warns.size) {
                fragment.requireView().findViewById<FrameLayout>(
                        R.id.ff_weather_warn).visibility = View.VISIBLE
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).visibility = View.VISIBLE

                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setTextList(warns)
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setTagList(warnHints)
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setTextStyle(14f, Color.WHITE)
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setTextStillTime(2800)
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setupViews()

                // The listener receives the clicked item index, which is forwarded as the index
                // extra; NEW_TASK is required because the activity is started from the application
                // context.
                fragment.requireView().findViewById<VerticalTextview>(
                        R.id.weather_warn).setOnItemClickListener(
                        VerticalTextview.OnItemClickListener {
                    val appContext = AppContextHolder.instance.context
                    val intent = Intent(AppContextHolder.instance.context,
                            HighAlertActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("index", it)
                    appContext.startActivity(intent)
                })
            }

            fragment.requireView().findViewById<VerticalTextview>(R.id.weather_warn).scrollNext()
        }

    }
}
