/*
 * Posts the phone, the action and the entered code to "sms/verify"; the callback gets the data as
 * sent.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;

/** Checks the code sent to the phone. */
public class SmsVerifyRequest extends AccountRequest {
    public void verify(Context context, String phone, String action, String code, ApiCallback callback) {
        post(context, "sms/verify", params("phone", phone, "action", action, "code", code), callback);
    }
}
