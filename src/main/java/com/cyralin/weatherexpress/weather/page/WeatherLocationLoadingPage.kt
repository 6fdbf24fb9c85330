/*
 * Shows a location-loading page whose image switches to a failure or success picture when
 * setViewStatus receives the matching status string. The status strings live in the companion
 * object. Only the failed and succeeded strings are exposed to callers, and the idle string is the
 * starting state. Any other status is still forwarded to the base view but changes nothing here.
 */
package com.cyralin.weatherexpress.weather.page

import android.content.Context
import android.util.AttributeSet
import com.cyralin.baselibrary.util.Logger
import com.cyralin.baselibrary.widget.BaseLoadingView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.cache.CacheKeys
import kotlinx.android.synthetic.main.page_weather_location_loading.view.*

class WeatherLocationLoadingPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingView(context, attrs, defStyleAttr) {

    override fun qf() {
        super.qf();
    }

    companion object {

        private var statusFailed:String="-1"

        private var statusIdle:String="0"

        private var statusSucceeded:String="2"

        @JvmStatic
        fun getStatusFailed():String {
            return statusFailed
        }

        @JvmStatic
        fun getStatusSucceeded():String {
            return statusSucceeded
        }

    }

    // Starts idle, so the first failed or succeeded call always changes the view, while repeated
    // calls with the same status are skipped by the check below.
    private var currentStatus:String= statusIdle

    override fun getLayoutId(): Int {
        return R.layout.page_weather_location_loading
    }

    override fun setViewStatus(status: String) {
        super.setViewStatus(status)
        // The status is stored before the when, so an unknown status also becomes current and
        // blocks nothing but repeats of itself.
        if (currentStatus!=status) {
            currentStatus = status;
            when(status) {
                // A failure also calls CacheKeys.onLocationFailed, once per change into this
                // state.
                statusFailed->{
                    lottie_location.at()
                    Logger.setVisible(lottie_location,false)
                    page_weather_location_iv_content.setBackgroundResource(R.mipmap.location_fail)
                    CacheKeys.onLocationFailed()
                }
                statusSucceeded->{
                    lottie_location.at()
                    Logger.setVisible(lottie_location,false)
                    page_weather_location_iv_content.setBackgroundResource(R.mipmap.icon_location_success)
                }
            }
        }
    }

}
