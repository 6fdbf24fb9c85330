/*
 * Ties a tab id, title and Fragment class to a bottom-bar item. onCreateView inflates the tab
 * layout and sets the title with a selected-state color list. fragment builds a new page by
 * reflection through the no-argument constructor.
 */
package lib.app.main.feature.tab

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privovan.shunxin.R
import ext.common.app.base.bottom.BottomBarItem

/**
 * 首页的一个标签：id 即标签命令（"tab_weather" …），title 显示在底部栏，
 * fragmentClass 是这个标签的页面。
 */
class GuideItem(
    val id: String,
    val title: String,
    val fragmentClass: Class<out Fragment>,
    tabType: Int = TYPE_NORMAL,
    trackName: String? = title
) : BottomBarItem(id, tabType, trackName) {

    /** 每次读取都新建一个页面；MainViewModel.tabFragments 负责缓存 */
    val fragment: Fragment
        get() = fragmentClass.getDeclaredConstructor().newInstance()

    override fun onCreateView(parent: ViewGroup): View {
        // attachToRoot is false; createView then sets the tag and selected state before the caller
        // adds the view.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_tab, parent, false)
        val titleView = view.findViewById<TextView>(R.id.tab_title)
        titleView.text = title
        // 选中与未选中的文字颜色随视图的 selected 状态切换
        titleView.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(
                    ContextCompat.getColor(parent.context, R.color.tab_text_selected),
                    ContextCompat.getColor(parent.context, R.color.tab_text_normal)
                )
            )
        )
        return view
    }
}
