package com.selritro.weather.weather.activity

/**
 * When granted is true, dismisses the activity's locationAuthWindow if it exists; a denial is
 * ignored.
 */
class AuthResultCallback(private val activity: CitySelectActivity) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) activity.locationAuthWindow?.dismiss()
    }

}
