/*
 * Opts out of the SDK's wallpaper scene: it declines to set a wallpaper, offers no drawable and an
 * empty code, and ignores every callback.
 */
package app.core.feature.ad.sdk

import android.graphics.drawable.Drawable
import com.wss.bbb.e.scene.WallpaperListener

class WallpaperListenerImpl : WallpaperListener {
    /**
     * 不设置壁纸
     */
    override fun shouldSetWallpaper(): Boolean {
        return false
    }

    /**
     * 不提供壁纸图片
     */
    override fun takeWpDrawable(): Drawable? {
        return null
    }

    /**
     * 不提供壁纸code
     */
    override fun takeWpCode(): String {
        return ""
    }

    /**
     * The empty bodies drop condition results and settings-page events without acting on them.
     */
    override fun onConditionResult(result: Boolean) {
        
    }

    override fun onWallpaperSettingsPageClose(what: Int, extra: Int, message: String?) {
        
    }

    override fun onWallpaperSettingsPageFailShow(reason: String?) {
        
    }

    override fun onWallpaperSettingsPageShow() {
        
    }
}
