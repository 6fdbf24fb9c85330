package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.AccountRequest;

/** Asks whether a platform user already has an account: the result is 1 (yes) or 0. */
public class UserAccountLoginAsync extends AccountRequest {
    public void checkAccount(Context context, String name, String platform, ApiCallback callback) {
        post(context, "check_account", params("name", name, "platform", platform), callback);
    }

    @Override
    protected Object read(Object data) {
        return data instanceof Number ? ((Number) data).intValue() : 0;
    }
}
