/*
 * Holds the main screen's missing-requirement reporters and its popup bookkeeping. Each reporter
 * object is a function of Any that casts its argument to Boolean and sends its event only when the
 * flag is false. recordPopupShown writes the show time and the updated count to CacheUtils.
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.weather.helper.EventTracker

class MainViewModel : BaseViewModel() {

    /**
     * The argument must be a Boolean; any other type makes the cast throw ClassCastException.
     */
    object LackLocationReporter : (Any) -> Unit {
        override fun invoke(flag: Any) {
            if (!(flag as Boolean)) {
                EventTracker.report("Report_lack_location")
            }
        }
    }

    object LackPhoneReporter : (Any) -> Unit {
        override fun invoke(flag: Any) {
            if (!(flag as Boolean)) {
                EventTracker.report("Report_lack_phone")
            }
        }
    }

    object LackMemoryReporter : (Any) -> Unit {
        override fun invoke(flag: Any) {
            if (!(flag as Boolean)) {
                EventTracker.report("Report_lack_memory")
            }
        }
    }

    fun recordPopupShown(count: Int) {
        // Saved as epoch milliseconds.
        CacheUtils.instance.put("window.show.time", System.currentTimeMillis())
        // Stores the incremented count, so a call with 2 saves 3 under numberOfPopups.
        CacheUtils.instance.put("numberOfPopups", count + 1)
    }

}
