/*
 * Loads ads through WeatherApi and reports them to an AdLoaderContract.Callback. requestAd reuses
 * BaseApplication.mAdList when it holds ads and otherwise calls requestDspAds. requestDspAds
 * appends the server's list to mAdList and then reports whether mAdList is empty. requestRoundAd
 * fetches the app's own ad, and Broadcaster wraps each result in a WeatherAdBean marked to show
 * and broadcasts it.
 */
package com.cyralin.weatherexpress.common.ad.loader.impl;

import android.content.Context;
import android.content.Intent;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.common.ad.loader.AdLoaderContract;
import com.cyralin.weatherexpress.common.data.http.api.RetrofitClient;
import com.cyralin.weatherexpress.common.data.http.api.WeatherApi;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;
import com.cyralin.weatherexpress.entity.WeatherAdBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ads from the app's ad server: DSP ads, kept in BaseApplication.mAdList, and the app's own ad.
 */
public class AdLoader {
    private final AdLoaderContract.Callback callback;
    private final WeatherApi api = RetrofitClient.createService(WeatherApi.class);

    public AdLoader(AdLoaderContract.Callback callback) {
        this.callback = callback;
    }

    /** The kept DSP ads, or a fresh request when none is kept. */
    public void requestAd() {
        if (BaseApplication.mAdList.isEmpty()) {
            requestDspAds();
        } else {
            // Passes a copy, so the receiver's list is unaffected by later changes to mAdList.
            callback.onDspAds(new ArrayList<>(BaseApplication.mAdList));
        }
    }

    public void requestDspAds() {
        api.getDspAds().enqueue(new Callback<DSPAdBean>() {
            @Override
            public void onResponse(Call<DSPAdBean> call, Response<DSPAdBean> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // Appends rather than replaces, so each call adds its ads after those already
                    // kept.
                    BaseApplication.mAdList.addAll(response.body().getData());
                }
                // Reports whether the shared list is empty, not this answer: with ads already
                // kept, an empty answer still reports false.
                callback.onAdsLoaded(BaseApplication.mAdList.isEmpty());
            }

            @Override
            public void onFailure(Call<DSPAdBean> call, Throwable t) {
                // A failed request reports empty even when mAdList already holds ads.
                callback.onAdsLoaded(true);
            }
        });
    }

    public void requestRoundAd() {
        api.getOwnAd().enqueue(new Callback<OwnADData>() {
            @Override
            public void onResponse(Call<OwnADData> call, Response<OwnADData> response) {
                // A missing body is passed on as null, the same as a failure.
                callback.onOwnAd(response.body());
            }

            @Override
            public void onFailure(Call<OwnADData> call, Throwable t) {
                callback.onOwnAd(null);
            }
        });
    }

    /** Hands every ad loaded to the weather pages as the "ad_broadcast_filter" broadcast. */
    public static class Broadcaster implements AdLoaderContract.Callback {
        private final Context context;

        public Broadcaster(Context context) {
            this.context = context;
        }

        protected void deliver(WeatherAdBean bean) {
            // Every delivered bean is marked to show, so WeatherDetailAdapter inserts an ad row
            // for it while active.
            bean.setShowAd(true);
            // Receivers read the bean from the extra "ad_weather_bean" of the
            // "ad_broadcast_filter" action.
            context.sendBroadcast(new Intent("ad_broadcast_filter").putExtra("ad_weather_bean", bean));
        }

        private void deliver(int type, List<DSPAdBean.DataBean> dspAds, OwnADData own) {
            WeatherAdBean bean = new WeatherAdBean();
            bean.setShowAdType(type);
            bean.setDspBean(dspAds);
            bean.setOwnADData(own);
            deliver(bean);
        }

        @Override
        public void onDspAds(List<DSPAdBean.DataBean> dspAds) {
            // Kept ads go out as type 3 and the fallback as type 2; WeatherDetailAdapter singles
            // out only type 1.
            deliver(3, dspAds, null);
        }

        @Override
        public void onDspAdsFallback(List<DSPAdBean.DataBean> dspAds) {
            deliver(2, dspAds, null);
        }

        @Override
        public void onOwnAd(OwnADData adData) {
            // A null own ad sends nothing, so a failed round-ad request leaves the pages as they
            // are.
            if (adData != null) {
                deliver(1, null, adData);
            }
        }

        @Override
        public void onAdsLoaded(boolean isEmpty) {
            // A non-empty list is delivered as type 3 through onDspAds, which completes
            // requestAd's path when nothing was kept; an empty list sends nothing.
            if (!isEmpty) {
                onDspAds(new ArrayList<>(BaseApplication.mAdList));
            }
        }
    }
}
