// Stand-in for the WSS ad SDK's scene module (closed, not served): keeps the context and config; never takes over
// an activity launch. On each unlock it asks the host's scene controller which lock-screen scenes (page type 1)
// are on and keeps their names as shown; it draws no scene.
package com.wss.bbb.e.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WSSSceneSdk {
    /** Page type of the lock screen in the controller's page-type map. */
    public static final int PAGE_TYPE_LOCK = 1;

    private static final List<String> shownScenes = new ArrayList<>();

    private WSSSceneSdk() {
    }

    public static void init(Context context, SceneConfig config) {
        Context app = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        e.f().set(app, config);
        if (app != null && config != null && config.sceneController != null) {
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onUnlock(config.sceneController);
                }
            }, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
    }

    private static void onUnlock(ISceneController controller) {
        Map<Integer, String> scenes = controller.getPageTypeConfigMap().get(PAGE_TYPE_LOCK);
        if (scenes == null) return;
        for (Map.Entry<Integer, String> scene : scenes.entrySet()) {
            if (controller.isSceneOn(scene.getKey())) {
                synchronized (shownScenes) {
                    shownScenes.add(scene.getValue());
                }
            }
        }
    }

    /** Names of the scenes shown so far, oldest first. */
    public static List<String> shownScenes() {
        synchronized (shownScenes) {
            return new ArrayList<>(shownScenes);
        }
    }

    /** Returns false: the stand-in never handles the launch, so the caller starts it normally. */
    public static boolean onStartActivity(Context context, Intent intent) {
        return false;
    }
}
