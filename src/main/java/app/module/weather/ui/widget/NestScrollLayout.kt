package app.module.weather.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 城市页的纵向滚动容器：把滚动位置、是否位于顶部、触摸滚动状态告诉 OnScrollListener。
 * 底部有资讯流（hasBottomView 为 true）时，滚到底后的嵌套滚动交给资讯流列表。
 */
open class NestScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface OnScrollListener {
        /** 是否位于顶部发生变化 */
        fun onTopChange(flag: Boolean) {}

        /** 底部是否有可继续滚动的资讯流 */
        fun hasBottomView(): Boolean = false

        /** SCROLL_STATE_IDLE / SCROLL_STATE_TOUCH_SCROLL */
        fun onScrollState(state: Int) {}

        fun onScrollChanged(scrollY: Int, oldScrollY: Int) {}
    }

    private var listener: OnScrollListener? = null

    /** 当前是否位于顶部 */
    var isTop: Boolean = true
        private set

    fun setOnScrollistener(listener: OnScrollListener?) {
        this.listener = listener
    }

    /** 平滑滚回顶部 */
    fun upToScroll() {
        fling(0)
        smoothScrollTo(0, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val top = t <= 0
        if (top != isTop) {
            isTop = top
            listener?.onTopChange(top)
        }
        listener?.onScrollChanged(t, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> listener?.onScrollState(SCROLL_STATE_TOUCH_SCROLL)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onScrollState(SCROLL_STATE_IDLE)
        }
        return super.onTouchEvent(ev)
    }

    override fun onNestedPreScroll(target: android.view.View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 资讯流在底部时：先把本容器滚到底，再让资讯流列表滚动
        if (listener?.hasBottomView() == true && dy > 0 && canScrollVertically(1)) {
            val before = scrollY
            scrollBy(0, dy)
            consumed[1] = scrollY - before
            return
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    companion object {
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_TOUCH_SCROLL = 1
    }
}
