package com.oa.eastfirst.account.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.PrefsUtils;

import java.util.Observable;

/**
 * The remembered sign-in, the platforms bound to it, the session token, and the user's visits to
 * the bonus pages; observers hear each sign-in change with its status.
 */
public class ActionRecorder extends Observable {
    private static ActionRecorder instance;
    private final Context context;
    public String token;

    private ActionRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActionRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new ActionRecorder(context);
        }
        return instance;
    }

    public LoginInfo getLoginInfo(Context context) {
        String json = PrefsUtils.getString(this.context, "login_info", null);
        return json == null ? null : new Gson().fromJson(json, LoginInfo.class);
    }

    /** Keeps the sign-in and tells the observers the status. */
    public void saveLoginInfo(Context context, LoginInfo info, int status) {
        PrefsUtils.putString(this.context, "login_info", info == null ? null : new Gson().toJson(info));
        setChanged();
        notifyObservers(status);
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    /** The platforms bound to the account, as the server gave them (empty: none). */
    public String getBindingInfo() {
        return PrefsUtils.getString(context, "binding_info", "");
    }

    public void setBindingInfo(String info) {
        PrefsUtils.putString(context, "binding_info", info);
    }

    /** Counts a visit to the bonus pages. */
    public void recordAction(Context context) {
        PrefsUtils.putInt(this.context, "bonus_visits", PrefsUtils.getInt(this.context, "bonus_visits", 0) + 1);
    }

    public boolean isRecorded() {
        return PrefsUtils.getInt(context, "bonus_visits", 0) > 0;
    }
}
