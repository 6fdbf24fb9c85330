package com.gx.dfttsdk.sdk.news.business.statics.help;

import android.content.Context;

import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;

/**
 * The news SDK's start and app-open reports, queued with the SDK's other reports.
 */
public class StaticsHelper {
    public static void onSdkInit(Context context) {
        StatisticsHelper.reportAction(context, "sdk_init", "", "");
    }

    public static void onAppOpen(Context context) {
        StatisticsHelper.reportAction(context, "app_open", "", "");
    }
}
