package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sizes, the shared context, status bar colours, inflation, labels and time texts of the old screens.
 */
public class DensityUtil {
    public static int dip2px(double dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dp2px(double dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dpToPx(double dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static Context getContext() {
        return DimenUtils.getContext();
    }

    public static Context getAppContext() {
        return DimenUtils.getContext();
    }

    public static void init(Context context) {
        DimenUtils.init(context);
    }

    public static void initActivity(Activity activity) {
        DimenUtils.initActivity(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return Utils.getStatusBarHeight(context);
    }

    public static View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A translucent status bar. */
    public static void initStatusBar(Activity activity) {
        WindowStatusBarUtil.setTranslucent(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, false);
    }

    /** The status bar in the colour; dark icons on it when darkIcons. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void applyTitleBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, false);
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        view.setBackgroundColor(view.getResources().getColor(colorRes));
    }

    /** A small label: the text in the text colour on the background colour. */
    public static void setLabelStyle(TextView view, String text, int backgroundColorRes, int textColorRes) {
        view.setText(text);
        view.setTextColor(view.getResources().getColor(textColorRes));
        setBackgroundColorRes(view, backgroundColorRes);
    }

    private static final String[] TAGS = {"广告", "热", "视频", "专题", "图", "荐", "暖"};

    /** A news tag by its type (0 广告, 1 热, 2 视频, 3 专题, 4 图, 5 荐, 6 暖) in the day or night ("night") colours. */
    public static void setTagStyle(TextView view, int type, String mode) {
        view.setText(type >= 0 && type < TAGS.length ? TAGS[type] : "");
        view.setTextColor("night".equals(mode) ? 0xFF8A6B6B : 0xFFF04848);
        view.setPadding(dp2px(3), 0, dp2px(3), 0);
    }

    /** "HH:mm" of today's times, else "MM-dd". */
    public static String formatDate(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
            String day = new SimpleDateFormat("yyyyMMdd").format(d);
            return new SimpleDateFormat(day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date())) ? "HH:mm" : "MM-dd").format(d);
        } catch (Exception e) {
            return date == null ? "" : date;
        }
    }

    /** How long ago the list was refreshed: 刚刚, N分钟前, N小时前 or N天前. */
    public static String formatRefreshTime(long now, long old) {
        long minutes = old <= 0 ? 0 : (now - old) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 1440) return minutes / 60 + "小时前";
        return minutes / 1440 + "天前";
    }
}
