/*
 * Keeps the last saved ControlBean in a volatile field. refresh reloads it from SpHelper, falls
 * back to an empty ControlBean, and calls every registered listener with it.
 */
package core.weather.app.module.utils

import app.common.library.utils.SpHelper
import com.privovan.shunxin.weather.net.bean.ControlBean
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 已保存的云控配置及其变化通知。
 */
class ControlRepository private constructor() {

    companion object {
        val instance: ControlRepository by lazy { ControlRepository() }
    }

    private val listeners = ArrayList<(ControlBean) -> Unit>()

    @Volatile
    var control: ControlBean = ControlBean()
        private set

    fun addListener(listener: (ControlBean) -> Unit) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: (ControlBean) -> Unit) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** 重新读取保存的云控配置并通知监听者 */
    fun refresh() {
        control = SpHelper.getObject(AdConfigHolder.ConfigKeys.controlKey(), ControlBean::class.java) ?: ControlBean()
        // Listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners during the callback without deadlock or concurrent modification.
        val current = synchronized(listeners) { ArrayList(listeners) }
        current.forEach { it(control) }
    }
}
