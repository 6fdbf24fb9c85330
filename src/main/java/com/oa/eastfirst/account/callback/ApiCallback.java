package com.oa.eastfirst.account.callback;

import android.app.Dialog;
import android.content.Context;

/**
 * An account request's answer: the base closes the request's dialog; subclasses add their own
 * handling and return whether they handled it.
 */
public class ApiCallback {
    protected final Context context;
    protected final Dialog dialog;

    public ApiCallback(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public boolean onSuccess() {
        dismiss();
        return true;
    }

    public boolean onResult(Object result) {
        return onSuccess();
    }

    public boolean onError(int code) {
        dismiss();
        return false;
    }

    public boolean onErrorMessage(int code, String message) {
        return onError(code);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
