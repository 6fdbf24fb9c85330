/*
 * Base ViewModel that runs suspend request functions in viewModelScope and sends their outcome to
 * an ApiCallback, plus a LiveData channel for plain status codes. Both request methods launch on
 * Main, run the request on IO, then switch back to Main before calling the callback, so callback
 * code can touch the UI. Failures are caught in one place and mapped by exception type to a code,
 * and cancellation is rethrown. callNativeApi also unwraps a two-level BaseResponse before it
 * decides on success.
 */
package app.common.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrivik.thirdlibrary.net.bean.ActionBean
import com.melrivik.thirdlibrary.net.bean.BaseResponse

import com.melrivik.thirdlibrary.net.callback.postFailure
import com.melrivik.thirdlibrary.net.exception.ApiException
import app.common.base.ext.logTagged
import com.melrivik.thirdlibrary.net.callback.ApiCallback

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

import retrofit2.HttpException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

open class ApiViewModel : ViewModel() {
    /**
     * Status channel filled by the post methods. postValue may be called from any thread, and if
     * several values are posted before the main thread runs, observers see only the last one.
     */
    val liveData = MutableLiveData<ActionBean>()

    //操作结果： 0:成功 不等于0 表示各种异常   666 表示失败
    fun postSuccess() {
        val bean = ActionBean()
        bean.code = 0
        liveData.postValue(bean)
    }

    fun postFailure() {
        val bean = ActionBean()
        bean.code = 666
        liveData.postValue(bean)
    }

    fun postStatus(code: Int, msg: String) {
        val bean = ActionBean()
        bean.code = code
        bean.msg = msg
        liveData.postValue(bean)
    }

    fun <M> callApi(
        func: suspend () -> M?,  //网络请求数据
        callBack: ApiCallback<M>? = null //返回结果回调
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    val data = func()
                    // Because onSuccess runs inside the try, an exception thrown by the callback
                    // itself is caught below and reported as a failure too.
                    withContext(Dispatchers.Main) {
                        callBack?.onSuccess(data)
                    }
                }
            } catch (e: Exception) {
                // Rethrown so that viewModelScope cancellation is not turned into a -1 failure by
                // the else branch.
                if (e is CancellationException) throw e
                logTagged("数据异常：$e  ${e.printStackTrace()}")
                when (e) {
                    is UnknownHostException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is IOException,
                    is HttpException -> callBack?.let { callBack.postFailure(500) }
                    is ApiException -> {
                        logTagged("自定义异常：${e.code}  ${e.msg}")
                        // Only this branch passes the exception's own code and message through;
                        // every other branch reports 500 or -1.
                        callBack?.onFailure(e.code, e.msg)

                    }
                    is JSONException -> {
                        callBack?.let { callBack.postFailure(500) }
                    }
                    else -> {
                        callBack?.let { callBack.postFailure(-1) }
                    }
                }
            }
        }
    }


    fun <M> callNativeApi(
        func: suspend () -> BaseResponse<M?>,
        callBack: ApiCallback<M>? = null
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    val response = func()

                    withContext(Dispatchers.Main) {
                        // There are two checks: the outer ret must be 200, then the inner code
                        // must be 0. For example, ret 404 reports (404, msg), and ret 200 with
                        // inner code 3 reports (3, inner msg).
                        if (response.ret != 200) {
                            callBack?.onFailure(response.ret, response.msg)
                        } else {
                            // data 为空时使用默认实例
                            if ((response.data ?: BaseResponse.DataBean::class.java.newInstance()).code != 0) {
                                callBack?.onFailure(
                                    (response.data ?: BaseResponse.DataBean::class.java.newInstance()).code,
                                    (response.data ?: BaseResponse.DataBean::class.java.newInstance()).msg
                                )
                            } else {
                                // M is erased, so this cast is not checked here; a wrong type
                                // fails only where the callback uses the value.
                                callBack?.onSuccess(
                                    (response.data ?: BaseResponse.DataBean::class.java.newInstance()).data as M?
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logTagged("数据异常：$e  ${e.printStackTrace()}")
                // As in callApi, a plain IOException is listed here too, so it reports 500.
                when (e) {
                    is UnknownHostException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is IOException,
                    is HttpException -> callBack?.let { it.postFailure(500) }
                    is ApiException -> {
                        // Unlike callApi, an ApiException here reports 500 instead of its own code
                        // and message.
                        callBack?.let { it.postFailure(500) }
                    }
                    is JSONException -> {
                        callBack?.let { it.postFailure(500) }
                    }
                    else -> {
                        callBack?.let { it.postFailure(-1) }
                    }
                }
            }
        }
    }
}
