/*
 * Supplies a WeatherPageViewModel when invoked by resolving it through Koin from the given
 * ComponentCallbacks, passing the stored qualifier and parameters to the lookup.
 */
package com.selritro.weather.weather.fragment

import android.content.ComponentCallbacks
import com.selritro.weather.weather.model.WeatherPageViewModel
import org.koin.core.h.a_2

class ViewModelInitializer(
        private val callbacks: ComponentCallbacks,
        private val qualifier: a_2?,
        private val parameters: Function0<*>?
): Function0<WeatherPageViewModel> {
    override fun invoke(): WeatherPageViewModel {
        return org.koin.a.a.a.a_2.a(callbacks).cJW.JK()
                .b(WeatherPageViewModel::class, qualifier, parameters)
    }
}
