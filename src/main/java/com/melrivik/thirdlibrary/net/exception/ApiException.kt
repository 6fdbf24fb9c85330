package com.melrivik.thirdlibrary.net.exception

/**
 * 接口返回的业务错误（ret 不是 200，或 data.code 不是 0）。
 */
class ApiException(val code: Int, val msg: String) : Exception(msg) {
    fun errorCode(): Int = code

    fun errorMessage(): String = msg
}
