package com.cyralin.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Utils {
    /** Opens the system installer for the APK; the result comes back under requestCode. */
    public static void installApk(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
