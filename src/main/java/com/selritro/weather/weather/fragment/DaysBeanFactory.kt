/*
 * Supplies a new WidgetBean.DaysBean on each call, with one shared factory instance in FACTORY.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.net.bean.WidgetBean

class DaysBeanFactory : () -> WidgetBean.DaysBean {
    override fun invoke() = WidgetBean.DaysBean()

    companion object {
        val FACTORY = DaysBeanFactory()
    }
}
