/*
 * Asks for a one-off device location at most once every two hours, and only when the app holds
 * fine location permission. Positive latitude and longitude are stored in app settings together
 * with the province and city, if a province is present. The time of the last request is saved
 * before each request, so a request that fails still counts toward the interval. All methods are
 * static and synchronized on the class.
 */
package com.my.sdk.stpush.business.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.SystemClock;

import com.my.sdk.core_framework.util.lang.NumberUtils;
import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.common.util.GpsHelper;

/**
 * @ClassName LocationHelper
 */
public class LocationHelper {
    /**
     * 1000 × 3600 × 2 = 7,200,000 ms, which is two hours between location requests.
     */
    public static final int GPS_INTERVAL_MS = 1000 * 3600 * 2;
    /**
     * The location helper is given up to 60 seconds to return a fix.
     */
    public static final long LOCATION_TIMEOUT_MS = 60 * 1000L;

    /**
     * Entry point for the location result. It only stores what passes the checks in saveLocation.
     */
    public static void onLocationResult(Context context, Location location, Address address) {
        saveLocation(context, location, address);
    }

    private synchronized static void requestLocation(final Context context) {
        if (CheckUtils.isEmpty(context)) {
            return;
        }
        LogUtils.e("STLOG _startGps requestSingleLocation");
        GpsHelper helper = GpsHelper.getInstance();
        helper.requestLocation(context, LOCATION_TIMEOUT_MS, new GpsHelper.GpsCallback() {
            @Override
            public void onLocationResult(Location location, Address address) {
                LogUtils.e("STLOG onLocationResult>>" + location + "\naddress>>" + address);
                LocationHelper.onLocationResult(context, location, address);
            }

            @Override
            public void onNoLocation() {
                LogUtils.e("STLOG onLocationFailed");
            }
        });
    }

    private synchronized static boolean hasSavedLocation(Context context) {
        if (CheckUtils.isEmpty(context)) {
            // With no context this reports a saved location, so a caller would not try to fetch
            // one.
            return true;
        }
        String lat = AppSettings.getAppSetting(context, "com_my_sdk_stpush_location_position_lat");
        String lng = AppSettings.getAppSetting(context, "com_my_sdk_stpush_location_position_lng");
        // Any coordinate that parses to zero or less counts as not saved.
        if (NumberUtils.toDouble(lat) <= 0.0 || NumberUtils.toDouble(lng) <= 0.0) {
            return false;
        }
        return true;
    }

    public synchronized static void startLocationIfNeeded(Context context) {
        try {
            if (CheckUtils.isEmpty(context)) {
                return;
            }

            if (!CheckUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                return;
            }
            //时间判断
            String lastTime = AppSettings.getAppSetting(context, "com_my_sdk_stpush_time_last_gps");
            // The stored time is an elapsedRealtime value, which is measured since boot.
            long longLast = NumberUtils.toLong(lastTime);
            long current = SystemClock.elapsedRealtime();
            long interval = Math.abs(current - longLast);
            // Example: stored 1,000,000, now 5,000,000 gives an interval of 4,000,000, which is at
            // most 7,200,000, so nothing is requested. A stored value of zero or less always
            // allows a request.
            if (longLast > 0 && interval <= GPS_INTERVAL_MS) {
                return;
            }
            // Saved before the request is made, so calls within the next two hours return early
            // whatever the result.
            AppSettings.saveAppSetting(context, "com_my_sdk_stpush_time_last_gps", current + "");
            requestLocation(context);
        } catch (Exception e) {
            LogUtils.e("STLOG startGps|" + e);
        }
    }

    private synchronized static void saveLocation(Context context, Location location, Address address) {
        if (CheckUtils.isEmpty(context) || CheckUtils.isEmpty(location) || CheckUtils.isEmpty(address)) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        String province = address.getAdminArea();
        String city = address.getLocality();
        // Only fixes with both coordinates above zero and a non-blank province are kept. The city
        // is saved even when it is null.
        if (lat <= 0 || lng <= 0 || CheckUtils.trimToEmptyNull(province)) {
            return;
        }
        AppSettings.saveAppSetting(context, "com_my_sdk_stpush_location_position_province", province);
        AppSettings.saveAppSetting(context, "com_my_sdk_stpush_location_position_city", city);
        AppSettings.saveAppSetting(context, "com_my_sdk_stpush_location_position_lat", lat + "");
        AppSettings.saveAppSetting(context, "com_my_sdk_stpush_location_position_lng", lng + "");
    }
}
