package app.feature.main.core.speech

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.common.base.ext.runSafely
import app.common.base.ext.showToastDefault
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import app.common.base.viewmodel.ApiViewModel
import appkit.weather.core.common.ext.appViewModel
import appkit.weather.core.common.ext.cacheStore
import com.privovan.shunxin.weather.livedata.ObservableValue
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Holds city weather and frame-image data for the screen, and plays frames back by loading each
 * image in the background and caching the decoded bitmaps by frame index.
 */
class AirImageViewModel : ApiViewModel() {

    var cityWeather = ObservableValue<MapCityWeatherBean>()

    /**
     * Response whose "images" array holds the frame image URLs
     */
    var images = ObservableValue<JsonObject>()

    private var job: Deferred<Unit>? = null
    var bitmapCache = hashMapOf<Int, Bitmap>()

    fun loadCityWeather(lat: String, lng: String) {

        // The fetch takes longitude before latitude, so lng is passed first here.
        callNativeApi({ cacheStore.fetchCityWeather(lng, lat) },
            object : ApiCallback<MapCityWeatherBean?>() {
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    // Only code 500 shows a toast; other error codes get only the base callback's
                    // handling.
                    if (code == 500) {
                        "网络断开，请检查网络状态".showToastDefault()
                    }
                }

                override fun onSuccess(t: MapCityWeatherBean?) {
                    super.onSuccess(t)
                    // A null result is stored too, so observers must handle a null value.
                    cityWeather.value = t
                }
            })
    }

    fun trackActivity(context: Activity) {
        appViewModel.recordActivity(context.localClassName)
    }


    /**
     * 开始播放动画
     */
    fun startPlayback(context: Activity, play: (position: Int, isLastFrame: Boolean) -> Unit) {

        runSafely {
            // Frames load one at a time in index order on the IO dispatcher, and each one is
            // cached and reported on the main thread with isLastFrame false; three entries give
            // play(0,false), play(1,false) and play(2,false).
            job = viewModelScope.async(Dispatchers.IO) {
                for (i in 0 until (images.value ?: JsonObject()).getAsJsonArray("images").size()) {
                    // After cancellation the loop keeps running but skips the load for each
                    // remaining index.
                    if (isActive) {
                        try {
                            val bitmap = loadBitmap(context, i)
                            withContext(Dispatchers.Main) {
                                // A null bitmap skips both caching and the play callback for that
                                // index.
                                if (bitmap != null) {
                                    bitmapCache[i] = bitmap
                                    play(i, false)
                                }
                            }
                        } catch (e: Exception) {
                            // A failing frame is logged and the loop goes on to the next index.
                            e.printStackTrace()
                        }
                    }
                }
            }

            job?.invokeOnCompletion {
                // This runs on normal completion and on cancellation, passing the last index with
                // isLastFrame true; three images give play(2, true).
                play(((images.value ?: JsonObject()).getAsJsonArray("images")?.size() ?: 0) - 1, true)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        bitmapCache.clear()
        job?.cancel()
    }

    /**
     * Lets the screen stop playback and drop cached frames while the ViewModel is still alive.
     */
    fun cancelLoading() {
        bitmapCache.clear()
        job?.cancel()
    }

    /**
     * Each "images" entry is itself an array whose first element is the URL; get() blocks until
     * Glide decodes the bitmap at original size, so callers must be off the main thread.
     */
    suspend fun loadBitmap(context: Activity, index: Int) =
        Glide.with(context).asBitmap()
            .load(
                (images.value ?: JsonObject()).getAsJsonArray("images").get(index).asJsonArray[0].asString
            )
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()


    fun loadAirImages(lat: String, lng: String) {
        callNativeApi({ cacheStore.fetchAirImages(lng, lat) },
            object : ApiCallback<JsonObject?>() {
                override fun onSuccess(t: JsonObject?) {
                    super.onSuccess(t)
                    // Replaces the frame list that the next startPlayback run reads.
                    images.value = t
                }
            })
    }

}
