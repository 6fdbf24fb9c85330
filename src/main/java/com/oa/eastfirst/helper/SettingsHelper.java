/*
 * Wraps a one-shot AMap location and two settings writes. The city being shown is kept under
 * current_city_code, and the located city under location_code.
 */
package com.oa.eastfirst.helper;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.oa.eastfirst.util.PrefsUtils;

/** Locating once, and the current and located city codes in the settings. */
public class SettingsHelper {
    private final Activity activity;

    /**
     * startLocation asks for the address whatever needAddress is.
     */
    public SettingsHelper(Activity activity, boolean needAddress) {
        this.activity = activity;
    }

    /** Locates once (with the address) and tells the listener. */
    public void startLocation(AMapLocationListener listener) {
        // The application context keeps the location client from holding on to the activity.
        final AMapLocationClient client = new AMapLocationClient(activity.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed in finally after the first answer, so it is released
                // even when the listener throws. With setOnceLocation, only one answer is
                // expected.
                try {
                    listener.onLocationChanged(location);
                } finally {
                    client.onDestroy();
                }
            }
        });
        client.startLocation();
    }

    public static void setCurrentCity(Context context, String code) {
        PrefsUtils.putString(context, "current_city_code", code);
    }

    public static void saveLocatedCity(Context context, String code) {
        PrefsUtils.putString(context, "location_code", code);
    }
}
