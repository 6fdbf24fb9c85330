/*
 * Supplies a new WidgetBean on each call, with one shared factory instance in FACTORY.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.net.bean.WidgetBean

class WidgetBeanFactory : () -> WidgetBean {
    override fun invoke() = WidgetBean()

    companion object {
        val FACTORY = WidgetBeanFactory()
    }
}
