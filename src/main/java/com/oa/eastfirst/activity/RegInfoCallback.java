/*
 * Ends the password-setting request: the dialog is dismissed, then the register screen either
 * finishes with RESULT_OK or shows the server message.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.LogUtil;

import org.json.JSONObject;

/** The password was set (the phone bound): the screen closes with OK; else the message. */
class RegInfoCallback extends AjaxCallback<JSONObject> {
    private final NewRegistActivity activity;
    private final ForecastPopupHelper dialog;

    RegInfoCallback(NewRegistActivity activity, ForecastPopupHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        // Dismissed first so it closes on every reply, including a null one.
        dialog.dismiss();
        if (json != null && "true".equals(json.optString("status"))) {
            LogUtil.showMessage(activity, "设置成功");
            // Set before finish so the caller's onActivityResult sees RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A null reply or a missing "msg" falls back to "设置失败".
            LogUtil.showMessage(activity, json == null ? "设置失败" : json.optString("msg", "设置失败"));
        }
    }
}
