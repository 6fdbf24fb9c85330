package com.melrivik.thirdlibrary.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privovan.shunxin.R

/**
 * 二级页的标题栏：左边返回（关闭所在页面），中间标题与可选的标题前图标（如定位标记）。
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val back = ImageView(context)
    private val icon = ImageView(context)
    private val title = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = dp(44f)
        back.setImageResource(R.drawable.icon_title_back)
        back.setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
        back.setOnClickListener { hostActivity()?.onBackPressed() }
        addView(back, LayoutParams(size, size))
        icon.visibility = GONE
        addView(icon, LayoutParams(dp(16f), dp(16f)))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.setTextColor(Color.parseColor("#323232"))
        title.setSingleLine()
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { leftMargin = dp(4f) })
        minimumHeight = size
    }

    /** 标题文字与颜色（颜色为 #RRGGBB 或 #AARRGGBB）；返回箭头取同一颜色 */
    @JvmOverloads
    fun setTitleText(text: CharSequence?, color: String = "#323232") {
        title.text = text
        val textColor = Color.parseColor(color)
        title.setTextColor(textColor)
        back.setColorFilter(textColor)
    }

    /** 标题前的图标（资源 id；0 时隐藏） */
    fun setTitleIcon(resId: Int) {
        icon.visibility = if (resId == 0) GONE else VISIBLE
        if (resId != 0) icon.setImageResource(resId)
    }

    /** 标题栏背景色 */
    fun setTitleBgColor(color: String) {
        setBackgroundColor(Color.parseColor(color))
    }

    /** 右侧文字按钮：第一次设置时加到标题栏最右边 */
    private val rightTv: TextView by lazy {
        TextView(context).also {
            it.setPadding(dp(12f), 0, dp(12f), 0)
            it.gravity = Gravity.CENTER
            addView(View(context), LayoutParams(0, 1, 1f))
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, dp(44f)))
        }
    }

    fun setRightTvStr(text: CharSequence?) {
        rightTv.text = text
    }

    fun setRightTvSize(sp: Float) {
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
    }

    fun setRightTvColor(color: String) {
        rightTv.setTextColor(Color.parseColor(color))
    }

    fun setRightTvClick(onClick: () -> Unit) {
        rightTv.setOnClickListener { onClick() }
    }

    private fun hostActivity(): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
