/*
 * Fetches map weather data through callNativeApi and publishes each result into an
 * ObservableValue: city weather, a JSON list of rain images, and rain for a named region.
 * loadImage then walks the "images" array held in imagesData one index at a time on a background
 * coroutine. It downloads each URL with Glide and stores the bitmap in bitmapCache under that
 * index, so rain images must be fetched first. All loads share loadJob, and the latest Glide
 * request sits in glideTarget, so cancelLoading can stop both; onCleared calls it before emptying
 * the cache.
 */
package app.feature.main.core.speech

import android.app.Activity
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherRainBean
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getCacheStore
import com.privovan.shunxin.weather.livedata.ObservableValue
import app.common.base.ext.runSafely
import app.common.base.ext.showToastDefault
import app.common.base.viewmodel.ApiViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class WeatherMapViewModel : ApiViewModel() {

    var imagesData: ObservableValue<JsonObject> = ObservableValue()
    var rainData: ObservableValue<WeatherRainBean> = ObservableValue()
    var cityWeatherData: ObservableValue<MapCityWeatherBean> = ObservableValue()
    var bitmapCache: HashMap<Int, Bitmap> = hashMapOf()
    private var glideTarget: FutureTarget<Bitmap>? = null
    private val loadJob = Job()

    fun fetchCityWeather(lat: String, lng: String) {
        // The store receives longitude before latitude, the reverse of this method's parameter
        // order.
        callNativeApi(func = { getCacheStore().getMapCityWeather(lng, lat) },
            callBack = object : ApiCallback<MapCityWeatherBean>() {
                override fun onFailure(code: Int, msg: String) {
                    super.onFailure(code, msg)
                    // Only code 500 shows a toast; other failures get just the base class
                    // handling.
                    if (code == 500) showToastDefault("网络断开，请检查网络状态")
                }

                override fun onSuccess(result: MapCityWeatherBean?) {
                    super.onSuccess(result)
                    cityWeatherData.value = result
                }
            }
        )
    }

    fun fetchRainImages(lat: String, lng: String, level: String) {
        callNativeApi(func = { getCacheStore().getRainImages(lng, lat, level) },
            callBack = object : ApiCallback<JsonObject>() {
                override fun onSuccess(result: JsonObject?) {
                    super.onSuccess(result)
                    imagesData.value = result
                }
            }
        )
    }


    fun fetchRainByRegion(lat: String, lng: String, regionname: String) {
        callNativeApi(func = { getCacheStore().getRegionRain(lng, lat,regionname) },
            callBack = object : ApiCallback<WeatherRainBean>() {
                override fun onFailure(code: Int, msg: String) {
                    super.onFailure(code, msg)
                }

                override fun onSuccess(result: WeatherRainBean?) {
                    super.onSuccess(result)
                    // A null result is replaced by an empty bean, so observers of rainData always
                    // get a value.
                    rainData.value = result ?: WeatherRainBean()
                }
            }
        )
    }

    fun notifyPageShow(context: Activity) {
        getAppViewModel().onPageShow(context.localClassName)
    }

    // 依次加载图片，并按序号缓存位图
    fun loadImage(context: Activity, start: Int) {
        runSafely {
            // Each entry of "images" is itself an array whose first element is the image URL, as
            // read below.
            val size = (imagesData.value ?: JsonObject()).getAsJsonArray("images").size()
            if (start < size) {
                // Launching under loadJob ties every step of the chain to one job that
                // cancelLoading can cancel.
                GlobalScope.launch(loadJob) {
                    try {
                        // Glide's memory and disk caches are skipped, so bitmapCache is the only
                        // place a loaded bitmap is kept.
                        val glideRequests = Glide.with(context)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                        val imageUrl = (imagesData.value ?: JsonObject())
                            .getAsJsonArray("images").get(start).asJsonArray.get(0).asString
                        val futureTarget = glideRequests.load(imageUrl)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        // The request is kept so cancelLoading can interrupt the blocking get call
                        // below.
                        glideTarget = futureTarget
                        val bitmap = futureTarget.get()
                        // Writes to the map are done on the main dispatcher rather than the worker
                        // thread.
                        if (bitmap != null) withContext(Dispatchers.Main) { bitmapCache[start] = bitmap }
                    } catch (e: Exception) {
                    }
                    // The next index is loaded whether this one succeeded or failed; with three
                    // images, starts 0, 1 and 2 load, and start 3 stops at the size check.
                    loadImage(context,start + 1)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelLoading()
        bitmapCache.clear()
    }

    fun cancelLoading() {
        loadJob.cancel()
        // Cancelling with interruption unblocks a get call that is still waiting, which cancelling
        // the job alone does not do.
        glideTarget?.cancel(true)
    }

}
