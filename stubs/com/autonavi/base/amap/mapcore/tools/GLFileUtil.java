// Stand-in for the AMap map SDK's file helper (closed, native, not served): the app takes its
// cache directory from it (ApkUpdater keeps downloaded update packages there).
package com.autonavi.base.amap.mapcore.tools;

import android.content.Context;

import java.io.File;

public final class GLFileUtil {
    private GLFileUtil() {}

    /** The app's cache directory. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
