/*
 * Starts an AMap location request as soon as it is built. On each fix it maps the fix's city to a
 * DistrictBO from DistrictDataSource. A match is marked with index 1, saved as the located place
 * and passed to the location listener; otherwise the fail listener is told. Listeners only hear
 * fixes that arrive after they are set.
 */
package com.cyralin.weatherexpress.business.location;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.oa.eastfirst.util.PreferenceUtils;

/**
 * One location fix, turned into the saved place of that district (index 1: the located city).
 */
public class LocationHelper {
    public interface OnLocationListener {
        void onLocated(DistrictBO district);
    }

    public interface OnLocationFailListener {
        void onFail();
    }

    private final Activity activity;
    private final AMapLocationClient client;
    private final boolean continuous;
    private OnLocationListener locationListener;
    private OnLocationFailListener failListener;

    public LocationHelper(Activity activity, boolean continuous) {
        this(activity, continuous, true);
    }

    public LocationHelper(Activity activity, boolean continuous, boolean needAddress) {
        this.activity = activity;
        this.continuous = continuous;
        client = new AMapLocationClient(activity);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot unless continuous; onFix also destroys a one-shot client on its first callback.
        option.setOnceLocation(!continuous);
        option.setNeedAddress(needAddress);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onFix(location);
            }
        });
        // Starts inside the constructor, so a fix that comes before the setters run is handled
        // with no listener to tell.
        client.startLocation();
    }

    public void setLocationCallback(OnLocationListener listener) {
        locationListener = listener;
    }

    public void setFailListener(OnLocationFailListener listener) {
        failListener = listener;
    }

    public void stopLocation() {
        // A continuous helper keeps locating until this is called, because nothing else here stops
        // it.
        client.stopLocation();
        client.onDestroy();
    }

    public static void savePushCode(Context context, String code) {
        PreferenceUtils.putString(context, "push.code", code);
    }

    /** The district of the fix among its city's districts, else the city's first one. */
    private void onFix(AMapLocation location) {
        // A one-shot helper frees its client on the first callback, whether or not the fix
        // succeeded.
        if (!continuous) client.onDestroy();
        DistrictBO district = null;
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && location.getCity() != null) {
            // Drops a trailing 市, so "杭州市" looks up "杭州".
            String city = location.getCity().replaceAll("市$", "");
            for (DistrictBO d : new DistrictDataSource().getDistrictsOfCity(city)) {
                // The first district is the fallback, and any later district whose name starts the
                // fix's district replaces it, so the last match wins. Example: districts [西湖, 上城]
                // and fix district "上城区" pick 上城; a null fix district keeps 西湖.
                if (district == null || (location.getDistrict() != null && location.getDistrict().startsWith(d.getArea_name()))) {
                    district = d;
                }
            }
        }
        // A failed fix, a missing city or a city with no districts all end here.
        if (district == null) {
            if (failListener != null) failListener.onFail();
            return;
        }
        district.setIndex(1);
        // Saved before the listener runs, so the listener can read the new location code and name.
        PreferenceUtils.putString(activity, "location_code", district.getCode());
        PreferenceUtils.putString(activity, "location_citys", district.getArea_name());
        if (locationListener != null) locationListener.onLocated(district);
    }
}
