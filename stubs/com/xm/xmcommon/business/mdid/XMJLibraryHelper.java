// Stand-in for the XM common SDK (closed, not served): native-library entry hook; keeps the context.
package com.xm.xmcommon.business.mdid;

import android.content.Context;

public final class XMJLibraryHelper {
    private static Context context;

    private XMJLibraryHelper() {
    }

    public static synchronized void initEntry(Context ctx) {
        context = ctx;
    }
}
