package com.melrivik.thirdlibrary.net.bean

/**
 * 接口的统一外层：ret 为 200 时再看 data.code，0 表示成功，结果在 data.data。
 */
class BaseResponse<T> {
    var ret: Int = 0
    var msg: String = ""
    var data: DataBean<T>? = null

    class DataBean<T> {
        var code: Int = -1
        var msg: String = ""
        var data: T? = null
    }

    override fun toString(): String {
        return "BaseResponse(ret=$ret, msg='$msg', code=${data?.code}, data=${data?.data})"
    }
}
