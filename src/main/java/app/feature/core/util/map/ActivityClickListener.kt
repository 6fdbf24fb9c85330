/*
 * Opens the main activity through the router when a scene page is clicked, tagging the launch with
 * the scene name; routing errors are only printed.
 */
package app.feature.core.util.map

import android.content.Context

import app.router.core.api.launcher.Router

/**
 * 场景 SDK 页面（锁屏、弹窗等）被点击时回到应用首页，from 记录来源场景。
 */
class ActivityClickListener private constructor() {

    fun onActivityClick(context: Context?, scene: String?) {
        try {
            Router.getInstance()
                .build("/main/MainActivity")
                .withString("from", scene ?: "scene")
                .navigation(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Created on first access and shared by all callers; synchronized so concurrent first
         * calls get one instance.
         */
        val instance: ActivityClickListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityClickListener()
        }
    }
}
