/*
 * Runs an action at once, or, when the presenter needs loading, sets a load mode and runs the
 * action after a two-second delay on the main thread.
 */
package com.privovan.shunxin.weather

import app.base.core.common.loading.LoadMode
import app.util.thread.delay.runOnMainDelayed

class LoadingThenCallback(
    private val activity: MainActivity,
    private val needRefresh: Boolean,
    private val action: Function0<Unit>,
) : Function0<Unit> {
  override fun invoke() {
    if(!activity.basePresenter.needsLoad()) {
      action.invoke()
      return
    }
    activity.basePresenter.setLoadMode(if (needRefresh) LoadMode.refreshMode() else LoadMode.cacheMode())
    runOnMainDelayed(2000L, Delayed(this))
  }

  class Delayed(private val outer: LoadingThenCallback) : Function0<Unit> {
    override fun invoke() {
      val o = outer
      o.action()
      // The refresh follows the action only in refresh mode; cache mode just runs the action.
      if (outer.needRefresh) o.activity.basePresenter.refresh()
    }
  }
}
