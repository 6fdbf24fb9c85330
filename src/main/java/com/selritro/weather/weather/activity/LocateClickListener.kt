/*
 * Handles taps on the locate button. It resets the activity's timeline index, frame cache and
 * playing flag, shows the click marker's info window and opens the loading dialog. It then asks
 * the view model for rain and radar data at the click marker's coordinates, with a separate
 * failure callback for each request. The button turns clickable again after interval milliseconds.
 */
package com.selritro.weather.weather.activity

import android.view.View

import com.bytedance.applog.c.a_2
import com.selritro.weather.R
import com.selritro.weather.weather.widget.DialogHelper

class LocateClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: WeatherMapActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        a_2.onClick(view)
        // The button stays disabled until LocateReenableRunnable runs, so repeated taps cannot
        // start overlapping loads.
        view.isClickable = false
        // 重置时间轴状态
        activity.seekIndex = 0
        activity.cachedFrames.clear()
        activity.isPlaying = false
        activity.clickMarker?.showInfoWindow()
        // 显示定位中
        activity.loadingDialog =
                DialogHelper.showDialog(activity, R.layout.weather_dialog_location_loading, false, LoadingDialogInitializerA.INSTANCE)
        // 按标记位置加载数据
        activity.getViewModel().loadRainData(
                activity.clickMarker?.position?.latitude?.toString(),
                activity.clickMarker?.position?.longitude?.toString(),
                TrendFailFunctionA(activity)
        )
        // If there is no click marker, both coordinate strings passed here and in the rain request
        // are null.
        activity.getViewModel().loadRadarData(
                activity.clickMarker?.position?.latitude?.toString(),
                activity.clickMarker?.position?.longitude?.toString(),
                "2",
                TrendFailFunctionB(activity)
        )
        view.postDelayed(LocateReenableRunnable(view), interval)
    }

}
