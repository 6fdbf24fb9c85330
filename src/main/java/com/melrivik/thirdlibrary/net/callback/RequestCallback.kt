package com.melrivik.thirdlibrary.net.callback

/**
 * 不带类型的请求回调：onSuccess 收到原始结果，调用方自行转换；onError 同 ApiCallback。
 */
abstract class RequestCallback {
    open fun onSuccess(data: Any?) {
    }

    open fun onError(code: Int, msg: String = "") {
    }
}
