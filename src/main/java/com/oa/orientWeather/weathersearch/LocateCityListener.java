/*
 * Handles one location result, and the popup closes first whatever the outcome. A null location or
 * an error code other than LOCATION_SUCCESS ends with a short toast. On success the place name is
 * stored under "location_citys" before a new CityInfo goes to the activity.
 */
package com.oa.orientWeather.weathersearch;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.ToastUtils;

/** The located district becomes a saved city; a failed location says so. */
class LocateCityListener implements AMapLocationListener {
    private final SearchWeatherActivity activity;
    private final ForecastPopupHelper dialog;

    LocateCityListener(SearchWeatherActivity activity, ForecastPopupHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        dialog.dismiss();
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            ToastUtils.showShort(activity, "定位失败");
            return;
        }
        // When the district is null the city name is used, so the city then fills both the name
        // and the city field.
        String name = location.getDistrict() != null ? location.getDistrict() : location.getCity();
        PrefsUtils.putString(activity, "location_citys", name);
        activity.addCity(new CityInfo(name, location.getAdCode(), location.getCity(), location.getProvince()));
    }
}
