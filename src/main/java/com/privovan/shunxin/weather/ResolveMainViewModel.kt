/*
 * Resolves MainViewModel from the Koin container reachable through the given callbacks, passing
 * the optional qualifier and parameters on each invoke.
 */
package com.privovan.shunxin.weather

import org.koin.core.qualifier.Qualifier

import android.content.ComponentCallbacks

import app.feature.main.core.speech.MainViewModel
import org.koin.android.ext.android.getKoin

class ResolveMainViewModel(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<Nothing>?,
) : Function0<MainViewModel> {
  override fun invoke(): MainViewModel = callbacks.getKoin()
      .get(MainViewModel::class, qualifier, parameters)
}
