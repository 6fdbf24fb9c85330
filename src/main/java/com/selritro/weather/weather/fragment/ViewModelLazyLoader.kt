/*
 * Supplies a WeatherViewModel when invoked, asking the Koin container reached through the given
 * callbacks for that class with the stored qualifier and parameters.
 */
package com.selritro.weather.weather.fragment

import android.content.ComponentCallbacks
import com.selritro.weather.weather.model.WeatherViewModel
import org.koin.core.h.a_2

class ViewModelLazyLoader(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: () -> Any
) : Function0<WeatherViewModel> {
    /**
     * Nothing is cached here, so every call resolves again.
     */
    override fun invoke(): WeatherViewModel {
        val koinInstance = org.koin.a.a.a.a_2.a(callbacks)
        // Resolved from the root scope
        return koinInstance.cJW.JK().b(WeatherViewModel::class, qualifier, parameters)
    }
}
