/*
 * A Long function object that ignores every value and does nothing.
 */
package com.privovan.shunxin.weather.model

object OnValueChangedNoop15 : (Long) -> Unit {
    fun onValueChanged(value: Long) = Unit

    override fun invoke(p1: Long) {
        onValueChanged(p1)
    }

}
