/*
 * Shows a standard Toast with the given text and duration at once.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
