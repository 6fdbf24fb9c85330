/*
 * Handles taps on the refresh button. It disables the button, marks the activity as refreshing
 * with location data not yet loaded, and shows the loading dialog. For located weather it asks the
 * app-wide view model for widget data; otherwise it resets the title and map and selects the
 * stored point again. The button turns clickable again after interval milliseconds.
 */
package com.selritro.weather.weather.activity

import android.view.View

import com.bytedance.applog.c.a_2
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.widget.DialogHelper

class RefreshClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: WeatherMapActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        a_2.onClick(view)
        view.isClickable = false
        // 刷新中拦截点击
        activity.isRefreshing = true
        activity.isLocationLoaded = false
        activity.loadingDialog =
                DialogHelper.showDialog(activity, R.layout.weather_dialog_location_loading, false, LoadingDialogInitializerB.INSTANCE)
        // 如果是定位天气状态，请求天气接口；如果是选点状态，重新选址
        if (activity.isLocatedWeather()) {
            activity.getViewModel()
            AppHolder.appViewModel().requestWidgetData(activity.localClassName)
        } else {
            // A null location name becomes an empty title.
            activity.setTitleText(activity.locationName ?: "")
            activity.resetMap()
            activity.selectLocation(activity.selectedLatLng)
        }
        view.postDelayed(RefreshReenableRunnable(view), interval)
    }

}
