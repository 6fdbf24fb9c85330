/*
 * Loads the speak_anim.json Lottie animation into the fragment's speak view, with image assets
 * read from the images folder, all inside runSafely.
 */
package com.selritro.weather.weather.fragment

import com.airbnb.lottie.LottieAnimationView
import com.melrivik.baselibrary.util.runSafely
import com.selritro.weather.R

class SpeakAnimationTask(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        runSafely {
            // The speak view is looked up again through fragment.view at each step, so the
            // fragment's view must already exist when this runs.
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).setAnimation("speak_anim.json")
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).k(true)
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak)
                    .setImageAssetsFolder("images")
            fragment.view!!.findViewById<LottieAnimationView>(R.id.speak).bx()
        }
    }
}
