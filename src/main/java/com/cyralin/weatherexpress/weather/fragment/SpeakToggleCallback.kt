/*
 * Takes a Boolean result and, inside runOnMain and runSafely, ends the speak window's loading
 * state with it. On true it starts speech. On false, when a synthesizer exists, it cancels the
 * synthesizer and sets the speak view back to the static speak icon.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.airbnb.lottie.LottieAnimationView
import com.cyralin.baselibrary.util.runOnMain
import com.cyralin.baselibrary.util.runSafely
import com.cyralin.weatherexpress.R

class SpeakToggleCallback(private val fragment: WeatherFragment): (Boolean) -> Unit{
    override fun invoke(success: Boolean) {
        runOnMain {
            runSafely {
                fragment.speakWindow?.completeLoading(success)
                if (success) {
                    fragment.startSpeak()
                } else if (fragment.synthesizer != null) {
                    fragment.synthesizer!!.cancel()
                    fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).at()
                    fragment.view!!.findViewById<LottieAnimationView>(R.id.speak)?.setImageResource(R.mipmap.icon_speak)
                }
            }
        }
    }
}
