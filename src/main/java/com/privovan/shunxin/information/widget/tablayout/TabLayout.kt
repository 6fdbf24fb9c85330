package com.privovan.shunxin.information.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout as MaterialTabLayout

/**
 * 资讯流的频道标签栏：Material 的 TabLayout，另可监听用户点选标签（setupWithViewPager 时由
 * ViewPager 选中的标签不算点选）。
 */
class TabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialTabLayout(context, attrs, defStyleAttr) {

    /** 用户点了第 position 个标签（点已选中的标签也会回调） */
    fun interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    private var onTabClickListener: OnTabClickListener? = null

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        onTabClickListener = listener
    }

    // Every tab, also those setupWithViewPager adds from the adapter, comes through here. The
    // TabView still selects its tab after this listener has run.
    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        tab.view.setOnClickListener {
            onTabClickListener?.onTabClick(tab.position)
        }
    }
}
