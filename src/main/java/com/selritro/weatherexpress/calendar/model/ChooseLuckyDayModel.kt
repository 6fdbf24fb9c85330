/*
 * Adds nothing to BaseViewModel; all behaviour comes from the base class.
 */
package com.selritro.weatherexpress.calendar.model

import com.cyralin.baselibrary.base.BaseViewModel

class ChooseLuckyDayModel : BaseViewModel()
