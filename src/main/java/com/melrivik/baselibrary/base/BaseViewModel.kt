package com.melrivik.baselibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrivik.thirdlibrary.net.callback.RequestCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 页面 ViewModel 的基类：actionLiveData 发 ActionBean 给 AacActivity（0 正常、666 加载中、其他为错误），
 * request 在 IO 线程取数据，在主线程回调。
 */
open class BaseViewModel : ViewModel() {
    val actionLiveData = MutableLiveData<Any>()

    fun request(func: suspend () -> Any?, callback: RequestCallback) {
        viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { func() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onError(-1, e.message.orEmpty())
                return@launch
            }
            callback.onSuccess(result)
        }
    }
}
