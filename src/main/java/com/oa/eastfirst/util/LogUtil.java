/*
 * Shows short toasts from a string resource or from text, and writes info-level log lines.
 * showMessage is a plain alias of the text toast.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class LogUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void log(Context context, String text) {
        // The tag is the context's simple class name, so each activity logs under its own name.
        android.util.Log.i(context.getClass().getSimpleName(), text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
