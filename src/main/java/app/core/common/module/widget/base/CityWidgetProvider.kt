/*
 * Base for app widget providers that runs the standard AppWidgetProvider broadcast dispatch but
 * swallows any Throwable it raises.
 */
package app.core.common.module.widget.base

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

abstract class CityWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            super.onReceive(context, intent)
        } catch (t: Throwable) {
            // Failures while dispatching the broadcast are ignored
        }
    }
}
