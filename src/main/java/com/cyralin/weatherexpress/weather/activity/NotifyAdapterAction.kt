/*
 * No-argument callback that refreshes the activity's adapter when one exists and otherwise does
 * nothing.
 */
package com.cyralin.weatherexpress.weather.activity

class NotifyAdapterAction(val activity: CityListManageActivity): () -> Unit {
    override fun invoke() {
        activity.adapter?.run {
            this.notifyDataSetChanged()
        }
    }
}
