package com.melrivik.thirdlibrary.net.bean

/**
 * 一次操作的结果：code 为 0 表示成功，其他值为错误码，msg 为说明。
 */
class ActionBean {
    var code: Int = 0
    var msg: String = ""

    override fun toString(): String = "ActionBean(code=$code, msg='$msg')"
}
