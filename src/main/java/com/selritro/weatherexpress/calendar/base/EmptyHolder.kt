package com.selritro.weatherexpress.calendar.base

import android.view.View

/**
 * Placeholder holder that binds nothing.
 */
class EmptyHolder<T> protected constructor() : BaseHolder<T>(null as View) {
    /**
     * Binding does nothing, so no item data ever reaches this holder.
     */
    override fun bindData(data: T, position: Int) {}
}
