/*
 * Requests the air quality ranking through cacheStore and publishes it to the shared appModel's
 * airRankLiveData. loadAirRank calls postFailure before the request starts. An error posts its
 * code with a fallback message, and a success posts success before setting the LiveData, even when
 * the result is null.
 */
package app.feature.main.core.speech

import app.common.base.viewmodel.ApiViewModel
import appkit.weather.core.common.ext.appModel
import appkit.weather.core.common.ext.cacheStore
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.privovan.shunxin.weather.net.bean.AirRankBean

/**
 * 空气质量排名页 ViewModel（AirRankActivity 的 BaseVmActivity 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面调用 loadAirRank() 请求排名，结果经全局
 * AppViewModel 的排名数据（airRankLiveData）下发；请求中显示加载页，失败时显示错误页（点击重试）。
 */
class AirRankViewModel : ApiViewModel() {

    fun loadAirRank() {
        postFailure()
        callNativeApi({ cacheStore.getAirRank() },
            object : ApiCallback<AirRankBean>() {
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    // An empty server message is replaced with the default network-disconnected
                    // text.
                    postStatus(code, msg.ifEmpty { "网络断开，请检查网络状态" })
                }

                override fun onSuccess(result: AirRankBean?) {
                    super.onSuccess(result)
                    postSuccess()
                    appModel.airRankLiveData.value = result
                }
            })
    }
}
