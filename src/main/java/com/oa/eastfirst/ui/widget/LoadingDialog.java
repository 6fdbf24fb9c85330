/*
 * A subclass of the app's dialog class of the same name, with create returning a new instance for
 * the context.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;

/** The account screens' waiting dialog. */
public class LoadingDialog extends com.cyralin.weatherexpress.dialog.LoadingDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
