/*
 * Holds the data behind the weather map screen. Radar image metadata and rain data are fetched
 * through launchRequest and published to LiveData fields for observers. After imagesJson is
 * filled, loadImageFrom walks its "images" array one index at a time on a background scope and
 * caches each decoded bitmap by index. ReverseGeocodeTask turns a coordinate into an address
 * posted to addressData. onCleared cancels the image scope and empties the cache, so chained image
 * loads end with the view model.
 */
package com.selritro.weather.weather.model

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.text.TextUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.d.c_2
import com.bumptech.glide.load.b.j
import com.google.gson.JsonObject
import com.melrivik.baselibrary.util.runSafely
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.RequestCallback
import com.selritro.weather.weather.helper.GeocodeHelper
import com.selritro.weather.weather.livedata.SafeMutableLiveData
import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.MapCityWeatherBean
import com.selritro.weather.weather.net.bean.WeatherRainBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class WeatherMapModel : BaseViewModel() {

    @JvmField
    var imagesJson = SafeMutableLiveData<JsonObject>()
    @JvmField
    var rainData = SafeMutableLiveData<WeatherRainBean>()
    private var cityWeatherData = SafeMutableLiveData<MapCityWeatherBean>()
    @JvmField
    var addressData = SafeMutableLiveData<Address>()
    private var imageTarget: c_2<Bitmap>? = null
    /**
     * SupervisorJob keeps one failed image coroutine from cancelling its siblings; the scope lives
     * until onCleared cancels it.
     */
    private val imageScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @JvmField
    var bitmapCache = HashMap<Int, Bitmap>()

    //加载雷达图数据
    fun loadRadarData(lat: String?, lng: String?, level: String, func: () -> Unit) {
        // With an empty coordinate nothing is requested and func is not called, unlike
        // loadRainData.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            launchRequest({
                    // Longitude is passed before latitude.
                    RetrofitFactory.create().雷达图数据(lng!!, lat!!, level)
            }, object : RequestCallback() {
                override fun onSuccess(value: Any?) {
                    super.onSuccess(value)
                    imagesJson.value = value as JsonObject?
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    // func signals failure only; success is signalled through imagesJson.
                    func()
                }
            })
        }
    }

    //获取雨量数据
    fun loadRainData(lat: String?, lng: String?, func: () -> Unit) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            launchRequest({
                    RetrofitFactory.create().按地理位置获取降雨(lng!!, lat!!)
            }, object : RequestCallback() {
                override fun onSuccess(value: Any?) {
                    super.onSuccess(value)
                    // A null result is replaced by a reflectively created WeatherRainBean, which
                    // needs a no-argument constructor, so observers get an object rather than
                    // null.
                    rainData.value = (value as WeatherRainBean?) ?: WeatherRainBean::class.java.newInstance()
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    func()
                }
            })
        } else {
            // Here an empty coordinate reports failure through func just like a request error.
            func()
        }
    }

    fun loadImageFrom(activity: Activity, index: Int) {
        runSafely {
            // The chain stops once index reaches the array size: with three images, indexes 0 to 2
            // load and the call for 3 does nothing.
            if (index < (imagesJson.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").size()) {
                imageScope.launch {
                    try {
                        // Each array element is itself an array whose first entry is the string
                        // handed to Glide.
                        val bitmap = Glide.with(activity).cO().u(true)
                                .a(j.tV)
                                .O((imagesJson.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(0).asString)
                                .f(Int.MIN_VALUE, Int.MIN_VALUE)
                                .get()

                        if (bitmap != null) {
                            // The write is moved to the main thread so the unsynchronized HashMap
                            // is not touched from several Default-dispatcher threads.
                            withContext(Dispatchers.Main) { bitmapCache[index] = bitmap }
                        }

                        // Loading is sequential: the next index starts only after this one is
                        // decoded and cached.
                        loadImageFrom(activity, index + 1)
                    } catch (e: Exception) {
                        // A failed image still advances the chain, so one bad entry does not stop
                        // later ones.
                        loadImageFrom(activity, index + 1)
                    }

                    Glide.with(activity).b(imageTarget)
                }
            }
        }
    }


    class ReverseGeocodeTask(
            private val context: Context,
            private val model: WeatherMapModel,
            private val latLng: LatLng
    ) {

        //协程翻译经纬度
        suspend fun run() {
            // coroutineScope makes run return only after the lookup finishes; the address is then
            // assigned on the caller's dispatcher.
            coroutineScope {
                async {
                    GeocodeHelper.getAddress(latLng, context)
                }.await().also {
                    model.addressData.value = it
                }
            }

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling first stops pending chained loads before the cache is emptied.
        imageScope.cancel()
        bitmapCache.clear()
    }
}
