package ext.common.app.base.bottom

import android.view.View
import android.view.ViewGroup

/**
 * 底部标签栏的一项：命令、类型、统计名，以及它在标签栏里的视图。
 * BottomTabLayout 按 command 查找标签，点击时从视图的 tag 取回这一项。
 */
abstract class BottomBarItem(
    /** 标签命令，例如 "tab_weather"；BottomTabLayout 把 null 当作 "" */
    val command: String?,
    /** TYPE_HOME：页面里有信息流、可以收起底部栏的标签；其他标签为 TYPE_NORMAL */
    val tabType: Int = TYPE_NORMAL,
    /** 选中时上报的名称；null 时不上报 */
    val trackName: String? = null
) {
    /** createView 建出的视图；还没建时为 null */
    var view: View? = null
        private set

    /** 选中状态，同步到视图的 selected 状态（子视图随之切换图标和文字颜色） */
    var isSelected: Boolean = false
        set(value) {
            field = value
            view?.isSelected = value
        }

    /**
     * 为标签栏新建这一项的视图。视图的 tag 是这一项本身，选中状态按当前值设置。
     */
    fun createView(parent: ViewGroup): View? {
        val created = onCreateView(parent)
        created.tag = this
        created.isSelected = isSelected
        view = created
        return created
    }

    protected abstract fun onCreateView(parent: ViewGroup): View

    companion object {
        const val TYPE_HOME = 0
        const val TYPE_NORMAL = 1
    }
}
