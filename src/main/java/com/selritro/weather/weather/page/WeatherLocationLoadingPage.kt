/*
 * Shows location-lookup progress on a loading page. On setup, a Glide chain is given the
 * location_loading drawable and the loading image view. Each status passed to setViewStatus can
 * swap the icon, text colour and message for failure or success. The page remembers the last
 * status, so a repeated value changes nothing, and a failure also calls PrefKeys.onLocationFailed.
 */
package com.selritro.weather.weather.page

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melrivik.baselibrary.widget.BaseLoadingView
import com.selritro.weather.R
import com.selritro.weather.weather.prefs.PrefKeys

class WeatherLocationLoadingPage @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Statuses are compared as strings; a value other than the failed or success codes only
         * updates the stored status and leaves the views as they were.
         */
        private var STATUS_IDLE = "0"
        private var STATUS_FAILED = "-1"
        private var STATUS_SUCCESS = "2"

        @JvmStatic
        fun getStatusFailed(): String {
            return STATUS_FAILED
        }

        @JvmStatic
        fun getStatusSuccess(): String {
            return STATUS_SUCCESS
        }
    }

    /**
     * Starts at idle, so the first failed or success status always differs from it and is applied.
     */
    private var currentStatus: String = STATUS_IDLE

    override fun initView() {
        super.initView()
        val manager = findViewById<ImageView>(R.id.loading)
        Glide.with(manager).cP()
            .e(R.drawable.location_loading)
            .c(findViewById<ImageView>(R.id.loading))
    }

    override fun setViewStatus(status: String) {
        // The base class receives every status, repeats included, before the change check below.
        super.setViewStatus(status)
        if (currentStatus != status) {
            currentStatus = status
            if (status == STATUS_FAILED) {
                (findViewById(R.id.loading) as ImageView).setImageResource(R.mipmap.icon_location_fail)
                (findViewById(R.id.content) as TextView).setTextColor(Color.parseColor("#FF7053"))
                (findViewById(R.id.content) as TextView).text = "定位失败"
                // Runs only on a change into the failed state, so repeated failure reports call it
                // once until another status arrives.
                PrefKeys.instance.onLocationFailed()
            } else if (status == STATUS_SUCCESS) {
                (findViewById(R.id.loading) as ImageView).setImageResource(R.mipmap.icon_weather_location_page_ok)
                (findViewById(R.id.content) as TextView).setTextColor(Color.parseColor("#2BB5FF"))
                (findViewById(R.id.content) as TextView).text = "定位成功"
            }
        }
    }

    /**
     * This layout has to supply the loading ImageView and content TextView, since the casts above
     * would fail without them.
     */
    override fun getLayoutId(): Int {
        return R.layout.page_weather_location_loading
    }
}
