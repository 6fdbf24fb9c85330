/*
 * Supplies, on each call, a new five-slot array of popup views, all null.
 */
package com.selritro.weather.weather.model

import com.lxj.xpopup.core.BasePopupView

internal class PopupViewsFactory : () -> Array<BasePopupView?> {

  companion object {
    internal val instance = PopupViewsFactory()
  }

  override fun invoke(): Array<BasePopupView?> {
    return arrayOfNulls(5)
  }
}
