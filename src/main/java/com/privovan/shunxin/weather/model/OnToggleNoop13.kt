/*
 * A Boolean function object whose invoke discards the value and returns.
 */
package com.privovan.shunxin.weather.model

object OnToggleNoop13 : (Boolean) -> Unit {
    fun onToggle(enable: Boolean) = Unit

    override fun invoke(p1: Boolean) {
        onToggle(p1)
    }
}
