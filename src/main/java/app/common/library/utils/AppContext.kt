/*
 * Holds the Application set by init and hands it out as a Context, asking
 * AppResources.AppPackageInfo when init has not run.
 */
package app.common.library.utils

import android.app.Application
import android.content.Context

class AppContext {
    companion object {
        private var application: Application? = null
        fun init(context: Application) {
            application = context
        }

        fun getContext(): Context {
            if (application == null) {
                application = AppResources.AppPackageInfo.getApplication()
            }
            // If both sources give null, each call returns a new bare Application rather than
            // null.
            return application ?: Application()
        }

        /** Another name of getContext() (the weather card's) */
        fun appContext(): Context = getContext()

        /** The Application (as getContext, typed) */
        fun getApplication(): Application = getContext() as? Application ?: Application()

        /** Property form of getContext() */
        val context: Context
            @JvmName("context") get() = getContext()
    }
}
