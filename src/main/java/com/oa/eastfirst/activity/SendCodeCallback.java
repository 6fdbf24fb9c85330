/*
 * Handles the send-code reply: a status of "true" posts message 0 to the activity's handler, and
 * anything else shows the server message.
 */
package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.util.LogUtil;

import org.json.JSONObject;

/** The code was sent: the countdown starts; else the message. */
class SendCodeCallback extends AjaxCallback<JSONObject> {
    private final NewRegistActivity activity;

    SendCodeCallback(NewRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        if (json != null && "true".equals(json.optString("status"))) {
            activity.handler.sendEmptyMessage(0);
        } else {
            // A null reply or one without "msg" shows "发送失败".
            LogUtil.showMessage(activity, json == null ? "发送失败" : json.optString("msg", "发送失败"));
        }
    }
}
