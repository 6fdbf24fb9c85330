/*
 * Closes the waiting dialog when the city upload answers, whether it succeeded or not.
 */
package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;

import org.json.JSONObject;

/** The saved cities were sent: the waiting dialog closes. */
class CitySyncCallback extends AjaxCallback<JSONObject> {
    private final ForecastPopupHelper dialog;

    CitySyncCallback(NewLoginActivity activity, ForecastPopupHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        // Neither the reply nor the status is read; only the dialog is acted on.
        dialog.dismiss();
    }
}
