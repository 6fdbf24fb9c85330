/*
 * Stores SDK settings as string key/value pairs in one named store, through the inherited
 * SettingsStore put, get and contains calls, all addressed to SP_NAME. Flags are saved as "1" or
 * "0" strings and read back with "1" as the default, so push and wake-up count as on until
 * something else is stored. The stored upisn value is returned only when it names a class with a
 * resolvable service in the app, which ShareInstallUtils checks. The static synchronized accessors
 * lock on the class, so reads and writes made through them do not interleave.
 */
package com.my.sdk.stpush.common.util;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.utils.SettingsStore;
import com.my.sdk.core_framework.utils.text.StringHelper;

public class AppSettings extends SettingsStore {

    // app setting start
    public static final String KEY_PREFIX 				        = "com_my_sdk_stpush_";

    /**
     * Store name passed to every put, get and contains call in this class, so all the keys here
     * live in one store.
     */
    public static final String SP_NAME                          = KEY_PREFIX + "sp_app_setting";

    public static final String KEY_APP_VERSION_CODE             = KEY_PREFIX + "sdk_app_version_code";

    public static final String KEY_APP_QID                      = KEY_PREFIX + "sdk_app_qid";
    public static final String KEY_IMEI                         = KEY_PREFIX + "sdk_imei";
    public static final String KEY_DEVICE_ID                    = KEY_PREFIX + "sdk_device_id";
    public static final String KEY_INSTALL_TIME                 = KEY_PREFIX + "install_time";
    public static final String KEY_APP_QID_ORIGIN               = KEY_PREFIX + "app_qid_origin";
    public static final String KEY_LOCATION_PROVINCE            = KEY_PREFIX + "location_position_province";
    public static final String KEY_LOCATION_CITY                = KEY_PREFIX + "location_position_city";
    public static final String KEY_LOCATION_COUNTRY             = KEY_PREFIX + "location_position_country";
    public static final String KEY_LOCATION_LAT                 = KEY_PREFIX + "location_position_lat";
    public static final String KEY_LOCATION_LNG                 = KEY_PREFIX + "location_position_lng";

    public static final String KEY_TIME_APP_INFO_LIST           = KEY_PREFIX + "time_app_info_list";
    public static final String KEY_APP_INFO_LIST                = KEY_PREFIX + "app_info_list";
    public static final String KEY_APP_INFO_LIST_JSON           = KEY_PREFIX + "app_info_list_json";
    public static final String KEY_LAST_UPLOAD_APPLIST_TIME     = KEY_PREFIX + "last_upload_applist_time";

    public static final String KEY_TIME_URL_TIME                = KEY_PREFIX + "time_url_time";
    public static final String KEY_TIME_URL_TIME_REAL = KEY_PREFIX + "time_url_time_real";

    public static final String KEY_TIME_LAST_GPS                = KEY_PREFIX + "time_last_gps";

    public static final String KEY_AD_ID                        = KEY_PREFIX + "ad_id";
    public static final String KEY_CID                          = KEY_PREFIX + "cid";
    public static final String KEY_CACHED_APP_KEY               = KEY_PREFIX + "cached_app_key";

    public static final String KEY_PUSH_SWITCH_ON               = KEY_PREFIX + "push_switch_on";

    public static final String KEY_NEED_WAKE_UP_APP               = KEY_PREFIX + "need_wake_up_app";

    public static final String KEY_STP_UPISN                    = KEY_PREFIX + "stp_upisn";

    public static final String KEY_PUSH_SWITCH                  = KEY_PREFIX + "push_switch";

    public static final String KEY_PUSH_THIRD_TOKEN             = KEY_PREFIX + "push_third_token";

    public static synchronized boolean isPushEnabled(Context context)
    {
        // A missing context reports push as enabled rather than disabled.
        if (CheckUtils.isEmpty(context))
            return true;

        // Defaults to "1", so a store with no entry yet means enabled; any stored value other than
        // exactly "1", such as "0" or "true", means disabled.
        String push_switch_on = AppSettings.getAppSetting(context, KEY_PUSH_SWITCH_ON, "1");
        return StringHelper.equals(push_switch_on, "1");
    }

    public static synchronized boolean saveAppSetting(Context context, String key, String value)
    {
        return put(context, SP_NAME, key, value);
    }

    public static synchronized String getAppSetting(Context context, String key, String defValue)
    {
        return get(context, SP_NAME, key, defValue);
    }

    public static synchronized void setPushSwitchOn(Context context, String switchState){
        // Null or blank states are dropped, so this method can't set the switch to an empty
        // string.
        if(CheckUtils.isEmpty(context) || CheckUtils.trimToEmptyNull(switchState))
            return;

        saveAppSetting(context, AppSettings.KEY_PUSH_SWITCH_ON, switchState);
    }

    public static void setUpisn(Context context, String upisn){
        if (CheckUtils.isEmpty(context))
            return;

        // Unlike the push switch, any value, including null or blank, is written as given; this
        // method is not synchronized itself and locks only inside saveAppSetting.
        AppSettings.saveAppSetting(context, KEY_STP_UPISN, upisn);
    }

    public static void setThirdToken(Context context, String thirdToken){
        if (CheckUtils.isEmpty(context))
            return;

        AppSettings.saveAppSetting(context, KEY_PUSH_THIRD_TOKEN, thirdToken);
    }

    /**
     * Two-argument form: a missing key reads as an empty string.
     */
    public static synchronized String getAppSetting(Context context, String key)
    {
        return AppSettings.getAppSetting(context, key, "");
    }

    public static synchronized boolean hasAppSetting(Context context, String key)
    {
        return contains(context, SP_NAME, key);
    }

    public static String getUpisn(Context context){

        if (CheckUtils.isEmpty(context))
            return "";

        String upisn = AppSettings.getAppSetting(context, KEY_STP_UPISN);
        // The stored name counts only if a class of that name loads and the package manager
        // resolves a service for it; otherwise, for example once that service is no longer
        // declared, an empty string is returned.
        if (ShareInstallUtils.isIntentServiceAvailable(context, upisn))
        {
            return upisn;
        }
        return "";
    }

    public static String getThirdToken(Context context)
    {
        if (CheckUtils.isEmpty(context))
            return "";

        return AppSettings.getAppSetting(context, KEY_PUSH_THIRD_TOKEN);
    }

    public static synchronized void setNeedWakeUpApp(Context context, boolean isWakeUpApp)
    {
        if (CheckUtils.isEmpty(context))
            return;

        // Stored as "1" or "0" to match the "1" default that isNeedWakeUpApp reads with.
        AppSettings.saveAppSetting(context, KEY_NEED_WAKE_UP_APP, isWakeUpApp ? "1" : "0");
    }

    public static synchronized boolean isNeedWakeUpApp(Context context)
    {
        // As with isPushEnabled, both a missing context and a missing stored value mean true.
        if (CheckUtils.isEmpty(context))
            return true;

        String isWakeUpApp = AppSettings.getAppSetting(context, KEY_NEED_WAKE_UP_APP, "1");
        LogUtils.e("STLOG isNeedWakeUpApp " + isWakeUpApp);
        return StringHelper.equals(isWakeUpApp, "1");
    }
}
