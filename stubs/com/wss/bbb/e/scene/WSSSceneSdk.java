// Stand-in for the WSS ad SDK's scene module (closed, not served): keeps the context and config; never takes over
// an activity launch.
package com.wss.bbb.e.scene;

import android.content.Context;
import android.content.Intent;

public final class WSSSceneSdk {
    private WSSSceneSdk() {
    }

    public static void init(Context context, SceneConfig config) {
        Context app = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        e.f().set(app, config);
    }

    /** Returns false: the stand-in never handles the launch, so the caller starts it normally. */
    public static boolean onStartActivity(Context context, Intent intent) {
        return false;
    }
}
