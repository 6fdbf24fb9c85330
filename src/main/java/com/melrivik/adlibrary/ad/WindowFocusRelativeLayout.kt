package com.melrivik.adlibrary.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** 把所在窗口获得/失去焦点告诉监听者的 RelativeLayout（广告据此暂停与恢复） */
class WindowFocusRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun interface WindowFocusChangeListener {
        fun onWindowFocusChanged(hasFocus: Boolean)
    }

    private var listener: WindowFocusChangeListener? = null

    fun setWindowFocusChangeListener(listener: WindowFocusChangeListener?) {
        this.listener = listener
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        listener?.onWindowFocusChanged(hasWindowFocus)
    }
}
