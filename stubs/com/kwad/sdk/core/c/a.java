// Stand-in for the Kuaishou ad SDK (closed, not served): logger (mangled name as called); writes to android.util.Log.
package com.kwad.sdk.core.c;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
