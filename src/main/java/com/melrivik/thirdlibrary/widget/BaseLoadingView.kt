package com.melrivik.thirdlibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 盖在页面内容上的加载页；子类按 setViewStatus 的状态换显示。
 */
abstract class BaseLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewStatus: String = ""

    init {
        // 加载页挡住下面的内容，点击不穿透
        isClickable = true
    }

    open fun setViewStatus(status: String) {
        viewStatus = status
    }

    fun getViewStatus(): String = viewStatus
}
