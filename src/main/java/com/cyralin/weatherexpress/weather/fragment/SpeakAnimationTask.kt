/*
 * A no-argument task that runs inside runOnMain and loads a voice animation into the fragment's
 * speak view. Night mode selects the black asset and day mode the white one. It then sets the
 * view's image assets folder and invokes the view's own methods.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.airbnb.lottie.LottieAnimationView
import com.cyralin.baselibrary.util.runOnMain
import com.cyralin.weatherexpress.R

class SpeakAnimationTask(private val fragment: WeatherFragment): () -> Unit{
    override fun invoke() {
        runOnMain {
            if (fragment.isNightMode) {
                // Each view!! throws if the fragment has no view when the task runs.
                fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).setAnimation("voice_black.json")
            } else {
                fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).setAnimation("voice_white.json")
            }
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).k(true)
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).setImageAssetsFolder("images")
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).`as`()
        }
    }
}
