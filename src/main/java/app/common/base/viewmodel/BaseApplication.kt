package app.common.base.viewmodel

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.common.library.utils.AppContext

/**
 * 应用初始化入口。除了让 MultiDex 生效，也统一初始化工具类。
 *
 * Application base entry point. Besides enabling MultiDex, it also initializes
 * common utilities.
 */
open class BaseApplication : MultiDexApplication() {
    /**
     * attachBaseContext：提前初始化 Context 相关工具
     */
    override fun attachBaseContext(base: Context?) {
        // ContextHolder gets the base context before MultiDex.install. AppContext is not set until
        // onCreate, so it is unavailable at this point.
        super.attachBaseContext(base)
        // 初始化上下文工具
        // Initialize the Context-dependent utilities
        AppContext.init(this)
        // 启用 MultiDex 支持
        // Enable MultiDex support
        MultiDex.install(base)
    }

    /**
     * onCreate：执行初始化逻辑
     */
    override fun onCreate() {
        // AppContext is set only after super.onCreate has returned.
        super.onCreate()
        // 设置全局 Application 实例
        // Set the global Application instance
        AppContext.init(this)
    }
}
