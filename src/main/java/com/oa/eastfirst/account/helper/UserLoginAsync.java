/*
 * Wraps the caller's callback around a "login" post: on success it parses the user, stores it in
 * LoginManager and a LoginInfo in ActionRecorder, both with status 1, then passes the user on;
 * errors pass through unchanged.
 */
package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.oa.eastfirst.account.callback.ApiCallback;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.account.request.AccountRequest;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.util.NetworkUtil;

/** Signs in with phone and password; the user is kept and the sign-in remembered (the password only if asked). */
public class UserLoginAsync extends AccountRequest {
    public void login(final Context context, final String account, final String password, final boolean remember, final ApiCallback callback) {
        // The password goes through NetworkUtil.encode; the inner callback has no dialog, so
        // closing any dialog is left to the caller's callback.
        post(context, "login", params("account", account, "pwd", NetworkUtil.encode(password)), new ApiCallback(context, null) {
            @Override
            public boolean onResult(Object data) {
                // The data's JSON text is read as a UserInfo; if that gives null, accid is null
                // too.
                UserInfo user = new Gson().fromJson(String.valueOf(data), UserInfo.class);
                LoginManager.getInstance(context).saveUserInfo(user, 1);
                LoginInfo info = new LoginInfo();
                info.setPlatform(1);
                info.setAccount(account);
                // Without remember the stored password is empty, so only the account is kept.
                info.setPassword(remember ? password : "");
                info.setRemPwd(remember);
                info.setAccid(user == null ? null : user.getUid());
                // Observers of both stores hear before the caller's onResult runs, so they see the
                // new user first.
                ActionRecorder.getInstance(context).saveLoginInfo(context, info, 1);
                return callback.onResult(user);
            }

            @Override
            public boolean onError(int code) {
                return callback.onError(code);
            }

            @Override
            public boolean onErrorMessage(int code, String message) {
                return callback.onErrorMessage(code, message);
            }
        });
    }
}
