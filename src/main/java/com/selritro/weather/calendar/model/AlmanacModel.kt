/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.selritro.weather.calendar.model

import com.melrivik.baselibrary.base.BaseViewModel

class AlmanacModel : BaseViewModel()
