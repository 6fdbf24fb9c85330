/*
 * Application base that runs BaseContextHook and MultiDex setup on the base context as soon as it
 * is attached, and initialises ContextHolder with this application in onCreate.
 */
package com.melrivik.thirdlibrary.base

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import lib.common.helper.tools.BaseContextHook
import lib.common.helper.tools.ContextHolder

open class BaseApp : MultiDexApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        BaseContextHook.attach(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
    }

}
