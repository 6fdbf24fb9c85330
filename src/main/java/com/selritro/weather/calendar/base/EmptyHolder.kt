/*
 * Holder subclass whose bindData ignores its data and position.
 */
package com.selritro.weather.calendar.base

/**
 * Describe : 什么都不做的Holder
 */
class EmptyHolder<T> protected constructor() : BaseHolder<T>(null!!) {

    override fun bindData(data: T, position:Int) {

    }
}
