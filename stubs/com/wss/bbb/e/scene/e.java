// Stand-in for the WSS ad SDK's scene module (closed, not served): the scene module's state holder (mangled name as called);
// holds the context and config given to WSSSceneSdk.init.
package com.wss.bbb.e.scene;

import android.content.Context;

public final class e {
    private static final e INSTANCE = new e();

    private Context context;
    private SceneConfig config;

    private e() {
    }

    public static e f() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    synchronized void set(Context context, SceneConfig config) {
        this.context = context;
        this.config = config;
    }
}
