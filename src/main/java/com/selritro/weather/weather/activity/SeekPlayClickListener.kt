/*
 * Toggles radar playback from the seek play button. If playback is running, it stops and shows the
 * play icon. Otherwise it shows the resume icon and starts playback over the cached radar frames,
 * or, when there are no frames yet, requests radar data for the selected point. Taps are blocked
 * for interval milliseconds.
 */
package com.selritro.weather.weather.activity

import android.view.View
import android.widget.ImageView

import com.bytedance.applog.c.a_2
import com.selritro.weather.R

class SeekPlayClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: WeatherMapActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        a_2.onClick(view)
        view.isClickable = false
        if (activity.isPlaying) {
            // 暂停
            activity.isPlaying = false
            (activity.findViewById<View>(R.id.seekPlay) as ImageView).setImageResource(
                R.drawable.icon_rain_seek_play
            )
        } else {
            // Any exception while starting playback or making the request is swallowed; the
            // delayed re-enable below still runs.
            try {
                if (activity.radarFrames != null) {
                    activity.isPlaying = true
                    (activity.findViewById<View>(R.id.seekPlay) as ImageView).setImageResource(
                        R.drawable.icon_rain_seek_resume
                    )
                    // Playback starts with the frame count; for example, 12 cached frames pass 12.
                    activity.startPlayback(activity.radarFrames?.size ?: 0)
                } else {
                    // A missing selected point is sent as empty coordinate strings, while the
                    // locate button sends nulls.
                    activity.getViewModel().loadRadarData(
                        activity.selectedLatLng?.latitude?.toString()
                            ?: "",
                        activity.selectedLatLng?.longitude?.toString()
                            ?: "",
                        "2",
                        TrendFailFunction(activity)
                    )
                }
            } catch (_: Exception) {
            }
        }
        view.postDelayed(SeekPlayReenableRunnable(view), interval)
    }

}
