/*
 * Retrofit service for the weather server, covering feedback posting, a city's weather by code,
 * constellation data by name and the two ad feeds. Each method only builds a Call, which the
 * caller must execute or enqueue, and each path is resolved against the base URL given when the
 * service is created.
 */
package com.cyralin.weatherexpress.common.data.http.api;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.OwnADData;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WeatherApi {
    @FormUrlEncoded
    @POST("feedback")
    Call<ResponseBody> postFeedback(@FieldMap Map<String, String> params);

    @GET("weather")
    Call<WeatherBean> getWeather(@Query("code") String code);

    @GET("constellation")
    Call<ConstellationBean> getConstellation(@Query("name") String name);

    @GET("ads/dsp")
    Call<DSPAdBean> getDspAds();

    @GET("ads/own")
    Call<OwnADData> getOwnAd();
}
