/*
 * Runs a suspend request on the IO dispatcher and reports the outcome through an optional
 * RequestCallback. A result goes to onSuccess on Main. Any other exception is logged and turned
 * into an onError code.
 */
package com.privovan.shunxin.weather.model

import com.melrivik.thirdlibrary.net.callback.RequestCallback
import app.common.base.ext.logMessage
import com.melrivik.thirdlibrary.net.exception.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

private suspend fun AppViewModel3(
    function: suspend () -> Any?,
    callback: RequestCallback?
) {
    val data: Any? = try {
        // 在IO线程执行请求，结果切回主线程回调
        withContext(Dispatchers.IO){
            function.invoke()
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that it still propagates and is not reported as an error.
        if (e is CancellationException) throw e
        val exc = e.toString()
        e.printStackTrace()
        logMessage("数据异常：$exc  ${Unit}")
        //异常信息
        if (e is UnknownHostException
            || e is ConnectException
            || e is SocketTimeoutException
            || e is java.io.IOException
            || e is HttpException
        ) {
            // The first three checks are IOException subclasses anyway, so network and HTTP
            // failures all map to 500.
            callback?.onError(500)
        }else if (e is ApiException) {
            logMessage("自定义异常：${e.errorCode()}  ${e.errorMessage()}")
            //自定义异常信息
            callback?.onError(500, e.errorMessage())
        }else if (e is JSONException) {
            callback?.onError(500)
        }else {
            callback?.onError(-1)
        }
        // Returning here means onSuccess is never called. onError ran on the caller's dispatcher,
        // since the catch sits outside both withContext blocks.
        return
    }
    withContext(Dispatchers.Main){
        callback?.onSuccess(data)
    }
}
