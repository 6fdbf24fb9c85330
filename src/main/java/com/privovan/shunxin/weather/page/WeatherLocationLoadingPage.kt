/*
 * Shows an animated GIF while a location lookup runs and, one second after the status changes to
 * failure or success, swaps it for a matching still icon. setViewStatus first hands the status to
 * the base class, then compares it with currentStatus so that each change is acted on only once. A
 * failure also reports a page event when its icon is shown.
 */
package com.privovan.shunxin.weather.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.melrivik.thirdlibrary.widget.BaseLoadingView
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.PageWeatherLocationLoadingBinding
import appkit.weather.core.common.ext.reportEvent
import weatherapp.main.core.base.config.AdTypeConstants

class WeatherLocationLoadingPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoadingView(context, attrs, defStyleAttr) {

    private val binding = PageWeatherLocationLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts at defaultStatus, so an initial "0" triggers nothing, and repeating the same status
     * never schedules a second swap or a second failure event.
     */
    private var currentStatus: String = defaultStatus

    init {
        Glide.with(binding.loading).asGif().load(R.drawable.location_loading).into(binding.loading)
    }

    override fun setViewStatus(status: String) {
        super.setViewStatus(status)
        if (currentStatus != status) {
            currentStatus = status
            if (status == failStatus) {
                // The failure event and icon change both wait 1000 ms on the loading view's
                // message queue, so the GIF keeps playing for that second.
                binding.loading.postDelayed ({
                    reportEvent(AdTypeConstants.PageNames.locationFailed())
                    binding.loading.setImageResource(R.mipmap.icon_location_fail)
                }, 1000)
            } else if (status == successStatus) {
                binding.loading.postDelayed ({
                    binding.loading.setImageResource(R.mipmap.icon_weather_location_page_ok)
                }, 1000)
            }
        }
    }

    /**
     * setViewStatus checks statuses against these strings by equality; any other value only
     * updates currentStatus and keeps the GIF.
     */
    companion object {
        val defaultStatus = "0"
        val failStatus = "-1"
        val successStatus = "2"
    }
}
