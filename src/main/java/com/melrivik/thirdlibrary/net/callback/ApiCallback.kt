package com.melrivik.thirdlibrary.net.callback

/**
 * 网络请求结果回调。onSuccess 收到结果（可能为 null）；失败时 onError 收到错误码与信息，
 * 其中 500 表示网络或服务器异常，-1 表示其他异常。onFailure 与 onError 是同一回调的两个名字，
 * 默认转给 onError。
 */
abstract class ApiCallback<T> {
    open fun onSuccess(result: T?) {
    }

    open fun onError(code: Int, msg: String) {
    }

    open fun onFailure(code: Int, msg: String) {
        onError(code, msg)
    }
}

/** 只有错误码时的失败回调，信息为空 */
fun <T> ApiCallback<T>.notifyError(code: Int) {
    onError(code, "")
}

/** 同 notifyError，走 onFailure */
fun <T> ApiCallback<T>.postFailure(code: Int) {
    onFailure(code, "")
}
