/*
 * Handles broadcasts in three groups. User-present broadcasts, from the system or the app's own
 * wallpaper action, report a wallpaper event and may poll. Package, screen and time-tick
 * broadcasts may only poll. The keep-alive start and end actions switch KeepAliveManager. Polling
 * is throttled to once per ten minutes and user-present handling to once per two seconds, using
 * timestamps held on the receiver instance.
 */
package app.main.module.feature.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import appkit.weather.core.common.ext.AdHelper;
import app.feature.core.util.map.KeepAliveManager;
import app.feature.core.util.map.KeepLiveLogger;
import app.common.base.ext.ViewUtilsKt;

public class KeepAliveReceiver extends BroadcastReceiver {

    public static final String ACTION_USER_PRESENT_WALLPAPER =
            "com.example.weather.wallpaper" + ".USER_PRESENT";
    public static final String ACTION_KEEPLIVE_START = "com.example.weather.keeplive" + ".start";
    public static final String ACTION_KEEPLIVE_END = "com.example.weather.keeplive" + ".end";
    /**
     * Both timestamps start at zero, so the first broadcast of each kind always passes its
     * throttle; they only persist while the same receiver instance is reused.
     */
    private long lastUserPresentTime = 0L;
    private long lastPollingTime = 0;

    private void triggerPolling() {
        // 10 * 60 * 1000 is 600000 ms; a call 599999 ms after the last poll returns here.
        if (System.currentTimeMillis() - lastPollingTime < (10 * 60 * 1000)) {
            return;
        }
        KeepLiveLogger.INSTANCE.log("keep", "通过广播触发请求commingPolling接口");
        // The timestamp is set before the request, so a poll that fails still blocks retries for
        // ten minutes.
        lastPollingTime = System.currentTimeMillis();
        AdHelper.getAppViewModel().requestCommingPolling(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        ViewUtilsKt.logMessage("收到广播：" + intent.getAction(), "WallpaperSDK");
        String action = intent.getAction();

        switch (action) {
            case ACTION_USER_PRESENT_WALLPAPER:
            case Intent.ACTION_USER_PRESENT:
                // The system and wallpaper user-present actions share this window, so if both
                // arrive within 2000 ms only the first reports and polls.
                if (System.currentTimeMillis() - lastUserPresentTime < 2000) {
                    return;
                }

                lastUserPresentTime = System.currentTimeMillis();
                WallpaperController.EventReporter.report(WallpaperController.FROM_OTHER);
                triggerPolling();
                break;
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_CHANGED:
            case Intent.ACTION_PACKAGE_REMOVED:
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_TIME_TICK: {
                triggerPolling();
                break;
            }
            case ACTION_KEEPLIVE_START:
                KeepAliveManager.getInstance().startKeepAlive();
                break;
            case ACTION_KEEPLIVE_END:
                KeepAliveManager.getInstance().stopKeepAlive();
                break;
            case Intent.ACTION_SCREEN_OFF: {
                triggerPolling();
                break;
            }
        }
    }
}
