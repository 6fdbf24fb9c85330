/*
 * Posts to the "token" path with no fields and gives the callback the answer's data as text.
 */
package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.AccountRequest;

/** Fetches the session token: the result is its text. */
public class TokenAsync extends AccountRequest {
    public void fetchToken(Context context, ApiCallback callback) {
        post(context, "token", null, callback);
    }

    @Override
    protected Object read(Object data) {
        // Null data becomes the text "null".
        return String.valueOf(data);
    }
}
