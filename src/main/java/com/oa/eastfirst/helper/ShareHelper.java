package com.oa.eastfirst.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.entity.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The user's social platforms: the platform of a login type, signing in to one, and whether one is bound. */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** "QQ", "WEIXIN", "SINA" … (or their numbers 3, 4, 5) to the platform; else null. */
    public static SHARE_MEDIA getPlatform(String loginType) {
        if (loginType == null) return null;
        switch (loginType) {
            case "3": return SHARE_MEDIA.QQ;
            case "4": return SHARE_MEDIA.WEIXIN;
            case "5": return SHARE_MEDIA.SINA;
        }
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            if (media.name().equalsIgnoreCase(loginType)) return media;
        }
        return null;
    }

    public void getPlatformInfo(SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).doOauthVerify(activity, platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /** 已绑定 with the bound name, or 绑定. */
    public void showBindState(TextView view, SHARE_MEDIA platform) {
        UserInfo user = LoginManager.getInstance(activity).getUserInfo();
        String name = user == null ? null : platform == SHARE_MEDIA.QQ ? user.getQQ() : platform == SHARE_MEDIA.SINA ? user.getWB() : user.getWX();
        view.setText(name == null || name.isEmpty() ? "绑定" : "已绑定 " + name);
    }
}
