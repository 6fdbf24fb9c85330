package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;

/** Sends a verification code to the phone for registering ("reg") or a new password ("reset"). */
public class SmsSendRequest extends AccountRequest {
    public void send(Context context, String phone, String action, ApiCallback callback) {
        post(context, "sms/send", params("phone", phone, "action", action), callback);
    }
}
