/*
 * Takes the host fragment and boolean flag from a FlagDispatchAction and ends the speak window's
 * loading with that flag. On true it calls onSpeakStart and may show the weather_voice_too_low
 * toast. On false it cancels an existing synthesizer and resets the speak animation.
 */
package com.selritro.weather.weather.fragment

import com.airbnb.lottie.LottieAnimationView
import com.melrivik.baselibrary.ext.showToast
import com.selritro.weather.R

internal class SpeakToggleAction(private val dispatch: FlagDispatchAction) : () -> Unit {
    override fun invoke() {
        val host = dispatch.parent.fragment
        val flag = dispatch.flag
        val window = host.speakWindow()
        // A null window skips this step, and the flag branch below still runs.
        window?.finishLoading(flag)
        host.run {
            if (flag) {
                onSpeakStart()
                if (isVoiceTooLow) {
                    showToast(getString(R.string.weather_voice_too_low))
                }
            } else {
                if (synthesizer != null) {
                    synthesizer!!.cancel()
                    view!!.findViewById<LottieAnimationView>(R.id.speak)?.setAnimation("icon_voice.json")
                    view!!.findViewById<LottieAnimationView>(R.id.speak)?.by()
                }
            }
        }

    }
}
