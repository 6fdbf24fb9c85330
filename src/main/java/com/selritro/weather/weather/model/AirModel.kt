/*
 * Loads air-quality readings for a region, first from AirCache and otherwise over the network. The
 * readings become a six-row pollutant list plus a LiveData update. loadAirByRegionCode and
 * loadAirByLocation both ask the cache first. On a miss, both run a request through the base
 * ViewModel's request, save successful results back to the cache and hand the data to
 * populateAirData. ListCallback uses the same cache-then-network pattern for monitoring-station
 * map lists and reports through a caller lambda. populateAirData is the one place that fills
 * airList and publishes airLiveData.
 */
package com.selritro.weather.weather.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.RequestCallback
import com.melrivik.baselibrary.net.bean.ActionBean
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.AirCache
import com.selritro.weather.weather.livedata.SafeMutableLiveData
import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.Air
import com.selritro.weather.weather.net.bean.AirBean
import com.selritro.weather.weather.net.bean.AirPositionBean
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean

class AirModel : BaseViewModel() {

    /**
     * Gets its value only after airList has been rebuilt, so observers can read airList in their
     * callback; a null result arrives as an empty AirBean.
     */
    val airLiveData: SafeMutableLiveData<AirBean> = SafeMutableLiveData()
    /**
     * Cleared and refilled in place by populateAirData with six entries per call, so readers share
     * this same list object.
     */
    val airList: ArrayList<Air> = ArrayList()
    val airPositionList: ArrayList<AirPositionBean> = ArrayList()
    private val stateLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * @param regionCode 地区编码
     */
    fun loadAirByRegionCode(regionCode: String) {
        // The cache callback gives a usable flag plus the bean; a false flag with a non-null bean
        // leaves that bean as a fallback if the request fails.
        AirCache.getAir(regionCode) { booeanValue, bean ->
            if (booeanValue && bean != null) {
                populateAirData(this, bean)
            } else {
                startLoading()
                System.currentTimeMillis()
                runRequest(this, {
                    RetrofitFactory.create()
                        .空气质量数据(regionCode, "")
                }, object : RequestCallback() {
                    override fun onSuccess(data: Any?) {
                        // The response arrives untyped; a null body still goes through and is
                        // shown as an empty AirBean.
                        val result = data as AirBean?
                        super.onSuccess(result)
                        populateAirData(this@AirModel, result)
                        stopLoading()
                        AirCache.saveAir(regionCode, result)
                    }

                    override fun onError(code: Int, error: String) {
                        super.onError(code, error)
                        // With no cached bean the error is posted to actionLiveData; otherwise the
                        // stale cached bean is shown instead of an error.
                        if (null == bean) {
                            actionLiveData.postValue(ActionBean().apply {
                                this.code = code
                                this.msg = error
                            })
                        } else {
                            populateAirData(this@AirModel, bean)
                            stopLoading()
                        }
                    }
                })
            }
        }
    }

    /**
     * 根据当前地理位置信息
     * 获取空气质量数据
     */
    fun loadAirByLocation(regionCode: String) {
        AirCache.getAir(regionCode) { booeanValue, bean ->
            if (booeanValue && bean != null) {
                populateAirData(this, bean)
            } else {
                startLoading()
                runRequest(this, {
                    // Latitude, longitude and region name come from AppHolder's current weather;
                    // any missing level is replaced by a default bean, so the request goes out
                    // with default fields instead of failing on null.
                    RetrofitFactory.create()
                        .按地理位置获取空气质量数据(
                            (((AppHolder.getInstance().currentWeather.value ?: CurrentWeatherBean())
                                .weather ?: WeatherBean()).location ?: Location()).lat,
                            (((AppHolder.getInstance().currentWeather.value ?: CurrentWeatherBean())
                                .weather ?: WeatherBean()).location ?: Location()).lng,
                            ((AppHolder.getInstance().currentWeather.value ?: CurrentWeatherBean())
                                .weather ?: WeatherBean()).regionname
                        )
                }, object : RequestCallback() {
                    override fun onSuccess(data: Any?) {
                        val result = data as AirBean?
                        super.onSuccess(result)
                        populateAirData(this@AirModel, result)
                        stopLoading()
                        // Saved under the caller's regionCode, not the region name sent in the
                        // request, so later lookups by that code hit this entry.
                        AirCache.saveAir(regionCode, result)
                    }

                    override fun onError(code: Int, error: String) {
                        super.onError(code, error)
                        // On failure this retries by region code, using the code from the current
                        // weather rather than the regionCode argument.
                        loadAirByRegionCode(
                            ((AppHolder.getInstance().currentWeather.value ?: CurrentWeatherBean())
                                .weather ?: WeatherBean()).regioncode
                        )
                    }
                })
            }
        }
    }

    /**
     * Implements the (Boolean, List) function type, so an instance can be passed straight to a
     * cache lookup as its callback.
     */
    class ListCallback(
        val model: AirModel,
        private val callback: (List<AirPositionBean>?) -> Unit,
        val regionCode: String?
    ) : (Boolean, List<AirPositionBean>?) -> Unit {
        override fun invoke(booeanValue: Boolean, list: List<AirPositionBean>?) {
            if (booeanValue && list != null) {
                callback(list)
            } else {
                runRequest(model, {
                    RetrofitFactory.create()
                        .空气质量检测站点地图数据(regionCode)
                }, object : RequestCallback() {
                    override fun onSuccess(data: Any?) {
                        val result = data as List<AirPositionBean>?
                        super.onSuccess(result)
                        callback(result)
                        // Only a non-empty result for a non-empty regionCode is cached, so empty
                        // responses are never stored; the isEmpty check guards the !!.
                        if (!TextUtils.isEmpty(regionCode) && result != null && result.isNotEmpty()) {
                            AirCache.saveMap(AirCache.mapCacheKey(regionCode!!), result)
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        super.onError(code, error)
                        // A failure forwards the stale cached list if there was one; with none,
                        // callback is not called at all.
                        if (null != list) {
                            callback(list)
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Lets the nested ListCallback reach the model's request through the companion.
         */
        private fun runRequest(
            model: AirModel,
            f: suspend () -> Any, callback: RequestCallback
        ) {
            model.request(f, callback)
        }

        private fun populateAirData(model: AirModel, bean: AirBean?) {
            // Null input is read as an empty AirBean, so all six rows are still built with default
            // values.
            val result = bean ?: AirBean()
            model.airList.clear()
            val list = model.airList
            // Rows keep a fixed order: PM2.5, PM10, SO, NO, CO, O. name and content are fixed
            // text, while num, air_color and desc come from the matching bean fields.
            list.add(Air().apply {
                this.name = "PM2.5"
                this.content = "细颗粒物"
                this.num = result.pm25
                this.air_color = result.pm25Level
                this.desc = result.pm25Desc
            })
            list.add(Air().apply {
                this.name = "PM10"
                this.content = "粗颗粒物"
                this.num = result.pm10
                this.air_color = result.pm10Level
                this.desc = result.pm10Desc
            })
            list.add(Air().apply {
                this.name = "SO"
                this.content = "二氧化硫"
                this.num = result.so2
                this.air_color = result.so2Level
                this.desc = result.so2Desc
            })
            list.add(Air().apply {
                this.name = "NO"
                this.content = "二氧化氮"
                this.num = result.no2
                this.air_color = result.no2Level
                this.desc = result.no2Desc
            })
            list.add(Air().apply {
                this.name = "CO"
                this.content = "一氧化碳"
                this.num = result.co
                this.air_color = result.coLevel
                this.desc = result.coDesc
            })
            list.add(Air().apply {
                this.name = "O"
                this.content = "臭氧"
                this.num = result.o3
                this.air_color = result.o3Level
                this.desc = result.o3Desc
            })
            // Assigning value uses setValue, which LiveData requires on the main thread; it comes
            // last so airList is already refilled when observers run.
            model.airLiveData.value = bean ?: AirBean()
        }
    }
}
