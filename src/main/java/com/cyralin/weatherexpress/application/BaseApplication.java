/*
 * Keeps app-wide state in static fields that any screen reads and writes directly: screen size,
 * open activities, cached ad items, overlay window settings and assorted flags. Instance methods
 * work on the same static lists, so every instance shares them. getInstance builds one instance on
 * its first call, under the class lock. The window manager and overlay params are made when the
 * class loads.
 */
package com.cyralin.weatherexpress.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.common.library.utils.AppContext;

/**
 * The old app's shared state: its open screens, the cached DSP ads, the alarm overlay's window
 * and the push tags.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * Read once when the class loads, from whole-display system metrics, so the values stay as
     * they were at that moment, for example after a rotation.
     */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static boolean isNightMode;
    /** The news list's device id, the last page's load state and each news tab's redraw flag. */
    public static String ime = "";
    public static String currentType;
    public static List<Boolean> list = new ArrayList<>();
    private UserInfo loginBO;
    public static List<Activity> mActivityList = new ArrayList<>();
    public static List<DSPAdBean.DataBean> mAdList = new ArrayList<>();
    public static boolean mShowedAd;
    public static String save_constellation_name;
    public static Fragment toNewsWeatherDetailFragment;
    /**
     * AppContext must already hold a context when this class first loads, because this static
     * initialiser asks it for the window service.
     */
    public static WindowManager mWindowManager =
            (WindowManager) AppContext.Companion.getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Full-screen translucent overlay that shows over the lock screen and turns the screen on.
     * TYPE_APPLICATION_OVERLAY needs Android 8 or later and the overlay permission.
     */
    public static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            PixelFormat.TRANSLUCENT);

    public static synchronized BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public UserInfo getLoginBO() {
        return loginBO;
    }

    public void setLoginBO(UserInfo loginBO) {
        this.loginBO = loginBO;
    }

    public static Context getContext() {
        return DimenUtils.getContext();
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity listed once, so a repeated add does nothing.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /** Finishes every listed screen. */
    public void finishActivity() {
        // Loops over a copy so the list can change, for example through removeActivity, without
        // breaking the loop. It is cleared afterwards either way.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }

    /** Keeps the push tags of the push city. */
    public static void opreateNotification(String... tags) {
        // The HashSet drops duplicates, so tags a, b, a are saved as two. HashSet order is not
        // defined, so the saved order may differ from the call's order.
        PreferenceUtils.putString(getContext(), "push.tags", String.join(",", new HashSet<>(Arrays.asList(tags))));
    }
}
