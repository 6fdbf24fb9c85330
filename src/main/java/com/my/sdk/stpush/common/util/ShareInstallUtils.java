/*
 * Tests at runtime whether optional classes and services are present in the host app. Class checks
 * simply try Class.forName. Service checks also ask the PackageManager whether an explicit intent
 * to that class resolves to a service, which it does only when the service is declared in the
 * manifest. A blank name, a missing class or any thrown error makes these checks return false.
 */
package com.my.sdk.stpush.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.util.CheckUtils;

import java.util.List;

/**
 * 分享安装判断器，是否编译分享安装SDK.
*/
public class ShareInstallUtils {
    public static boolean isShareInstallAvailable(Context context)
    {
        // True when either of the two share-install classes loads.
        return isClassAvailable(context, "com.sh.sdk.shareinstall.ShareInstall") || isClassAvailable(context, "com.sh.sdk.shareinstall.provider.ShareInstallProvider");
    }

    public static boolean isIntentServiceAvailable(Context context, String className)
    {
        if (CheckUtils.trimToEmptyNull(className))
            return false;

        try
        {
            // The class is loaded first; a ClassNotFoundException is logged and gives false.
            return hasIntentService(context, Class.forName(className));
        } catch (Exception e)
        {
            LogUtils.e("STLOG can't load IntentService = " + e);
        }
        return false;
    }

    public static boolean isClassAvailable(Context context, String className)
    {
        try
        {
            if (CheckUtils.isEmpty(context) || CheckUtils.trimToEmptyNull(className))
                return false;

            // Catches Throwable, so linkage errors such as NoClassDefFoundError also give false.
            return !CheckUtils.isEmpty(Class.forName(className));
        } catch (Throwable t)
        {

        }
        return false;
    }

    public static boolean hasIntentService(Context context, Class serviceClass)
    {
        try
        {
            if (CheckUtils.isEmpty(context) || CheckUtils.isEmpty(serviceClass))
                return false;

            PackageManager packageManager = context.getPackageManager();
            if (CheckUtils.isEmpty(packageManager))
                return false;
            // Queries with an explicit intent for the class and no flags; a non-empty result means
            // the service is declared for this package.
            List<ResolveInfo> apps = packageManager.queryIntentServices(new Intent(context, serviceClass), 0);
            return !CheckUtils.isEmpty(apps);
        } catch (Throwable t)
        {

        }
        return false;
    }
}
