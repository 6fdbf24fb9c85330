/*
 * Holds the state of a weather map screen. Three network requests made through the inherited
 * request helper publish city weather, map image entries and rain data into LiveData. loadImage
 * then walks the "images" JSON array that loadImages fetched and stores each downloaded Bitmap
 * under its index. loadImage needs imagesLiveData to be set first, and each step starts the next
 * index, so one call with 0 fetches every image in order. onCleared sets a flag that ends that
 * chain and empties the cache.
 */
package com.privovan.shunxin.weather.model

import android.app.Activity
import android.graphics.Bitmap
import com.app.core.data.provider.Tracker
import com.bumptech.glide.Glide
import com.common.lib.net.callback.ApiCallback
import com.common.lib.utils.UiUtils
import com.google.gson.JsonObject
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.weather.livedata.SafeMutableLiveData
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherRainBean
import e.f.a.n.p.j_2
import e.f.a.r.c_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WeatherMapModel : BaseViewModel() {
    var imagesLiveData = SafeMutableLiveData<JsonObject>()
    var rainLiveData = SafeMutableLiveData<WeatherRainBean>()
    var cityWeatherLiveData = SafeMutableLiveData<MapCityWeatherBean>()
    // 按下标缓存加载出来的bitmap
    var bitmapCache = HashMap<Int,Bitmap>()
    private var glideTarget: c_2<Bitmap>? = null
    /**
     * Volatile because onCleared writes this flag while the image coroutines read it on background
     * threads.
     */
    @Volatile
    private var cleared = false

    // 依次加载images中的图片，当前下标处理完后继续加载下一张
    fun loadImage(context: Activity, index: Int) {
        UiUtils.execute {
            // The chain ends once the index reaches the array size. For example, with 3 entries,
            // indexes 0, 1 and 2 load and the call with 3 stops. A missing value falls back to an
            // empty JsonObject.
            if (!cleared && index < (imagesLiveData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").size()) {
                GlobalScope.launch {
                    try {
                        val request = Glide.with(context).q().I0(true).r(j_2.b)
                        // Each element of "images" is itself an array whose first item is the
                        // image URL string.
                        val imageUrl = (imagesLiveData.value ?: JsonObject::class.java.newInstance())
                            .getAsJsonArray("images")[index].asJsonArray[0].asString
                        val bitmap = request.m(imageUrl)
                            .B1(Int.MIN_VALUE, Int.MIN_VALUE).get()
                        // Checks cleared again so that a download finishing after onCleared does
                        // not refill the emptied cache.
                        if (bitmap != null && !cleared) {
                            bitmapCache[index] = bitmap
                        }

                        loadImage(context, index + 1)
                    } catch (e: Exception) {
                        // A failed image still moves on to the next index, so one bad entry leaves
                        // a gap in bitmapCache rather than ending the chain.
                        loadImage(context, index + 1)
                    }
                    Glide.with(context).v(glideTarget)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleared = true
        bitmapCache.clear()
    }

    fun recordPageView(context: Activity) {
        Tracker.appViewModel().reportPage(context.localClassName)
    }

    fun loadCityWeather(lat: String, lng: String) {
        request({
            Tracker.api().getMapCityWeather(lng, lat)
        }, object : ApiCallback<MapCityWeatherBean>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                // Only code 500 shows the network-disconnected toast; other codes get just the
                // base callback's handling.
                if (code == 500) {
                    UiUtils.showToast("网络断开，请检查网络状态")
                }
            }

            override fun onSuccess(result: MapCityWeatherBean?) {
                super.onSuccess(result)
                cityWeatherLiveData.value = result
            }
        })
    }

    fun loadImages(lat: String, lng: String, level: String) {
        request({
            Tracker.api().getMapImages(lng, lat, level)
        }, object : ApiCallback<JsonObject>() {
            override fun onSuccess(result: JsonObject?) {
                super.onSuccess(result)
                imagesLiveData.value = result
            }
        })
    }

    fun loadRainData(lat: String, lng: String, regionname: String) {
        request({
            Tracker.api().getRainData(lng, lat, regionname)
        }, object : ApiCallback<WeatherRainBean>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
            }

            override fun onSuccess(result: WeatherRainBean?) {
                super.onSuccess(result)
                // A null result is swapped for a new empty WeatherRainBean, so observers always
                // receive a non-null value.
                rainLiveData.value = result ?: WeatherRainBean::class.java.newInstance()
            }
        })
    }
}
