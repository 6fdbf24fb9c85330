/*
 * Posts the stored session token to the "status" path; the data that comes back is read as a
 * Boolean for the callback.
 */
package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.AccountRequest;

/** Whether the signed-in session is confirmed by the server: the result is a Boolean. */
public class StatusCheckAsync extends AccountRequest {
    private final Context context;

    public StatusCheckAsync(Context context) {
        this.context = context;
    }

    public void check(ApiCallback callback) {
        // A null token is sent as an empty value, since params maps null to "".
        post(context, "status", params("token", ActionRecorder.getInstance(context).token), callback);
    }

    @Override
    protected Object read(Object data) {
        // True for Boolean true or for data whose text is "1" or "true": the number 1 gives true,
        // while "false", 0 or null give false.
        return Boolean.TRUE.equals(data) || "1".equals(String.valueOf(data)) || "true".equals(String.valueOf(data));
    }
}
