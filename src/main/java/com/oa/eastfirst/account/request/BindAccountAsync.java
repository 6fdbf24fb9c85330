/*
 * Posts a platform user's profile with the account id and a type to the "bind" path; null fields
 * go as empty strings and the callback gets the data unchanged.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;

/** Binds a platform user to the account. */
public class BindAccountAsync extends AccountRequest {
    public void bind(Context context, String accid, String name, int platform, String nickname, String figureUrl, String sex,
                     String unionId, String extra, ApiCallback callback, int type) {
        post(context, "bind", params("accid", accid, "name", name, "platform", platform, "nickname", nickname,
                "figureurl", figureUrl, "sex", sex, "unionid", unionId, "extra", extra, "type", type), callback);
    }
}
