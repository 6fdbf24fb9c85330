/*
 * Posts a phone number to "sms/check" and maps the data to REGISTERED or UNREGISTERED for the
 * callback.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;

/** Whether a phone number has an account: the result is its status. */
public class SmsCodeService extends AccountRequest {
    public enum SmsAccountStatus { REGISTERED, UNREGISTERED }

    public void checkAccount(Context context, String phone, ApiCallback callback) {
        post(context, "sms/check", params("phone", phone), callback);
    }

    @Override
    protected Object read(Object data) {
        // Only Boolean true or data whose text is "1" gives REGISTERED; 0, null or any other text
        // gives UNREGISTERED.
        return "1".equals(String.valueOf(data)) || Boolean.TRUE.equals(data) ? SmsAccountStatus.REGISTERED : SmsAccountStatus.UNREGISTERED;
    }
}
