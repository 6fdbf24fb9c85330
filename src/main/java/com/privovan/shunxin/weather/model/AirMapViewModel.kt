/*
 * Holds the map screen's data: a city weather result and an air quality JSON object, both fetched
 * through request callbacks, plus bitmaps built from the air quality "images" array.
 * loadAirQuality must have filled airQuality before startImageLoad runs, because the image count
 * and every URL are read from it. startImageLoad downloads each image on the IO dispatcher with
 * Glide, then stores it and reports it to play on the main thread. A second coroutine waits for
 * that job and then sends a final call. onCleared and releaseResources both clear the bitmaps and
 * cancel the job.
 */
package com.privovan.shunxin.weather.model

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.weather.livedata.SafeMutableLiveData
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import lib.app.core.data.global.Tracker
import lib.base.common.net.callback.ApiCallback
import lib.base.common.utils.UiUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AirMapViewModel : BaseViewModel() {
    var cityWeather = SafeMutableLiveData<MapCityWeatherBean>()
    var airQuality = SafeMutableLiveData<JsonObject>()
    /**
     * Keyed by position in the "images" array and written only inside the main-thread block of
     * startImageLoad.
     */
    var bitmaps = hashMapOf<Int, Bitmap>()

    /**
     * Kept so that onCleared and releaseResources can cancel a load that is still running.
     */
    private var loadJob: Deferred<Unit>? = null

    /**
     * 开始加载图片
     */
    fun startImageLoad(context: Activity, play: (Int, Boolean) -> Unit) {
        UiUtils.execute {
            loadJob = viewModelScope.async(Dispatchers.IO) {
                // 加载数据
                val size = (airQuality.value ?: JsonObject()).getAsJsonArray("images").size()
                for (i in 0 until size) {
                    // After cancellation the loop keeps running but skips every remaining index
                    // instead of loading it.
                    if (this.isActive.not()) {
                        continue
                    }
                    try {
                        val loadBitmap = loadBitmap(context, i)
                        // Both the map write and the play callback run on the main thread, so play
                        // is never called from the IO thread.
                        withContext(Dispatchers.Main) {
                            loadBitmap?.let {
                                // 设置图片
                                bitmaps[i] = it
                                play.invoke(i, false)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // This runs on the main thread whether the job completes, fails or is cancelled, so play
            // gets a final call with true while the view model is not cleared.
            val job = loadJob
            viewModelScope.launch {
                job?.join()
                val size = (airQuality.value ?: JsonObject()).getAsJsonArray("images").size()
                // For example, with 5 images play receives (4, true) once the loading job has
                // ended.
                play.invoke(size - 1, true)
            }
        }
    }

    /**
     * 加载位图
     */
    suspend fun loadBitmap(context: Activity, position: Int): Bitmap? {
        // Each entry of "images" is itself an array whose first element is the image URL string.
        val url = (airQuality.value ?: JsonObject()).getAsJsonArray("images")
            .get(position).asJsonArray.get(0)
            .asString
        // get() blocks the IO thread until Glide returns the full-size bitmap, and a failed load
        // throws into the loop's catch block.
        return Glide.with(context).asBitmap()
            .load(url)
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
    }

    override fun onCleared() {
        super.onCleared()
        bitmaps.clear()
        loadJob?.cancel()
    }

    fun trackPage(context: Activity) {
        Tracker.appViewModel().notifyPage(context.localClassName)
    }

    fun releaseResources() {
        bitmaps.clear()
        loadJob?.cancel()
    }

    fun loadAirQuality(lat: String, lng: String) {
        request(
            { Tracker.apiService().airMap(lng, lat) },
            object : ApiCallback<JsonObject>() {
                override fun onSuccess(bean: JsonObject?) {
                    super.onSuccess(bean)
                    // startImageLoad and loadBitmap read the images from this value.
                    airQuality.value = bean
                }
            })
    }

    fun loadCityWeather(lat: String, lng: String) {
        request(
            {
                Tracker.apiService().mapCityWeather(lng, lat)
            },
            object : ApiCallback<MapCityWeatherBean>() {
                override fun onError(code: Int, error: String) {
                    super.onError(code, error)
                    // Only code 500 shows the network-disconnected toast, and other codes get just
                    // the base error handling.
                    if (code == 500) {
                        UiUtils.showToast("网络断开，请检查网络状态")
                    }
                }

                override fun onSuccess(bean: MapCityWeatherBean?) {
                    super.onSuccess(bean)
                    cityWeather.value = bean
                }
            })
    }
}
