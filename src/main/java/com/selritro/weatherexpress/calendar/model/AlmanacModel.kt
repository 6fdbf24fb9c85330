/*
 * Declares an empty view model with nothing beyond BaseViewModel.
 */
package com.selritro.weatherexpress.calendar.model

import com.cyralin.baselibrary.base.BaseViewModel

class AlmanacModel :BaseViewModel() {
}
