// Stand-in for the WSS ad SDK's scene module (closed, not served): a scene entry (mangled name as called); keeps the
// last context and ids it is given and shows nothing.
package com.wss.bbb.e.scene.f.c;

import android.content.Context;

public class l {
    private Context context;
    private String sceneId;
    private String extra;

    public synchronized void b(Context context, String sceneId, String extra) {
        this.context = context;
        this.sceneId = sceneId;
        this.extra = extra;
    }
}
