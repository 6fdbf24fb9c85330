/*
 * Shows short toasts: show takes its context from the dimension helper, while showToast uses
 * whatever context the caller passes.
 */
package com.cyralin.weatherexpress.utils;

import android.content.Context;
import android.widget.Toast;

import com.oa.eastfirst.util.DimenUtils;

public class ToastUtils {
    public static void show(String text) {
        showToast(DimenUtils.getContext(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
