/*
 * Adds the signed-in user's uid and the recorded token to a page link as query parameters, each
 * only when present.
 */
package com.oa.eastfirst.common.action;

import android.net.Uri;

import com.oa.eastfirst.account.helper.ActionRecorder;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.util.DensityUtil;

/** A site page's link with the signed-in user's id and token added. */
public class UrlUtils {
    public static String buildUrl(String url) {
        UserInfo user = LoginManager.getInstance(DensityUtil.getContext()).getUserInfo();
        // Query parameters already in the link are kept; the new pairs are appended after them and
        // encoded by Uri.Builder.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A user without a uid adds no uid pair, but the token can still be added.
        if (user != null && user.getUid() != null) builder.appendQueryParameter("uid", user.getUid());
        String token = ActionRecorder.getInstance(DensityUtil.getContext()).token;
        if (token != null) builder.appendQueryParameter("token", token);
        return builder.build().toString();
    }
}
