/*
 * Inflates the toolbar layout into itself and exposes its back icon, title and jump-to-today views
 * so callers can attach listeners. setup only adjusts the top padding, the back icon's visibility
 * and the title colour.
 */
package core.app.module.calendar.widget.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.base.ext.setVisibleOrGone
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.privovan.shunxin.R

/**
 * 日历与黄历页的标题栏：返回、标题（点开日期选择）、回到今天。
 */
class CalendarToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val backView: ImageView
    val tvCalendarTitle: TextView
    val flJumpToday: FrameLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_toolbar, this, true)
        backView = findViewById(R.id.back_view)
        tvCalendarTitle = findViewById(R.id.tv_calendar_title)
        flJumpToday = findViewById(R.id.fl_jump_today)
    }

    /** 状态栏留白；isBack 时显示返回键；标题用 color 色 */
    fun setup(activity: Activity?, isBack: Boolean, color: String) {
        // Top padding equals the status bar height so the content sits below it; a null activity
        // leaves the padding unchanged.
        activity?.let { setPadding(0, StatusBarUtil.getStatusBarHeight(it), 0, 0) }
        backView.setVisibleOrGone(isBack)
        // color must be a colour string Color.parseColor accepts, such as "#000000", or the call
        // throws.
        tvCalendarTitle.setTextColor(Color.parseColor(color))
    }
}
