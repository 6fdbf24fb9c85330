// Stand-in for the WSS ad SDK's scene module (closed, not served): wallpaper hooks supplied by the host app.
package com.wss.bbb.e.scene;

import android.graphics.drawable.Drawable;

public interface WallpaperListener {
    boolean shouldSetWallpaper();

    Drawable takeWpDrawable();

    String takeWpCode();

    void onConditionResult(boolean result);

    void onWallpaperSettingsPageClose(int what, int extra, String message);

    void onWallpaperSettingsPageFailShow(String reason);

    void onWallpaperSettingsPageShow();
}
