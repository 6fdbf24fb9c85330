/*
 * Shows a short Toast from a text or from a string resource; the resource is first resolved
 * through the context.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
