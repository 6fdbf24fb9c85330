package base.weather.module.main.startup

import android.app.Application
import android.content.Context

import app.common.library.utils.AppContext

/**
 * 主进程启动时登记全局 Application，供 AppContext.getContext() 等在任意位置取用。
 */
object ContextInitializer {

    fun init(context: Context) {
        val app = context.applicationContext as? Application ?: return
        AppContext.init(app)
    }
}
