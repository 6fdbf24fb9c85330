/*
 * Supplies a WeatherMapModel on demand through Koin. invoke starts from the given component
 * callbacks and requests the model class with the optional qualifier and parameters.
 */
package com.selritro.weather.weather.activity

import android.content.ComponentCallbacks

import com.selritro.weather.weather.model.WeatherMapModel

import org.koin.core.h.a_2

class WeatherModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?
) : (() -> WeatherMapModel) {
    /**
     * The parameters function is cast to Function0 of Nothing, which cannot be checked at runtime,
     * so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): WeatherMapModel {
        return org.koin.a.a.a.a_2.a(callbacks).cJW.JK().b(
            WeatherMapModel::class, qualifier, parameters as Function0<Nothing>?
        )
    }

}
