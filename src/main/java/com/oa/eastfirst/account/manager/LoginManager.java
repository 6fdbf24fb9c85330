/*
 * Singleton holding the signed-in user in the application object and in the settings under one
 * key; the constructor restores a saved user at first use, saveUserInfo replaces it and tells
 * observers, and every getter reads the application object.
 */
package com.oa.eastfirst.account.manager;

import android.content.Context;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.google.gson.Gson;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.util.PrefsUtils;

import java.util.Observable;

/**
 * The signed-in user, kept in the settings; observers hear each change with its status
 * (1 signed in, 2 signed out, 5 profile changed).
 */
public class LoginManager extends Observable {
    private static final String KEY = "login_user";
    private static LoginManager instance;
    private final Context context;

    private LoginManager(Context context) {
        // The application context is kept, so the instance does not hold whichever activity first
        // asked for it.
        this.context = context.getApplicationContext();
        String json = PrefsUtils.getString(this.context, KEY, null);
        if (json != null) {
            // A user is restored only from a stored entry; with none, whatever the application
            // already holds stays.
            BaseApplication.getInstance().setLoginBO(new Gson().fromJson(json, UserInfo.class));
        }
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * Signed in means the application holds a user, whatever set it.
     */
    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserInfo getUserInfo() {
        return BaseApplication.getInstance().getLoginBO();
    }

    /**
     * getLoginInfo, getUser and getCurrentUser all return the same object as getUserInfo.
     */
    public UserInfo getLoginInfo() {
        return getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    /** Keeps the user (null signs out) and tells the observers the status. */
    public void saveUserInfo(UserInfo userInfo, int status) {
        // The application copy is set before the settings write and before observers hear, so an
        // observer calling getUserInfo sees the new user.
        BaseApplication.getInstance().setLoginBO(userInfo);
        PrefsUtils.putString(context, KEY, userInfo == null ? null : new Gson().toJson(userInfo));
        setChanged();
        notifyObservers(status);
    }
}
