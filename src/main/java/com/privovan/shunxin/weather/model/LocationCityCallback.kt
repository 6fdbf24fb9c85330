/*
 * On a successful location lookup, logs the result and stores its trimmed country in the shared
 * InfoStreamCache.
 */
package com.privovan.shunxin.weather.model

import android.util.Log

import com.privovan.shunxin.information.bean.LocationBean

import lib.common.util.http.callback.ApiCallback

import lib.app.main.data.cache.InfoStreamCache

class LocationCityCallback : ApiCallback<LocationBean>() {
    override fun onSuccess(result: LocationBean?) {
        super.onSuccess(result)
        Log.w("dbg", "getLocationCity----->" + result)
        result?.let {
            // If either nesting level is null, the cached country keeps its previous value.
            if (it.data != null&& it.data.data != null){
                InfoStreamCache.locationCountry =it.data.data.country.trim()
            }
        }
    }
}
