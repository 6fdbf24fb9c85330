/*
 * Collects Android app-state helpers: foreground detection from ActivityManager's running-process
 * list, launcher-activity lookup through a MAIN/LAUNCHER intent query, listing installed packages
 * into Type beans, and recovering an Activity from a View's context. checkAppForeground runs its
 * scan on a shared single-thread executor and passes the two flags to notifyForeground, which
 * delivers them to the ForegroundCallback on the main thread. isMainActivity depends on
 * getLauncherActivityName, and getInstalledApps is getInstalledPackages with system packages left
 * out. The platform queries are wrapped so that their failures become false, null, an empty string
 * or an empty list rather than an exception.
 */
package com.my.sdk.stpush.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.core_framework.utils.text.StrUtils;
import com.my.sdk.stpush.common.bean.Type;

import app.base.util.text.StringLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppUtils {
    /**
     * One background thread shared by every checkAppForeground call, so scans run one at a time in
     * submission order; the field is not final, and checkAppForeground recreates it if it is found
     * empty.
     */
    private static Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Only forwards to postToMainThread, so the callback runs on the main thread whichever thread
     * calls this.
     */
    public static void notifyForeground(final ForegroundCallback foregroundCallback,
                                        final boolean isPushForeground, final boolean isMainForeground) {
        postToMainThread(foregroundCallback, isPushForeground, isMainForeground);
    }

    /**
     * Passing false makes getInstalledPackages skip every package whose application flags include
     * FLAG_SYSTEM.
     */
    public static List<Type> getInstalledApps(final Context context) {
        return getInstalledPackages(context, false);
    }

    /**
     * 判断App是否处于前台
     * @param context
     * @return 1.true:确定在前台
     * 2.false:确定不在前台 或者 在后台
     */
    public static boolean isAppForeground(Context context) {
        if (EmptyUtils.isEmpty(context)) {
            return false;
        }
        ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = null;
        // Any throwable from the query is logged and leaves the list null, which the next check
        // turns into false.
        try {
            runningAppProcessInfos = acm.getRunningAppProcesses();
        }catch (Throwable e) {
            StringLogUtils.logThrowable("STLOG isAppForeground|", e);
        }
        if (EmptyUtils.isEmpty(runningAppProcessInfos)) {
            return false;
        }
        // Only IMPORTANCE_FOREGROUND counts here, unlike checkAppForeground, which also accepts
        // IMPORTANCE_VISIBLE; the app counts as foreground if its package appears in the pkgList
        // of any such process.
        boolean isForeground = false;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            if (EmptyUtils.isEmpty(runningAppProcessInfo)) continue;
            String[] pkgList = runningAppProcessInfo.pkgList;
            if (EmptyUtils.isEmpty(pkgList)) continue;
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkgName : pkgList) {
                    if (StrUtils.equals(pkgName, context.getPackageName())) {
                        // The loop keeps scanning after a match, but the flag can only go from
                        // false to true, so the result is the same.
                        isForeground = true;
                    }
                }
            }
        }
        return isForeground;
    }

    private static void postToMainThread(final ForegroundCallback foregroundCallback,
                                         final boolean isPushForeground, final boolean isMainForeground) {
        // With no callback there is nobody to notify, so nothing is posted.
        if (EmptyUtils.isEmpty(foregroundCallback)) {
            return;
        }
        // On the main thread the callback runs synchronously, before this call returns; from any
        // other thread it is posted to a new main-looper Handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            foregroundCallback.onResult(isPushForeground, isMainForeground);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    foregroundCallback.onResult(isPushForeground, isMainForeground);
                }
            });
        }
    }


    public static Activity getActivityFromView(final View view) {
        if (null == view) return null;
        Activity activity = null;
        // For a context whose class name contains DecorContext, the Activity is taken from the
        // object in its private mPhoneWindow field, by reflectively calling getContext() on it and
        // casting the result.
        if (view.getContext().getClass().getName().contains("com.android.internal.policy.DecorContext")) {
            try {
                Field field = view.getContext().getClass().getDeclaredField("mPhoneWindow");
                if (null == field) {
                    return null;
                }
                field.setAccessible(true);
                Object obj = field.get(view.getContext());
                Method method = obj.getClass().getMethod("getContext");
                if (null == method) {
                    return null;
                }
                activity = (Activity) method.invoke(obj);
            } catch (Exception e) {
                return activity;
            }
        } else {
            // For any other context, context wrappers are unwrapped until an Activity is reached.
            Context context = view.getContext();
            // Stops at the first Activity, or once a context is no longer a ContextWrapper, in
            // which case null is returned.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        return activity;
    }


    /**
     * Builds one Type per package with its name, label, version name and code, and install and
     * update times; numbers are stored as text, e.g. versionCode 12 becomes "12".
     */
    public static List<Type> getInstalledPackages(final Context context, boolean isIncludeSystem) {
        List<Type> installedApps = new ArrayList<>();
        if (null == context) return installedApps;
        PackageManager pm = context.getPackageManager();
        try {
            List<PackageInfo> plist = pm.getInstalledPackages(0);
            if (plist == null) return installedApps;
            for (int i = 0; i < plist.size(); i++) {
                PackageInfo pi = plist.get(i);
                if (pi == null) continue;
                String pkgName = pi.packageName;
                // Blank or whitespace-only package names are skipped.
                if (!StrUtils.isEmpty(StrUtils.trimToEmpty(pkgName))) {
                    //0代表是非系统预装自己安装的,1代表系统预装
                    if (!isIncludeSystem && ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
                        continue;
                    Type app = new Type();
                    app.setPackageName(pkgName);
                    // A null label leaves the app name unset.
                    CharSequence appLabel = pm.getApplicationLabel(pi.applicationInfo);
                    if (null != appLabel) {
                        app.setAppName(appLabel.toString());
                    }
                    app.setVersionName(pi.versionName);
                    app.setVersionCode("" + pi.versionCode);
                    app.setFirstInstallTime("" + pi.firstInstallTime);
                    app.setLastUpdateTime("" + pi.lastUpdateTime);
                    installedApps.add(app);
                }

            }
        } catch (Exception e) {
            // The same list is returned, so packages collected before the exception are kept.
            return installedApps;
        }
        return installedApps;
    }


    /**
     * True only when the activity's class name equals the launcher activity resolved for the
     * context's own package; an empty lookup result gives false.
     */
    public static boolean isMainActivity(Context context, Activity activity) {
        if (EmptyUtils.isEmpty(context) || EmptyUtils.isEmpty(activity)) return false;
        String packageName = context.getPackageName();
        String launcherActivityName = getLauncherActivityName(context, packageName);
        if (EmptyUtils.trimToEmptyNull(launcherActivityName)) return false;
        return StrUtils.equals(activity.getClass().getName(), launcherActivityName);
    }


    /**
     * Queries every MAIN/LAUNCHER activity on the device and returns the class name of the first
     * whose package equals pkg, so with several launcher entries for one package only the first in
     * query order is returned. A null context, blank pkg, failed query or no match gives an empty
     * string.
     */
    public static String getLauncherActivityName(Context context, String pkg) {
        if (EmptyUtils.isEmpty(context) || EmptyUtils.trimToEmptyNull(pkg)) return "";
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = null;
        try {
            // A runtime failure leaves infos null, which is handled below as no match.
            infos = context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (RuntimeException pm) {
        }
        if (EmptyUtils.isEmpty(infos)) return "";
        for (int i = 0; i < infos.size(); i++) {
            if (EmptyUtils.isEmpty(infos.get(i))) continue;
            String className = infos.get(i).activityInfo.name;
            String packgeName = infos.get(i).activityInfo.packageName;
            if (StrUtils.equals(pkg, packgeName)) return className;
        }
        return "";
    }


    /**
     * An empty context returns at once without calling the callback. Otherwise the scan runs on
     * EXECUTOR and reports through notifyForeground, with both flags false when the process list
     * can't be read.
     */
    public static void checkAppForeground(final Context context, final ForegroundCallback callback) {
        if (EmptyUtils.isEmpty(context)) return;
        if (EmptyUtils.isEmpty(EXECUTOR)) EXECUTOR = Executors.newSingleThreadExecutor();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
                boolean isPushForeground = false;
                boolean isMainForeground = false;
                try {
                    ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    appProcessInfos = acm.getRunningAppProcesses();
                } catch (Throwable throwable) {
                    StringLogUtils.logThrowable("STLOG judgeAppForeground", throwable);
                }
                if (EmptyUtils.isEmpty(appProcessInfos)) {
                    notifyForeground(callback, isPushForeground, isMainForeground);
                    return;
                }
                // isMainForeground comes from the process whose name equals the package name;
                // isPushForeground comes from the current process (matching pid) whose name starts
                // with the package name, such as the package plus a ':suffix'. Both count
                // IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE.
                for (ActivityManager.RunningAppProcessInfo process : appProcessInfos) {
                    if (EmptyUtils.isEmpty(process)) continue;
                    String processName = process.processName;
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    String packageName = null;
                    if (!EmptyUtils.isEmpty(applicationInfo)) {
                        packageName = applicationInfo.packageName;
                    }
                    // Entries with a blank process name, or a blank package name for the app, are
                    // skipped.
                    if (EmptyUtils.trimToEmptyNull(processName) || EmptyUtils.trimToEmptyNull(packageName))
                        continue;
                    if (StrUtils.equals(processName, packageName)) {
                        isMainForeground = ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                                || (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE));
                        LogUtils.e(StringLogUtils.newBuilder("STLOG judgeAppForeground processName>>").
                                append(process.processName).
                                append("    isMainForeground>>").
                                append(isMainForeground).toString());
                        // When this code runs in the main process, its own entry takes this
                        // branch, so isPushForeground stays false.
                        continue;
                    }
                    if (process.pid == android.os.Process.myPid() && StrUtils.startsWith(processName, packageName)) {
                        isPushForeground = ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                                || (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) );
                        LogUtils.e(StringLogUtils.newBuilder("STLOG judgeAppForeground processName>>").
                                append(process.processName).
                                append("    isPushForeground>>").
                                append(isPushForeground).toString());
                    }
                }
                notifyForeground(callback, isPushForeground, isMainForeground);
            }
        });
    }


    /**
     * Receives the two flags from notifyForeground, which checkAppForeground calls, on the main
     * thread.
     */
    public interface ForegroundCallback {
        void onResult(boolean isPushForeground, boolean isMainForeground);
    }

}
