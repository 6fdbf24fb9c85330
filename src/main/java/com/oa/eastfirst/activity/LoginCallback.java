/*
 * Pairs a loading dialog with one sign-in request: the constructor shows it and the reply closes
 * it, so each instance serves a single request.
 */
package com.oa.eastfirst.activity;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.PreferenceHelper;

import org.json.JSONObject;

/**
 * The sign-in answer ({"status": "true", "msg", "info": user}): the user is kept, the account and
 * password remembered if asked, the saved cities sent, and the screen closes; else the message.
 */
class LoginCallback extends AjaxCallback<JSONObject> {
    private final NewLoginActivity activity;
    private final ForecastPopupHelper dialog;

    LoginCallback(NewLoginActivity activity, ForecastPopupHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
        // The dialog appears as soon as the callback is built.
        dialog.showLoading();
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        // Dismissed first so the dialog closes on failure as well as on success.
        dialog.dismiss();
        // Fails on no reply, a status other than the string "true", or a missing "info" object;
        // e.g. {"status":"false","msg":"x"} toasts "x".
        if (json == null || !"true".equals(json.optString("status")) || json.optJSONObject("info") == null) {
            Toast.makeText(activity, json == null ? "登录失败" : json.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Gson maps the "info" object onto UserInfo by field names.
        UserInfo user = new Gson().fromJson(json.optJSONObject("info").toString(), UserInfo.class);
        LoginManager.getInstance(activity).saveUserInfo(user, 1);
        // The typed texts are stored under "account" and "pwd" only when the remember box is
        // ticked; otherwise values stored earlier stay as they were.
        if (activity.rememberCheckBox.isChecked()) {
            PreferenceHelper.putString(activity, "account", activity.accountEdit.getText().toString());
            PreferenceHelper.putString(activity, "pwd", activity.passwordEdit.getText().toString());
        }
        activity.syncCitys();
        activity.finish();
    }
}
