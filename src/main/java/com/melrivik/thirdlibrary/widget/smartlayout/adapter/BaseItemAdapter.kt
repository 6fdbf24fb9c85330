package com.melrivik.thirdlibrary.widget.smartlayout.adapter

import android.view.View
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder

/**
 * 绑定 SmartRecycleView 每一行的监听：setDatas 收到整份数据，bindItem 逐行绑定。
 * 行布局由 layoutId() 给出；为 0 时用 SmartRecycleView 布局属性 smart_layout 的布局。
 */
abstract class BaseItemAdapter {
    /** 最近一次 setDatas 的数据 */
    var datas: List<Any?> = emptyList()
        private set

    open fun layoutId(): Int = 0

    /** 行的排列方向（LinearLayout.HORIZONTAL / VERTICAL）；-1 表示按 SmartRecycleView 布局里的方向 */
    open fun orientation(): Int = -1

    open fun setDatas(datas: List<Any?>) {
        this.datas = ArrayList(datas)
    }

    open fun bindItem(holder: ItemHolder, item: Any, position: Int) {}

    /** 行被点击；默认不处理 */
    open fun onItemClick(view: View, item: Any, position: Int) {}

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
