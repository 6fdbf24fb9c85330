/*
 * Takes a Boolean flag and runs a SpeakToggleAction built from it and the fragment on the main
 * thread, wrapped in runSafely.
 */
package com.selritro.weather.weather.fragment

import com.melrivik.baselibrary.util.runOnMainThread
import com.melrivik.baselibrary.util.runSafely

class FlagHandler(private val fragment: WeatherFragment) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        runSafely {
            runOnMainThread(SpeakToggleAction(fragment, flag))
        }
    }
}
