/*
 * Keeps this package's name for the dialog package's loading dialog, passing the theme straight
 * through.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;

public class LoadingDialog extends com.cyralin.weatherexpress.dialog.LoadingDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
