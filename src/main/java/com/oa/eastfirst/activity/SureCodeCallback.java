/*
 * Moves the register screen from code entry to password entry once the server accepts the code.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.LogUtil;

import org.json.JSONObject;

/** The code is right: the password step shows; else the message. */
class SureCodeCallback extends AjaxCallback<JSONObject> {
    private final NewRegistActivity activity;
    private final ForecastPopupHelper dialog;

    SureCodeCallback(NewRegistActivity activity, ForecastPopupHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        // Dismissed first so it closes on every reply.
        dialog.dismiss();
        if (json != null && "true".equals(json.optString("status"))) {
            // inPasswordStep is set along with the layout change so the screen can tell which step
            // the next button is in.
            activity.inPasswordStep = true;
            activity.agreeLayout.setVisibility(View.GONE);
            activity.stepOneLayout.setVisibility(View.GONE);
            activity.stepTwoLayout.setVisibility(View.VISIBLE);
            // The same button now finishes registration, so its label changes to 完成.
            activity.nextButton.setText("完成");
        } else {
            // A null reply or a missing "msg" falls back to "验证失败".
            LogUtil.showMessage(activity, json == null ? "验证失败" : json.optString("msg", "验证失败"));
        }
    }
}
