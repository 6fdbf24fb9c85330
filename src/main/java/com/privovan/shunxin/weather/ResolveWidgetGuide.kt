package com.privovan.shunxin.weather

import Iu4e28Ill.iLlu4e28u4e281.iiI.iIl.Iu4e28LLL

import android.content.ComponentCallbacks

import app.feature.main.core.speech.WidgetGuideManager
import selnoTo.selnoTo.Iu4e28LLL.Iu4e28LLL.iLllIL

/**
 * Each invoke runs the lookup again with the same qualifier and parameters, which may be null;
 * nothing is cached here.
 */
class ResolveWidgetGuide(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Iu4e28LLL?,
    private val parameters: Function0<Nothing>?,
) : Function0<WidgetGuideManager> {
  override fun invoke(): WidgetGuideManager = iLllIL(callbacks)
      .iLIiL(WidgetGuideManager::class, qualifier, parameters)
}
