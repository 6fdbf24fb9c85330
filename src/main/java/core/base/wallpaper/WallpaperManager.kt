/*
 * Sets the system wallpaper from a bundled drawable chosen by code. wallpaperResource turns the
 * code into a resource id. setWallpaper calls onFail at once on the caller's thread when that id
 * is 0; otherwise it calls onStart there, runs the system call on one background thread, and posts
 * onSuccess or onFail back to the main looper. The executor has a single thread, so overlapping
 * requests are applied in the order they were made.
 */
package core.base.wallpaper

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.common.library.utils.AppContext
import java.util.concurrent.Executors

/**
 * 按壁纸 code 设置系统壁纸。code 对应应用里名为 "wallpaper_<code>" 的 drawable 资源。
 */
class WallpaperManager private constructor() {

    companion object {
        private const val RESOURCE_PREFIX = "wallpaper_"

        private val manager by lazy { WallpaperManager() }

        @JvmStatic
        fun getInstance(): WallpaperManager = manager
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** code 对应的壁纸资源 id，没有时为 0 */
    fun wallpaperResource(code: String): Int {
        val context = AppContext.getContext()
        // Lowercases the code and replaces each character outside a–z, 0–9 and underscore, so
        // "Sea-View" becomes "wallpaper_sea_view".
        val name = RESOURCE_PREFIX + code.lowercase().replace(Regex("[^a-z0-9_]"), "_")
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /**
     * 设置 code 对应的壁纸；isScreenLock 为 true 时只设锁屏（API 24 起），否则设桌面与锁屏。
     */
    fun setWallpaper(code: String, listener: WallpaperListener?, isScreenLock: Boolean = false) {
        val resId = wallpaperResource(code)
        if (resId == 0) {
            listener?.onFail("no wallpaper for code $code")
            return
        }
        listener?.onStart(code)
        executor.execute {
            val error: String? = try {
                val system = android.app.WallpaperManager.getInstance(AppContext.getContext())
                // Below API 24 a lock-screen request falls through to the unflagged call.
                if (isScreenLock && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    system.setResource(resId, android.app.WallpaperManager.FLAG_LOCK)
                } else {
                    system.setResource(resId)
                }
                null
            } catch (e: Throwable) {
                // an Error here too must reach the listener, or the caller waits for ever
                e.message ?: e.toString()
            }
            mainHandler.post {
                if (error == null) listener?.onSuccess(code) else listener?.onFail(error)
            }
        }
    }
}
