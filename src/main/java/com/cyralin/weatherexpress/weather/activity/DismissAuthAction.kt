/*
 * Auth result callback: on success it dismisses the activity's auth window, if any.
 */
package com.cyralin.weatherexpress.weather.activity

class DismissAuthAction(private val activity: CityListManageActivity) :(Boolean) -> Unit {
    override fun invoke(authSucceed: Boolean) {
        if (authSucceed) {
            activity.authWindow?.dismiss()
        }
    }
}
