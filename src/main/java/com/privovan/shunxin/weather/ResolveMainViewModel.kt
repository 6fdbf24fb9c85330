package com.privovan.shunxin.weather

import org.koin.core.qualifier.Qualifier

import android.content.ComponentCallbacks

import app.feature.main.core.speech.WidgetGuideManager
import org.koin.android.ext.android.getKoin

/**
 * Each invoke runs the lookup again with the same qualifier and parameters, which may be null;
 * nothing is cached here.
 */
class ResolveWidgetGuide(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<Nothing>?,
) : Function0<WidgetGuideManager> {
  override fun invoke(): WidgetGuideManager = callbacks.getKoin()
      .get(WidgetGuideManager::class, qualifier, parameters)
}
