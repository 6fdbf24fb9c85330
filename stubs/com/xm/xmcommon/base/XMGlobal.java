// Stand-in for the XM common SDK (closed, not served): holds the application given to XMCommonManager.preInit.
package com.xm.xmcommon.base;

import android.app.Application;
import android.content.Context;

public final class XMGlobal {
    private static volatile Application application;

    private XMGlobal() {
    }

    public static Application getApplication() {
        return application;
    }

    /** Called by the stand-in's XMCommonManager.preInit. */
    public static void set(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            application = (Application) app;
        } else if (context instanceof Application) {
            application = (Application) context;
        }
    }
}
