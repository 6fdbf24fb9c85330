/*
 * Declares a ViewModel with no members; all its behavior comes from BaseViewModel.
 */
package com.selritro.weather.calendar.model

import com.melrivik.baselibrary.base.BaseViewModel

class ChooseLuckyDayFragmentModel : BaseViewModel() {
}
