package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.request.AccountRequest;

/** Signs in as a platform user (made an account if new): the result is 1 for a new account, else 0. */
public class ThirdPartyLoginAsync extends AccountRequest {
    public void loginThirdParty(Context context, String name, int platform, String nickname, String figureUrl, String sex,
                                String unionId, String extra, ApiCallback callback) {
        post(context, "third_login", params("name", name, "platform", platform, "nickname", nickname, "figureurl", figureUrl,
                "sex", sex, "unionid", unionId, "extra", extra), callback);
    }

    @Override
    protected Object read(Object data) {
        return data instanceof Number ? ((Number) data).intValue() : 0;
    }
}
