/*
 * Supplies the page's WeatherPageViewModel from Koin using the given qualifier and parameters.
 * Each invoke does a new lookup, so whether the same instance comes back depends on the Koin
 * definition.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.content.ComponentCallbacks

import com.cyralin.weatherexpress.weather.model.WeatherPageViewModel

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelLazy(fragment: ComponentCallbacks, qualifier: Qualifier?, parameters: ParametersDefinition?) :
    () -> WeatherPageViewModel {
    private val callbacks = fragment
    private val qualifier = qualifier
    private val parameters = parameters
    override fun invoke(): WeatherPageViewModel {
        return callbacks.getKoin().get<WeatherPageViewModel>(qualifier, parameters)
    }
}
