/*
 * A shared no-op Boolean callback that ignores whatever value it receives.
 */
package com.selritro.weather.weather.model

/**
 * 忽略
 */
internal class IgnoreBooleanAction : (Boolean) -> Unit {

  companion object {
    internal val instance = IgnoreBooleanAction()
  }

  override fun invoke(value: Boolean) {
    //不处理任何相关操作
  }
}
