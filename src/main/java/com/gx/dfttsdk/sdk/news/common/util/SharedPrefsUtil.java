package com.gx.dfttsdk.sdk.news.common.util;

import android.content.Context;

import com.gx.dfttsdk.sdk.common.utils.PreferenceUtils;
import com.gx.dfttsdk.sdk.news.bean.User;

/**
 * The news SDK's preferences (those of the SDK) and its saved user.
 */
public class SharedPrefsUtil extends PreferenceUtils {
    public static void saveUser(Context context, User user) {
        putObject(context, "sdk_user", user);
    }
}
