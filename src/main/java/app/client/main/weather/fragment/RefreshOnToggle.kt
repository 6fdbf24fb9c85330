/*
 * When the switch turns on, reruns checkSplashAndLock with the current wallpaper key; turning it
 * off does nothing.
 */
package app.client.main.weather.fragment

import app.weather.main.module.ext.getAppViewModel

/**
 * 开关回调：若开启，以 getWallpaperKey() 的结果调用 checkSplashAndLock
 */
internal fun BaseFragment.refreshOnToggle(enabled: Boolean) {
    if (enabled) getAppViewModel().checkSplashAndLock(getAppViewModel().getWallpaperKey())
}
