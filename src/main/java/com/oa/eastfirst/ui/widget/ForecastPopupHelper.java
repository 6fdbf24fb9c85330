package com.oa.eastfirst.ui.widget;

import android.content.Context;

import com.cyralin.weatherexpress.dialog.LoadingDialog;

/** The old screens' waiting dialog. */
public class ForecastPopupHelper extends LoadingDialog {
    public ForecastPopupHelper(Context context) {
        super(context);
    }

    public ForecastPopupHelper(Context context, int theme) {
        super(context, theme);
    }

    /** The dialog closes on back and on a tap outside it. */
    public void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        showLoading();
    }
}
