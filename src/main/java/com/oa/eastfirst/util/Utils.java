/*
 * Static lookup tables plus device helpers: connectivity, the clock hour, screen and status bar
 * sizes, weekday and star sign names, the Android id, model and app version, and loading a bitmap
 * from a file. The version lookup uses the context held by DimenUtils.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Device, network, time and file helpers of the old screens.
 */
public class Utils {
    /**
     * Fixed rain reminders for callers to choose from.
     */
    public static final String[] umbrellaTips = {"出门记得带伞哦", "雨天路滑，注意安全", "下雨了，别忘了收衣服",
            "雨天开车请减速慢行", "淋雨容易感冒，记得添衣", "雨停之前先别出门啦"};
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * SIGN_START[i] is the first day of month i+1 that belongs to the next sign. SIGNS has
     * thirteen entries, so late December reaches the last entry instead of running off the end.
     */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the platform dimension up by name and returns 0 when it is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes WEEK from Sunday.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getConstellationName(int month, int day) {
        // The month is 1-based. For March 25, SIGN_START[2] is 21 and 25 is not below it, so the
        // result is SIGNS[3]; March 10 gives SIGNS[2]. A month outside 1–12 throws
        // ArrayIndexOutOfBoundsException.
        return day < SIGN_START[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        Context context = DimenUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives an empty string.
            return "";
        }
    }

    public static Bitmap loadBitmapFromFile(Context context, String dir, String path) {
        if (path == null) {
            return null;
        }
        // With a null dir, path stands alone; otherwise it is relative to dir. A missing file, or
        // one that cannot be decoded, gives null.
        File file = dir == null ? new File(path) : new File(dir, path);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
